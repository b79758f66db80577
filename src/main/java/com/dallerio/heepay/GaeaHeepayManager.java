/*
 * Starts WelcomeActivity for a result with a bundle holding the token, agent id and bill number.
 * The host activity must forward its onActivityResult to heepayHandleActivityResult. For either of
 * two accepted result codes, setPayResultInfo logs the returned extras and maps result_code to a
 * DalleRio.PURCHASE_LISTENER outcome. For codes "01" and "03" it also shows an error dialog. It
 * then posts a delayed message to DalleRioWebviewPurchase.mHandler.
 */
package com.dallerio.heepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.junnet.heepay.ui.activity.WelcomeActivity;

public class GaeaHeepayManager {
	private static final String TAG = "GaeaHeepayManager";
	/**
	 * Created lazily: the first getInstance call makes the instance, and every later call returns
	 * that same object.
	 */
	private static GaeaHeepayManager gaeaHeepayManager = null;
	private Activity purchaseWebView = null;
	private GaeaHeepayManager() {}
	public static GaeaHeepayManager getInstance() {
		if (gaeaHeepayManager == null) {
			gaeaHeepayManager = new GaeaHeepayManager();
		}
		return gaeaHeepayManager;
	}
	public void startHeepayServiceJar(Context context, Bundle _paymentInfo) {
		// The context must be an Activity, because it is cast to start the activity for a result.
		// It is also stored in purchaseWebView.
		purchaseWebView = (Activity) context;
		Bundle _payInfoBundle = new Bundle();
		_payInfoBundle.putString("tid", _paymentInfo.getString("tokenId"));
		// agentId arrives as a string. A missing or non-numeric value makes parseInt throw
		// NumberFormatException before the activity is started.
		_payInfoBundle.putInt("aid", Integer.parseInt(_paymentInfo.getString("agentId")));
		_payInfoBundle.putString("bn", _paymentInfo.getString("billNo"));
		((Activity) context).startActivityForResult(new Intent(context, WelcomeActivity.class).putExtras(_payInfoBundle),
				0x00040000);
	}
	/**
	 * 处理返回信息
	 */
	public void heepayHandleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Both accepted result codes are handled the same way. Any other result code is ignored,
		// so no listener callback fires.
		if (resultCode == 0x00070011) {
			setPayResultInfo(context, data);
		} else if (resultCode == 0x00070001) {
			setPayResultInfo(context, data);
		}
	}
	/**
	 * 显示支付后的返回信息
	 */
	private void setPayResultInfo(Context context, Intent data) {
		String result_code = data.getExtras().getString("result_code");
		
		System.out.println("微信支付结果码:" + result_code);
		String errorCode = data.getExtras().getString("error_code");
		String resultMessage = data.getExtras().getString("result_message");
		DalleRioLogUtil.i(TAG, "微信支付结果信息:"  + resultMessage);
		DalleRioLogUtil.i(TAG, "token_id:" + data.getExtras().getString("token_id"));
		DalleRioLogUtil.i(TAG, "pay_amt:" + data.getExtras().getString("pay_amt"));
		DalleRioLogUtil.i(TAG, "total_amt:" + data.getExtras().getString("total_amt"));
		DalleRioLogUtil.i(TAG, "pay_type:" + data.getExtras().getInt("pay_type"));
		
        // Mapping: "00" gives 0, "02" gives 2, and "01" or "03" give -1 with the returned message.
        // Anything else, including a missing result_code, gives -6, because each comparison starts
        // from the constant.
        if("00".equals(result_code)){
            //recharge success
			DalleRio.PURCHASE_LISTENER.onComplete(
					0,"PURCHASE SUCCESS.");
        }else if("02".equals(result_code)){
            //recharge canceled
			DalleRio.PURCHASE_LISTENER.onComplete(
					2, "PURCHASE CANCEL.");
		}else if("03".equals(result_code) || "01".equals(result_code)){
            //recharge Other failure
			DalleRio.PURCHASE_LISTENER.onComplete(
					-1,resultMessage);
			int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_float_default_zh_cn");
			// The dialog is built on DalleRio.context rather than the passed context, and both
			// buttons only dismiss it.
			new MaterialDialog.Builder( DalleRio.context)
			.iconRes(icon)
            .limitIconToDefaultSize()
            .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(context))
            .content("code:" + errorCode + "\n" + resultMessage)
            .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(context))
            .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(context))
            .cancelable(false)
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                }
                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            })
            .show();
         }else{
            //recharge error
			DalleRio.PURCHASE_LISTENER.onComplete(
					-6, resultMessage);
		}
        // This runs after every outcome, so the web purchase handler gets message 1563 half a
        // second later, whatever the result.
        DalleRioWebviewPurchase.mHandler.sendEmptyMessageDelayed(1563, 500);
	}
}
