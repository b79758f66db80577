/*
 * Stand-in for Google Analytics v4's tracker (com.google.android.gms.analytics.Tracker): records each setting
 * and hit in GoogleAnalytics.events.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		GoogleAnalytics.events.add(trackingId + " enableAdvertisingIdCollection " + enabled);
	}

	public void enableAutoActivityTracking(boolean enabled) {
		GoogleAnalytics.events.add(trackingId + " enableAutoActivityTracking " + enabled);
	}

	/**
	 * Unlike Google Analytics, nothing is sent; the hit is logged, keys sorted.
	 */
	public void send(Map<String, String> hit) {
		GoogleAnalytics.events.add(trackingId + " send " + new TreeMap<String, String>(hit));
	}
}
