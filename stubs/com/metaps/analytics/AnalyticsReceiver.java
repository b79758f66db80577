/*
 * Stand-in for the metaps install-referrer receiver (com.metaps.analytics.AnalyticsReceiver): records the
 * referrer in Analytics.events.
 */
package com.metaps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Analytics.events.add("installReferrer " + intent.getStringExtra("referrer"));
	}
}
