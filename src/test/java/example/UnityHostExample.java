/*
 * Drives the SDK bridge through a whole game session under Robolectric, calling ThirdPtf, SysMgr
 * and PushSdkMgr in the order the game's scripts would and printing what each step yields. The
 * player activity is built first, since ThirdPtf and SysMgr keep the activity that was current
 * when they loaded. SDKInit's callback and Google Play's start-up are awaited before the login
 * center is used. Results come back through UnityPlayer.messages, scanned by sent() under its
 * lock, and through shadows of the alarm and notification managers. The analytics uploads that
 * AnalyticsEndpoints collected are printed last.
 */
package example;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.registerBilling;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.dallerio.android.DalleRio;
import com.dallerio.android.PayTestSupport;
import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dw.Unity.IThird;
import com.dw.Unity.PushNotificationReceiver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dw.Unity.SysMgr;
import com.talletra.sdk.PushSdkMgr;
import com.talletra.sdk.ThirdPtf;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.weldeza.DalleRioGaeaLoginCenter;

import java.util.Arrays;
import java.util.Date;

import backend.AnalyticsEndpoints;
import backend.StandInBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: does the Unity engine's part and no more. The player's activity starts, then the game's
 * scripts call the bridge as they do in the game, and what comes back through UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Building the activity is what sets UnityPlayer.currentActivity, which the next line
		// reads and LoginTestSupport.player() relies on as well.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		Activity player = UnityPlayer.currentActivity;
		System.out.println("[Unity] player started: " + player);
		StandInBackend.start();
		// the device's Google Play, whose billing service the SDK binds to (the stand-in answers unpaid)
		InAppBillingService.addProduct("gem60", "USD", 990000);
		// Must come before SDKInit, which binds to the billing service; the bind intent is matched
		// here by its action and package.
		registerBilling();

		System.out.println("[Unity] GetLocLanguage -> " + IThird.GetLocLanguage());
		System.out.println("[Unity] GetChannelType -> " + ThirdPtf.GetChannelType());

		ThirdPtf.SDKInit();
		// waitFor idles the main looper between checks, for at most 15 s, so the replies that
		// worker threads post get run and both flags can turn true.
		waitFor("the init callback and Google Play's start-up", () -> sent("InitResultCallback") && DalleRio.GAEAGoogleV3StartUp);

		// the player taps the login center's fast (guest) login
		ThirdPtf.ShowloginView();
		// Runs the posted work that builds the login center dialog, so dialogLoginCenter is set
		// before the lookup below.
		idle();
		// The button's id is resolved at run time from its resource name through the player's
		// resources.
		DalleRioGaeaLoginCenter.dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(player, "gaeafastlogin")).performClick();
		waitFor("the login callback", () -> sent("LoginResultCallback"));

		ThirdPtf.onStart(player);
		ThirdPtf.onResume(player);
		// Every role event uses the user id that DalleRio holds once the login callback has come.
		ThirdPtf.EventNotifyCreateChar(DalleRio.LOGIN_AUTH_USERID, "Hero", "6");
		ThirdPtf.EventNotifyLoginChar(DalleRio.LOGIN_AUTH_USERID, "Hero", "6", "1");
		ThirdPtf.EventNotifyLevelUpChar(DalleRio.LOGIN_AUTH_USERID, "2");
		ThirdPtf.EventNotifyCustom("tutorial_done", 1);
		System.out.println("[Unity] role events sent");

		// the order goes to Google Play's purchase screen, where nothing is paid: no pay callback comes back
		ThirdPtf.Purchase("3,600,gem60,6,1001,60 gems");
		// Runs the posted request to start the purchase screen; launch then finds that intent
		// among the started activities and builds it, or throws AssertionError if none was
		// started.
		idle();
		DalleRioGooglePlayV3Activity store = launch(DalleRioGooglePlayV3Activity.class);
		PayTestSupport.playGooglePlay(store, store::onActivityResult);
		idle();
		System.out.println("[Unity] Purchase -> Google Play answered unpaid; store closed: " + store.isFinishing());

		ThirdPtf.LogOut();
		idle();
		System.out.println("[Unity] LogOut -> user center page opened");

		// Each push call is followed by idle() so its posted work finishes before the next step.
		PushSdkMgr.Init();
		idle();
		PushSdkMgr.AddTags(Arrays.asList((short) 1, (short) 2));
		idle();
		System.out.println("[Unity] push registered: " + PushSdkMgr.CheckState());

		SysMgr.setLocalNotification("Your energy is full", 8, 30, 0, SysMgr.RepeatType_Day);
		SysMgr.setLocalNotification("The event starts", 20, 0, 0, SysMgr.ReapeatType_None);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) player.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The interval is printed in minutes: 86,400,000 ms prints 1440, and a one-time alarm,
			// with interval 0, prints 0.
			System.out.println("[Unity] alarm at " + new Date(alarm.getTriggerAtMs()) + " every "
					+ alarm.getIntervalMs() / 60000 + " min: " + shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
		}
		// the once alarm's time comes: Android hands its broadcast to the receiver, which shows the notification
		Intent fired = shadowOf(alarms.getScheduledAlarms().stream().filter(alarm -> alarm.getIntervalMs() == 0)
				.findFirst().get().operation).getSavedIntent();
		// Robolectric does not fire alarms by itself, so the receiver is called directly with the
		// intent the alarm saved.
		new PushNotificationReceiver().onReceive(player, fired);
		for (Notification shown : shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			System.out.println("[Unity] notification shown: " + shown.tickerText);
		}
		SysMgr.cancelAllLocalNotifications();
		// The count is read after cancelAllLocalNotifications, so it shows how many alarms the
		// cancel left.
		System.out.println("[Unity] local notifications cancelled, alarms left: " + alarms.getScheduledAlarms().size());

		ThirdPtf.EventNotifyLogoutChar(DalleRio.LOGIN_AUTH_USERID);
		ThirdPtf.onPause(player);
		ThirdPtf.onStop(player);
		ThirdPtf.exitSDK();
		System.out.println("[Unity] exit");
		// Gives uploads still running on other threads time to reach AnalyticsEndpoints before its
		// list is read.
		Thread.sleep(1500);
		for (JsonArray upload : AnalyticsEndpoints.uploads) {
			for (JsonElement event : upload) {
				JsonObject e = event.getAsJsonObject();
				System.out.println("[collector] received event dataType=" + e.get("dataType") + " action=" + e.get("action")
						+ " account=" + e.get("accountId"));
			}
		}
	}

	/** Whether the SDK has sent the game's scripts this callback. */
	private static boolean sent(String method) {
		synchronized (UnityPlayer.messages) {
			// Matching on the "Unity3DCallback.<method>(" prefix means a callback whose name only
			// contains the method name does not count.
			return UnityPlayer.messages.stream().anyMatch(message -> message.startsWith("Unity3DCallback." + method + "("));
		}
	}

	public static void main(String[] args) {
		// runClasses honours @RunWith, so the test runs under Robolectric here too; traces of
		// failures are printed, and the exit status is 0 on success and 1 otherwise.
		Result result = JUnitCore.runClasses(UnityHostExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
