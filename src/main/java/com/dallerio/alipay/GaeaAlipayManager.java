/*
 * Runs an Alipay payment on a worker thread and turns its outcome into a purchase-listener
 * callback. startAlipayProcess starts a thread that blocks in PayTask.pay, then posts the raw
 * result string to the static handler below. That handler schedules a message on the web purchase
 * handler, parses the result and reports a status code to DalleRio.PURCHASE_LISTENER.
 */
package com.dallerio.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;

public class GaeaAlipayManager {

	private static Context purchaseWebView;
	private static final int SDK_PAY_FLAG = 1;
	private static final String TAG = "GaeaAlipayManager";

	public static void startAlipayProcess(final Context purchageWebView,
			final String payInfo) {
		DalleRioLogUtil.i(TAG, "startAlipayProcess => payInfo : " + payInfo);
		purchaseWebView = purchageWebView;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// The task is built on DalleRio.context rather than on the passed context, so that
				// field must hold an Activity or this cast throws.
				PayTask alipay = new PayTask((Activity) DalleRio.context);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * and handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				DalleRioWebviewPurchase.mHandler.sendEmptyMessageDelayed(1563,
						1000);
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				DalleRioLogUtil
						.i(TAG, "startAlipayProcess => payResult : " + payResult.toString());
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					DalleRio.PURCHASE_LISTENER.onComplete(0, "PURCHASE SUCCESS.");
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// This pending status and "9000" both report code 0, and every other
						// status reports -1, so code 0 alone does not mean the payment has
						// settled.
						Toast.makeText(DalleRio.context, "支付结果确认中", 0).show();
						DalleRio.PURCHASE_LISTENER.onComplete(0, "支付结果确认中.");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						DalleRio.PURCHASE_LISTENER.onComplete(-1, "支付取消或失败.");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
