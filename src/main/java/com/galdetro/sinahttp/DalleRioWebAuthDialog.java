package com.galdetro.sinahttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dallerio.android.DalleRio;

/**
 * The full-screen WebView authorization dialog of the share and login flows written after the others: it loads the
 * service's authorize page and, when the page redirects to the callback address, stops there and hands the
 * redirect on. Back asks for confirmation; back and a load error end the flow through onCancel.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class DalleRioWebAuthDialog extends Dialog {
	private final String url;
	private final String callbackUrl;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;

	protected DalleRioWebAuthDialog(Activity context, String url, String callbackUrl) {
		// Full-screen light theme with no title bar, so the web page covers the whole screen.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.url = url;
		this.callbackUrl = callbackUrl;
	}

	/** The redirect to the callback address, on the UI thread; the dialog is already dismissed. */
	protected abstract void onCallback(Uri uri);

	/** 1 "cmd_OnBackPressed" after a confirmed back, -1 "Network error" when the page fails to load. */
	protected abstract void onCancel(int code, String message);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mContent = new FrameLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new AuthWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Hidden until a page finishes loading, so a blank view is not shown while the spinner
		// runs.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.loadUrl(url);
		mContent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Dismissed first, so the dialog is already gone when onCancel runs.
				finish();
				onCancel(1, "cmd_OnBackPressed");
			}
		});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}

	private void finish() {
		mSpinner.dismiss();
		dismiss();
	}

	private class AuthWebViewClient extends WebViewClient {

		/**
		 * Returning false lets the WebView follow every redirect itself; the callback address is
		 * caught in onPageStarted instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			finish();
			onCancel(-1, "Network error");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Certificate errors cancel the load. No onCancel is sent from here, so the dialog
			// stays open.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown on every page start, including the callback page, which finish() then
			// dismisses at once.
			mSpinner.show();
			// Prefix match: any URL that starts with callbackUrl counts as the redirect, together
			// with its query.
			if (url.startsWith(callbackUrl)) {
				// Stopped so the WebView never loads the callback address itself.
				view.stopLoading();
				// finish runs before onCallback, because subclasses are promised an already
				// dismissed dialog.
				finish();
				onCallback(Uri.parse(url));
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
	}
}
