/*
 * Drives an OAuth2 login to QQ Weibo inside a full-screen dialog and then posts a text-and-picture
 * share. The WebView loads the authorisation URL, and its client watches every page start. When
 * the page start is a redirect to the configured callback URL, it reads the code and openid from
 * the callback, exchanges the code for tokens on a background thread, saves them, and hands the
 * post to DalleRioQQWeiboRequest. The listener passed to the constructor receives the outcome: the
 * share result, code 1 on a failed exchange, or code 1 when the user backs out.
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
public class DalleRioQQWeiboHttpSharePicObject extends Dialog{
	private static final String TAG = "DalleRioQQWeiboHttpshareObject";
	private WebView mWebView;
	private FrameLayout mContent;
	private DalleRio.IQQWeiboShareListener iShareListener;
	private Activity mContext;
	private String mShareText;
	private Bitmap mShareBitmap;
	private String mShareBitmapName;
	
	private ProgressDialog mSpinner;
	public DalleRioQQWeiboHttpSharePicObject(Activity context,String shareText,Bitmap shareBitmap,String shareBitmapName,DalleRio.IQQWeiboShareListener shareListener){
		// The full-screen no-title theme makes the dialog cover the whole Activity while the login
		// page is shown.
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		mShareText = shareText;
		mShareBitmap = shareBitmap;
		mShareBitmapName = shareBitmapName;
		iShareListener = shareListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is attached, so it comes ahead of
		// addContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		
		// setUpWebView fills mContent, so it must run before mContent is attached to the window.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)); 
	}

	private void setUpWebView(){
		Context myApp = getContext(); 
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp); // 用来创建浏览网页会话窗口
		String mUrl = DalleRioQQWeiboRequest.requestForQQWeiboCode(); // 得到腾讯微博的授权URL
		mWebView.loadUrl(mUrl);
		mWebView.setVerticalScrollBarEnabled(false); // 不显示垂直滚动条          
		mWebView.setHorizontalScrollBarEnabled(false); // 不显示水平滚动条
		mWebView.setWebViewClient(new TYWebViewClient()); // 这个是自定义的WebView客户端(重点)
		mWebView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		mWebView.setLayoutParams(FILL);// 设置布局样式
		// The view stays hidden until onPageFinished first reveals it, so the user sees the
		// spinner instead of a half-drawn page.
		mWebView.setVisibility(View.INVISIBLE); // 隐藏Web视图
		mWebView.getSettings().setSavePassword(false);// 不保存密码
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus(); // 获取焦点
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	
	@Override
	public void onBackPressed() {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
			alertDialog.setTitle(DalleRio.NOTICE_LANAGE_9);
			// Confirming closes the dialog and reports code 1 with "cmd_OnBackPressed" to the
			// share listener; that is the only way the user can cancel the login.
			alertDialog.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dismiss();
					iShareListener.onComplete(1, "cmd_OnBackPressed" );
				}
			});
			// The negative button does nothing, so the user stays on the login page.
			alertDialog.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			alertDialog.create().show();
	}
	
	/**
	 * One shared static instance, so every dialog gives its WebView the same match-parent size.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	private class TYWebViewClient extends WebViewClient { // 这个自定义的WebView客户端类──TYWebViewClient只是对WebView的回调,客户端适配器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 控制网页在WebView中显示
			// Returning false lets the WebView follow every redirect itself, so each navigation,
			// including the one to the callback URL, passes through onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the dialog without calling the share listener.
			dismiss();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) { // 当webView接受到SSL连接错误的时候回调
			// Cancelling makes the load fail instead of continuing on an invalid certificate.
			handler.cancel(); // 证书无效时取消连接
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted",url+ "开始加载界面。。。。。");
			// The spinner is created once and shown again for each page the login flow loads.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// A redirect to the callback URL means authorisation finished. Stopping the load keeps
			// the WebView from fetching the callback page; only its query parameters are needed.
			if (url.startsWith(DalleRioAdstrack.qqweibo_callbackurl)) { 	// 跳转到回调地址时取出授权码
				view.cancelLongPress();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");
				DalleRioLogUtil.i(TAG, "code:" + code);
				DalleRioLogUtil.i(TAG, "openid:"+ openid);
				
				Log.i("DalleRioQQWeiboHttpshareObject", DalleRioHttpConstant.qqweiboRequestForaccesstoken + code);
				// The token exchange and upload do network I/O, which Android does not allow on
				// the main thread, so they run on a new thread.
				new Thread() {
					public void run() {
						// The token exchange runs only when the callback carried a code; without
						// one the listener is told the share failed and the dialog closes below.
						if (code != null) {
							String qqConnectUrl = DalleRioQQWeiboRequest.requestForQQWeiboAccessToken(code);
							String qqResult = DalleRioHttpsUtil.HttpsPost(qqConnectUrl, "");
							Log.i("DalleRioQQWeiboHttpshareObject", "Https地址:"+ DalleRioHttpConstant.qqweiboRequestForaccesstoken);

							// The token reply is form-encoded, and these three steps turn it into
							// JSON text. Example: "access_token=a&expires_in=60&refresh_token=r"
							// becomes {"access_token":"a","expires_in":"60","refresh_token":"r"}.
							// This only works when no key or value contains '=', '&' or a quote.
							String str = "{\"" + qqResult + "\"}";
							String strResult = str.replaceAll("=", "\":\"");
							strResult = strResult.replaceAll("&", "\",\"");
							try {
								
								JSONObject json = new JSONObject(strResult);
								String access_token = json.getString("access_token");
								String expires_in = json.getString("expires_in");
								String refresh_token = json.getString("refresh_token");
								// getString throws JSONException when a key is missing, so a reply
								// lacking any of the three fields takes the failure branch.
								long expires_in_long = Long.parseLong(expires_in);
								// The save time is stored in whole seconds alongside the expiry,
								// so the two can be compared later.
								long createTime = System.currentTimeMillis()/ 1000;
								Log.i("DalleRioQQWeiboHttpshareObject","当前时间：" + System.currentTimeMillis()/ 1000);
								DalleRioSharedPreferencesUtil.setTecentOpenId(mContext,openid);
								DalleRioSharedPreferencesUtil.setTecentCreateTime(mContext,createTime);
								DalleRioSharedPreferencesUtil.setTecentAccessToken(mContext,access_token);
								DalleRioSharedPreferencesUtil.setTecentExpiresIn(mContext,expires_in_long);
								DalleRioSharedPreferencesUtil.setTecentRefreshToken(mContext,refresh_token);
								
								// Tokens are saved before posting, so they stay stored even if the
								// share itself fails.
								DalleRioQQWeiboRequest.qqWeiboSharePic(mContext,openid, access_token, mShareText, mShareBitmap, mShareBitmapName, iShareListener);
								
							} catch (JSONException e) {
									// On a parse failure nothing is saved, the listener is told
									// the share failed and the dialog is dismissed.
									e.printStackTrace();
									iShareListener.onComplete(1, "qq微博分享失败");
							}
						} else {
							iShareListener.onComplete(1, "qq微博分享失败");
						}
						// Runs on every path through the thread, so the dialog closes whether the
						// exchange succeeded or failed.
						dismiss();
					}
				}.start();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// This hides the spinner that onPageStarted showed and reveals the WebView hidden in
			// setUpWebView.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}	
	}
}
