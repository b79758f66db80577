/*
 * Stand-in for AdWords conversion tracking's install-referrer receiver (com.google.ads.conversiontracking):
 * records the referrer in AdWordsConversionReporter.events.
 */
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdWordsConversionReporter.events.add("installReferrer " + intent.getStringExtra("referrer"));
	}
}
