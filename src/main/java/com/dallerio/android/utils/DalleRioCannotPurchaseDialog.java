/*
 * Shows a one-button notice after the under-age confirmation is declined. showAgreementDialog
 * drops the cached Dialog whenever the Context changes, then rebuilds the content, attaches the OK
 * listener, shows the Dialog and sizes its window. The OK button only dismisses the Dialog; no
 * result is reported from here.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 年龄检测未通过界面
 * 
 *
 */

public class DalleRioCannotPurchaseDialog {
	private final static String TAG = "DalleRioCannotPurchaseDialog";

	/**
	 * The Context from the previous show. A different ctx causes the cached Dialog to be dropped
	 * before it is rebuilt.
	 */
	private static Context context;

	/** 本界面 **/
	public static Dialog cannotPurchaseAgeDialog;
	/** 好的按钮 **/
	private static Button btn_cannotpurchase_ok;
	/** 标题文本 **/
	private static TextView tv_cannotpurchase_title;
	/** 说明文本 **/
	private static TextView tv_cannotpurchase_specification;



	/**
	 * The Dialog is reused for the same Context and its content is rebuilt on each show, so the
	 * button listener is attached again every time.
	 */
	private static void initGaeaLoginCenter(Context ctx) {
		// 拿到LayoutInflater
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// 拿到我们写好的Dialog，把它映入到context当中
		if (cannotPurchaseAgeDialog == null) {
			// This runs on the first show, and after showAgreementDialog has cleared the field
			// because the Context changed.
			cannotPurchaseAgeDialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
		}
		cannotPurchaseAgeDialog.setCancelable(true);
		cannotPurchaseAgeDialog.setCanceledOnTouchOutside(true);
		// The layout is set on every show, so the view lookups below always find the new
		// instances.
		cannotPurchaseAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_cannotpurchase_dialog"));

		// 获取到底部的ok按钮的Button
		btn_cannotpurchase_ok = (Button) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_cannotpurchase_ok"));
		// 设置按钮状态
		btn_cannotpurchase_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_cannotpurchase_ok.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_btn_cannotpurchase_ok")));

		tv_cannotpurchase_title = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_cannotpurchase_title"));
		tv_cannotpurchase_title.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_tv_cannotpurchase_title")));

		tv_cannotpurchase_specification = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_cannotpurchase_specification"));
		// ScrollingMovementMethod lets the long explanation scroll inside its TextView.
		tv_cannotpurchase_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_cannotpurchase_specification.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_tv_cannotpurchase_specification")));

	}

	public static void showAgreementDialog(final Context ctx, OnClickListener llistener) {
		// On the first call, context is null, so a non-null ctx also takes this branch.
		if (context != ctx) {
			cannotPurchaseAgeDialog = null;
		}
		context = ctx;
		initGaeaLoginCenter(ctx);
		// This must follow initGaeaLoginCenter, because btn_cannotpurchase_ok is assigned there.
		setListener();
		// 将弹出框显示出来
		cannotPurchaseAgeDialog.show();

		// ctx must be an Activity; any other Context throws ClassCastException here.
		WindowManager wm = ((Activity) ctx).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();

		Window dialogWindow = cannotPurchaseAgeDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width - 80;
		// A 1080x1920 display gives a 1000x1820 window.
		lp.height = hight - 100;

		dialogWindow.setAttributes(lp);
	}

	private static void setListener() {

		// 点击好的按钮关闭界面
		btn_cannotpurchase_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK only closes the notice and sends nothing to the age-check listener.
				cannotPurchaseAgeDialog.dismiss();
			}
		});

	}

	

}
