/*
 * Stand-in for the Sina Weibo SDK's web authorization (com.sina.weibo.sdk.auth.WeiboAuth), which is not on a
 * registry under this package. authorize signs in the device's local user (the system user name) at the Weibo
 * stand-in's authorize step for the app key, redirect address and scope it was given, and hands the authorization
 * code of the redirect to the listener on the main thread, as the SDK's login page does.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WeiboAuth {

	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	/** type 0 asks for an authorization code. */
	public void authorize(final WeiboAuthListener listener, int type) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String code = null;
				String error;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("https://api.weibo.com/oauth2/authorize").openConnection();
					conn.setInstanceFollowRedirects(false);
					conn.setDoOutput(true);
					// Always asks for a code, as type is ignored; in the SDK, type 1 asks for a
					// token instead.
					conn.getOutputStream().write(("response_type=code&client_id=" + enc(appKey) + "&redirect_uri="
							+ enc(redirectUrl) + "&scope=" + enc(scope) + "&user=" + enc(System.getProperty("user.name")))
							.getBytes("UTF-8"));
					conn.getResponseCode();
					Uri uri = Uri.parse(String.valueOf(conn.getHeaderField("Location")));
					code = uri.getQueryParameter("code");
					error = uri.getQueryParameter("error");
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String result = code;
				final String failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (result != null) {
							Bundle values = new Bundle();
							values.putString("code", result);
							listener.onComplete(values);
						} else {
							listener.onWeiboException(new WeiboException(failure));
						}
					}
				});
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
