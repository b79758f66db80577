/*
 * Signs a user in with Facebook and then registers that account with the game server.
 * facebook_login opens a Facebook session, fetches the /me user, and passes its id and the session
 * token to FaceBook_autoRegist. FaceBook_autoRegist posts them with a signature and reports the
 * server's answer. Both steps share the static user_id and access_token fields and report through
 * one listener. The listener gets -1 when Facebook yields no usable session or user, -2 to -4 for
 * request exceptions, and otherwise the server's own code.
 */
package com.dallerio.android.sdklogin.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Dallerio 引入facebook登陆
 * 
 */
public class DalleRioFaceBookAuthorization
{
  
  static String TAG = "Dallerio_Fcaebook";
  static String user_id;
  static String access_token;
  
  public static void  facebook_login (final Context context, final DalleRio.IFaceBookLoginListener facebook_loginListener)
  {
      // The context is cast to Activity, so a non-Activity context throws ClassCastException; the
      // callback may run several times as the session changes state.
      Session.openActiveSession((Activity) context, true, new Session.StatusCallback() {
          // callback when session changes state 
          @Override
          public void call(Session session, SessionState state, Exception exception) {
              if (session != null && session.isOpened()) {
                  // make request to the /me API
            	  DalleRioLogUtil.i(TAG, "token received");
            	  // Kept in the static field so the nested Graph callback can read it; a second
            	  // login in progress overwrites it.
            	  access_token = session.getAccessToken();
                  Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                      // callback after Graph API response with user object
                      @Override
                      public void onCompleted(GraphUser user, Response response) {
                           // this prints the user's facebook id
                    	  DalleRioLogUtil.i(TAG, "user:" + user);
                    	  user_id = null;
                          if (user != null)
                          {
                        	  user_id = user.getId();
                        	  DalleRioLogUtil.i(TAG, "user_id:" + user_id);
                        	  FaceBook_autoRegist(context, user_id, access_token, facebook_loginListener);
                          }
                          else
                          {
                        	  // No Graph user came back, so the listener gets -1 with no message,
                        	  // data or id.
                        	  facebook_loginListener.onComplete(-1, null, null, null);
                          }
                      }
                  });
              }else{
            	  DalleRioLogUtil.i(TAG, "token is NULL");
            	  // A session that is neither opened nor closed reports nothing; only a closed one
            	  // ends the attempt with -1 and the exception's message, if there is one.
            	  if (session != null && session.isClosed())
            	  {
            		  facebook_loginListener.onComplete(-1, exception != null ? exception.getMessage() : null, null, null);
            	  }
              }
          }
      });
  }
  
  /**
   * facebook自动注册
   */
  public static void FaceBook_autoRegist(Context context, final String user_id, String access_token, final DalleRio.IFaceBookLoginListener facebook_listener)
  {
	  	Bundle params = new Bundle();
		params.putString("mob_id", user_id);
		params.putString("access_token", access_token);
		params.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "facebook");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "android3.4.5");
		// The signature is the MD5 of the Facebook id, game code and key joined in that order,
		// e.g. id 123, code abc and key k give md5("123abck").
		String sig = DalleRioUtil.md5((user_id + DalleRio.GAMECODE + DalleRio.KEY));
		params.putString("sign", sig);
		
		// Each transport failure maps to its own negative code and still returns the Facebook id
		// to the caller.
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, params, "POST", new DalleRio.IRequestListener() 
		{
			@Override
			public void onIOException(IOException e) 
			{
				facebook_listener.onComplete(-2, e.getMessage(), null, user_id);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				facebook_listener.onComplete(-3, e.getMessage(), null, user_id);
			}
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				facebook_listener.onComplete(-4, e.getMessage(), null, user_id);
			}
			
			@Override
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				int code = tyr.getCode();
				String msg = tyr.getMessage();
				String data = tyr.getData();
				DalleRioLogUtil.i(TAG, "code:" + code);
				DalleRioLogUtil.i(TAG, "msg:" + msg);
				DalleRioLogUtil.i(TAG, "data:" + data);
				if (code == 0)
				{
					// The server's user_id and sign are saved before the listener runs, so it can
					// use them at once; data that is not such JSON goes to the exception handler,
					// and the listener still receives code 0.
					try {
							//保存用户登陆ID和TOKEN
							JSONObject json_data = new JSONObject(data);
							String userid = json_data.getString("user_id");
							String token = json_data.getString("sign");
							DalleRio.LOGIN_AUTH_USERID = userid;
							DalleRio.LOGIN_AUTH_TOKEN = token;
						} catch (Exception e) {
							DalleRioExceptionUtil.handle(e);
						}	
				}
				// Every server answer, success or not, reaches the listener with the raw code,
				// message and data.
				facebook_listener.onComplete(code, msg, data, user_id);
			}
		});
  }
}
