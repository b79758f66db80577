/*
 * Builds a multipart/form-data body by hand and POSTs it on a new thread. Each Bundle entry
 * becomes a text part, followed by one PNG file part and the closing boundary. The status line and
 * the body are read, and the listener gets the code and text on that worker thread.
 */
package com.galdetro.sinahttp;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在新线程中以 multipart/form-data 上传图片：params 的每一项为文本字段，图片为文件字段（默认 pic）。
 * 回调 code：0 = HTTP 200，-1 = 其他状态，-2 = 网络异常；message 为应答正文。
 */
public class DalleRioSinaUploadBitmap {
	private static final String TAG = "DalleRioSinaUploadBitmap";
	/**
	 * One fixed boundary is used for every request; a field value containing this exact text would
	 * split the body wrongly.
	 */
	private static final String BOUNDARY = "----DalleRioUploadBoundary";

	public static void asyncRequestUpload(String url, Bundle params, Bitmap bitmap, String bitmapName,
			DalleRio.IRequestUploadListener listener) {
		// The default file field name is "pic"; DalleRioUploadBitmapFile uses the six-argument
		// form to send "file".
		asyncRequestUpload(url, params, "pic", bitmap, bitmapName, listener);
	}

	/** 同上，图片的文件字段名为 fileField */
	public static void asyncRequestUpload(final String url, final Bundle params, final String fileField, final Bitmap bitmap,
			final String bitmapName, final DalleRio.IRequestUploadListener listener) {
		new Thread() {
			@Override
			public void run() {
				int code;
				String response;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					OutputStream out = conn.getOutputStream();
					// Each value is read with getString; a value stored as another type comes back
					// null and is written as the text "null".
					for (String key : params.keySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
								+ params.getString(key) + "\r\n").getBytes("UTF-8"));
					}
					// The part's content type is always image/png, which matches the PNG
					// compression below.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + bitmapName
							+ "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
					// PNG is lossless, so Android ignores the quality value of 100 for this
					// format.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					// The leading CRLF ends the image data before the final boundary, which is
					// marked by the trailing "--".
					out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.close();
					// Only exactly 200 counts as success; a 201 or any redirect status gives -1.
					code = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
					// A missing error stream leaves the response empty.
					InputStream in = code == 0 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					response = body.toString("UTF-8");
					conn.disconnect();
				} catch (IOException e) {
					code = -2;
					// The response is the exception message, which may be null.
					response = e.getMessage();
				}
				DalleRioLogUtil.i(TAG, "upload code=" + code);
				// The listener is called off the main thread; callers that touch the UI must post
				// back themselves.
				listener.onComplete(code, response);
			}
		}.start();
	}
}
