/*
 * Signs in with Twitter through the shared authorization dialog. The redirect's oauth_token and
 * oauth_verifier go to DalleRioTwitterHttpRequest.requestAccessToken. user_id and oauth_token are
 * taken from its answer, and twitterAutoRegist then registers that user with the game server.
 * Every outcome reaches the listener as (code, message, data, user id). Early failures pass empty
 * data and user id. Registration network errors pass null data and the user id. A successful
 * registration stores the session user id and sign in DalleRio's static fields.
 */
package com.galdetro.twitterhttp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galdetro.sinahttp.DalleRioWebAuthDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Twitter 网页授权登录：授权后换取 access token，再向游戏服务器自动注册（fplay，expand_mark=twitter），
 * 结果为 (code, message, data, twitter user_id)。
 */
public class DalleRioTwitterHttpAuthorizationObject extends DalleRioWebAuthDialog {
	private final Activity mContext;
	private final DalleRio.ITwitterLoginListener mListener;

	public DalleRioTwitterHttpAuthorizationObject(Activity context, String url, DalleRio.ITwitterLoginListener twitterLoginListener) {
		// The dialog stops at pages whose URL starts with oauthCallback_twitter and hands that
		// redirect to onCallback.
		super(context, url, DalleRioAdstrack.oauthCallback_twitter);
		mContext = context;
		mListener = twitterLoginListener;
	}

	@Override
	protected void onCallback(Uri uri) {
		String oauthVerifier = uri.getQueryParameter("oauth_verifier");
		// A redirect without oauth_verifier ends the flow with -1 and no token request is made.
		if (oauthVerifier == null) {
			mListener.onComplete(-1, "authorization denied", "", "");
			return;
		}
		DalleRioTwitterHttpRequest.requestAccessToken(uri.getQueryParameter("oauth_token"), oauthVerifier,
				new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
						// The access-token answer is read field by field with value; no user_id
						// means the exchange failed, and the raw answer is passed on as the
						// message.
						String userId = DalleRioTwitterHttpRequest.value(response, "user_id");
						if (userId == null) {
							mListener.onComplete(-1, response, "", "");
						} else {
							// The oauth_token from the access-token answer is what the game server
							// receives as access_token.
							twitterAutoRegist(mContext, userId, DalleRioTwitterHttpRequest.value(response, "oauth_token"), mListener);
						}
					}

					@Override
					public void onIOException(IOException ex) {
						// Network failures of the token exchange use -2, -3 and -4 like the
						// registration step, but with "" data and no user id.
						mListener.onComplete(-2, ex.getMessage(), "", "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						mListener.onComplete(-3, ex.getMessage(), "", "");
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						mListener.onComplete(-4, ex.getMessage(), "", "");
					}
				});
	}

	@Override
	protected void onCancel(int code, String message) {
		// Forwards the dialog's codes: 1 after a confirmed back press, -1 on a page load error.
		mListener.onComplete(code, message, "", "");
	}

	/** 向游戏服务器自动注册或登录 */
	public static void twitterAutoRegist(Context context, final String user_id, String access_token,
			final DalleRio.ITwitterLoginListener listener) {
		// Same parameter set as the Google registration, apart from expand_mark and the id source.
		Bundle params = new Bundle();
		params.putString("mob_id", user_id);
		params.putString("access_token", access_token);
		params.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "twitter");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "android3.4.5");
		// md5 of user_id, GAMECODE and KEY joined in that order.
		params.putString("sign", DalleRioUtil.md5(user_id + DalleRio.GAMECODE + DalleRio.KEY));
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, params, "POST", new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				// Only code 0 updates the session statics. A data payload that fails to parse is
				// only logged, and the listener below still receives 0.
				if (tyr.getCode() == 0) {
					try {
						JSONObject json_data = new JSONObject(tyr.getData());
						DalleRio.LOGIN_AUTH_USERID = json_data.getString("user_id");
						DalleRio.LOGIN_AUTH_TOKEN = json_data.getString("sign");
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				// Runs for every answered request and always includes the Twitter user id.
				listener.onComplete(tyr.getCode(), tyr.getMessage(), tyr.getData(), user_id);
			}

			@Override
			public void onIOException(IOException ex) {
				// Network errors pass null data, unlike the "" used before registration.
				listener.onComplete(-2, ex.getMessage(), null, user_id);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				listener.onComplete(-3, ex.getMessage(), null, user_id);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				listener.onComplete(-4, ex.getMessage(), null, user_id);
			}
		});
	}
}
