/*
 * Shows a full-screen dialog whose only content is a WebView that loads the find-username web
 * page, with the language code, product id and a fixed SDK version string added as query
 * parameters. The page ends the flow through a JavaScript bridge named "_script_2_java_", the user
 * can leave with the back key after confirming, and a load error also ends it. Each exit dismisses
 * the dialog, reports to the static listener held by DalleRioGaeaLoginCenter under the tag
 * "findusername" with status 1, 0 or -1, and posts message 4 to the shared DalleRio handler, which
 * the code's own comments call cancelling the progress display. Page start posts message 3, and
 * the WebView stays hidden until a page has loaded.
 */
package com.weldeza.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 显示网页层
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaMissUserNameObject extends Dialog {
	private static String nick_name;
	private static final String TAG = "DalleRioGaeaMissUserNameObject";
	private WebView mWebView;
	private FrameLayout mContent;
	private DalleRio.IGaeaLoginCenterListener IfacebookLoginListener;
	/**
	 * One shared instance that sizes the WebView to fill its parent.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	private Activity payContent;

	/**
	 * 网页跳转
	 * 
	 * @param context
	 */
	public DalleRioGaeaMissUserNameObject(Activity context,
			DalleRio.IGaeaLoginCenterListener fb_LoginListener) {
		// The full-screen, title-less theme makes the page cover the whole activity window.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.payContent = context;
		this.IfacebookLoginListener = fb_LoginListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addContentView below, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// The load starts before the container is attached; TYWebViewClient.onPageFinished later
		// makes the WebView visible.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ LayoutParams.MATCH_PARENT);
		addContentView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}

	@SuppressWarnings("deprecation")
	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);

		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Routes load events to TYWebViewClient, which posts the progress messages, reveals the
		// view and ends the flow on errors.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The page calls doClose, doFinish and GAEA_Logout through this name.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");

		mWebView.setLayoutParams(FILL);
		// Hidden until the first page finishes, so no blank or partly drawn page is shown.
		mWebView.setVisibility(View.INVISIBLE);
		// Stops the WebView from offering to store passwords typed into the page.
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(
				android.webkit.WebSettings.PluginState.ON);
		// The log shows the base URL with only the language code, while the loaded URL below also
		// carries product_id and SDKVersion.
		DalleRioLogUtil.i(TAG, "DalleRio.API_FIND_UN_URL="+DalleRio.API_FIND_UN_URL+"?languageCode="+DalleRio.languageCode);
		// With base B, languageCode "en" and GAME_ID 7, this loads
		// "B?languageCode=en&product_id=7&SDKVersion=android3.4.5".
		mWebView.loadUrl(DalleRio.API_FIND_UN_URL+"?languageCode="+DalleRio.languageCode+"&product_id="+DalleRio.GAME_ID+"&SDKVersion="+ "android3.4.5");
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);

	}
	/**
	 * Replaces the default back behaviour with a confirmation dialog, so the key does not close
	 * the page on its own; Cancel keeps the page.
	 */
	public void onBackPressed() {
		int icon = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
		new MaterialDialog.Builder(getContext())
				.iconRes(icon)
				.limitIconToDefaultSize()  //限制图标为默认大小
				.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
				.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg2(getContext()))
				.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()))
				.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						DalleRioGaeaMissUserNameObject.this.dismiss();
						// Status 1 with "cmd_OnBackPressed" tells the login center the user left
						// the page.
						DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername",1, "cmd_OnBackPressed","");
						/**取消progress**/
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
					}
					public void onNegative(MaterialDialog dialog) {

					}
				}).show();
	}
	/**
	 * The WebView calls these bridge methods on its own worker thread, not on the UI thread.
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void doClose() {
			DalleRioLogUtil.i(TAG, "doClose");
			DalleRioGaeaMissUserNameObject.this.dismiss();
			// Status 1 with "cmd_OnClose" marks the page closing itself without finishing the
			// flow.
			DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername",1, "cmd_OnClose","");
			/**取消progress**/
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

		@JavascriptInterface
		public void doFinish() {
			DalleRioLogUtil.i(TAG, "doFinish");
			DalleRioGaeaMissUserNameObject.this.dismiss();
			// Status 1 with "cmd_OnFinish" marks the page's own finish step.
			DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername",1, "cmd_OnFinish","");
			/**取消progress**/
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			DalleRioGaeaMissUserNameObject.this.dismiss();
			// Clears the shared login token and user id, so the login center is told the session
			// ended and gets status 0 with "cmd_logout_success".
			DalleRio.LOGIN_AUTH_TOKEN=null;
		    DalleRio.LOGIN_AUTH_USERID=null;
			if(DalleRio.LOGIN_AUTH_TOKEN==null && DalleRio.LOGIN_AUTH_USERID==null){
				DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername",0, "cmd_logout_success","");
			}else{
				DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername",1, "cmd_logout_fail","");
			}
			/**取消progress**/
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

	}
	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link and redirect itself, keeping
			// navigation inside this dialog.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// This older error callback ends the whole flow: it dismisses the dialog and reports
			// status -1 with "Network error.".
			super.onReceivedError(view, errorCode, description, failingUrl);
			DalleRioGaeaMissUserNameObject.this.dismiss();
			/*****取消progress******/
			Message exception_msg = new Message();
			exception_msg.what = 4;
			// Unlike the other exits, this one posts to the handler before it notifies the
			// listener.
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("findusername", -1, "Network error.","");//网络异常，请稍后再试。
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			Message pd_msg = new Message();
			pd_msg.what = 3;
			// Sent on every page start, including redirects, and paired with message 4 from
			// onPageFinished.
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			DalleRioLogUtil.i(TAG, "onPageFinished");
			// Shows the page only now, after the progress message has been posted.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			DalleRioLogUtil.i(TAG, "onReceivedSslError="+error.toString());
			// Cancels the load on any certificate error.
			handler.cancel();
		}
	}
}
