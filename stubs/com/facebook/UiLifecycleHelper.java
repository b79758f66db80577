/*
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper (com.facebook.UiLifecycleHelper): the code builds it
 * and never drives it, so it keeps nothing.
 */
package com.facebook;

import android.app.Activity;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}
}
