/*
 * Schedules local notifications for the Unity game through AlarmManager broadcasts to
 * PushNotificationReceiver. Each request is stored in the "system_push_prefs" SharedPreferences
 * under its push id as "id|type|h:m:s|text". cancelAllLocalNotifications reads those entries back
 * to rebuild and cancel each matching PendingIntent, then clears the store. All calls go through
 * mGameActivity, which is read from UnityPlayer.currentActivity once, when the class is
 * initialized.
 */
package com.dw.Unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class SysMgr {

	private static Activity mGameActivity = UnityPlayer.currentActivity;
	private static String TAG = "SysMgr";

	public static final int ReapeatType_None = 0;
	public static final int RepeatType_Day = 1;
	public static final int RepeatType_Week = 2;
	public static final int RepeatType_Month = 3;
	public static final int RepeatType_Hour = 4;
	public static final int RepeatType_min = 5;
	public static final int RepeatType_6Hour = 6;

	/**
	 * The trigger time is today's local midnight plus the given offset, e.g. 20:30:00 gives
	 * midnight + 73,800,000 ms. Type 0 schedules one alarm and types 1 to 6 a repeating one; any
	 * other type schedules nothing, and the result is always 0.
	 */
	public static int setLocalNotification(String text, int hour, int min,
			int sec, int type) {

		Calendar localc = Calendar.getInstance();
		// Only the date and the time-of-day fields are reset; the millisecond field keeps its
		// current value.
		localc.set(localc.get(Calendar.YEAR), localc.get(Calendar.MONTH),
				localc.get(Calendar.DATE), 0, 0, 0);

		long local_ms = localc.getTimeInMillis();
		// The sum is computed in int, which holds offsets within a day (86,399 s gives 86,399,000
		// ms).
		long trigger_ms = local_ms + (hour * 3600 + min * 60 + sec) * 1000;
		Log.d(TAG, "setLocalNotification local ms = " + local_ms
				+ " trigger_ms = " + trigger_ms);

		switch (type) {
		case ReapeatType_None:
			setOnceAlarm(text, hour, min, sec, trigger_ms);
			break;
		case RepeatType_Day:
		case RepeatType_6Hour:
		case RepeatType_Week:
		case RepeatType_Month:
		case RepeatType_Hour:
		case RepeatType_min:
			setRepeatAlarm(text, hour, min, sec, type, trigger_ms);
			break;
		default:
			break;
		}
		return 0;
	}

	public static int cancelAllLocalNotifications() {

		Log.d(TAG, "cancelLocalNotification ");

		SharedPreferences sp = mGameActivity.getSharedPreferences(
				"system_push_prefs",
				Context.MODE_PRIVATE);
		Map<String, String> alarms = (Map<String, String>) sp.getAll();
		Set<String> keys = alarms.keySet();

		for (String key : keys) {
			String push_data = alarms.get(key);
			// data[0] is the push id and data[1] the repeat type, which cancelAlram needs to
			// rebuild the scheduled intent.
			String[] data = push_data.split("\\|");

			Log.d(TAG, "cancelLocalNotification key = " + key + " value = "
					+ push_data + " data = " + data[0] + " ," + data[1]);

			cancelAlram(Integer.parseInt(data[1]), Integer.parseInt(data[0]));
		}
		// Cleared only after the loop, since the loop reads the entries to find each push id.
		sp.edit().clear().commit();
		return 0;
	}

	// repeat interval in ms, indexed by repeat type
	public static final long[] intervals = { 0,
			AlarmManager.INTERVAL_DAY,
			AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 30,
			AlarmManager.INTERVAL_HOUR, 60000L,
			AlarmManager.INTERVAL_HOUR * 6 };

	public static String PushAction = "com.dw.PushAction";

	private static void setOnceAlarm(String text, int hour, int min, int sec,
			long millis) {
		Log.e(TAG, "setOnceAlarm " + millis + " curr = "
				+ System.currentTimeMillis());

		int push_id = 0;
		// One-shot ids are seconds since midnight, 0 to 86,399, which stays below the 100000 *
		// type ids of repeating alarms. So 08:00:00 once gives 28800, and daily gives 128800.
		push_id = hour * 3600 + min * 60 + sec + push_id;

		SharedPreferences.Editor editor = mGameActivity.getSharedPreferences(
				"system_push_prefs", Context.MODE_PRIVATE).edit();
		editor.putString(push_id + "", String.format("%s|%s|%s|%s", push_id,
				"0", hour + ":" + min + ":" + sec, text));
		editor.commit();

		Intent intent = new Intent("system_push_dw_" + 0);
		intent.setClass(mGameActivity, PushNotificationReceiver.class);
		intent.setAction(PushAction);
		intent.putExtra("id", push_id);
		intent.putExtra("content", text);
		intent.putExtra("type", PushNotificationReceiver.TYPE_ONCE_NOTIFY);
		PendingIntent sender = PendingIntent.getBroadcast(mGameActivity,
				push_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarm = (AlarmManager) mGameActivity
				.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, and this path does not move a past time forward as
		// setRepeatAlarm does.
		alarm.set(AlarmManager.RTC, millis, sender);

		Log.e(TAG, "setOnceAlarm  pushid = " + push_id + " content = " + text);

	}

	private static void setRepeatAlarm(String text, int hour, int min, int sec,
			int type, long millis) {

		Log.e(TAG, "setRepeatAlarm " + millis + " curr = "
				+ System.currentTimeMillis());

		// A time already past today moves one interval ahead, e.g. a daily 08:00 set at 09:00
		// first fires tomorrow at 08:00.
		if (millis <= System.currentTimeMillis())
			millis += intervals[type];

		SharedPreferences sp = mGameActivity.getSharedPreferences(
				"system_push_prefs",
				Context.MODE_PRIVATE);

		int push_id = 0;

		push_id = 100000 * type + (hour * 3600 + min * 60 + sec);
		String pushData = String
				.format("%s|%s|%s|%s", push_id, type + "", hour + ":" + min
                        + ":" + sec, text);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(push_id + "", pushData);
		editor.commit();

		Log.e(TAG, "setRepeatAlarm push_id = " + push_id + " pushData = "
				+ pushData + " Build.VERSION.SDK_INT = "
				+ Build.VERSION.SDK_INT);
		// Removes any alarm already scheduled under the same push id before the new one is set.
		cancelAlram(type, push_id);

		Intent intent = new Intent("system_push_dw_" + type);
		intent.setClass(mGameActivity, PushNotificationReceiver.class);
		intent.setAction(PushAction);
		intent.putExtra("id", push_id);
		intent.putExtra("content", text);
		PendingIntent sender = PendingIntent.getBroadcast(mGameActivity,
				push_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarm = (AlarmManager) mGameActivity
				.getSystemService(Context.ALARM_SERVICE);

		if (Build.VERSION.SDK_INT >= 19) {
			alarm.setRepeating(AlarmManager.RTC, millis, intervals[type],
					sender);
		} else {
			alarm.setRepeating(AlarmManager.RTC, millis, intervals[type],
					sender);
		}

		Log.e(TAG, "setRepeatAlarm  pushid = " + push_id + " content = " + text
                + " type = " + type + " interval = " + intervals[type]);

	}

	private static void cancelAlram(int type, int push_id) {
		// setAction replaces the action given to the constructor, so matching the scheduled intent
		// rests on PushAction, the receiver class and the request code push_id.
		Intent intent = new Intent("system_push_dw_" + type);
		intent.setClass(mGameActivity, PushNotificationReceiver.class);
		// must match the action of the scheduled intent
		intent.setAction(PushAction);

		PendingIntent pi = PendingIntent.getBroadcast(mGameActivity, push_id,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) mGameActivity
				.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager.cancel removes alarms whose intent matches pi, ignoring extras.
		alarm.cancel(pi);
	}
}
