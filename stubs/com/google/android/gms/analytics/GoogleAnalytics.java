/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics), not served under this
 * package for this build. It sends nothing: it records what it is given in `events`, in order.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalytics {

	/** What the SDK was given during this run, e.g. "reportActivityStart UnityPlayerActivity". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void reportActivityStart(Activity activity) {
		events.add("reportActivityStart " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		events.add("reportActivityStop " + activity.getClass().getSimpleName());
	}

	public void setLocalDispatchPeriod(int seconds) {
		events.add("setLocalDispatchPeriod " + seconds);
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		events.add("newTracker " + trackingId);
		return new Tracker(trackingId);
	}
}
