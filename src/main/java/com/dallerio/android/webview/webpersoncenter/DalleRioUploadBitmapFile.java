package com.dallerio.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片：以 multipart/form-data 的 "file" 字段 POST 一张 PNG（文件名 name.png），
 * 服务器返回 {code, message, data:{file_link}}；回调在主线程执行。
 */
public class DalleRioUploadBitmapFile {
	private static final String TAG = "DalleRioUploadBitmapFile";
	private static final String BOUNDARY = "----DalleRioUploadBoundary";

	public static void asyncRequestUpload(final Context context, final String url, final Bitmap bitmap,
			final String name, final DalleRio.IRequestUploadFbListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final String response = upload(url, bitmap, name);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (Exception e) {
					DalleRioLogUtil.i(TAG, "upload failed:" + e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageUploadImgFailure(context));
						}
					});
				}
			}
		}.start();
	}

	private static String upload(String url, Bitmap bitmap, String name) throws IOException {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, image);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		image.writeTo(out);
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
