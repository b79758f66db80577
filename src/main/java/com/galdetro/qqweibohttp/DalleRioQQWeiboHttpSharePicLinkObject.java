/*
 * Runs a full-screen dialog that signs the user in through a web page and then shares text with a
 * picture URL. The WebView loads the authorization URL. When a page starts whose URL begins with
 * the callback URL, the code and openid are read from its query. A background thread exchanges the
 * code for tokens and stores openid, creation time, access token, expiry and refresh token in
 * shared preferences. It then hands off to DalleRioQQWeiboRequest.qqWeiboSharePicWithLink with
 * this instance's text, picture URL and listener, and finally dismisses the dialog.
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
import com.sqlite.DalleRioSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioQQWeiboHttpSharePicLinkObject extends Dialog {
	
	/**
	 * Fills the parent in both directions; applied to the WebView in setUpWebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout mContent;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	/**
	 * The Activity passed in, used both for the preference writes and for the share call.
	 */
	private Activity mContext;
	private String mShareText;
	private String mSharePicUrl;
	private DalleRio.IQQWeiboShareListener iShareListener;
	
	private static final String TAG = "DalleRioQQWeiboHttpSharePicLinkOjbect";
	
	/**
	 * Only stores its arguments; the WebView and its layout are built later, in onCreate.
	 */
	public DalleRioQQWeiboHttpSharePicLinkObject(Activity context,
			String text, String bitmapUrl, DalleRio.IQQWeiboShareListener qqWeiboShareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		mShareText = text;
		mSharePicUrl = bitmapUrl;
		iShareListener = qqWeiboShareListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Dialog标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this.getContext());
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
		String url = DalleRioQQWeiboRequest.requestForQQWeiboCode();
		mWebView.loadUrl(url);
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
			DalleRioQQWeiboHttpSharePicLinkObject.this.dismiss();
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
				Log.i(TAG, DalleRioHttpConstant.qqweiboRequestForaccesstoken
						+ code);
				// The token exchange, the preference writes and the share run off the main thread,
				// because the HTTPS calls block.
				new Thread() {
					public void run() {
						if (code != null) {
							
							String url = DalleRioQQWeiboRequest.requestForQQWeiboAccessToken(code);
							String result = DalleRioHttpsUtil.HttpsPost(url, "");
							Log.i(TAG, "Https地址:" + url);
							
							// 将 key=value&key=value 形式的返回结果转换为JSON
							String strResponse = "{\"" + result + "\"}";
							// For example, "access_token=abc&expires_in=60&refresh_token=r"
							// becomes
							// {"access_token":"abc","expires_in":"60","refresh_token":"r"}. This
							// only works when no value itself holds "=", "&" or a quote. A null
							// reply gives {"null"}, which fails to parse and ends in the catch
							// below.
							String strResult = strResponse.replaceAll("=", "\":\"").replaceAll("&", "\",\"");
							
							try {
								JSONObject jsonObject = new JSONObject(strResult);
								// All three keys must be present; getString throws JSONException
								// for any missing key, before anything is saved.
								String accessToken = jsonObject.getString("access_token");
								String expiresIn = jsonObject.getString("expires_in");
								String refreshToken = jsonObject.getString("refresh_token");
								long expiresInLong = Long.parseLong(expiresIn);
								// Whole seconds since the epoch, so 1700000123456 ms is stored as
								// 1700000123. A reader can add the stored expires_in to this value
								// to find when the token lapses.
								long createTime = System.currentTimeMillis() / 1000;
								
								Log.i(TAG, "当前时间：" + System.currentTimeMillis() / 1000);
								
								// 保存access_token到sharepreference
								DalleRioSharedPreferencesUtil.setTecentOpenId(mContext, openid);
								DalleRioSharedPreferencesUtil.setTecentCreateTime(mContext, createTime);
								DalleRioSharedPreferencesUtil.setTecentAccessToken(mContext, accessToken);
								DalleRioSharedPreferencesUtil.setTecentExpiresIn(mContext, expiresInLong);
								DalleRioSharedPreferencesUtil.setTecentRefreshToken(mContext, refreshToken);
								
								// 调用可以分享到qq微博的api
								
								DalleRioQQWeiboRequest.qqWeiboSharePicWithLink(mContext, openid, accessToken, mShareText, mSharePicUrl, iShareListener);
								
							} catch (JSONException e) {
								// If a field is missing, nothing is saved or shared, the listener
								// is told the share failed and the dialog is dismissed below.
								e.printStackTrace();
								iShareListener.onComplete(1, "qq微博分享失败");
							}
							
						} else {
							iShareListener.onComplete(1, "qq微博分享失败");
						}
						// Runs after every branch, and after the share call has returned.
						DalleRioQQWeiboHttpSharePicLinkObject.this.dismiss();
					}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pairs with the show() in onPageStarted; the spinner always exists here because a
			// page start comes before its finish.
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

	 @Override
	public void onBackPressed() {
		// Overrides the default back behaviour with a confirmation. The positive button dismisses
		// the dialog and reports code 1 with "cmd_OnBackPressed" to this instance's listener. The
		// negative button does nothing, so sign-in continues.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DalleRioQQWeiboHttpSharePicLinkObject.this.getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DalleRioQQWeiboHttpSharePicLinkObject.this.dismiss();
						iShareListener.onComplete(1, "cmd_OnBackPressed");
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
