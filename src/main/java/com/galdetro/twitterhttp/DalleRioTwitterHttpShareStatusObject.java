/*
 * Shows a full-screen dialog whose WebView opens the given url and watches each page start for the
 * Twitter OAuth callback URL. When that callback carries a verifier, the page client builds and
 * HMAC-SHA1-signs an access-token request and sends it with DalleRio.asyncRequest. It then parses
 * the reply and hands the access token and secret to DalleRioTwitterHttpRequest.updateStatus,
 * together with shareText and the listener given to the constructor. One progress dialog is shown
 * on every page start and dismissed on every page finish, and the WebView stays invisible until a
 * page has finished. Pressing back asks for confirmation before closing.
 */
package com.galdetro.twitterhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript is switched on for the WebView in setUpWebView, which is what this lint suppression
 * covers.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioTwitterHttpShareStatusObject extends Dialog {
	private static final String TAG = "DalleRioTwitterHttpShareStatusObject";
	/**
	 * Created on the first onPageStarted and reused for every later page; onPageFinished dismisses
	 * it.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	/**
	 * Root view added in onCreate; it holds the LinearLayout around the WebView and turns
	 * transparent once a page has finished.
	 */
	private FrameLayout mContent;
	private Activity mContext;
	private String url;
	private String shareText;
	private DalleRio.ITwitterShareListener iTwitterShareListener;
	/**
	 * Match-parent size in both directions, given to the WebView so it fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * The dialog uses a full-screen theme with no title bar; url is the first page loaded, and
	 * shareText is posted only after authorization completes.
	 */
	public DalleRioTwitterHttpShareStatusObject(Activity context, String url,
			String shareText, DalleRio.ITwitterShareListener twitterShareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		this.url = url;
		this.shareText = shareText;
		iTwitterShareListener = twitterShareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so this comes ahead of
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// Needs mContent to exist already, since it adds the WebView container into it.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		// Loading starts while the view is still hidden; it is made visible in onPageFinished.
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		mWebView.requestFocus();
		webViewContainer.addView(mWebView);

		mContent.addView(webViewContainer);
	}

	/**
	 * Replaces the default close-on-back with a confirmation: the positive button closes the
	 * dialog and reports code 1 with "cmd_OnBackPressed", while the negative button does nothing
	 * and leaves the dialog open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						DalleRioTwitterHttpShareStatusObject.this.dismiss();
						// Goes through the static DalleRio.iTwitterShareListener, not the
						// iTwitterShareListener field set by the constructor.
						DalleRio.iTwitterShareListener.onComplete(
								1, "cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every navigation itself, so redirects,
			// including the OAuth callback, reach onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the dialog without calling the listener.
			DalleRioTwitterHttpShareStatusObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// Twitter redirects to the callback URL once the user has authorized
			if (url.startsWith(DalleRioAdstrack.oauthCallback_twitter)) {
				// Stops the WebView from fetching the callback page; only its query parameters are
				// needed.
				view.cancelLongPress();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				String oauthToken = uri.getQueryParameter("oauth_token");
				String oauthVerifier = uri.getQueryParameter("oauth_verifier");
				Log.i(TAG, "oauthVerifier:" + oauthVerifier);
				// A callback without oauth_verifier means the user did not authorize, so the
				// dialog closes and the listener gets -1.
				if (oauthVerifier == null) {
					DalleRioTwitterHttpShareStatusObject.this.dismiss();
					iTwitterShareListener.onComplete(-1, "authorization denied");
					return;
				}
				// A fresh 32-character nonce and the time in whole seconds make each signed
				// request unique; for example 1234567890123 ms becomes "1234567890".
				String oauthNonce = DalleRioUtil.RandomString(32);
				String oauthTimestamp = String.valueOf(System
						.currentTimeMillis() / 1000);
				// OAuth 1.0 signs the parameters as key=value pairs joined with & in sorted key
				// order, which is why the seven pairs run alphabetically from oauth_consumer_key
				// to oauth_version.
				String baseParams = URLEncoder.encode("oauth_consumer_key")
						+ "="
						+ URLEncoder
								.encode(DalleRioTwitterHttpRequest.oauthConsumerKey)
						+ "&"
						+ URLEncoder.encode("oauth_nonce")
						+ "="
						+ URLEncoder.encode(oauthNonce)
						+ "&"
						+ URLEncoder.encode("oauth_signature_method")
						+ "="
						+ URLEncoder
								.encode(DalleRioTwitterHttpRequest.oauthSignatureMethod)
						+ "&"
						+ URLEncoder.encode("oauth_timestamp")
						+ "="
						+ URLEncoder.encode(oauthTimestamp)
						+ "&"
						+ URLEncoder.encode("oauth_token")
						+ "="
						+ URLEncoder.encode(oauthToken)
						+ "&"
						+ URLEncoder.encode("oauth_verifier")
						+ "="
						+ URLEncoder.encode(oauthVerifier)
						+ "&"
						+ URLEncoder.encode("oauth_version")
						+ "="
						+ URLEncoder
								.encode(DalleRioTwitterHttpRequest.oauthVersion);
				// The signature base string is METHOD&URL&PARAMS with each part percent-encoded,
				// so the & and = inside baseParams are encoded a second time, to %26 and %3D.
				String baseString = URLEncoder.encode("GET")
						+ "&"
						+ URLEncoder
								.encode(DalleRioTwitterHttpRequest.twitterAccessTokenUrl)
						+ "&" + URLEncoder.encode(baseParams);
				Log.i(TAG, "twitter access_token baseString = " + baseString);
				// The signing key is the consumer secret and the request-token secret joined by &.
				String keyString = DalleRioTwitterHttpRequest.oauthConsumerSecret
						+ "&"
						+ DalleRioTwitterHttpRequest.oauthSecretForRequestToken;
				try {
					// If signing throws any of the exceptions caught below, the stack trace is
					// printed, no request is sent and the listener is not called.
					String sign = DalleRioHMACSHA1.computeHmac(baseString,
							keyString);
					Log.i(TAG, "authorize sign=" + sign);
					// Sends the same values that were signed plus oauth_signature; the order of
					// Bundle entries does not matter here.
					Bundle parameters = new Bundle();
					parameters.putString("oauth_consumer_key",
							DalleRioTwitterHttpRequest.oauthConsumerKey);
					parameters.putString("oauth_nonce", oauthNonce);
					parameters
							.putString("oauth_signature_method",
									DalleRioTwitterHttpRequest.oauthSignatureMethod);
					parameters.putString("oauth_timestamp", oauthTimestamp);
					parameters.putString("oauth_token", oauthToken);
					parameters.putString("oauth_version",
							DalleRioTwitterHttpRequest.oauthVersion);
					parameters.putString("oauth_signature", sign);
					parameters.putString("oauth_verifier", oauthVerifier);
					DalleRio.asyncRequest(
							DalleRioTwitterHttpRequest.twitterAccessTokenUrl,
							parameters, "GET", new DalleRio.IRequestListener() {
								// All three network failure callbacks only print the stack trace;
								// the dialog stays open and the listener is not called.
								@Override
								public void onMalformedURLException(
										MalformedURLException ex) {
									ex.printStackTrace();
								}

								@Override
								public void onIOException(IOException ex) {
									ex.printStackTrace();
								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException ex) {
									ex.printStackTrace();
								}

								@Override
								public void onComplete(String response) {
									// The dialog closes before the reply is parsed, so it is gone
									// even if parsing then fails.
									DalleRioTwitterHttpShareStatusObject.this
											.dismiss();

									// turn the form-encoded response into JSON
									String strResult = "{\"" + response + "}";
									// For a reply
									// "oauth_token=abc&oauth_token_secret=def&user_id=12" the two
									// replacements give
									// {"oauth_token":abc,"oauth_token_secret":def,"user_id":12};
									// the values stay unquoted, so this depends on org.json
									// accepting bare values.
									strResult = strResult.replaceAll("=",
											"\":");
									strResult = strResult.replaceAll("&",
											",\"");
									try {
										JSONObject jsonObject = new JSONObject(
												strResult);
										// getString throws JSONException when any of the three
										// keys is missing, which skips updateStatus.
										String accessToken = jsonObject
												.getString("oauth_token");
										String userId = jsonObject
												.getString("user_id");
										String accessTokenSecret = jsonObject
												.getString("oauth_token_secret");
										Log.i(TAG,
												"accessTokenUrl oauthUserId:"
														+ userId);
										// Posts shareText with the new access token and secret,
										// passing the constructor's listener along.
										DalleRioTwitterHttpRequest
												.updateStatus(accessToken,
														accessTokenSecret,
														shareText,
														iTwitterShareListener);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
			super.onPageFinished(view, url);
			// Runs for every finished page: hides the spinner and reveals the WebView that has
			// been invisible since setUpWebView.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels on any certificate error instead of proceeding, so that page does not load.
			handler.cancel();
		}
	}
}
