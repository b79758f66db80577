/*
 * Stand-in for the Facebook Android SDK 3.x Graph API request (com.facebook.Request): the /me request asks the
 * Facebook stand-in who the session's token names and calls back on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		Session.background(new Runnable() {
			public void run() {
				String body = "";
				GraphUser user = null;
				try {
					body = Session.call("GET", Session.GRAPH_URL + "/me?access_token=" + Session.enc(session.getAccessToken()),
							null, false);
					final String id = new JSONObject(body).getString("id");
					user = new GraphUser() {
						public String getId() {
							return id;
						}
					};
				} catch (Exception e) {
					// On failure the user is null, and this Response has no getError() as the
					// SDK's has.
					e.printStackTrace();
				}
				final GraphUser me = user;
				final Response response = new Response(body);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onCompleted(me, response);
					}
				});
			}
		});
	}
}
