/*
 * A full-screen dialog that loads the given url with DalleRio.languageCode appended as a query, in
 * a WebView that stays invisible until a page finishes. Its views are built in onCreate, which
 * runs when the dialog is first shown. It can be closed by a page script calling doClose or
 * doFinish on the "_script_2_java_" bridge, or by the user confirming the back-press dialog. Both
 * of these report to DalleRio.web_Person_CenterListener. A load error also dismisses the dialog,
 * but without any report. Page start and finish send messages 3 and 4 to DalleRio.DalleRioHandler.
 */
package com.dallerio.android.webview.webpersoncenter;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 *忘记密码    web
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioForgetPwdObject extends Dialog {
	private static final String TAG = "DalleRioForgetPwdObject";
	private WebView mWebView;
	private FrameLayout mContent;
	private String mUrl;
	@SuppressWarnings("unused")
	private Activity payContent;

	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Only stores the url and activity; no view exists until onCreate.
	 */
	public DalleRioForgetPwdObject(Activity context, String url) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url;
		payContent = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// mContent must exist before setUpWebView, which adds the WebView container to it.
		mContent = new FrameLayout(getContext());
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);
		// Content is added only after requestWindowFeature, which must come before any content.
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		// The language code is always joined with "?": a url ending in /reset with code en loads
		// /reset?languageCode=en. A null code is appended as the text null.
		mWebView.loadUrl(mUrl + "?languageCode=" + DalleRio.languageCode);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// These methods carry the @JavascriptInterface annotation, so on API 17 and later page
		// scripts can see them.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Stays hidden until onPageFinished reveals it.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * super.onBackPressed() is never called, so Back alone does not close the dialog; the
	 * confirmation dialog decides instead.
	 */
	@Override
    public void onBackPressed() {
        final int resId = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
        new MaterialDialog.Builder(getContext())
                .iconRes(resId)
                .limitIconToDefaultSize()
                .title(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogTitle1(getContext()))
                .content(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogMsg2(getContext()))
                .positiveText(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogbtnOk(getContext()))
                .negativeText(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogbtnCancel(getContext()))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                    	// The dialog is dismissed first, then code 1 with "cmd_OnBackPressed" goes
                    	// to the shared listener.
                    	dismiss();
                    	DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_OnBackPressed");
                    }

                    // Cancel leaves this dialog open and reports nothing.
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {

                    }
                })
               .show();
	}

	/**
	 * The two methods differ only in what they report: doClose sends code 1 with "cmd_close", and
	 * doFinish sends code 0 with "cmd_finish".
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void doClose() {
			dismiss();
			DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			dismiss();
			DalleRio.web_Person_CenterListener.oncomplete(0, "cmd_finish");
		}
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every navigation inside this WebView.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the dialog without calling the listener, so callers get no
			// result on this path.
			dismiss();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			pd_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// Shows the WebView hidden in setUpWebView once a page has loaded.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops loading a page whose certificate check fails; unlike
			// onReceivedError, this does not dismiss the dialog.
			handler.cancel();
		}
	}
}
