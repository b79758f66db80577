/*
 * Shows a full-screen WebView dialog that takes the user through the fb_Token login page with
 * publish_actions scope so the constructor's text can be posted. When a page starts at the
 * callback URL, the dialog closes and a worker thread exchanges the code for an access token. The
 * thread then POSTs the text with that token to fb_share. Results go to
 * DalleRio.iFaceBookShareListener as onComplete(code, message): 0 when the share reply has no
 * error key, and 1 for back-press cancel, a missing code or token, or a request exception.
 */
package com.galdetro.facebookhttp;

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

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFaceBookHttpShareObject extends Dialog {
	private static final String TAG = "GaeaGamefbHttpShareObject";
	private DalleRio.IFacebookShareListener IfacebookshareListener;
	
	
	/**
	 * Loading indicator shown at each page start and hidden at each page finish.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private Activity payContent;
	private FrameLayout mContent;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	public DalleRioFaceBookHttpShareObject(Activity context, String text, DalleRio.IFacebookShareListener fb_shareListener) {
		// The full-screen theme with no title makes the dialog cover the whole activity.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.payContent = context;
		this.text_share = text;
		this.IfacebookshareListener = fb_shareListener;
	}
	/**
	 * Text sent to fb_share under the message key.
	 */
	private String text_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new spinner is made on every onCreate, unlike the login dialog, which keeps an
		// existing one.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// The window feature is requested before content is added, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new DalleRioFaceBookHttpShareObject.TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// 4 is View.INVISIBLE; the page stays hidden until onPageFinished.
		mWebView.setVisibility(4);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);   //添加使用插件的设置
		Bundle aaa = new Bundle();
		aaa.putString("client_id", DalleRioAdstrack.AppId_fb);
		aaa.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
		// publish_actions is requested so the token can post; the login dialog asks for read
		// scopes instead.
		aaa.putString("scope", "publish_actions");
		mWebView.loadUrl(DalleRioHttpConstant.fb_Token+DalleRioUtil.encodeUrl(aaa));
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							DalleRioFaceBookHttpShareObject.this.dismiss(); // 退出webview
							// Cancelling reports 1 with cmd_OnBackPressed; the spinner is left as
							// it is.
							DalleRio.iFaceBookShareListener.onComplete( 1,"cmd_OnBackPressed");
					}

				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						return;
					}
				});
		builder.create().show();
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every redirect inside the WebView, so onPageStarted sees the
			// callback URL.
			return false;
		}


		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error only closes the dialog; no share result is reported.
			DalleRioFaceBookHttpShareObject.this.dismiss(); // 退出webview
		}

		/**
		 * 拦截回调地址，用返回的 code 换取 access_token 并发布分享内容。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted",url+"开始加载界面。。。。。");
			mSpinner.show();
			// Only the redirect to the callback URL is handled; other pages load normally.
			if (url.startsWith(DalleRioAdstrack.callbackurl_fb)) {
				// 藏链接
				view.cancelLongPress();
				// 停止加载
				view.stopLoading();
				Uri uri = Uri.parse(url);
				// For callback?code=XYZ this gives XYZ, and null when the code parameter is
				// missing.
				final String code = uri.getQueryParameter("code");
				Log.e(TAG, DalleRioHttpConstant.fb_ACCESS_TOKEN +code);
				DalleRioFaceBookHttpShareObject.this.dismiss(); // 退出webview
				// The token exchange runs off the UI thread because HttpsPost returns its reply
				// synchronously.
				new Thread() {
					@Override
					public void run() {
						if (code != null) {
							Bundle bbb = new Bundle();
							bbb.putString("client_id", DalleRioAdstrack.AppId_fb);
							bbb.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
							bbb.putString("client_secret",DalleRioAdstrack.APPSecret_fb);
							String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.fb_ACCESS_TOKEN+DalleRioUtil.encodeUrl(bbb)
									+"&code="+code,
									"");
							Log.e("Https地址", DalleRioHttpConstant.fb_ACCESS_TOKEN+code);
							// A null reply is a failure here, whereas the login dialog treats it
							// as empty text.
							if (result == null) {
								DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
								return;
							}
							// For access_token=abc&expires=5183999 the first pair holds the token
							// and the second is only logged.
							String[] str = new String(result).split("&");
							if (str.length > 1) {
								DalleRioLogUtil.i(TAG, str[1]);
							}
							final String[] access_token = new String(str[0]).split("=");
							DalleRioLogUtil.i(TAG, access_token[0]);
							// Fewer than two parts after splitting at = means no token was
							// returned, so the share fails with 1.
							if (access_token.length < 2) {
								DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
								return;
							}
							Bundle uid = new Bundle();
							uid.putString("access_token", access_token[1]);
							uid.putString("message", text_share);
							// All three exception types report the same failure code 1 and
							// message.
							DalleRio.asyncRequest(DalleRioHttpConstant.fb_share,uid, "POST",
									new DalleRio.IRequestListener() {

										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
										}

										@Override
										public void onIOException(IOException ex) {
											DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
										}

										@Override
										public void onComplete(String response) {
											DalleRioLogUtil.i(TAG, response);
											try {
												JSONObject json_user_id = new JSONObject(
														response);
												// Success is judged only by the absence of an error
												// key in the JSON reply.
												if(json_user_id.has("error")){
													DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
												}else {
													DalleRio.iFaceBookShareListener.onComplete(0,"fb分享成功");
												}
												DalleRioLogUtil.i(TAG, response);
											} catch (Exception e) {
												// A reply that is not JSON goes only to
												// DalleRioExceptionUtil.handle, and no result is
												// reported.
												DalleRioExceptionUtil.handle(e);
											}
										}
									});
						} else {
							DalleRio.iFaceBookShareListener.onComplete(1,"fb分享失败");
						}
					}
				}.start();

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the spinner and reveals the WebView that setUpWebView left invisible.
			mSpinner.dismiss();
			DalleRioLogUtil.i(TAG, "11111");
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

	};
}
