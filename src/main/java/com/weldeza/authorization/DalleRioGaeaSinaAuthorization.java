/*
 * Signs a user in through Sina Weibo and registers that account with the game's backend.
 * sina_login opens the Weibo authorization. When a code comes back, a worker thread exchanges it
 * for an access token and uid, stores them in the static fields, then calls Sina_autoRegist. That
 * method posts a signed request. On success it sends handler messages, records the returned
 * user_id and sign as the login globals, and saves the account in two account tables. Results
 * reach the caller through the listener's onComplete, tagged "sinaweibo" with a numeric code.
 */
package com.weldeza.authorization;

import static com.dallerio.android.DalleRio.*;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.sdklogin.sina.DalleRioAccessTokenGet;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.util.DalleRioGaeaGetUserInfoFromSina;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioGaeaSinaAuthorization {
	/**
	 * Replaced on each sina_login call, so only the most recent authorization object is held.
	 */
	private static WeiboAuth mWeiboAuth;/** 微博 Web 授权类，提供登陆等功能 */
	
	private static String mCode;
	private static final String TAG = "DalleRio_SinaAuthorization";
	/**
	 * Written from the token-exchange thread, not from the thread that called sina_login.
	 */
	static String accesstoken;
	static String userid;
	
	public static void sina_login(final Context context,final DalleRio.IGaeaLoginCenterListener gaea_loginlistener) {
		// 1.实例化WeiboAuth对象
		mWeiboAuth = new WeiboAuth(context, DalleRioAdstrack.sina_key,DalleRioAdstrack.sina_callbackurl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");

		// 2.添加用户认证回调
		WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle bundle) {
				final String code = bundle.getString("code");

				Log.i(TAG, "authorization code received");
				// Runs the exchange on a new thread so this callback returns without waiting for
				// it.
				new Thread() {
					public void run() {
						JSONObject jsonaccesstoken=null;
						jsonaccesstoken = DalleRioAccessTokenGet.getAccessToken(code);
						try {
							// A missing access_token, expires_in or uid key throws JSONException,
							// which reports code -1 with the parser's message instead of
							// registering.
							accesstoken = jsonaccesstoken.getString("access_token");
							// only checks that the field is present
							jsonaccesstoken.getString("expires_in");
							userid = jsonaccesstoken.getString("uid");
							Sina_autoRegist(context,userid,accesstoken,gaea_loginlistener);
						} catch (JSONException e) {
							DalleRioExceptionUtil.handle(e);
							gaea_loginlistener.onComplete("sinaweibo", -1, e.getMessage(),null);
						}

					};
				}.start();

			}

			@Override
			public void onWeiboException(WeiboException exception) {

			}

			@Override
			public void onCancel() {

			}
		};
		// 0: request an authorization code
		mWeiboAuth.authorize(weiboAuthListener, 0);
	}
	
	/**
	 * Callers can also pass a uid and token they already hold. The listener gets the server's code
	 * and message, or a negative local code.
	 */
	public static void Sina_autoRegist(Context context,final String userno,final String accesstoken,final DalleRio.IGaeaLoginCenterListener gaea_loginlistener) {
		Bundle params = new Bundle();
		params.putString("mob_id", userno);
		params.putString("access_token", accesstoken);
		params.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "sina");
		params.putString("product_id", GAME_ID);
		params.putString("union_id", UNION_ID);
		params.putString("child_union_id", UNION_SUB_ID);
		params.putString("game_code", GAMECODE);
		params.putString("v", "android3.4.5");
		// The signature is the MD5 of the uid, GAMECODE and KEY concatenated in that order, so the
		// access token is not part of it.
		params.putString("sign", DalleRioUtil.md5(userno + GAMECODE + KEY));
		DalleRio.asyncRequest(API_FREGIST_URL, params,
				"POST", new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
						DalleRioResponse gaearesponse = new DalleRioResponse(response);
						int codestr = gaearesponse.getCode();
						String message = gaearesponse.getMessage();
						String data = gaearesponse.getData();
						// Message 4 is sent for every server reply, success or not, before the
						// code is examined.
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRioHandler.sendMessage(exception_msg);
						// Only a zero code leads to the dialog message, the nickname lookup and
						// the database writes. Any other code goes straight to the listener.
						if (codestr==0) {
							// Message 2 carries the first login center dialog when no account is
							// stored yet, otherwise the second-login dialog.
							if (db.select_gaeaaccount().getCount()==0) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
								DalleRioHandler.sendMessage(msg);
							}else if (db.select_gaeaaccount().getCount()!=0) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
								DalleRioHandler.sendMessage(msg);
							}
							String nick=DalleRioGaeaGetUserInfoFromSina.dallerioGetUserFromSina(userno, accesstoken);
							try {
								JSONObject js = new JSONObject(data);
								String userid = js
										.getString("user_id");
								String token = js.getString("sign");
								// These globals are set before the database writes, so they stay
								// set even if a later write throws and the code becomes -1.
								LOGIN_AUTH_USERID = userid;
								LOGIN_AUTH_TOKEN = token;
								// When isHaveGaeaColumn returns true a new row is inserted;
								// otherwise the stored data is updated.
								if (db.isHaveGaeaColumn(userid)) {
									db.insert_gaeaaccount_pwd("sinaweibo", nick, userno, accesstoken, userid);
								}else{
									db.updateGaeaData("sinaweibo", nick, userno, accesstoken, userid);
								}
								// The second table gets an insert when it is empty and an update
								// otherwise.
								if (db.select_gaeaaccountTwice().getCount()==0) {
									db.insert_gaeaaccount_pwdTwice("sinaweibo", nick, userno, accesstoken, userid);
								}else{
									db.updateGaeaDataTwice("sinaweibo", nick, userno, accesstoken, userid);
								}
							} catch (Exception e) {
								codestr = -1;
								message = e.getMessage();
							}
						}
						gaea_loginlistener.onComplete("sinaweibo", codestr, message,data);
					}

					@Override
					public void onIOException(IOException e) {
						gaea_loginlistener.onComplete("sinaweibo", -2, e.getMessage(),null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						gaea_loginlistener.onComplete("sinaweibo", -3, e.getMessage(),null);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						gaea_loginlistener.onComplete("sinaweibo", -4, e.getMessage(),null);
					}

				});
	}
}
