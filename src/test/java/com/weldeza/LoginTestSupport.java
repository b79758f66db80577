package com.weldeza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingService;
import com.dallerio.android.DalleRio;
import com.talletra.sdk.ThirdPtf;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests and the example share: the player, the SDK started as the game starts it, waiting for replies,
 * the activities the code starts, the web views it shows, the billing service and the backend's accounts.
 */
public final class LoginTestSupport {

	/**
	 * Appended to every unique name, so two names made in the same run differ even when their time
	 * parts match.
	 */
	private static final AtomicInteger names = new AtomicInteger();

	private LoginTestSupport() {
	}

	/**
	 * The game's player activity. ThirdPtf and SysMgr keep the activity that was current when they loaded, as in the
	 * game: one player for the run.
	 */
	public static Activity player() {
		// Only the first call of the run builds the activity; later tests reuse it.
		if (UnityPlayer.currentActivity == null) {
			Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		}
		// Runs on every call, not just the first, because each test starts with a fresh
		// WindowManagerGlobal.
		joinWindowManager(UnityPlayer.currentActivity);
		return UnityPlayer.currentActivity;
	}

	/** The game's player activity with the stand-in backend and the SDK started by SDKInit. */
	public static Activity startSdk() throws Exception {
		backend.StandInBackend.start();
		player();
		// Skipped once DalleRio.db is set, so later tests keep the first test's init instead of
		// running SDKInit again.
		if (DalleRio.db == null) {
			ThirdPtf.SDKInit();
			// until Unity has the init's answer, so that what the init posts (Chartboost's start before its onStart)
			// runs in this test: the looper's messages that a test leaves are dropped at its end
			waitFor("the init callback", () -> {
				synchronized (UnityPlayer.messages) {
					return UnityPlayer.messages.stream().anyMatch(message -> message.contains("InitResultCallback"));
				}
			});
		}
		return UnityPlayer.currentActivity;
	}

	/**
	 * The player activity lives for the run, and so do the dialogs that the SDK keeps in static fields, but
	 * Robolectric gives each test a new WindowManagerGlobal: those dialogs are added through the activity's window
	 * manager (on the first test's global) and removed through the current one, and a second show() or a later
	 * dismiss() fails. As in a real process, the run keeps one global: the one the player activity was made with.
	 */
	private static void joinWindowManager(Activity activity) {
		Object global = ReflectionHelpers.getField(activity.getSystemService(Context.WINDOW_SERVICE), "mGlobal");
		// From here WindowManagerGlobal.getInstance() hands back the player's global rather than
		// one made for this test.
		ReflectionHelpers.setStaticField(global.getClass(), "sDefaultWindowManager", global);
	}

	/** Runs what the worker threads have posted to the main looper, until the condition holds (15 s at most). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs posted work before each check, so a condition that waits on a main-thread
			// callback can become true.
			idle();
			if (condition.call()) {
				// Runs what the callback that met the condition posted in turn, before the caller
				// goes on.
				idle();
				return;
			}
			// Checked only after the condition, so a condition met at the deadline still passes;
			// otherwise the test fails after 15 s.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Gives worker threads time to post before the next pass.
			Thread.sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user name no other test uses. */
	public static String uniqueName(String prefix) {
		// For example, prefix "35", a time part of 48213 and the seventh call give "35482137".
		return prefix + System.nanoTime() % 100000 + names.incrementAndGet();
	}

	/** Makes an account on the backend, as the register page does. */
	public static void registOnBackend(String name, String password) throws Exception {
		// Fails the test on any reply but code 0.
		assertTrue(backendAccepts(DalleRio.API_REGIST_URL, name, password));
	}

	/** Whether the backend answers code 0 to this name and password posted to its login or regist address. */
	public static boolean backendAccepts(String url, String name, String password) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			// Both values are URL-encoded, so an & or = in a name or password stays inside its own
			// field.
			out.write(("username=" + URLEncoder.encode(name, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			// This is a plain text match, so it needs compact JSON with no space after the colon.
			// A status of 400 or more makes getInputStream throw instead of returning false.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0");
		}
	}

	/** Registers the device's Google Play billing service, which the SDK binds to (the stand-in answers unpaid). */
	public static void registerBilling() {
		InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
		Intent bind = new Intent(InAppBillingService.BIND).setPackage(InAppBillingService.PACKAGE);
		// A bindService for an intent equal to this one then connects to this service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(InAppBillingService.PACKAGE, InAppBillingService.class.getName()), service.onBind(bind));
	}

	/**
	 * The next activity the code asked Android to start, from the player (which stays from the run's first test)
	 * or from this test's application; null when none.
	 */
	public static Intent nextStarted() {
		// the player's starts are kept by the instrumentation it was made with, which an earlier test may own
		Instrumentation instrumentation = ReflectionHelpers.getField(UnityPlayer.currentActivity, "mInstrumentation");
		// Taking an intent removes it, so each start is returned once. The player's starts are
		// looked at before the application's.
		Intent intent = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity of this type that the code asked Android to start, as Android would. */
	public static <T extends Activity> T launch(Class<T> type) {
		// Starts of other activities that come before the match are taken and lost.
		for (Intent intent; (intent = nextStarted()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				// Built with the started intent so the activity sees its extras.
				return Robolectric.buildActivity(type, intent).setup().get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** The first WebView in this view's tree, or null. */
	public static WebView findWebView(View view) {
		// Depth first: a WebView nested in an earlier child wins over a later sibling.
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

	/** A device this run has not seen: the id that fast login and guest flows send as mob_id. */
	public static void newDevice(Activity activity) {
		// Granted first, since reading the device id needs READ_PHONE_STATE.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(uniqueName("35"));
	}

	/** The first login result sent to the game's scripts from message index {@code from} on, or null. */
	public static String loginSentToGame(int from) {
		synchronized (UnityPlayer.messages) {
			// Starting at from leaves out the results of earlier logins. Call messagesSentToGame()
			// before the action to get that index.
			for (int i = from; i < UnityPlayer.messages.size(); i++) {
				if (UnityPlayer.messages.get(i).contains("LoginResultCallback")) {
					return UnityPlayer.messages.get(i);
				}
			}
		}
		return null;
	}

	public static int messagesSentToGame() {
		synchronized (UnityPlayer.messages) {
			return UnityPlayer.messages.size();
		}
	}

	/** Removes every account this device keeps, as deleting them in the account picker does (and the old table). */
	public static void forgetLocalAccounts() {
		DalleRio.db.delete_account();
		// The ids are copied out and the cursor closed before deleting, so no row is deleted while
		// the cursor still reads the table.
		List<String> ids = new ArrayList<String>();
		Cursor cursor = DalleRio.db.select_gaeaaccount();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndex("user_id")));
		}
		cursor.close();
		for (String id : ids) {
			DalleRio.db.delete_gaeaaccount(id);
			DalleRio.db.delete_gaeaaccountTwice(id);
		}
	}

	/** Records what a login-center listener is given. */
	public static class LoginResult implements DalleRio.IGaeaLoginCenterListener {
		public volatile String type;
		public volatile Integer code;
		public volatile String message;
		public volatile String data;

		@Override
		public void onComplete(String type, int code, String message, String data) {
			this.type = type;
			this.message = message;
			this.data = data;
			// Written last because done() checks code. The fields are volatile, so a thread that
			// sees done() true also sees the type, message and data set before it.
			this.code = code;
		}

		public boolean done() {
			return code != null;
		}
	}
}
