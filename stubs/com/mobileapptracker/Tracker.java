/*
 * Stand-in for MobileAppTracker's install-referrer receiver (com.mobileapptracker.Tracker): records the
 * referrer in MobileAppTracker.events.
 */
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Tracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MobileAppTracker.events.add("installReferrer " + intent.getStringExtra("referrer"));
	}
}
