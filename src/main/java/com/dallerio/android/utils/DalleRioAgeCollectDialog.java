/*
 * Shows the first of the age-check dialogs, a picker with three age-group buttons. Each call to
 * showAgreementDialog runs in the same order: it creates or reuses the Dialog, fills a fresh
 * layout, attaches the button listeners, shows the Dialog and then sizes its window. The lowest
 * and middle groups store ageGroup as 1 or 2 and pass control to DalleRioAskUnderAgeDialog, which
 * reports back through this class's static listener. The top group reports 3 directly, and the
 * back button reports -1. The public static ageGroup and iGaeaAgeGroupCheckListener are read by
 * the other dialog as well, so the listener must be assigned before any button is tapped.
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

import com.dallerio.android.DalleRio;

/**
 * 日本新加的年龄分组选择界面
 * 
 *
 */

public class DalleRioAgeCollectDialog {
	private final static String TAG = "GaeaGameageGroupCollectDialog";

	/**
	 * The Context from the previous showAgreementDialog call. The reuse check in
	 * initGaeaLoginCenter compares against it, and the button listeners open the next dialog with
	 * it.
	 */
	private static Context context;

	/** 本界面 **/
	public static Dialog ageGroupCollectDialog;
	private static TextView tv_agecheck_exposition_underage16;
	/** 选择16岁以下按钮 **/
	private static Button btn_agecollect_underage16;
	private static TextView tv_agecheck_exposition_underage20;
	/** 选择16岁到20岁按钮 **/
	private static Button btn_agecollect_underage20;
	private static TextView tv_agecheck_exposition_upage20;
	/** 选择20岁以上按钮 **/
	private static Button btn_agecollect_upage20;
	/** 选择年龄组标题文本 **/
	private static TextView tv_agecollect_title;
	/** 重要说明文本 **/
	private static TextView tv_specification;

	/** 三个年龄分组 **/
	public static int ageGroup = 1;

	/** 年龄分组选择 **/
	public static DalleRio.IGaeaAgeGroupCheckListener iGaeaAgeGroupCheckListener;
	


	/**
	 * Called on every show. The Dialog object is kept and reused for the same Context, but setContentView swaps in a
	 * fresh layout, so every view and listener below has to be looked up and set again after it.
	 */
	private static void initGaeaLoginCenter(Context ctx) {
		// Each show starts from group 1, so a value left by an earlier pick does not carry over
		// before a button sets it again.
		ageGroup = 1;
		// 拿到LayoutInflater
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// 拿到我们写好的Dialog，把它映入到context当中
		if (ageGroupCollectDialog == null || context != ctx) {
			// The theme is resolved by name at runtime from the host package's resources rather
			// than through a generated R constant.
			ageGroupCollectDialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
			// This is set only when the Dialog is created, and it stays in force when the same
			// Dialog is reused.
			ageGroupCollectDialog.setCanceledOnTouchOutside(true);
		}
		// Back-key or outside-touch cancellation only dismisses the Dialog. Only the gaeaback
		// button reports a result.
		ageGroupCollectDialog.setCancelable(true);
		// 设置我们自己定义的layout文件作为弹出框的Content
		ageGroupCollectDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_agecollect_dialog"));

		Button btn_back = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeaback"));
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A result of -1 marks cancellation. iGaeaAgeGroupCheckListener must already be
				// assigned, or this tap throws.
				iGaeaAgeGroupCheckListener.onComplete(-1, "cancel");
				ageGroupCollectDialog.dismiss();
			}
		});
		// Every view id is looked up by name in the freshly set layout. If a name is missing,
		// findViewById returns null and the next call on the view throws.
		btn_agecollect_underage16 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_agecollect_underage16"));
		btn_agecollect_underage16.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_agecollect_underage16.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_btn_underage16")));

		btn_agecollect_upage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_agecollect_upage20"));
		btn_agecollect_upage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_agecollect_upage20.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_btn_upage20")));

		btn_agecollect_underage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "btn_agecollect_underage20"));
		btn_agecollect_underage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_login_selector_comm"));
		btn_agecollect_underage20.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_btn_underage20")));

		tv_agecheck_exposition_underage16 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_agecheck_exposition_underage16"));
		tv_agecheck_exposition_underage16.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_tv_underage16")));

		tv_agecheck_exposition_underage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_agecheck_exposition_underage20"));
		tv_agecheck_exposition_underage20.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_tv_underage20")));

		tv_agecheck_exposition_upage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_agecheck_exposition_upage20"));
		tv_agecheck_exposition_upage20.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_tv_upage20")));

		tv_agecollect_title = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_agecollect_title"));
		tv_agecollect_title.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_tv_title")));

		// This is a local variable, separate from the static field of the same name, which this
		// method leaves unassigned.
		TextView tv_specification = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_specification"));
		// ScrollingMovementMethod lets long text scroll inside the fixed-size TextView.
		tv_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_specification.setText(ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "ja_jp_agecollect_tv_specification")));

	}

	/**
	 * The llistener argument is not used here. Results go only through iGaeaAgeGroupCheckListener.
	 */
	public static void showAgreementDialog(final Context ctx, OnClickListener llistener) {
		initGaeaLoginCenter(ctx);
		// The context field is updated only after initGaeaLoginCenter has run, so its reuse check
		// compares the new ctx with the previous show's Context.
		context = ctx;
		// This must follow initGaeaLoginCenter, because the button fields it uses are assigned
		// there from the new layout.
		setListener();
		// 将弹出框显示出来
		ageGroupCollectDialog.show();

		// ctx must be an Activity; any other Context throws ClassCastException here.
		WindowManager wm = ((Activity) ctx).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();

		Window dialogWindow = ageGroupCollectDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The window is inset by 80 px in width and 100 px in height. For example, a 1080x1920
		// display gives a 1000x1820 dialog.
		lp.width = width - 80;
		lp.height = hight - 100;

		// Sizing is applied after show(), once the Dialog's window is in use.
		dialogWindow.setAttributes(lp);
	}

	private static void setListener() {

		// 选择16岁以下年龄组
		btn_agecollect_underage16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group 1 is not reported yet. DalleRioAskUnderAgeDialog later reads ageGroup when
				// its OK button is pressed.
				ageGroup = 1;
				ageGroupCollectDialog.dismiss();
				DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
			}
		});

		// 选择16岁到20岁年龄组
		btn_agecollect_underage20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group 2 follows the same confirmation path as group 1, differing only in the
				// stored value.
				ageGroup = 2;
				ageGroupCollectDialog.dismiss();
				DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
			}
		});

		// 选择20岁以上年龄组
		btn_agecollect_upage20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ageGroup = 3;
				ageGroupCollectDialog.dismiss();
				// The top group skips the confirmation dialog and reports 3 at once.
				iGaeaAgeGroupCheckListener.onComplete(ageGroup, "More than 16 years old");
			}
		});

	}

	

}
