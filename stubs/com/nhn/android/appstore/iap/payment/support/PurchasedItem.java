/*
 * Stand-in for the NHN App Store IAP v1 SDK's purchase kept on the device
 * (com.nhn.android.appstore.iap.payment.support.PurchasedItem).
 */
package com.nhn.android.appstore.iap.payment.support;

public class PurchasedItem {

	private String paymentSeq;
	private String purchaseResult;
	private String signature;

	public String getPaymentSeq() {
		return paymentSeq;
	}

	public String getPurchaseResult() {
		return purchaseResult;
	}

	public String getSignature() {
		return signature;
	}
}
