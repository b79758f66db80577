/*
 * Runs activation-code entry. A dialog collects the code, and checkRegCode checks it and posts it
 * to REG_Code. Each outcome becomes a DalleRioHandler message instead of being shown here. A
 * successful reply or a transport error sends regCode_alert_display with the text to show; an
 * empty code or a non-zero reply sends regCode_isNotExist. showAlert and showAlertHaveNoRegCode
 * build the result dialog and the retry dialog without showing them, and the retry dialog's button
 * sends LoginRegCode.
 */
package com.weldeza.regcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.constant.DalleRioHandlerMessageNum;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 激活码验证：输入激活码并提交服务器验证（DalleRioHandler 消息13打开）。
 * 验证结果：成功时消息14显示服务器信息；激活码为空或不存在时消息17提示，确定后重新输入。
 */
public class DalleRioCheckRegCode {

	/**
	 * Each call to dalleRioCheckRegCode overwrites this with the context it was given.
	 */
	public static Context ctx;

	public static void dalleRioCheckRegCode(Context context) {
		ctx = context;
		// The context must be an Activity, or this cast throws ClassCastException. A finishing
		// Activity gets no dialog.
		if (((Activity) context).isFinishing()) {
			return;
		}
		final EditText edtRegCode = new EditText(context);
		edtRegCode.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckInput(context));
		// Not cancelable, so back and outside touches do nothing, and the only way out is the
		// button, which always submits.
		new AlertDialog.Builder(context)
				.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
				.setView(edtRegCode)
				.setCancelable(false)
				.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The input is trimmed, so a code made only of spaces counts as
								// empty.
								checkRegCode(edtRegCode.getText().toString().trim());
							}
						}).show();
	}

	private static void checkRegCode(String regCode) {
		if (TextUtils.isEmpty(regCode)) {
			// An empty code skips the request and sends the same message as a code the server
			// rejects.
			DalleRio.DalleRioHandler.sendEmptyMessage(DalleRioHandlerMessageNum.regCode_isNotExist);
			return;
		}
		Bundle parameters = new Bundle();
		parameters.putString("reg_code", regCode);
		parameters.putString("user_id", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		DalleRio.asyncRequest(DalleRio.REG_Code, parameters, "POST", new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				DalleRioResponse gaeaResponse = new DalleRioResponse(response);
				// Only code 0 shows the server's message. Any other code is reported as not
				// existing, and the server's message is not shown.
				if (gaeaResponse.getCode() == 0) {
					showMessage(gaeaResponse.getMessage());
				} else {
					DalleRio.DalleRioHandler.sendEmptyMessage(DalleRioHandlerMessageNum.regCode_isNotExist);
				}
			}

			@Override
			public void onIOException(IOException ex) {
				// Transport errors use the same display as success, with the exception's message,
				// which may be null, as the text.
				showMessage(ex.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				showMessage(ex.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				showMessage(ex.getMessage());
			}
		});
	}

	private static void showMessage(String message) {
		// The text travels as obj of a regCode_alert_display message to DalleRioHandler.
		Message msg = new Message();
		msg.what = DalleRioHandlerMessageNum.regCode_alert_display;
		msg.obj = message;
		DalleRio.DalleRioHandler.sendMessage(msg);
	}

	/** 显示验证结果 */
	public static AlertDialog showAlert(Context context, String message) {
		// Returns null for a finishing Activity, so the caller must check before calling show().
		if (((Activity) context).isFinishing()) {
			return null;
		}
		return new AlertDialog.Builder(context)
				.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
				.setMessage(message)
				.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context), null)
				.create();
	}

	/** 激活码为空或不存在，确定后重新输入 */
	public static AlertDialog showAlertHaveNoRegCode(Context context) {
		if (((Activity) context).isFinishing()) {
			return null;
		}
		// Not cancelable, so the user must press the button, and the button is what restarts
		// entry.
		return new AlertDialog.Builder(context)
				.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
				.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertText(context))
				.setCancelable(false)
				.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Sends LoginRegCode to DalleRioHandler so code entry can begin
								// again.
								DalleRio.DalleRioHandler.sendEmptyMessage(DalleRioHandlerMessageNum.LoginRegCode);
							}
						}).create();
	}
}
