/*
 * Stand-in for the Mobogenie analytics SDK (com.mobogenie.analytics.MoboAnalytics), not served for this build.
 * It sends nothing: what it is given is recorded in `events`, in order.
 */
package com.mobogenie.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoboAnalytics {

	/** What the SDK was given during this run, e.g. "analyze mg-1". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static MoboAnalytics instance;

	public static synchronized MoboAnalytics getInstance() {
		if (instance == null) {
			instance = new MoboAnalytics();
		}
		return instance;
	}

	public void analyze(Context context, String appId, String channel) {
		events.add("analyze " + appId + " " + channel);
	}
}
