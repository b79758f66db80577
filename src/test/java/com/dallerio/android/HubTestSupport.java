package com.dallerio.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
		ReflectionHelpers.setField(activity, "mInstrumentation", ShadowInstrumentation.getInstrumentation());
		DalleRioHandlerManageUtil.materialDialog = null;
		return activity;
	}

	/** The next activity of the given class that the player activity started. */
	public static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
			assertNotNull(type.getSimpleName() + " not started", intent);
		} while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	public static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
