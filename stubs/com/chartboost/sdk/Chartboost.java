/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost, the shared-instance API), not served for this
 * build. It shows no ads: the app it is started for and its sessions are recorded in `events`, in order.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {

	/** What the SDK was given during this run, e.g. "onCreate app1 UnityPlayerActivity". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static Chartboost shared;
	private String appId;

	public static synchronized Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	/** The delegate (callers pass null) would receive ad events; none happen here. */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.appId = appId;
		events.add("onCreate " + appId + " " + activity.getClass().getSimpleName());
	}

	public void onStart(Activity activity) {
		events.add("onStart " + activity.getClass().getSimpleName());
	}

	public void startSession() {
		events.add("startSession " + appId);
	}
}
