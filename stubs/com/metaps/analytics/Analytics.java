/*
 * Stand-in for the metaps analytics SDK (com.metaps.analytics), not served for this build. It sends nothing:
 * sessions, events and purchases it is given are recorded in `events`, in order.
 */
package com.metaps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

	/** What the SDK was given during this run, e.g. "trackEvent login gaeaLogin". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void start(Context context, String applicationId) {
		events.add("start " + applicationId);
	}

	public static void stop(Context context) {
		events.add("stop");
	}

	public static void trackEvent(String category, String name) {
		events.add("trackEvent " + category + " " + name);
	}

	public static void trackPurchase(String productId, double price, String currency) {
		events.add("trackPurchase " + productId + " " + price + " " + currency);
	}
}
