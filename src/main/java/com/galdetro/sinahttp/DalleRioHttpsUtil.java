/*
 * Both public calls go through request, which opens an HttpURLConnection on the calling thread
 * with 30-second connect and read timeouts. POST writes the form as UTF-8 with a form-urlencoded
 * content type; GET sends no body. The whole answer is read into memory and decoded as UTF-8.
 */
package com.galdetro.sinahttp;

import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 第三方授权与分享用的阻塞式 HTTPS 请求。返回应答正文（出错状态时为错误正文）；连接失败时返回 ""。
 */
public class DalleRioHttpsUtil {
	private static final String TAG = "DalleRioHttpsUtil";

	/** formBody 为 "" 或 a=b&c=d 形式的表单 */
	public static String HttpsPost(String url, String formBody) {
		return request("POST", url, formBody);
	}

	public static String HttpsGet(String url) {
		return request("GET", url, null);
	}

	private static String request(String method, String url, String formBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			// Only a null body skips the output step; HttpsPost with "" still opens the output
			// stream and writes zero bytes.
			if (formBody != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(formBody.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above reads the error stream, so a 404 returns the server's error
			// page text rather than "".
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The null check covers a missing error stream, which leaves the result as an empty
			// string.
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			DalleRioLogUtil.i(TAG, method + " failed: " + e);
			// Callers cannot tell a failed connection from an empty answer, since both give "".
			return "";
		} finally {
			if (conn != null) {
				// Runs on both the success and failure paths.
				conn.disconnect();
			}
		}
	}
}
