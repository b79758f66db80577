/*
 * Shares a status with a picture, or with a picture link, to QQ Weibo using an access token kept
 * in shared preferences. When no token is stored, each action posts a message to tecentHandler,
 * which opens the matching dialog, so manageTecentHandler must have run first. A stored token
 * older than its expires_in seconds is refreshed first. The new openid, token, expiry, refresh
 * token and creation time are written back, and the share then runs with them. Otherwise the
 * stored token and openid are used directly.
 */
package com.galdetro.qqweibohttp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioQQWeiboHttpShare {
	/**
	 * Holds only the handler from the latest manageTecentHandler call.
	 */
	private static Handler tecentHandler;
	private static final String TAG = "DalleRioQQWeiboHttpShare";
	/**
	 * Message codes that select which dialog the handler opens.
	 */
	public static final int KEY_TECENT_SHARE_PIC = 1;
	public static final int KEY_TECENT_SHARE_PIC_LINK = 2;

	public static void manageTecentHandler(final Context context, final String status, final Bitmap bitmap, final String bitmapName,final String bitmapUrl, final DalleRio.IQQWeiboShareListener shareListener){
		// The handler is made on each call, so the dialogs get this call's context, status,
		// bitmap and listener.
			tecentHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case KEY_TECENT_SHARE_PIC:
						// The context must be an Activity, since it is cast here.
						new DalleRioQQWeiboHttpSharePicObject((Activity)context, status, bitmap, bitmapName, shareListener).show();
						break;

					case KEY_TECENT_SHARE_PIC_LINK:
						new DalleRioQQWeiboHttpSharePicLinkObject((Activity) context, status, bitmapUrl, shareListener).show();
					default:
						break;
					}
				}
			};
	}

	/**
	 * 纯分享图
	 * @param context
	 * @param status
	 * @param bitmap
	 * @param bitmapName
	 */
	public static void qqWeiboSharePicAction(final Context context,final String status,final Bitmap bitmap,final String bitmapName,final DalleRio.IQQWeiboShareListener qqWeiboShareListener){
		String access_token = DalleRioSharedPreferencesUtil.getTecentAccessToken(context);
		// A null or empty token means no stored login, so the dialog path is taken.
		if (access_token == null || access_token.equals(""))
		{
			Message msg = new Message();
			msg.what = KEY_TECENT_SHARE_PIC; 
			tecentHandler.sendMessage(msg);
		}else{
			String openid = null;
			long create_at;
			long in_at;
			long current_time;

			create_at = DalleRioSharedPreferencesUtil.getTecentCreateTime(context);
			in_at = DalleRioSharedPreferencesUtil.getTecentExpiresIn(context);
			// Both times are in seconds, since the stored creation time is also saved as
			// milliseconds divided by 1000.
			long now_time = System.currentTimeMillis()/1000;
			current_time = now_time - create_at;
			Log.i(TAG, "qqWeiboSharePicAction currentTime=" + now_time);
			// Example: created at 1000 with expires_in 3600, at now 4600 the age is 3600, which is
			// not below 3600, so the token is refreshed.
			if (current_time >= in_at) {
				Log.i(TAG, "refreshToken come in");
				String refresh_token = DalleRioSharedPreferencesUtil.getTecentRefreshToken(context);
				String tecentKey = DalleRioAdstrack.qqweibo_key;
				// The refresh is asynchronous, so the share happens inside onComplete instead of
				// after this call.
				DalleRioQQWeiboRequest.qqWeiboRefreshToken(context, tecentKey, refresh_token, new DalleRio.IRequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						// Refresh request failures are only logged.
						ex.printStackTrace();
					}
					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}
					@Override
					public void onComplete(String result) {
						// turn the form-encoded response into a JSON object
						String str = "{\""+result+"\"}";
						// Example: "a=1&b=2" becomes {"a=1&b=2"}, then {"a":"1&b":"2"}, then
						// {"a":"1","b":"2"}.
						String str1 = str.replaceAll("=","\":\"");
						String str2 = str1.replaceAll("&", "\",\"");
						// A result missing any of the four keys throws JSONException, which falls
						// back to opening the dialog.
						try {
							JSONObject jsonObject = new JSONObject(str2);
							String access_token = jsonObject.getString("access_token");
							String expires = jsonObject.getString("expires_in");
							String refresh_token = jsonObject.getString("refresh_token");
							String openid = jsonObject.getString("openid");
							long expires_in = Long.parseLong(expires);
							long create_at = System.currentTimeMillis()/1000;
							Log.i(TAG, "当前时间：" + System.currentTimeMillis()/1000);
							// Every refreshed value is stored before the share, so the next action
							// sees the new token and creation time.
							DalleRioSharedPreferencesUtil.setTecentOpenId(context, openid);
							DalleRioSharedPreferencesUtil.setTecentCreateTime(context, create_at);
							DalleRioSharedPreferencesUtil.setTecentAccessToken(context,access_token);
							DalleRioSharedPreferencesUtil.setTecentExpiresIn(context, expires_in);
							DalleRioSharedPreferencesUtil.setTecentRefreshToken(context, refresh_token);
							DalleRioQQWeiboRequest.qqWeiboSharePic(context, openid, access_token, status, bitmap, bitmapName, qqWeiboShareListener);
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = KEY_TECENT_SHARE_PIC; 
							tecentHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				});
			} else {
				// Token still valid: the stored openid goes with the stored token.
				openid = DalleRioSharedPreferencesUtil.getTecentOpenId(context);
				DalleRioQQWeiboRequest.qqWeiboSharePic(context, openid, access_token, status, bitmap, bitmapName, qqWeiboShareListener);
			}
		}
	}

	/**
	 * 链接分享
	 * @param context
	 * @param status
	 * @param picUrl
	 * @param qqWeiboShareListener
	 */
	public static void qqWeiboSharePicLinkAction(final Context context,final String status,final String picUrl,final DalleRio.IQQWeiboShareListener qqWeiboShareListener){
		// Same flow as qqWeiboSharePicAction, but it uses the link message code and shares through
		// qqWeiboSharePicWithLink.
		String access_token = DalleRioSharedPreferencesUtil.getTecentAccessToken(context);
		if (access_token == null || access_token.equals(""))
		{
			Message msg = new Message();
			msg.what = KEY_TECENT_SHARE_PIC_LINK; 
			tecentHandler.sendMessage(msg);
		}else{
			String openid = null;
			long create_at;
			long in_at;
			long current_time;

			create_at = DalleRioSharedPreferencesUtil.getTecentCreateTime(context);
			in_at = DalleRioSharedPreferencesUtil.getTecentExpiresIn(context);
			long now_time = System.currentTimeMillis()/1000;
			current_time = now_time - create_at;
			Log.i(TAG, "qqWeiboSharePicLinkAction currentTime=" + now_time);
			// Same age check as the picture share: refresh once the age reaches expires_in.
			if (current_time >= in_at) {
				Log.i(TAG, "refreshToken come in");
				String refresh_token = DalleRioSharedPreferencesUtil.getTecentRefreshToken(context);
				String tecentKey = DalleRioAdstrack.qqweibo_key;
				DalleRioQQWeiboRequest.qqWeiboRefreshToken(context, tecentKey, refresh_token, new DalleRio.IRequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}
					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}
					@Override
					public void onComplete(String result) {
						// turn the form-encoded response into a JSON object
						String str = "{\""+result+"\"}";
						String str1 = str.replaceAll("=","\":\"");
						String str2 = str1.replaceAll("&", "\",\"");
						try {
							JSONObject jsonObject = new JSONObject(str2);
							String access_token = jsonObject.getString("access_token");
							String expires = jsonObject.getString("expires_in");
							String refresh_token = jsonObject.getString("refresh_token");
							String openid = jsonObject.getString("openid");
							long expires_in = Long.parseLong(expires);
							long create_at = System.currentTimeMillis()/1000;
							Log.i(TAG, "当前时间：" + System.currentTimeMillis()/1000);
							DalleRioSharedPreferencesUtil.setTecentOpenId(context, openid);
							DalleRioSharedPreferencesUtil.setTecentCreateTime(context, create_at);
							DalleRioSharedPreferencesUtil.setTecentAccessToken(context,access_token);
							DalleRioSharedPreferencesUtil.setTecentExpiresIn(context, expires_in);
							DalleRioSharedPreferencesUtil.setTecentRefreshToken(context, refresh_token);
							DalleRioQQWeiboRequest.qqWeiboSharePicWithLink(context, openid, access_token, status,picUrl,qqWeiboShareListener);
						} catch (JSONException e) {
							// A response that fails to parse opens the link-share dialog.
							Message msg = new Message();
							msg.what = KEY_TECENT_SHARE_PIC_LINK; 
							tecentHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				});
			} else {
				openid = DalleRioSharedPreferencesUtil.getTecentOpenId(context);
				DalleRioQQWeiboRequest.qqWeiboSharePicWithLink(context, openid, access_token, status, picUrl, qqWeiboShareListener);
			}
		}
	}
}
