/*
 * Tests check SysMgr's local notifications and the static channel info reader.
 * setLocalNotification schedules an alarm through AlarmManager and records it in the
 * "system_push_prefs" preferences, and cancelAllLocalNotifications removes both.
 * PushNotificationReceiver turns a fired alarm intent into a notification. The preferences are
 * cleared before each test so entries from earlier tests are not cancelled or counted.
 */
package com.dw.Unity;

import static com.weldeza.LoginTestSupport.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.game.data.ChannelInfoDataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SysMgrTest {

	private Context context;

	@Before
	public void startPlayer() {
		context = player();
		// commit() writes synchronously, so the clear is done before the test schedules anything.
		context.getSharedPreferences("system_push_prefs", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void repeatingNotificationIsScheduledKeptAndCancelled() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager shadow = shadowOf(alarms);

		// A daily notification at 8:30:00 must repeat every INTERVAL_DAY.
		SysMgr.setLocalNotification("energy full", 8, 30, 0, SysMgr.RepeatType_Day);
		ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The first trigger lies less than a day in the past, or in the future.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - AlarmManager.INTERVAL_DAY);
		// The notification is recorded under key "130600", with its repeat, time and text in the
		// value.
		assertEquals("130600|1|8:30:0|energy full", context.getSharedPreferences("system_push_prefs",
				Context.MODE_PRIVATE).getString("130600", null));
		SysMgr.setLocalNotification("monthly gift", 8, 30, 0, SysMgr.RepeatType_Month);
		// A monthly repeat is scheduled as 30 days, INTERVAL_DAY * 30, not as a calendar month.
		assertTrue(shadow.getScheduledAlarms().stream().anyMatch(a -> a.getIntervalMs() == AlarmManager.INTERVAL_DAY * 30));

		SysMgr.cancelAllLocalNotifications();
		assertEquals(0, shadow.getScheduledAlarms().size());
		// Cancelling removes every alarm and every stored entry.
		assertTrue(context.getSharedPreferences("system_push_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void onceNotificationIsScheduledWithoutRepeatAndCancelled() {
		ShadowAlarmManager shadow = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Counted first so the test holds even if alarms already exist.
		int before = shadow.getScheduledAlarms().size();
		SysMgr.setLocalNotification("event", 20, 0, 0, SysMgr.ReapeatType_None);
		assertEquals(before + 1, shadow.getScheduledAlarms().size());
		// An unknown repeat type 42 schedules nothing.
		SysMgr.setLocalNotification("unknown type", 20, 0, 0, 42);
		assertEquals(before + 1, shadow.getScheduledAlarms().size());
		SysMgr.cancelAllLocalNotifications();
		assertEquals(before, shadow.getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmShowsTheNotification() {
		Intent fired = new Intent(SysMgr.PushAction);
		fired.putExtra("id", 77);
		fired.putExtra("content", "come back");
		fired.putExtra("type", PushNotificationReceiver.TYPE_ONCE_NOTIFY);
		// Called directly with the extras an alarm would carry; the id extra becomes the
		// notification id, 77.
		new PushNotificationReceiver().onReceive(context, fired);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(77);
		assertNotNull(shown);
		assertEquals("come back", String.valueOf(shown.tickerText));
		// The icon must be the app's "app_icon" drawable, looked up by name in this package.
		assertEquals(context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()),
				shown.icon);
	}

	@Test
	public void channelInfoIsReadFromTheAsset() {
		// These values come from the channel info asset bundled with the test app.
		assertEquals("1", ChannelInfoDataMgr.getChannelId());
		assertEquals("520002", ChannelInfoDataMgr.getGameId());
		assertEquals("wxfff0000000000001", ChannelInfoDataMgr.getWxAppId());
	}
}
