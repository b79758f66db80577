/*
 * Stand-in for the Facebook Android SDK 3.x session (com.facebook.Session), which is not on a registry under this
 * package. Opening a session signs in the device's local user (the system user name) at the Facebook stand-in's
 * authorize step with the app id from the manifest meta-data com.facebook.sdk.ApplicationId, as the SDK's login
 * dialog would, and keeps the access token it is given. Callbacks come on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Session {

	static final String AUTHORIZE_URL = "https://graph.facebook.com/oauth/authorize";
	static final String GRAPH_URL = "https://graph.facebook.com";
	private static Session activeSession;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		StatusCallback callback;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
		String id = null;
		try {
			id = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		applicationId = id;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// allowLoginUI is ignored and this always signs in, where the SDK given false opens only
		// from a cached token and otherwise returns null.
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(new ArrayList<String>(), callback, SessionState.OPENED);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void openForPublish(OpenRequest request) {
		open(request.permissions, request.callback, SessionState.OPENED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		List<String> all = new ArrayList<String>(permissions);
		for (String p : request.permissions) {
			if (!all.contains(p)) {
				all.add(p);
			}
		}
		open(all, request.callback, SessionState.OPENED_TOKEN_UPDATED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		permissions.clear();
		state = SessionState.CLOSED;
	}

	/** The stand-in signs in without an activity of its own, so no result is ever pending here. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Signs the local user in for the permissions asked, off the main thread, then reports the new state. */
	private void open(final List<String> asked, final StatusCallback callback, final SessionState opened) {
		state = SessionState.OPENING;
		if (callback != null) {
			callback.call(this, state, null);
		}
		background(new Runnable() {
			public void run() {
				Exception error = null;
				String token = null;
				try {
					String location = call("POST", AUTHORIZE_URL, "client_id=" + enc(applicationId)
							+ "&redirect_uri=" + enc("fbconnect://success") + "&response_type=token&scope="
							+ enc(TextUtils.join(",", asked)) + "&user=" + enc(System.getProperty("user.name")), true);
					token = Uri.parse(location.replace('#', '?')).getQueryParameter("access_token");
				} catch (Exception e) {
					error = e;
				}
				final String newToken = token;
				// A refused login reports a plain FacebookException, never the SDK's
				// FacebookOperationCanceledException for a user cancel.
				final Exception failure = token == null && error == null ? new FacebookException("login refused") : error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (newToken != null) {
							accessToken = newToken;
							permissions.clear();
							permissions.addAll(asked);
							state = opened;
						} else {
							state = SessionState.CLOSED_LOGIN_FAILED;
						}
						if (callback != null) {
							callback.call(Session.this, state, failure);
						}
					}
				});
			}
		});
	}

	/** Runs a request on a daemon thread, so that a pending call never keeps the process alive. */
	static void background(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/** One request to the Facebook stand-in: the body of the reply, or its Location when redirect is asked. */
	static String call(String method, String url, String form, boolean redirect) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod(method);
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int status = conn.getResponseCode();
		if (redirect) {
			return conn.getHeaderField("Location");
		}
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		return body.toString("UTF-8");
	}
}
