/*
 * Logs a user in through the Facebook SDK with the publish_actions permission, then registers that
 * Facebook identity with the game's account server. openSession reuses or creates the process-wide
 * active Session. Once the session is open, either at once or when SessionStatusCallback sees
 * OPENED, facebookLogin runs. facebookLogin keeps the access token, fetches the current user with
 * an asynchronous Graph me request, and hands the id and token to facebookAutoRegister.
 * facebookAutoRegister posts a signed form and passes the server's reply to the listener.
 */
package com.galdetro.facebookauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DalleRioFacebookAuthForPublish {

	private static String TAG = "DalleRioFacebookAuthForPublish";
	/**
	 * Static, so every instance shares one token; facebookLogin sets it before the me request, and
	 * the request callback reads it back.
	 */
	private static String access_token;    // facebook的验证授权码
	private static String user_id;         // facebook登录用户的id
	private Session session;               // session会话, 通过session来开启facebook权限
	private Activity activity;
	private DalleRio.IFaceBookLoginListener faceBookLoginListener;
	/** 权限参数 */
	protected final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private SessionStatusCallback statusCallback = new SessionStatusCallback();
	
	public DalleRioFacebookAuthForPublish(Activity act, DalleRio.IFaceBookLoginListener faceBookLoginListener){
		this.activity = act;
		this.faceBookLoginListener = faceBookLoginListener;
	}
	
	//打开会话并提供认证
	public void openSession(){
		
		session = Session.getActiveSession();
		
		if (session == null || session.isClosed()) {
			session = new Session(activity);
		}
		Session.setActiveSession(session);

		// An already open session goes straight to the Graph lookup; otherwise opening starts here
		// and the work continues in statusCallback.
		if (session.isOpened()) {
            /**
             * 开启Session会话，登录账户。
             */
			facebookLogin(activity, session, faceBookLoginListener);
        } else if (!session.isOpened() && !session.isClosed()) {
        	Log.i(TAG, "session openForPublish call");
            // SUPPRESS_SSO makes the SDK log in through its web dialog instead of an installed
            // Facebook app, and publish_actions is asked for at open time rather than added later.
            session.openForPublish(new Session.OpenRequest(activity).setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setPermissions(PERMISSIONS));
        } else {
        	Session.openActiveSession(activity, true, statusCallback);
        	Log.i(TAG, "session openActiveSession call");
        }
	}
	
	private static void facebookLogin(final Context context, final Session session, final DalleRio.IFaceBookLoginListener facebookLoginListener){
		
		// With no open session, only a log line is written and the listener is not called.
		if(session != null && session.isOpened()) {
			DalleRioLogUtil.i(TAG, "token obtained");
			
			access_token = session.getAccessToken();
			
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
	            @Override
	            public void onCompleted(GraphUser user, Response response) {
	            	DalleRioLogUtil.i(TAG, "user:"+user);
	            	// Cleared first so a failed lookup leaves no id from an earlier login. When
	            	// user is null, no registration runs and the listener gets an error code.
	            	user_id = null;
	                if (user != null) {
                		user_id = user.getId();
                		DalleRioLogUtil.i(TAG, "user_id:"+user_id);
                		facebookAutoRegister(context, user_id, access_token, facebookLoginListener);
	                } else {
	                	facebookLoginListener.onComplete(-2, null, null, null);
	                }
	            }
	        });
			
		} else {
			DalleRioLogUtil.i(TAG, "token is NULL");
		}
		
	}
	
	/**
	 * 注册通行证
	 */
	public static void facebookAutoRegister(Context context, final String user_id, String access_token, final DalleRio.IFaceBookLoginListener facebook_listener){
		
		// Builds the POST form for DalleRio.API_FREGIST_URL from the Facebook id and token;
		// context serves only to look up the device IP.
		Bundle parameters = new Bundle();
		
		String params_mob_id = user_id;       // 登录用户的ID
    	String params_access_token = access_token;  // facebook的验证码
	    String params_ip = DalleRioUtil.getLocalIpAddress(context);
	    String params_expand_mark = "facebook";
	    String params_product_id = DalleRio.GAME_ID;
	    String params_union_id = DalleRio.UNION_ID;
	    String params_child_union_id = DalleRio.UNION_SUB_ID;
	    String params_game_code = DalleRio.GAMECODE;
	    String params_v = "android3.4.5";
	    
		// Only mob_id and game_code enter the signature: for mob_id "123" and game_code "g1", the
		// MD5 input is "123g1" followed by DalleRio.KEY, so the server must rebuild it in that
		// order.
		String sign =  params_mob_id + params_game_code + DalleRio.KEY;
		String params_sign = DalleRioUtil.md5(sign);
    	
        parameters.putString("mob_id", params_mob_id);
        parameters.putString("access_token", params_access_token);
        parameters.putString("ip", params_ip);
        parameters.putString("expand_mark", params_expand_mark);
        parameters.putString("product_id", params_product_id);
        parameters.putString("union_id", params_union_id);
        parameters.putString("child_union_id", params_child_union_id);
        parameters.putString("game_code", params_game_code);
        parameters.putString("v", params_v);
        parameters.putString("sign", params_sign);
	    
        // Transport failures map to -4 for a malformed URL, -2 for IOException and -3 for a
        // missing resource, each with the exception message, null data and the Facebook user id.
        DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				facebook_listener.onComplete(-4, ex.getMessage(),null,user_id);
				ex.printStackTrace();
			}
			
			@Override
			public void onIOException(IOException ex) {
				facebook_listener.onComplete(-2, ex.getMessage(),null,user_id);
				ex.printStackTrace();
				
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				facebook_listener.onComplete(-3, ex.getMessage(),null,user_id);
				ex.printStackTrace();
			}
			
			@Override
			public void onComplete(String response) {
				DalleRioResponse dalleRioResponse = new DalleRioResponse(response);
				
				int _code = dalleRioResponse.getCode();
				String _msg = dalleRioResponse.getMessage();
				String _data = dalleRioResponse.getData();
				
				DalleRioLogUtil.i(TAG, "code:"+ _code);
				DalleRioLogUtil.i(TAG, "msg:"+ _msg);
				DalleRioLogUtil.i(TAG, "data:"+ _data);
				
				// Only code 0 updates DalleRio's login fields; if data is not JSON holding user_id
				// and sign, the error is printed and the fields keep their earlier values.
				if(_code == 0){
					try {
						JSONObject json_data = new JSONObject(_data);
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Called for every server reply whatever the code, with the raw data string and
				// the Facebook id rather than the server's user_id.
				facebook_listener.onComplete(_code, _msg,_data,user_id);
			}
			
		});
    	
	}
	
	/**
	 * Inner, not static, so it can reach activity and faceBookLoginListener; states other than
	 * OPENED and CLOSED_LOGIN_FAILED are only logged.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	
        	Log.i(TAG, "facebook state:" + state.toString());
        	
            if (state == SessionState.OPENED) {
            	facebookLogin(activity, session, faceBookLoginListener);
            }
            if (state == SessionState.CLOSED_LOGIN_FAILED) {
                // Clears the cached token after a failed login so the next openSession starts
                // without it; the listener is not called on this path.
                session.closeAndClearTokenInformation();
            }
        }

    }
	
}
