/*
 * Runs a full-screen dialog that signs the user in through a web page and then posts a text share.
 * The WebView loads the authorization URL. When a page starts whose URL begins with the callback
 * URL, the code and openid are read from its query. A background thread then exchanges the code
 * for an access token by HTTPS POST, posts the text through QQWeibo_share and dismisses the
 * dialog. Results go to DalleRio.iQQWeiboShareListener: 0 means success and 1 means failure or
 * cancel.
 */
package com.galdetro.qqweibohttp;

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
import com.dallerio.android.utils.DalleRioLogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioQQWeiboHttpShareObject extends Dialog {
	
	/**
	 * Fills the parent in both directions; applied to the WebView in setUpWebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout mContent;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private Activity payContent;
	/**
	 * Static, so each constructor overwrites it and the static QQWeibo_share posts whichever text
	 * was set last.
	 */
	private static String text_share;
	private DalleRio.IQQWeiboShareListener IqqweiboshareListener;
	private static final String TAG = "DalleRioQQWeiboHttpshareObject";
	/**
	 * Only stores its arguments; the WebView and its layout are built later, in onCreate.
	 */
	public DalleRioQQWeiboHttpShareObject(Activity context,String text,DalleRio.IQQWeiboShareListener qqweibo_shareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		payContent = context;
		text_share = text;
		IqqweiboshareListener = qqweibo_shareListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Dialog标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this.getContext());
		// The WebView is built and placed into mContent before mContent itself is attached to the
		// dialog.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	// 管理webview
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		Context myApp = this.getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.loadUrl(DalleRioQQWeiboRequest.requestForQQWeiboCode());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden while the spinner shows, and made visible in onPageFinished once a page has
		// loaded.
		mWebView.setVisibility(View.INVISIBLE);// 将当前的webview进行隐藏
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回false时由WebView自身加载该地址
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DalleRioQQWeiboHttpShareObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");

			// The spinner is created on the first page start and reused; each page start shows it
			// and each page finish dismisses it.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();

			// Matching the callback prefix marks the end of sign-in; stopLoading keeps the WebView
			// from fetching the callback page itself.
			if (url.startsWith(DalleRioAdstrack.qqweibo_callbackurl)) {

				view.cancelLongPress();
				view.stopLoading();

				Uri uri = Uri.parse(url);
				// getQueryParameter gives null when the parameter is absent, and a null code takes
				// the failure branch in the thread below.
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");
				DalleRioLogUtil.i(TAG, "code:" + code);
				DalleRioLogUtil.i(TAG, "openid:" + openid);
				Log.e(TAG, DalleRioHttpConstant.qqweiboRequestForaccesstoken
						+ code);
				// The token request and the share are blocking HTTPS calls, and Android forbids
				// network access on the main thread.
				new Thread() {
					public void run() {
						if (code != null) {
							String result = DalleRioHttpsUtil
									.HttpsPost(DalleRioQQWeiboRequest.requestForQQWeiboAccessToken(code), "");
							Log.e("Https地址",
									DalleRioHttpConstant.qqweiboRequestForaccesstoken
											+ code);
							// 返回结果为 key=value&key=value 形式，第一项为access_token
							String[] a = new String(result == null ? "" : result).split("&");

							// Up to four pairs after the first are logged, as many as the reply
							// holds.
							for (int i = 1; i < a.length && i <= 4; i++) {
								DalleRioLogUtil.i(TAG, a[i]);
							}
							// For a reply such as "access_token=abc&expires_in=60", a[0] is
							// "access_token=abc" and b is {"access_token", "abc"}, so the token is
							// "abc".
							String[] b = new String(a[0]).split("=");

							// A null reply becomes "", which splits to {""}, so b has length 1 and
							// this fails; "access_token=" also splits to a single element.
							if (b.length > 1) {
								QQWeibo_share(payContent, openid,
										b[1], IqqweiboshareListener);
							} else {
								DalleRio.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
							}
						} else {
							DalleRio.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
						}
						// Runs after either branch, and after the share, because QQWeibo_share
						// returns only once its POST has completed.
						DalleRioQQWeiboHttpShareObject.this.dismiss();
					}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();

			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);// 将当前的webview进行显示
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {// 证书校验失败时取消加载
			handler.cancel();
		}

	}

	/**
	 * Builds a form body, POSTs it to the share endpoint on the calling thread, and reads errcode
	 * from the JSON reply. It reports through the static DalleRio.iQQWeiboShareListener.
	 */
	public static void QQWeibo_share(Context context,String openid,String access_token,DalleRio.IQQWeiboShareListener qqweibo_shareListener) {
		
		
		// The text is trimmed and then encoded with the one-argument URLEncoder.encode, which uses
		// the platform default charset, so "hi there " becomes "hi+there".
		String data = "format=json&access_token="
				+ access_token
				+ "&oauth_consumer_key="
				+ DalleRioAdstrack.qqweibo_key
				+ "&clientip="+DalleRioUtil.getLocalIpAddress(context)+"&openid="
				+ openid
				+ "&oauth_version=2.a&scope=all&content="
				+ URLEncoder.encode(text_share.trim());

		String res = DalleRioHttpsUtil.HttpsPost(
				DalleRioHttpConstant.qqweiboRequestForShare, data);
		DalleRioLogUtil.i(TAG, res);
			// If the reply is not valid JSON, the exception is swallowed and no result is reported
			// from here.
			try {
				JSONObject json = new JSONObject(res);
				if (json.has("errcode")) {
					// getString turns a numeric 0 into "0", so either a number or a string counts
					// as success; a reply without errcode fails.
					if (json.getString("errcode").equals("0")) {
						DalleRio.iQQWeiboShareListener.onComplete(0, "qq微博分享成功");
					}else{
						DalleRio.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
					}
				}else{
					DalleRio.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
				}
			} catch (Exception e) {
				
			}
	
	}
	 @Override
	public void onBackPressed() {
		// Overrides the default back behaviour with a confirmation. The positive button dismisses
		// the dialog and reports code 1 with "cmd_OnBackPressed". The negative button does
		// nothing, which leaves the sign-in dialog open.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DalleRioQQWeiboHttpShareObject.this.getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DalleRioQQWeiboHttpShareObject.this.dismiss();
						DalleRio.iQQWeiboShareListener.onComplete(1, "cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

}
