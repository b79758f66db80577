/*
 * Asks for confirmation after the age picker's lowest or middle group has been chosen.
 * showAgreementDialog rebuilds the Dialog content, attaches listeners, shows it and sizes its
 * window. OK reports the stored DalleRioAgeCollectDialog.ageGroup through that class's listener.
 * Cancel reports -1 and then opens DalleRioCannotPurchaseDialog, and the back button returns to
 * the age picker. Because both the result value and the callback live in
 * DalleRioAgeCollectDialog's static fields, the picker must have run first.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 日本新加的询问16到20岁界面
 * 
 *
 */

public class DalleRioAskUnderAgeDialog {
	private final static String TAG = "DalleRioAskUnderAgeDialog";

	/**
	 * Assigned before initGaeaLoginCenter on each show. The cancel listener uses it to open the
	 * next dialog.
	 */
	private static Context context;

	/** 本界面 **/
	public static Dialog askUnderAgeDialog;
	/** 选择是按钮 **/
	private static Button btn_underagerask_ok;
	/** 选择否按钮 **/
	private static Button btn_underagerask_cancel;
	/** 标题 **/
	private static TextView tv_underageask_title;
	/** 确认文本 **/
	private static TextView tv_underagerask_askunderage;

	private static void initGaeaLoginCenter(Context ctx) {
		// 拿到LayoutInflater
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// 拿到我们写好的Dialog，把它映入到context当中
		// 得保证Dialog还是空，或属于另一个Activity时重新创建
		if (askUnderAgeDialog == null
				|| ((ContextThemeWrapper) askUnderAgeDialog.getContext()).getBaseContext() != ctx) {
			// The cast relies on getContext() returning the ContextThemeWrapper the Dialog built
			// around ctx. Unwrapping it lets a different Activity get a new Dialog, while the same
			// Activity reuses the old one.
			askUnderAgeDialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
		}
		// 设置我们自己定义的layout文件作为弹出框的Content
		askUnderAgeDialog.setCancelable(true);
		askUnderAgeDialog.setCanceledOnTouchOutside(true);
		// The content is replaced on every show, so all views and listeners below are looked up
		// and attached again.
		askUnderAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_underageask_dialog"));

		// **************************************************************************获取顶部的返回按钮，并设置点击事件*******************************************************
		// 获取顶部的返回按钮
		Button btn_back = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeaback"));
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				askUnderAgeDialog.dismiss();
				// Reopening the picker re-runs its setup, which resets ageGroup to 1 until a group
				// is chosen again.
				DalleRioAgeCollectDialog.showAgreementDialog(ctx, null);
			}
		});
		// **************************************************************************获取顶部的返回按钮，并设置点击事件*******************************************************

		// **************************************************************************获取状态ok按钮*******************************************************
		// 获取状态ok按钮
		btn_underagerask_ok = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_underagerask_ok"));
		btn_underagerask_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_underagerask_ok.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_askunderagedialog_btn_ok")));
		// **************************************************************************获取状态ok按钮*******************************************************

		// **************************************************************************获取状态cancel按钮*******************************************************
		// 获取状态cancel的按钮
		btn_underagerask_cancel = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_underagerask_cancel"));
		btn_underagerask_cancel.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_underagerask_cancel.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_askunderagedialog_tv_cancel")));
		// **************************************************************************获取状态cancel按钮*******************************************************

		// 标题文本
		tv_underageask_title = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_underageask_title"));
		tv_underageask_title.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_askunderagedialog_tv_title")));

		// 确认文本
		tv_underagerask_askunderage = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_underagerask_askunderage"));
		// ScrollingMovementMethod lets long text scroll inside the fixed-size TextView.
		tv_underagerask_askunderage.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_underagerask_askunderage.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_askunderagedialog_tv_askunderage")));

	}

	/**
	 * The llistener argument is not used. Results go through
	 * DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.
	 */
	public static void showAgreementDialog(final Context ctx, OnClickListener llistener) {
		context = ctx;
		initGaeaLoginCenter(ctx);
		// This must follow initGaeaLoginCenter, because btn_underagerask_ok and
		// btn_underagerask_cancel are assigned there.
		setListener();
		// 将弹出框显示出来
		askUnderAgeDialog.show();

		// ctx must be an Activity; any other Context throws ClassCastException here.
		WindowManager wm = ((Activity) ctx).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();

		Window dialogWindow = askUnderAgeDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width - 80;
		// These are the same insets as the picker: for example, a 1080x1920 display gives a
		// 1000x1820 window.
		lp.height = hight - 100;

		dialogWindow.setAttributes(lp);
	}

	private static void setListener() {

		// 点击状态ok按钮
		btn_underagerask_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				askUnderAgeDialog.dismiss();
				// The reported value is 1 or 2, whichever picker button opened this dialog.
				DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onComplete(DalleRioAgeCollectDialog.ageGroup, "under age 20");
			}
		});

		// 点击状态cancel按钮
		btn_underagerask_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				askUnderAgeDialog.dismiss();
				// The listener is told -1 before the notice dialog is shown.
				DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onComplete(-1, "under age 20 and not allowed");// 用户未被允许
				DalleRioCannotPurchaseDialog.showAgreementDialog(context, null);
			}
		});
	}

	

}
