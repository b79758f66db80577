/*
 * Runs the Google web sign-in inside the shared authorization dialog. A redirect that carries
 * "code" is handed to DalleRioGoogleHttpRequest for the token exchange, user lookup and game
 * registration. A redirect without a code, a confirmed back press or a load error ends the flow at
 * once through the listener, with empty data and user id.
 */
package com.galdetro.googleplushttp;

import android.app.Activity;
import android.net.Uri;

import com.galdetro.sinahttp.DalleRioWebAuthDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.constant.DalleRioHttpConstant;

/**
 * Google 网页授权登录对话框：回调地址带回的 code 交给 DalleRioGoogleHttpRequest 换取 token 并登录。
 */
public class DalleRioGoogleHttpAuthoOjbect extends DalleRioWebAuthDialog {
	private final Activity mContext;
	private final DalleRio.IGooglePlusLoginListener mListener;

	public DalleRioGoogleHttpAuthoOjbect(Activity context, String url, DalleRio.IGooglePlusLoginListener googlePlusLoginListener) {
		// Uses the same redirect constant that requestForAccessToken later sends as redirect_uri;
		// the token exchange expects the two to match.
		super(context, url, DalleRioHttpConstant.googleRedirectUri);
		mContext = context;
		mListener = googlePlusLoginListener;
	}

	@Override
	protected void onCallback(Uri uri) {
		String code = uri.getQueryParameter("code");
		if (code == null) {
			// The service's "error" parameter becomes the message and may be null.
			mListener.onComplete(-1, uri.getQueryParameter("error"), "", "");
		} else {
			DalleRioGoogleHttpRequest.requestForAccessToken(mContext, code, mListener);
		}
	}

	@Override
	protected void onCancel(int code, String message) {
		// Passes on the dialog's own codes: 1 after a confirmed back press, -1 on a page load
		// error.
		mListener.onComplete(code, message, "", "");
	}
}
