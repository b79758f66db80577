/*
 * Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask): pay(orderInfo) returns, as the SDK
 * does when its payment screen closes, "resultStatus={..};memo={..};result={..}". The user cancels (6001)
 * unless a test has called willPay(orderInfo) first; then the payment succeeds (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class PayTask {

	private static final Set<String> paid = new HashSet<String>();

	/**
	 * The activity is ignored here; Alipay's PayTask shows its payment screen over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Test call: the user pays the next payment of this order. */
	public static synchronized void willPay(String orderInfo) {
		paid.add(orderInfo);
	}

	public String pay(String orderInfo) {
		boolean pays;
		synchronized (PayTask.class) {
			pays = paid.remove(orderInfo);
		}
		if (pays) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={The user cancelled the payment.};result={}";
	}
}
