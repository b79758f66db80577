/*
 * Sends a method, a URL and an optional form body on a fresh thread per call and routes the
 * outcome to one handler. get puts the encoded parameters in the query string, and post and put
 * send them as the body. All three meet in send, which starts the thread, and the thread runs
 * request, which does the exchange and then the callbacks.
 */
package com.welbetec.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步HTTP客户端: GET, POST and PUT of form parameters over HttpURLConnection. Each request runs on its own
 * daemon thread and ends in the handler's onSuccess (2xx) or onFailure (other replies, errors, a null url),
 * then onFinish.
 */
public class HCKHttpClient {
	/**
	 * The timeout applies to connect and to read separately, so one request may wait up to 15 s
	 * for each.
	 */
	private static final int TIMEOUT = 15 * 1000;

	public void get(String url, RequestParams params, HCKHttpResponseHandler handler) {
		String query = params == null ? "" : params.toString();
		send("GET", url == null || query.length() == 0 ? url : url + "?" + query, null, handler);
	}

	public void post(String url, RequestParams params, HCKHttpResponseHandler handler) {
		// Null params still produce an empty body, so a POST always writes the form content type.
		send("POST", url, params == null ? "" : params.toString(), handler);
	}

	public void put(String url, RequestParams params, HCKHttpResponseHandler handler) {
		send("PUT", url, params == null ? "" : params.toString(), handler);
	}

	private void send(final String method, final String url, final String body, final HCKHttpResponseHandler handler) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				request(method, url, body, handler);
			}
		}, "HCKHttpClient");
		// A daemon thread does not keep the VM alive, so a request still running at exit is
		// dropped.
		thread.setDaemon(true);
		thread.start();
	}

	private void request(String method, String url, String body, HCKHttpResponseHandler handler) {
		int status = 0;
		String content = null;
		Throwable error = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			status = conn.getResponseCode();
			// Replies of 400 and above are read from the error stream, so their body still reaches
			// onFailure.
			content = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
		} catch (Exception e) {
			error = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		try {
			// Only a 200–299 status with no exception counts as success. For example, 404 gives
			// onFailure with IOException "HTTP 404" and the error body, while a timeout gives the
			// exception with null content.
			if (error == null && status >= 200 && status < 300) {
				handler.onSuccess(status, content);
			} else {
				handler.onFailure(error != null ? error : new IOException("HTTP " + status), content);
			}
		} finally {
			// finally makes onFinish run even if onSuccess or onFailure throws.
			handler.onFinish(url);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to the end of the stream, and the body is decoded as UTF-8 whatever charset the
		// server declares.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
