/*
 * Shows a cancelable dialog with two agreement texts, loaded from asset files into scrollable text
 * views, each with its own checkbox. showAgreementDialog builds or reuses the dialog, attaches
 * listeners, shows it and then sizes its window to the screen minus fixed margins. The views live
 * in static fields: the build step fills them and the listener step and its callbacks read them,
 * so building must come first. Checking a box enables the agree button only if the other box is
 * already checked, and unchecking either box disables it.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

/**
 * 类描述：用户协议对话框
 */
public class DalleRioUserAgreementDialog {

	private static final String TAG = "DalleRioUserAgreementDialog";
	/**
	 * Holds the most recently built dialog and is shared by every call.
	 */
	public static Dialog userAgreementDialog;
	/**
	 * These view fields are reassigned on each build, so callbacks always read the views of the
	 * current layout.
	 */
	private static CheckBox userRegAgreementBox;
	private static CheckBox userInfoAgreementBox;
	private static Button agreeBtn;
	private static TextView tv_detail_useragreement;
	private static TextView tv_detail_userinfoagreement;

	/**
	 * Layout, view ids and style are looked up by name at runtime, so each name must exist in the
	 * app's resources.
	 */
	private static void initGaeaLoginCenter(Context context) {

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The dialog is kept in a static field; later calls reuse it only while the same activity
		// is passed, otherwise a new dialog is built for the given context.
		if (userAgreementDialog == null
				|| ((ContextThemeWrapper) userAgreementDialog.getContext()).getBaseContext() != context)
			userAgreementDialog = new Dialog(context, context.getResources()
					.getIdentifier("Translucent_NoTitle", "style",
							context.getPackageName()));

		userAgreementDialog.setCancelable(true);

		// Setting the content view again on a reused dialog inflates a fresh layout, so the fields
		// below point to new views on every call.
		userAgreementDialog.setContentView(DalleRioRhelperUtil
				.getLayoutResIDByName(context,
						"com_dallerio_registagreement_dialog"));

		userRegAgreementBox = (CheckBox) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"cbx_registagreement"));

		userInfoAgreementBox = (CheckBox) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"cbx_userinfoagreement"));

		agreeBtn = (Button) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"btn_agree"));

		tv_detail_useragreement = (TextView) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_detail_useragreement"));

		tv_detail_userinfoagreement = (TextView) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_detail_userinfoagreement"));

		TextView tv_registagreement = (TextView) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_registagreement"));

		// The scrolling movement method lets long agreement text scroll inside a fixed-size text
		// view.
		tv_registagreement.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		tv_registagreement.setText(DalleRioUtil.getFromAssets(context,
				"registagreement.txt"));

		TextView tv_userinfoagreement = (TextView) userAgreementDialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_userinfoagreement"));

		tv_userinfoagreement.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		tv_userinfoagreement.setText(DalleRioUtil.getFromAssets(context,
				"userinfoagreement.txt"));
	}

	public static void showAgreementDialog(Context context,
			View.OnClickListener clickListener) {

		// Building must run before setListener, which reads the view fields filled here.
		initGaeaLoginCenter(context);

		setListener(context, clickListener);

		// The window size is applied after show, to the window of the visible dialog.
		userAgreementDialog.show();

		// 获取window的长宽
		WindowManager windowManager = ((Activity) context).getWindowManager();
		// The context must be an Activity, or the cast above throws ClassCastException; width and
		// height are in pixels.
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();

		Window dialogWindow = userAgreementDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.CENTER);
		// The margins are raw pixels, so a 1080 by 1920 screen gives a dialog of 1000 by 1820.
		lp.width = width - 80; // 宽度
		lp.height = height - 100; // 高度

		dialogWindow.setAttributes(lp);
	}

	private static void setListener(Context context,
			View.OnClickListener clickListener) {

		// Example: the info box is checked and the registration box becomes checked, so the button
		// is enabled; unchecking either box afterwards disables it.
		userRegAgreementBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 当注册用户协议选中
						if (isChecked) {
							if (userInfoAgreementBox.isChecked()) {
								agreeBtn.setEnabled(true);
							}
						} else {
							agreeBtn.setEnabled(false);
						}
					}
				});

		userInfoAgreementBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 当用户信息协议选中
						if (isChecked) {
							if (userRegAgreementBox.isChecked()) {
								agreeBtn.setEnabled(true);
							}
						} else {
							agreeBtn.setEnabled(false);
						}
					}
				});

		// The caller's listener gets the click, and nothing here dismisses the dialog.
		agreeBtn.setOnClickListener(clickListener);

		tv_detail_useragreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tv_detail_userinfoagreement
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
}
