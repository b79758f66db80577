/*
 * Shows a URL in a WebView that fills a dialog, and turns page commands and the back key into
 * result codes for DalleRio.iGaeaFloatViewListener. The constructor stores the URL and the host
 * activity. onCreate builds the view tree and starts the load. TYWebViewClient keeps the WebView
 * hidden until a page finishes, and it posts load-start and load-finish messages to
 * DalleRio.DalleRioHandler. Page script reaches JavaScriptInterface under the name
 * _script_2_java_, and each of its methods dismisses the dialog before it notifies the listener.
 */
package com.renvonix;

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
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 显示http请求加载的的页面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFloatWebview extends Dialog {

	private static final String TAG = "DalleRioFloatWebview";

	private String mUrl;
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Match-parent on both axes; it is applied to the WebView inside its LinearLayout wrapper.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private Activity activity;
	
	/**
	 * Shows the given URL full-screen and reports how it was closed through
	 * DalleRio.iGaeaFloatViewListener: 4 finish, 3 close, 2 back, 0 or 1 logout.
	 */
	public DalleRioFloatWebview(Activity context,String url) {
		super(context, android.R.style.Theme_NoTitleBar);
		// mUrl must be set here, because onCreate reads it through setUpWebView to start the load.
		mUrl = url;
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this comes ahead of
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// setUpWebView fills mContent and starts loading, so mContent must exist first and is
		// attached to the window only afterwards.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = -1");
		addContentView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {

		  Context myApp = getContext();
		  LinearLayout webViewContainer = new LinearLayout(myApp);
		  mWebView = new WebView(myApp);
		  mWebView.setVerticalScrollBarEnabled(false);
		  mWebView.setHorizontalScrollBarEnabled(false);
		  // Installing the client before loadUrl lets the very first page's start and finish
		  // callbacks reach TYWebViewClient.
		  mWebView.setWebViewClient(new TYWebViewClient());
		  mWebView.getSettings().setJavaScriptEnabled(true);
		  mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		  // 加入js借口
		  mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
		  mWebView.setLayoutParams(FILL);
		  // Stays invisible until onPageFinished makes it visible, so a partly loaded page is not
		  // shown.
		  mWebView.setVisibility(View.INVISIBLE);
		  mWebView.loadUrl(mUrl);
		  mWebView.requestFocus();

		  webViewContainer.addView(mWebView);
		  mContent.addView(webViewContainer); 
		  DalleRioLogUtil.i("DalleRioFloatWebview", "DalleRioFloatWebview："+mUrl);
	}
	
	/**
	 * Page script calls these as _script_2_java_.doFinish(), _script_2_java_.doClose() and
	 * _script_2_java_.GAEA_Logout().
	 */
	final class JavaScriptInterface {
		/**
		 * 关闭webview
		 */
		@JavascriptInterface
		public void doFinish() {
			DalleRioFloatWebview.this.dismiss();
			if (DalleRio.iGaeaFloatViewListener != null) {
				DalleRio.iGaeaFloatViewListener.oncomplete(4, "cmd_finish");
			}
		}

		/**
		 * 点击关闭按钮执行的（x）
		 */
		@JavascriptInterface
		public void doClose(){
			DalleRioFloatWebview.this.dismiss();
			if (DalleRio.iGaeaFloatViewListener != null) {
				DalleRio.iGaeaFloatViewListener.oncomplete(3, "cmd_close");
			}
		}
		/**
		 * 退出登录
		 */
		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG,"logout执行");
		  	DalleRioFloatWebview.this.dismiss();
		  	// These are static DalleRio fields, so clearing them signs the user out for every
		  	// reader of DalleRio, not just this dialog.
		  	DalleRio.LOGIN_AUTH_TOKEN = null;
		  	DalleRio.LOGIN_AUTH_USERID = null;
		  	
		  	if(DalleRio.LOGIN_AUTH_TOKEN == null && DalleRio.LOGIN_AUTH_USERID == null){
		  		if (DalleRio.iGaeaFloatViewListener != null) {
					DalleRio.iGaeaFloatViewListener.oncomplete(0, "cmd_logout_success");
				}	
		  	}else{
		  		if (DalleRio.iGaeaFloatViewListener != null) {
					DalleRio.iGaeaFloatViewListener.oncomplete(1, "cmd_logout_fail");
				}
		  	}
		}
	}

@Override
public void onBackPressed() {
	// The icon's resource ID is looked up by name on each back press.
	int k = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
	  // super.onBackPressed is not called, so the back key alone never closes the dialog; only the
	  // positive button does, and the negative button leaves everything as it was.
	  new MaterialDialog.Builder(getContext())
	      .iconRes(k)
	      .limitIconToDefaultSize() // limits the displayed icon size to 48dp
	      .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
	      .content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg2(getContext()))
	      .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()))
	      .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()))
	      .callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				// Dismisses first and then reports code 2, in the same order as the script
				// commands.
				DalleRioFloatWebview.this.dismiss();
				// 执行返回键回调
				if (DalleRio.iGaeaFloatViewListener != null) {
					DalleRio.iGaeaFloatViewListener.oncomplete(2, "cmd_backPressed");
				}
			}
			
			@Override
			public void onNegative(MaterialDialog dialog) {
			}
	      })
	      .show();

}

	private class TYWebViewClient extends  WebViewClient{		

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, so navigation stays inside
			// this dialog.
			return false;
		  }
		 
		  /**
		   * 加载界面的开始
		   */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		
			Log.e("onPageStarted",url + "开始加载界面。。。。。");
			// Message 3 is posted to DalleRioHandler at each page start and message 4 at each page
			// finish; these fire for every page load, not just the first.
			Message exception_msg1 = new Message();
			exception_msg1.what = 3;
			DalleRio.DalleRioHandler.sendMessage(exception_msg1);
		}

		 

		/**
		   * 加载界面加载完成
		   */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			
			// Runs for every finished page; the first one reveals the hidden WebView, and later
			// ones leave it visible.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
		
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler,
	            SslError error) {
	        // 证书无效时中止加载
	        handler.cancel();
	    }
		 
	}
}
