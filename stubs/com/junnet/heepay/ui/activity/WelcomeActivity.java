/*
 * Stand-in for the Heepay SDK's payment screen (com.junnet.heepay.ui.activity.WelcomeActivity), started for a
 * result with the extras tid (token id), aid (agent id) and bn (bill number). Nothing is paid here: it answers at
 * once that the user cancelled the payment (result_code "02").
 */
package com.junnet.heepay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelcomeActivity extends Activity {

	private static final int RESULT_PAYMENT = 0x00070001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("token_id", getIntent().getStringExtra("tid"));
		data.putExtra("pay_type", 30);
		data.putExtra("result_code", "02");
		data.putExtra("error_code", "");
		data.putExtra("result_message", "The user cancelled the payment.");
		data.putExtra("pay_amt", "0");
		data.putExtra("total_amt", "0");
		setResult(RESULT_PAYMENT, data);
		finish();
	}
}
