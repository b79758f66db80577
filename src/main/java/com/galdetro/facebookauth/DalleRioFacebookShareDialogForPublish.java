/*
 * Shares a text and link through the Facebook SDK's feed web dialog once the session holds
 * publish_actions. openSession prepares the active Session the same way the login flow does.
 * facebookShare then either shows the dialog, or asks for the missing permission and runs itself
 * again from that request's callback. publishFeedDialog reports 0 with the post id on success and
 * -1 with a reason otherwise, and a failed login also ends with -1.
 */
package com.galdetro.facebookauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.dallerio.android.DalleRio;

import java.util.Arrays;
import java.util.List;

public class DalleRioFacebookShareDialogForPublish {
	
	private static final String TAG = "DalleRioFacebookShareDialogForPublish";
	private String shareUrl;
	private String shareText;
	private Activity activity;
	private DalleRio.IFacebookShareListener facebookShareListener;
	private UiLifecycleHelper uiHelper;
	public Session session;
	private SessionStatusCallback statusCallback = new SessionStatusCallback();
	/** 权限参数 */
	protected final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Handed only to the UiLifecycleHelper and just logs states; session opening uses
	 * statusCallback instead.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.i(TAG, "Session.StatusCallback callback state:" + state);
		}
	};
	
	 public DalleRioFacebookShareDialogForPublish(Activity act, String shareText, String shareUrl, DalleRio.IFacebookShareListener facebookShareListener) {
		this.activity = act;
		this.shareUrl = shareUrl;
		this.shareText = shareText;
		this.facebookShareListener = facebookShareListener;
		this.uiHelper = new UiLifecycleHelper(act, callback);
	}
	
	 /**
	  * Does nothing for a session that is not open; opening is left to openSession and
	  * statusCallback.
	  */
	 private void facebookShare(Session session){
		 
			if (session.isOpened() && session.getPermissions().contains("publish_actions")) {
				
				Log.i(TAG, "session.getPermissions.contains Publlish_action call");
				publishFeedDialog(session, shareText, shareUrl, facebookShareListener);
				
			} else if (session.isOpened()) {
				
				Log.i(TAG, "facebook request to permission");
				
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
				// After the permission request, the callback calls facebookShare again. If the
				// permission stays denied, the listener is told and no new request is made.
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
				// Allowed here because this branch already checked that the session is open; the
				// result arrives in the callback above, not as a return value.
				session.requestNewPublishPermissions(newPermissionsRequest);
			}
		 
	 }
	 
	 //打开会话并提供认证
		public void openSession(){
			
			session = Session.getActiveSession();
			
			if (session == null || session.isClosed()) {
				session = new Session(activity);
			}
			Session.setActiveSession(session);

			// Same three-way start as the login flow: an open session shares at once, and
			// otherwise opening begins with SUPPRESS_SSO and publish_actions and continues in
			// statusCallback.
			if (session.isOpened()) {
	            /**
	             * 开启Session会话，登录账户。
	             */
				facebookShare(session);
	        } else if (!session.isOpened() && !session.isClosed()) {
	        	Log.i(TAG, "session openForPublish call");
	            session.openForPublish(new Session.OpenRequest(activity).setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setPermissions(PERMISSIONS));
	        } else {
	        	Session.openActiveSession(activity, true, statusCallback);
	        	Log.i(TAG, "session openActiveSession call");
	        }
		}

	/**
	 * The dialog is built from Session.getActiveSession(), which openSession set to this
	 * instance's session; the text and URL arrive as arguments.
	 */
	private void publishFeedDialog(Session session, String text, String modelUrl, final DalleRio.IFacebookShareListener fbShareListener) {
		
		Bundle params = new Bundle();
		params.putString("name", "DalleRio");
		params.putString("description", text);
		params.putString("link", modelUrl);
		// The same URL is sent as both link and picture, so the shared link also supplies the
		// preview image.
		params.putString("picture", modelUrl);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)).build();
		
		feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					final String postId = values.getString("post_id");
					// No error but no post_id means the dialog closed without posting, which is
					// reported like a cancel.
					if (postId != null) {
						//动态发布成功
						fbShareListener.onComplete(0, postId);
					} else {
						//动态取消发布
						fbShareListener.onComplete(-1, "user cancel");
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					//分享取消！
					fbShareListener.onComplete(-1, "Publish cancelled");
				} else {
					//分享失败！
					fbShareListener.onComplete(-1, "Error posting story");
				}
			}
		});

		// Shown only after the listener is attached, so the dialog's completion reaches
		// fbShareListener.
		feedDialog.show();
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	
        	Log.i(TAG, "facebook state:" + state.toString());
            
            if (state == SessionState.OPENED) {
            	facebookShare(session);
            }
            
            // The listener hears of the failure before the token is cleared.
            if (state == SessionState.CLOSED_LOGIN_FAILED) {
            	facebookShareListener.onComplete(-1, "facebook close login failed");
                session.closeAndClearTokenInformation();
            }
        }
    }
	
}
