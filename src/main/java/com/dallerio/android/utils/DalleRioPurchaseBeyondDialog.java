/*
 * Shows a centred dialog built on the com_dallerio_cannotpurchase_dialog layout and fills its
 * button, title and text from the ja_jp purchase-beyond strings. Every resource is looked up by
 * name through DalleRioRhelperUtil. The OK button dismisses the dialog and then calls the caller's
 * listener. The window is sized to the screen after show().
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 月度支付超限界面 (ja-jp): the purchase would take this month's total past the limit of the user's age group.
 * Same screen as DalleRioCannotPurchaseDialog, with its own texts.
 */
public class DalleRioPurchaseBeyondDialog {

	/**
	 * ctx must be an Activity because of the cast below; the listener, when given, is called as the dialog closes.
	 */
	public static void showAgreementDialog(final Context ctx, final OnClickListener llistener) {
		// 本界面
		final Dialog purchaseBeyondDialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
		purchaseBeyondDialog.setCancelable(true);
		// Back or a touch outside closes the dialog without going through the OK button, so the
		// listener is not called in that case.
		purchaseBeyondDialog.setCanceledOnTouchOutside(true);
		// The view names looked up below must exist in this layout.
		purchaseBeyondDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_cannotpurchase_dialog"));

		Button btn_ok = (Button) purchaseBeyondDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_cannotpurchase_ok"));
		btn_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_ok.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_btn_cannotpurchase_ok")));

		TextView tv_title = (TextView) purchaseBeyondDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_cannotpurchase_title"));
		tv_title.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_tv_purchasebeyond_title")));

		TextView tv_specification = (TextView) purchaseBeyondDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_cannotpurchase_specification"));
		// Scrolling lets a specification text taller than the fixed window height be read in full.
		tv_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_specification.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_tv_purchasebeyond_specification")));

		// 点击好的按钮关闭界面
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs.
				purchaseBeyondDialog.dismiss();
				if (llistener != null) {
					llistener.onClick(v);
				}
			}
		});
		// The window size is set only after show(), using the default display's size in pixels.
		purchaseBeyondDialog.show();

		WindowManager wm = ((Activity) ctx).getWindowManager();
		Window dialogWindow = purchaseBeyondDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is the display width less 80 pixels and the height is the display height less
		// 100. For example, a 1080 by 1920 display gives a 1000 by 1820 dialog.
		lp.width = wm.getDefaultDisplay().getWidth() - 80;
		lp.height = wm.getDefaultDisplay().getHeight() - 100;
		dialogWindow.setAttributes(lp);
	}
}
