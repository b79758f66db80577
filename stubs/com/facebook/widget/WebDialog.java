/*
 * Stand-in for the Facebook Android SDK 3.x web dialogs (com.facebook.widget.WebDialog). The feed dialog posts what
 * it was built with to the session user's feed at the Facebook stand-in, as the user's tap on Share would, and
 * reports the post id, or the service's error, on the main thread.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Unlike the SDK's WebDialog, which is a Dialog that shows a web page, this one shows nothing and
 * ignores the builder's context. show() sends the form on a daemon thread, then passes post_id or
 * the error to whichever listener is set when the reply arrives.
 */
public class WebDialog {

	private final Session session;
	private final Bundle params;
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle params;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.session = session;
			this.params = params;
		}

		public WebDialog build() {
			return new WebDialog(session, params);
		}
	}

	WebDialog(Session session, Bundle params) {
		this.session = session;
		this.params = params;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				try {
					StringBuilder form = new StringBuilder("access_token=")
							.append(URLEncoder.encode(session.getAccessToken(), "UTF-8"));
					for (String key : params.keySet()) {
						form.append('&').append(key).append('=')
								.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
					}
					JSONObject reply = new JSONObject(post("https://graph.facebook.com/me/feed", form.toString()));
					if (reply.has("id")) {
						values = new Bundle();
						values.putString("post_id", reply.getString("id"));
					} else {
						error = new FacebookException(reply.optJSONObject("error") + "");
					}
				} catch (Exception e) {
					error = new FacebookException(String.valueOf(e));
				}
				final Bundle result = values;
				final FacebookException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onComplete(result, failure);
						}
					}
				});
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private static String post(String url, String form) throws Exception {
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		java.io.InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		return new String(in.readAllBytes(), "UTF-8");
	}
}
