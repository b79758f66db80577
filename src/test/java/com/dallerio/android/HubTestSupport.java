package com.dallerio.android;

import android.app.Activity;

import com.dallerio.android.utils.DalleRioHandlerManageUtil;
import com.weldeza.LoginTestSupport;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** What the web page, float view and dialog tests share. */
public final class HubTestSupport {

	private HubTestSupport() {
	}

	/**
	 * The player activity with the SDK started. The activity (kept for the run, as the SDK keeps it) is pointed at
	 * this test's instrumentation, so the activities it starts are seen by this test; the waiting dialog that an
	 * earlier test left is dropped with that test's windows.
	 */
	public static Activity startSdk() throws Exception {
		Activity activity = LoginTestSupport.startSdk();
		// Activities this player starts then go through the current test's instrumentation, where
		// shadowOf can see them.
		ReflectionHelpers.setField(activity, "mInstrumentation", ShadowInstrumentation.getInstrumentation());
		DalleRioHandlerManageUtil.materialDialog = null;
		return activity;
	}
}
