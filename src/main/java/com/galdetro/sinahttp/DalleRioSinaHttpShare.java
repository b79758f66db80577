/*
 * Starts a share of a status with a picture, either directly with a saved access token or through
 * a login-and-share dialog. If a token is saved and the validity check reports a positive
 * expire_in, the picture is posted at once. A missing, expired or unparseable token instead sends
 * KEY_SINA_SHARE to the static handler, which loads the app credentials from the local database if
 * needed and opens the share dialog. manageSinaHandler must run before sinaShareAction, since the
 * handler field starts null and each call to manageSinaHandler replaces it.
 */
package com.galdetro.sinahttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioSinaHttpShare {
	private static final String TAG = "DalleRioSinaHttpShare";

	/**
	 * The only message code the handler acts on; any other code is ignored.
	 */
	public static final int KEY_SINA_SHARE = 1;

	/**
	 * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
	 * called manageSinaHandler.
	 */
	private static Handler sinaHandler = null;

	public static void sinaShareAction(final Context context,
			final String status, final Bitmap bitmap,
			final String bitmap_picture_name, final DalleRio.ISinaShareListener listener) {

		// Both null and an empty string count as no saved login.
		final String saveSinaToken = DalleRioSharedPreferencesUtil.getSinaAccessToken(context);


		if (saveSinaToken == null || saveSinaToken.equals("")) {	//保存的Token为空，跳转登陆界面

			Message msg = new Message();
			msg.what = KEY_SINA_SHARE;
			sinaHandler.sendMessage(msg);

		} else {

			// Transport errors here only print a stack trace, so no share happens and the share
			// listener is not called.
			DalleRioSinaRequest.sinaGetAccessTokenInfo(context, saveSinaToken, new DalleRio.IRequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException e) {
					e.printStackTrace();
				}

				@Override
				public void onIOException(IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
					e.printStackTrace();
				}

				@Override
				public void onComplete(String response) {
					Log.i(TAG, "getSinaTokenInfo response=" + response);
					try {
						JSONObject jsonObject = new JSONObject(response);

						// A missing expire_in field throws JSONException, which also leads to the
						// login dialog; zero or a negative value means the token has expired.
						Long expire_in = jsonObject.getLong("expire_in");
						if(expire_in<=0){	//access_token过期

							Message msg = new Message();
							msg.what = KEY_SINA_SHARE;
							sinaHandler.sendMessage(msg);

						}else{

							// A still-valid token shares directly, with no dialog.
							DalleRioSinaRequest.sinaSharePic(context, saveSinaToken, status, bitmap, bitmap_picture_name, listener);
						}

					} catch (JSONException e) {

						Message msg = new Message();
						msg.what = KEY_SINA_SHARE;
						sinaHandler.sendMessage(msg);

						e.printStackTrace();
					}
				}
			});
			
		}
		
		
	}
	
	/**
	 * handler管理
	 * 
	 * @param context
	 * @param listener
	 */
	@SuppressLint("HandlerLeak")
	public static void manageSinaHandler(final Context context, final String status,final Bitmap bitmap,
			final String bitmap_picture_name, final DalleRio.ISinaShareListener listener) {

		// 处理分享弹出框的响应（每次调用重建，分享窗口取本次调用的参数）
			sinaHandler = new Handler() {
				// Handles the request to open the share dialog, using the arguments captured by
				// the latest manageSinaHandler call.
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case KEY_SINA_SHARE:
							
							// Fills the static app key, secret and callback before the dialog is
							// built.
							getSqliteData();
							// 弹出分享窗口
							DalleRioSinaHttpSharePicObject sinaHttpSharePicObject = new DalleRioSinaHttpSharePicObject(
									(Activity) context,status,bitmap,bitmap_picture_name,listener);
							sinaHttpSharePicObject.show();
							break;
						default:
							break;
					}
				};
			};

	}
	
	/** 
	 * 从数据库中取出数据赋值变量
	 */
	private static void getSqliteData() {
		// Loads only when no key is set yet and isHaveColumn returns false for the sina channel.
		// number1, number2 and number3 become the key, secret and callback, and a missing entry
		// makes toString throw.
		if (DalleRioAdstrack.sina_key == null&&!DalleRio.db.isHaveColumn(
				DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel)) {
			HashMap<String, Object> map_sina = DalleRio.db
					.select_defaultunionConfig_allvalue(
							DalleRioUnionConfig.segment,
							DalleRioUnionConfig.sina_channel);
			DalleRioAdstrack.sina_key = map_sina.get("number1").toString();
			DalleRioAdstrack.sina_secret = map_sina.get("number2").toString();
			DalleRioAdstrack.sina_callbackurl = map_sina.get("number3")
					.toString();
			
			DalleRioLogUtil.i(TAG,"从数据库取sina数据："+map_sina.get("number1").toString());
			DalleRioLogUtil.i(TAG,"从数据库取sina数据："+map_sina.get("number3").toString());
		}
	}
	
	
}
