/*
 * Shows the terms-of-use dialog, with a WebView that loads the agreement page.
 * showAgreementDialog's pattern is followed: the Dialog is dropped on a Context change, rebuilt,
 * wired, shown and sized to the display minus fixed insets. Agreeing calls
 * DalleRioSharedPreferencesUtil.setIfFirstOpen, dismisses the Dialog and finishes
 * DalleRioTransparentActivity.ctx. Disagreeing or closing only dismisses the Dialog. The nested
 * WebViewClient keeps navigation inside the WebView, posts load progress to
 * DalleRio.DalleRioHandler and stops on SSL errors.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dallerio.android.DalleRio;
import com.sqlite.DalleRioSharedPreferencesUtil;

/**
 * 首次打开客户端，同意或不同意用户协议
 * 
 *
 */
public class DalleRioFirstOpenTerms {

	private static final String TAG = "DalleRioFirstOpenTerms";

	/**
	 * Assigned in initGaeaFirsOpenDialog from the new layout, and given listeners in setListener
	 * afterwards.
	 */
	private static Button btn_ok;
	private static Button btn_cancel;

	/**
	 * The Context from the latest show. The agree button passes it to the preferences helper, and
	 * onPageFinished checks it before posting.
	 */
	private static Context context;

	/** 本界面 **/
	public static Dialog firstOpenTermsDialog;

	/** 协议连接 **/
	private static WebView wb_WebView;



	private static void initGaeaFirsOpenDialog(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// This runs on the first show, and after showFirstOpenTermsDialog has cleared the field
		// because the Context changed.
		if (firstOpenTermsDialog == null) {
			firstOpenTermsDialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
		}
		// 设置我们自己定义的layout文件作为弹出框的Content
		firstOpenTermsDialog.setCancelable(true);
		firstOpenTermsDialog.setCanceledOnTouchOutside(true);
		firstOpenTermsDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_firstopen_showagreement_dialog"));

		// **************************************************************************获取顶部的关闭按钮，并设置点击事件*******************************************************
		// 获取顶部的关闭按钮
		Button btn_close = (Button) firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeaclose"));
		// Closing does not call setIfFirstOpen, so it behaves like the disagree button.
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				firstOpenTermsDialog.dismiss();
			}
		});
		// **************************************************************************获取顶部的关闭按钮，并设置点击事件*******************************************************

		// **************************************************************************获取底部的ok按钮*******************************************************
		// 获取到底部的ok按钮的Button
		btn_ok = (Button) firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_ok"));
		// 设置按钮状态
		btn_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_ok.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_firstopen_btn_agree")));
		// **************************************************************************获取底部的ok按钮*******************************************************

		// **************************************************************************获取底部的cancel按钮*******************************************************
		// 获取到底部的cancel的Button
		btn_cancel = (Button) firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_cancel"));
		// 设置按钮状态
		btn_cancel.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_cancel.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_firstopen_btn_unagree")));
		// **************************************************************************获取底部的cancel按钮*******************************************************

		wb_WebView = (WebView) firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "wv_firstopen_dialog_webview"));
		// JavaScript is enabled so scripted agreement pages can run.
		wb_WebView.getSettings().setJavaScriptEnabled(true);
		// 未配置协议地址时使用默认地址
		if (TextUtils.isEmpty(DalleRio.User_Agreement_url)) {
			// With no agreement URL configured, the fixed page is loaded with the language
			// appended; for example, languageCode "ja" gives "...terms2?languageCode=ja".
			wb_WebView.loadUrl("http://www.terms-host.example/service/terms2?languageCode=" + DalleRio.languageCode);
		} else {
			// A configured URL gets "?languageCode=" plus DalleRio.languageCode appended as-is.
			wb_WebView.loadUrl(DalleRio.User_Agreement_url + "?languageCode=" + DalleRio.languageCode);
		}
		wb_WebView.setWebViewClient(new TYWebViewClient());


	}

	public static void showFirstOpenTermsDialog(final Context ctx, OnClickListener llistener) {
		// On the first call, context is null, so any non-null ctx forces a new Dialog.
		if (context != ctx) {
			firstOpenTermsDialog = null;
		}
		context = ctx;
		initGaeaFirsOpenDialog(ctx);
		// This must follow initGaeaFirsOpenDialog, because btn_ok and btn_cancel are assigned
		// there.
		setListener();
		// 将弹出框显示出来
		firstOpenTermsDialog.show();

		// ctx must be an Activity; any other Context throws ClassCastException here.
		WindowManager wm = ((Activity) ctx).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();

		Window dialogWindow = firstOpenTermsDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width - 80;
		// A 1080x1920 display gives a 1000x1820 window.
		lp.height = hight - 100;

		dialogWindow.setAttributes(lp);
	}

	private static void setListener() {
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is written before the Dialog closes and the host Activity
				// finishes.
				DalleRioSharedPreferencesUtil.setIfFirstOpen(context);
				firstOpenTermsDialog.dismiss();
				// Agreeing also finishes the host activity. DalleRioTransparentActivity.ctx must
				// be set at this point.
				DalleRioTransparentActivity.ctx.finish();
			}
		});

		// 取消用户协议
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disagreeing only dismisses the Dialog; no preference is written and no Activity
				// is finished.
				firstOpenTermsDialog.dismiss();
			}
		});
	}

	
	private static class TYWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of handing the URL
			// elsewhere.
			return false;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message exception_msg = new Message();
			// Messages 3 and 4 tell DalleRio.DalleRioHandler that a page load started and
			// finished.
			exception_msg.what = 3;
			// Unlike onPageFinished, this posts without checking whether the Activity is
			// finishing.
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		};

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Message 4 is skipped when no Context is set or the Activity is finishing. The cast
			// assumes context is an Activity.
			if (context == null || ((Activity) context).isFinishing()) {
				return;
			}
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书无效时停止加载
			handler.cancel();
		}

	}

}
