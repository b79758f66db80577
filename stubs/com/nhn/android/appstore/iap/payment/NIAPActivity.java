/*
 * Stand-in for the NHN App Store IAP v1 SDK's payment activity (com.nhn.android.appstore.iap.payment.NIAPActivity),
 * which the SDK's users extend and which calls back their result methods. Nothing is paid here: a payment
 * request is answered as cancelled by the user, and the store keeps no purchases on the device.
 */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.appstore.iap.payment.listener.LocalStoredPurchasesListener;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.ArrayList;

public abstract class NIAPActivity extends Activity {

	/** The purchases the store keeps on the device. */
	public static class PurchasesHelper {
		public void getLocalStoredPurchases(LocalStoredPurchasesListener listener) {
			listener.onRetrivePurchasedItem(new ArrayList<PurchasedItem>());
		}
	}

	protected PurchasesHelper purchasesHelper = new PurchasesHelper();
	private String appCode;

	public abstract void onError(NIAPResult result);

	public abstract void onPaymentCanceled(NIAPResult result);

	public abstract void onPaymentCompleted(NIAPResult result);

	public abstract void onReceivedLicenses(NIAPResult result);

	public abstract void onReceivedPaymentSeq(NIAPResult result);

	public abstract void onReceivedProductInfos(NIAPResult result);

	public abstract void onReceivedReceipt(NIAPResult result);

	public void initialize(String appCode, String iapKey) {
		this.appCode = appCode;
	}

	public void requestPayment(final String productCode, int price, final String extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (appCode == null) {
					onError(new NIAPResult("requestPayment", "error", "{\"message\":\"not initialized\"}", null));
				} else {
					onPaymentCanceled(new NIAPResult("requestPayment", "canceled",
							"{\"message\":\"payment canceled by the user\",\"productCode\":\"" + productCode + "\"}", null));
				}
			}
		});
	}
}
