/*
 * Stand-in for Google Play's purchase screen, which the billing service's BUY_INTENT opens over the game. It
 * answers at once, as the user would: paid when a test has called InAppBillingService.pay(sku), else cancelled;
 * the launching activity receives the result in onActivityResult. (Under Robolectric the test starts this
 * activity with the intent the buy started and hands its result back to the launching activity.)
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle result = InAppBillingService.buy(intent.getStringExtra("packageName"), intent.getStringExtra("sku"),
				intent.getStringExtra("developerPayload"));
		setResult(result.getInt("RESPONSE_CODE") == InAppBillingService.OK ? RESULT_OK : RESULT_CANCELED,
				new Intent().putExtras(result));
		finish();
	}
}
