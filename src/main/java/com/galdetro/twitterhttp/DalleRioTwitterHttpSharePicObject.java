/*
 * Finishes a Twitter picture share after the web authorization page. onCallback reads the verifier
 * from the callback URI, requestAccessToken trades it for an access token, and
 * updateStatusWithMedia posts the stored text and bitmap. Every outcome reaches the one share
 * listener: -1 for a missing verifier or a reply without oauth_token, -2, -3 and -4 for IO,
 * missing-file and malformed-URL exceptions, and onCancel's own code.
 */
package com.galdetro.twitterhttp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galdetro.sinahttp.DalleRioWebAuthDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Twitter 网页授权后分享图片：换取 access token，然后发布带图片的推文，结果交给分享回调。
 */
public class DalleRioTwitterHttpSharePicObject extends DalleRioWebAuthDialog {
	private final String mShareText;
	private final Bitmap mBitmap;
	private final DalleRio.ITwitterShareListener mListener;

	public DalleRioTwitterHttpSharePicObject(Activity context, String url, String shareText, Bitmap bitmap,
			DalleRio.ITwitterShareListener twitterShareListener) {
		super(context, url, DalleRioAdstrack.oauthCallback_twitter);
		mShareText = shareText;
		mBitmap = bitmap;
		mListener = twitterShareListener;
	}

	@Override
	protected void onCallback(Uri uri) {
		String oauthVerifier = uri.getQueryParameter("oauth_verifier");
		// Without a verifier there is nothing to exchange, so no token request is made.
		if (oauthVerifier == null) {
			mListener.onComplete(-1, "authorization denied");
			return;
		}
		DalleRioTwitterHttpRequest.requestAccessToken(uri.getQueryParameter("oauth_token"), oauthVerifier,
				new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
						String accessToken = DalleRioTwitterHttpRequest.value(response, "oauth_token");
						// The reply is form-encoded. When it holds no oauth_token, the whole reply
						// becomes the failure message.
						if (accessToken == null) {
							mListener.onComplete(-1, response);
						} else {
							DalleRioTwitterHttpRequest.updateStatusWithMedia(accessToken,
									DalleRioTwitterHttpRequest.value(response, "oauth_token_secret"), mShareText, mBitmap, mListener);
						}
					}

					@Override
					public void onIOException(IOException ex) {
						mListener.onComplete(-2, ex.getMessage());
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						mListener.onComplete(-3, ex.getMessage());
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						mListener.onComplete(-4, ex.getMessage());
					}
				});
	}

	@Override
	protected void onCancel(int code, String message) {
		mListener.onComplete(code, message);
	}
}
