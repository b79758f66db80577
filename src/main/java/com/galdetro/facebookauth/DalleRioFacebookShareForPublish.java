/*
 * Posts a text and image URL straight to the user's Facebook feed through the Graph API, without
 * showing a dialog. openSession and facebookShare prepare the session and obtain publish_actions
 * the same way as the dialog-based share. An open session that holds the permission leads to
 * facebookShareAction. That method posts to /me/feed with the session's access token through
 * DalleRio.asyncRequest. It reports 0 when an id comes back, -1 for an empty id or an unparsable
 * reply, and -2 to -4 for transport errors.
 */
package com.galdetro.facebookauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.dallerio.android.DalleRio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioFacebookShareForPublish {

	private static final String TAG = "DalleRioFacebookShareForPublish";
	/**
	 * Static, so it is shared by every instance and replaced each time facebookShareAction runs.
	 */
	private static String access_token; // facebook的分享授权码
	private String shareUrl;
	private String shareText;
	private Activity activity;
	private DalleRio.IFacebookShareListener facebookShareListener;
	private UiLifecycleHelper uiHelper;
	public Session session;

	/** 权限参数 */
	protected final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/** 会话状态 */
	private SessionStatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Given only to the UiLifecycleHelper and just logs states; opening the session uses
	 * statusCallback.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.i(TAG, "Session.StatusCallback callback state:" + state);
		}
	};

	public DalleRioFacebookShareForPublish(Activity act, String shareText, String shareUrl, DalleRio.IFacebookShareListener facebookShareListener) {
		this.activity = act;
		this.shareUrl = shareUrl;
		this.shareText = shareText;
		this.facebookShareListener = facebookShareListener;
		this.uiHelper = new UiLifecycleHelper(act, callback);
	}
	
	private void facebookShare(Session session){
		
		// The post runs only when an open session holds publish_actions; an open session without
		// it first requests it.
		if (session.isOpened() && session.getPermissions().contains("publish_actions")) {
			
			Log.i(TAG, "session.getPermissions.contains Publlish_action call");
			facebookShareAction(session, shareText, shareUrl, facebookShareListener);
			
		} else if (session.isOpened()) {
			
			Log.i(TAG, "facebook request to permission");
			
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
			// The retry runs only when the permission was granted; a session left open without it
			// tells the listener the share failed.
			newPermissionsRequest.setCallback(new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened() && !session.getPermissions().contains("publish_actions")) {
						facebookShareListener.onComplete(-1, "publish permission denied");
						return;
					}
					facebookShare(session);
				}
			});
			// Needs an open session, which the else-if guarantees; the outcome comes back through
			// the callback set above.
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}

	// 打开会话并提供认证
	public void openSession() {

		session = Session.getActiveSession();

		if (session == null || session.isClosed()) {
			session = new Session(activity);
		}
		Session.setActiveSession(session);

		if (session.isOpened()) {
			facebookShare(session);
		} else if (!session.isOpened() && !session.isClosed()) {
			Log.i(TAG, "session openForPublish call");
			// SUPPRESS_SSO logs in through the SDK web dialog, and publish_actions is asked for
			// while opening so that a new login can post at once.
			session.openForPublish(new Session.OpenRequest(activity).setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setPermissions(PERMISSIONS));
		} else {
			Session.openActiveSession(activity, true, statusCallback);
			Log.i(TAG, "session openActiveSession call");
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			Log.i(TAG, "facebook state:" + state.toString());

			// OPENING is only logged; sharing waits for OPENED.
			if (state == SessionState.OPENING) {
				Log.i(TAG, "facebook state==opening");
			}

			if (state == SessionState.OPENED) {
				facebookShare(session);
			}
			if (state == SessionState.CLOSED_LOGIN_FAILED) {
				// The listener hears of the failed login before the cached token is cleared for
				// the next attempt.
				facebookShareListener.onComplete(-1, "facebook close login failed");
				session.closeAndClearTokenInformation();

			}
		}

	}

	/*********************************** facebookShareAction ********************************/

	private static void facebookShareAction(Session session, String text, String modelUrl, final DalleRio.IFacebookShareListener fbShareListener) {

		// The token is read from the session at share time rather than kept from an earlier call.
		access_token = session.getAccessToken();

		Bundle params = new Bundle();
		// method=post is sent inside the form in addition to the HTTP POST verb.
		params.putString("method", "post");
		params.putString("message", text);
		params.putString("picture", modelUrl);
		params.putString("access_token", access_token);

		String shareFacebookUrl = "https://graph.facebook.com/me/feed";

		// Transport errors map to -2 for a malformed URL, -3 for IOException and -4 for a missing
		// resource, which is not the numbering the registration flow uses.
		DalleRio.asyncRequest(shareFacebookUrl, params, "POST", new DalleRio.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				fbShareListener.onComplete(-2, ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onIOException(IOException ex) {
				fbShareListener.onComplete(-3, ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				fbShareListener.onComplete(-4, ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onComplete(String response) {
				Log.i(TAG, "response = " + response);
				try {
					JSONObject object = new JSONObject(response);
					// getString throws JSONException when the reply has no id, so that case
					// reports -1 with the parser message; the else branch covers an empty id.
					String id = object.getString("id");
					if (id != null && !id.isEmpty()) {
						fbShareListener.onComplete(0, DalleRio.NOTICE_LANAGE_7);
					} else {
						fbShareListener.onComplete(-1, DalleRio.NOTICE_LANAGE_12);
					}

				} catch (JSONException e) {
					fbShareListener.onComplete(-1, e.getMessage());
					e.printStackTrace();
				}

			}
		});

	}
}
