/*
 * Shows the page named by the "fbInvite_url" intent extra in a transparent WebView centred on the
 * screen, and keeps it invisible until a page finishes loading. onCreate stores that url and the
 * activity in static fields. It then calls setUpWebView, which builds the view tree and starts the
 * load, and only after that attaches the tree as content. Page scripts close the screen through
 * the "_script_2_java_" bridge, which finishes the activity and reports code 0 with "cmd_close" to
 * DalleRio.facebookInviteListener. Page start and finish are signalled to
 * DalleRio.DalleRioHandler, and a page with an SSL error is not loaded.
 */
package com.dallerio.android.webview.facebookinvite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * Facebook邀請
 */
public class DalleRioWebviewFacebookInvite extends Activity {
	private static final String TAG = "DalleRioWebviewFacebookInvite";
	private WebView mWebView;
	private FrameLayout mContent;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	static String funcJs;
	static String value;
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both statics are set before setUpWebView, which reads value to start the load; a later
		// instance of this activity overwrites them.
		context = this;
		value = getIntent().getStringExtra("fbInvite_url");
		DalleRioLogUtil.i(TAG, "url:" + value);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);
		// Content is attached only after requestWindowFeature, which has to run before anything is
		// added to the window.
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		RelativeLayout webViewContainer = new RelativeLayout(this);
		mWebView = new WebView(this);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);
		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished makes it visible, so a half-loaded page is not shown.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.requestFocus();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		DalleRioLogUtil.i(TAG, "width:" + width);
		DalleRioLogUtil.i(TAG, "height:" + height);
		DalleRioLogUtil.i(TAG, "width:" + (width * 8 / 10));
		DalleRioLogUtil.i(TAG, "height:" + (height * 95 / 100));
		
		// The cast holds because FILL, a FrameLayout.LayoutParams, was set just above; the object
		// returned is that shared static FILL, so the sizes below are written into it too.
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams(); // 取WebView当前的布局参数
		// Both sides come from the screen height, giving a 16:10 shape: a height of 1080 gives
		// 1080*9/10 = 972 tall and 972*16/10 = 1555 wide after integer division.
		linearParams.height = height * 9/10;
		linearParams.width = height * 9/10 * 16/10;
		DalleRioLogUtil.i(TAG, "height:" + (height * 9/10));
		DalleRioLogUtil.i(TAG, "width:" + (height * 9/10 * 16/10));

		mWebView.setLayoutMode(WebView.LAYER_TYPE_SOFTWARE);
		mWebView.setLayoutParams(linearParams); // 使设置好的布局参数应用到WebView上

		webViewContainer.setGravity(Gravity.CENTER);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);
		mContent.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
		
		
		
	}

	/**
	 * Both methods do the same thing; page scripts call them on a WebView thread, not the UI
	 * thread.
	 */
	final class JavaScriptInterface {
		// 关闭activity
		@JavascriptInterface
		public void doClose() {
			// finish() only asks the activity to close, so the listener call below still runs.
			finish();
			DalleRio.facebookInviteListener.oncomplete(0, "cmd_close");
		}

		// 关闭activity
		@JavascriptInterface
		public void doFinish() {
			finish();
			DalleRio.facebookInviteListener.oncomplete(0, "cmd_close");
		}
	}

	private class TYWebViewClient extends WebViewClient {

		/**
		 * Returning false lets this WebView load every link itself instead of handing it to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			// The what value is shared with DalleRioHandler: 3 is sent when a page starts and 4
			// when it finishes.
			pd_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// Reveals the WebView once a page has loaded; each later page finish repeats this.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops loading a page whose certificate check fails; no listener is called
			// and the activity stays open.
			handler.cancel();
		}

		
	}
}
