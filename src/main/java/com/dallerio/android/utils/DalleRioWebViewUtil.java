/*
 * Shows a URL in a full-screen dialog whose WebView runs JavaScript and exposes a bridge named
 * "_script_2_java_" through which the page can close the dialog or clear the login token and user
 * id held on DalleRio. onCreate creates the FrameLayout, and setUpWebView nests a hidden WebView
 * in it and starts the load. The client posts message 3 to DalleRio.DalleRioHandler when a page
 * starts and message 4 when it finishes. On finish it also makes the content background
 * transparent and shows the WebView.
 */
package com.dallerio.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioWebViewUtil extends Dialog {
	private static final String TAG = "DalleRioWebViewUtil";
	private String mUrl;
	private WebView mWebView;
	private FrameLayout mContent;
	
	private Activity activity;
	/**
	 * Static and shared by all instances; applied only to the WebView inside its container.
	 */
	static final FrameLayout.LayoutParams FILL =
        new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
	
	public DalleRioWebViewUtil(Activity context,String url) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url;		
		activity = context;
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 mContent = new FrameLayout(getContext());
		 // setUpWebView adds its container into mContent, so mContent has to be created first.
		 setUpWebView();
		 DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		 addContentView(mContent, new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setUpWebView() {
		Context myApp = this.getContext();
		
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		
		
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
	    mWebView.setLayoutParams(FILL);
	    // Stays hidden until onPageFinished makes it visible; until then the dialog shows only the
	    // empty content frame.
	    mWebView.setVisibility(View.INVISIBLE);
	    mWebView.loadUrl(mUrl);
	    
	    mWebView.requestFocus();
	    webViewContainer.addView(mWebView);
	    mContent.addView(webViewContainer);
	    
	    DalleRioLogUtil.i(TAG, "DalleRioWebViewUtil："+mUrl);

	}
	
	
	private class TYWebViewClient extends WebViewClient {
		
		/**
		 * Returning false lets this WebView load every navigated link itself instead of handing it
		 * to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			return false;
			
	    }
		// sending loading icon message to the laucher activity
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
			Message exception_msg = new Message();
			exception_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}
		
		// stop sending loading icon message to the laucher activity
		public void onPageFinished(WebView view, String url){
			super.onPageFinished(view, url);
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
			
		}
		
		/**
		 * Cancelling the handler stops the load whenever a certificate error is reported.
		 */
		public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
	        handler.cancel();
	    }
		
	}
	
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			DalleRioWebViewUtil.this.dismiss();
		}
		
		@JavascriptInterface
		public void doFinish() {
			DalleRioWebViewUtil.this.dismiss();
		}

		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			DalleRioWebViewUtil.this.dismiss();
			// Clears the static login token and user id held on DalleRio after the dialog is
			// dismissed.
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			if(DalleRio.LOGIN_AUTH_TOKEN == null){
				String userId = DalleRio.LOGIN_AUTH_USERID;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Back dismisses only this dialog and leaves the host activity open.
		dismiss();
	}
}
