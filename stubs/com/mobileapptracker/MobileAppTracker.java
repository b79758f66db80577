/*
 * Stand-in for the MobileAppTracker SDK (com.mobileapptracker), not served for this build. It measures nothing:
 * what it is given is recorded in `events`, in order. getInstance() is null until init, as callers expect.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAppTracker {

	/** What the SDK was given during this run, e.g. "measureAction login user=42". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static MobileAppTracker instance;
	private String userId;

	public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		events.add("init " + advertiserId);
		if (instance == null) {
			instance = new MobileAppTracker();
		}
		return instance;
	}

	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
		events.add("googleAdvertisingId " + id + " " + limitAdTracking);
	}

	public void setAndroidId(String id) {
		events.add("androidId " + id);
	}

	public void setDeviceId(String id) {
		events.add("deviceId " + id);
	}

	public void setMacAddress(String mac) {
		events.add("macAddress " + mac);
	}

	public void setReferralSources(Activity activity) {
		events.add("referralSources " + activity.getClass().getSimpleName());
	}

	public void measureSession() {
		events.add("measureSession");
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void measureAction(String action) {
		events.add("measureAction " + action + " user=" + userId);
	}

	public void measureAction(String action, List<MATEventItem> items, double revenue, String currency,
			String referenceId) {
		events.add("measureAction " + action + " user=" + userId + " " + items + " " + revenue + " " + currency);
	}
}
