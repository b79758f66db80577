/*
 * Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.Tencent), which is not on a registry. login signs in
 * the device's local user (the system user name) at the QQ stand-in's authorize step for the app id it was created
 * with, asks the stand-in for the token's openid, and reports openid, access_token and expires_in on the main
 * thread, as the SDK does after its login page.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private String accessToken;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public void logout(Context context) {
		accessToken = null;
	}

	/**
	 * The activity goes unused here, while the SDK starts its login page from it.
	 */
	public int login(Activity activity, final String scope, final IUiListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				String error;
				try {
					String location = call("POST", "https://graph.qq.com/oauth2.0/authorize", "response_type=token&client_id="
							+ enc(appId) + "&redirect_uri=" + enc("auth://tauth.qq.com/") + "&scope=" + enc(scope)
							+ "&user=" + enc(System.getProperty("user.name")));
					Uri uri = Uri.parse(String.valueOf(location).replace('#', '?'));
					String token = uri.getQueryParameter("access_token");
					error = uri.getQueryParameter("error_description");
					if (token != null) {
						String me = call("GET", "https://graph.qq.com/oauth2.0/me?access_token=" + enc(token), null);
						result = new JSONObject(me.substring(me.indexOf('(') + 1, me.lastIndexOf(')')));
						result.put("access_token", token);
						result.put("expires_in", uri.getQueryParameter("expires_in"));
						result.put("ret", 0);
						accessToken = token;
						expiresAt = System.currentTimeMillis() + 1000 * Long.parseLong(uri.getQueryParameter("expires_in"));
					}
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final JSONObject response = result;
				final String failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (response != null) {
							listener.onComplete(response);
						} else {
							listener.onError(new UiError(-1, failure));
						}
					}
				});
			}
		};
		thread.setDaemon(true);
		thread.start();
		return 0;
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/** One request to the QQ stand-in: a POST's redirect Location, or a GET's body. */
	private static String call(String method, String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod(method);
		if (form != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(form.getBytes("UTF-8"));
			conn.getResponseCode();
			return conn.getHeaderField("Location");
		}
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		return body.toString("UTF-8");
	}
}
