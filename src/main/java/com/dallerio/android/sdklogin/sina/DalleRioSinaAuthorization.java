/*
 * Drives Sina Weibo login for the SDK. sina_login opens Weibo authorization with a fixed scope
 * list and, on success, exchanges the returned code for a token and uid on a new thread. These are
 * kept in static fields and passed to Sina_autoRegist, which posts a signed registration request
 * to the game backend. On result code 0 the account is stored or updated in the local database,
 * and the backend's user id and sign are copied into DalleRio's login fields. The listener then
 * gets the server's code, or -2 to -4 for local failures.
 */
package com.dallerio.android.sdklogin.sina;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioSinaAuthorization {

	private static final String TAG = "DalleRio_SinaAuthorization";

	/**
	 * Each sina_login call replaces this instance.
	 */
	private static WeiboAuth mWeiboAuth;

	private static String mCode;

	/**
	 * Written on the token worker thread and later read by Sina_autoRegist's database insert, so
	 * they hold the values from the latest completed token exchange.
	 */
	static String accesstoken, userid;

	// 新浪微博登录
	public static void sina_login(final Context context, final DalleRio.ISinaLoginListener sina_loginlistener) {

		// The scopes are joined into one comma-separated string.
		mWeiboAuth = new WeiboAuth(context, DalleRioAdstrack.sina_key, DalleRioAdstrack.sina_callbackurl,
				"email," + "direct_messages_read," + "direct_messages_write,"

						+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"

						+ "follow_app_official_microblog"

		);

		WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
			// Weibo errors and cancellation are ignored here, so the login listener gets no
			// callback in those cases.
			@Override
			public void onWeiboException(WeiboException paramWeiboException) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				final String code = bundle.getString("code");

				// Runs the token exchange off the thread that delivered the authorization
				// callback.
				new Thread() {
					@Override
					public void run() {
						JSONObject json = DalleRioAccessTokenGet.getAccessToken(code);
						if (json != null) {
							try {
								accesstoken = json.getString("access_token");
								// The value is unused, but getString throws when the key is
								// missing, so a response without expires_in takes the -2 path.
								json.getString("expires_in");
								userid = json.getString("uid");

								// 自动登录游戏后台接口
								Sina_autoRegist(context, userid, accesstoken, sina_loginlistener);

							} catch (JSONException e) {
								DalleRioExceptionUtil.handle(e);
								sina_loginlistener.onComplete(-2, e.getMessage(), null, null);
							}
						} else {
							// A null response means the code could not be exchanged, and it is
							// reported as -2 with no message.
							sina_loginlistener.onComplete(-2, null, null, null);
						}
					}

				}.start();
			}

			@Override
			public void onCancel() {
			}

		};

		mWeiboAuth.authorize(weiboAuthListener, 0);
	}

	// 自动登录游戏后台接口
	public static void Sina_autoRegist(final Context context, final String sina_uid, final String sina_token,
			final DalleRio.ISinaLoginListener sina_loginlistener) {
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", sina_uid);
		parameters.putString("access_token", sina_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "sina");
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// The signature is the MD5 of uid, GAMECODE and KEY concatenated in that order; for uid
		// "123" it hashes "123" + GAMECODE + KEY.
		parameters.putString("sign", DalleRioUtil.md5(sina_uid + DalleRio.GAMECODE + DalleRio.KEY));

		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				int code = tyr.getCode();
				String message = tyr.getMessage();
				String data = tyr.getData();

				// Only a zero code touches the database and login fields. The listener is called
				// at the end for every code.
				if (code == 0) {

					// The insert branch stores the static userid and accesstoken fields. The
					// update branch stores this method's parameters.
					if (DalleRio.db.isHaveColumnFromAccount("sina")) {
						DalleRio.db.insert_account_pwd("sina", userid, accesstoken);
						// This cursor pass only logs the stored account names and changes no
						// state.
						Cursor c = DalleRio.db.select_account_Cursor();
						for (int i = 0; i < c.getCount(); i++) {
							if (c != null) {
								while (c.moveToNext()) {
									int nameColumnIndex = c.getColumnIndex("account");
									String account_name = c.getString(nameColumnIndex);
									Log.d(TAG, "存入之后从数据库中取出uid:" + account_name);
								}
							}
						}
					} else {
						DalleRio.db.updateDataFromAccount("sina", sina_uid, sina_token);
					}
					// Missing or malformed data is swallowed, so the LOGIN_AUTH fields keep their
					// old values while the listener still receives code 0.
					try {
						JSONObject json_data = new JSONObject(data);
						// This local variable shadows the static userid, so the server's user id
						// never overwrites the Weibo uid field.
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						// 有误数据忽略
					}

				}
				sina_loginlistener.onComplete(code, message, data, sina_uid);
			}

			// Transport failures map to fixed codes: -2 for I/O, -3 for file not found and -4 for
			// a malformed URL.
			public void onIOException(IOException ex) {
				sina_loginlistener.onComplete(-2, ex.getMessage(), null, sina_uid);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				sina_loginlistener.onComplete(-3, ex.getMessage(), null, sina_uid);
			}

			public void onMalformedURLException(MalformedURLException ex) {
				sina_loginlistener.onComplete(-4, ex.getMessage(), null, sina_uid);
			}
		});
	}

}
