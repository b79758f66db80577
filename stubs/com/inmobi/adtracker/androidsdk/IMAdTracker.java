/*
 * Stand-in for the InMobi ad tracker (com.inmobi.adtracker.androidsdk.IMAdTracker), not served for this build.
 * It reports nothing: the app it is started for and the goals reported are recorded in `events`, in order;
 * a goal is recorded only after init, as the tracker needs an app id.
 */
package com.inmobi.adtracker.androidsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMAdTracker {

	/** What the tracker was given during this run, e.g. "goal download app=im-1". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static IMAdTracker instance;
	private String appId;

	public static synchronized IMAdTracker getInstance() {
		if (instance == null) {
			instance = new IMAdTracker();
		}
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
		events.add("init " + appId);
	}

	public void reportAppDownloadGoal() {
		if (appId != null) {
			events.add("goal download app=" + appId);
		}
	}
}
