/*
 * Stand-in for the Heepay SDK's payment screen (com.junnet.heepay.ui.activity.WelcomeActivity), started for a
 * result with the extras tid (token id), aid (agent id) and bn (bill number). It answers at once: cancelled
 * (result_code "02") unless a test has called pay(tokenId, amount) first; then paid ("00").
 */
package com.junnet.heepay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

	private static final int RESULT_PAYMENT = 0x00070001;
	/** token id → amount a test has paid. */
	private static final Map<String, String> paid = new HashMap<String, String>();

	/** Test call: the user pays this amount for the payment of this token. */
	public static synchronized void pay(String tokenId, String amount) {
		paid.put(tokenId, amount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tokenId = getIntent().getStringExtra("tid");
		String amount;
		synchronized (WelcomeActivity.class) {
			amount = paid.remove(tokenId);
		}
		Intent data = new Intent();
		data.putExtra("token_id", tokenId);
		data.putExtra("pay_type", 30);
		if (amount != null) {
			data.putExtra("result_code", "00");
			data.putExtra("error_code", "");
			data.putExtra("result_message", "Payment succeeded.");
			data.putExtra("pay_amt", amount);
			data.putExtra("total_amt", amount);
		} else {
			data.putExtra("result_code", "02");
			data.putExtra("error_code", "");
			data.putExtra("result_message", "The user cancelled the payment.");
			data.putExtra("pay_amt", "0");
			data.putExtra("total_amt", "0");
		}
		setResult(RESULT_PAYMENT, data);
		finish();
	}
}
