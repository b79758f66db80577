/*
 * Stand-in for the AppsFlyer SDK's static API (com.appsflyer.AppsFlyerLib), not served under these members for
 * this build. It tracks nothing: the key, launches, events and install referrers it is given are recorded in
 * `events`, in order. A launch or event is recorded only once a key has been set, as the SDK needs one.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFlyerLib extends BroadcastReceiver {

	/** What the SDK was given during this run, e.g. "sendTracking key=af-1" or "event purchase 6.0 USD". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static String devKey;
	private static String currencyCode;

	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public static void sendTracking(Context context) {
		if (devKey != null) {
			events.add("sendTracking key=" + devKey);
		}
	}

	public static void sendTrackingWithEvent(Context context, String event, String value) {
		if (devKey != null) {
			events.add("event " + event + " " + value + " " + currencyCode);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		events.add("installReferrer " + intent.getStringExtra("referrer"));
	}
}
