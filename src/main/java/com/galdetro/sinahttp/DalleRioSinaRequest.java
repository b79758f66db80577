/*
 * Two calls to Sina's open API. sinaGetAccessTokenInfo posts the token to get_token_info on a new
 * thread and reports through an IRequestListener. sinaSharePic uploads a bitmap with the token and
 * status as text fields through DalleRioSinaUploadBitmap.
 */
package com.galdetro.sinahttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.io.IOException;

/**
 * 新浪微博开放接口：查询 access_token 的剩余有效期，发布带图片的微博。
 */
public class DalleRioSinaRequest {

	/** 应答 JSON 的 expire_in 为 token 剩余秒数；token 被拒（HTTP 400）时 listener 收到服务的错误应答，连不上时收到 IOException */
	public static void sinaGetAccessTokenInfo(Context context, final String accessToken, final DalleRio.IRequestListener listener) {
		// DalleRioHttpsUtil blocks, so the request runs off the caller's thread, and the listener
		// is called from this thread.
		new Thread() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("access_token", accessToken);
				String response = DalleRioHttpsUtil.HttpsPost("https://api.weibo.com/oauth2/get_token_info",
						DalleRioUtil.encodeUrl(params));
				// DalleRioHttpsUtil returns "" on an IOException, and also for an empty body; both
				// are reported here as an IOException.
				if (response.length() == 0) {
					listener.onIOException(new IOException("get_token_info: no answer"));
				} else {
					listener.onComplete(response);
				}
			}
		}.start();
	}

	/** 上传图片并发布微博；listener 收到上传的 code（0 成功）与应答 */
	public static void sinaSharePic(Context context, String accessToken, String status, Bitmap bitmap,
			String bitmapName, final DalleRio.ISinaShareListener listener) {
		Bundle params = new Bundle();
		params.putString("access_token", accessToken);
		params.putString("status", status);
		// The four-argument upload uses the default "pic" file field.
		DalleRioSinaUploadBitmap.asyncRequestUpload("https://api.weibo.com/2/statuses/upload.json", params, bitmap,
				bitmapName, new DalleRio.IRequestUploadListener() {
					@Override
					public void onComplete(int code, String response) {
						// Passes the uploader's code and body through unchanged, on the upload
						// thread.
						listener.onComplete(code, response);
					}
				});
	}
}
