/*
 * Posts status-bar notifications for the alarm broadcasts that SysMgr schedules. onReceive accepts
 * only intents whose action equals SysMgr.PushAction, and hands their "id" and "content" extras to
 * sendNotify, which builds a notification that opens the app's launch activity. pushNotify instead
 * reads the entry stored under the id in the "system_push_prefs" SharedPreferences, and posts only
 * when the current time matches an entry's time field. sendNotify takes its icon and title from
 * the Context that onReceive stored in mContext.
 */
package com.dw.Unity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;

public class PushNotificationReceiver extends BroadcastReceiver {

	public static final int REQUEST_CODE = 100;
	public static final int TYPE_ONCE_NOTIFY = 200;
	Context mContext = null;
	static final String TAG = "SysServerMgr";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		mContext = context;
		Log.d(TAG, "PushNotificationReceiver. onReceive......" + action);

		if (intent.getAction().equals(SysMgr.PushAction)) {
			Log.d(TAG, "PushNotificationReceiver. onReceive2"
					+ intent.getIntExtra("id", 0) + " cnt = "
					+ intent.getStringExtra("content"));

			// One-shot alarms from SysMgr set type to TYPE_ONCE_NOTIFY; repeating alarms carry no
			// type extra, so this reads 0.
			int type = intent.getIntExtra("type", 0);
			if (type == TYPE_ONCE_NOTIFY) {
				sendNotify(intent.getIntExtra("id", 0),
						intent.getStringExtra("content"), context);
			} else {
				sendNotify(intent.getIntExtra("id", 0),
						intent.getStringExtra("content"), context);

			}

		}
	}

	@SuppressWarnings("deprecation")
	private void sendNotify(int id, String body, Context ctx) {
		NotificationManager nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fallbacks are the platform info icon and the app_name string, replaced by the app's
		// "app_icon" drawable and its application label when mContext is set; a failed label
		// lookup keeps app_name.
		int icon = android.R.drawable.ic_dialog_info;
		String title = ctx.getString(R.string.app_name);
		if (mContext != null) {
			icon = mContext.getResources().getIdentifier("app_icon",
					"drawable", mContext.getPackageName());
			try {

				PackageManager pm = mContext.getPackageManager();
				title = mContext.getApplicationInfo().loadLabel(pm).toString();
			} catch (Exception e) {
				// 获取应用名称失败
			}
		}
		Notification noti = new Notification(icon, body,
				System.currentTimeMillis());
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.flags = Notification.FLAG_AUTO_CANCEL;

		Intent i = ctx.getPackageManager().getLaunchIntentForPackage(
				ctx.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The notification id doubles as the request code, so each id has its own PendingIntent,
		// and FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent ci = PendingIntent.getActivity(ctx, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		noti.setLatestEventInfo(ctx, title, body, ci);
		// Reusing an id replaces the notification already shown under it.
		nm.notify(id, noti);
	}

	public void pushNotify(int id, String body, Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"system_push_prefs", 0);
		String con = sharedPreferences.getString(id + "", "");
		Log.e(TAG, con);
		String[] temp = con.split("\\^");
		if (temp.length > 0) {
			int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			// entries separated by ^, each entry: id|type|time|cnt
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Hour and minute are zero-padded to two digits, so 7:05 becomes "07" and "05".
			String strHour = "";
			if (hour <= 9) {
				strHour = "0" + hour;
			} else {
				strHour = hour + "";
			}
			int mimute = Calendar.getInstance().get(Calendar.MINUTE);
			String strMimute = "";
			if (mimute <= 9) {
				strMimute = "0" + mimute;
			} else {
				strMimute = mimute + "";
			}
			for (int i = 0; i < temp.length; i++) {
				String[] pushStr = temp[i].split("\\|");
				Integer.parseInt(pushStr[0]);
				int type = Integer.parseInt(pushStr[1]);
				String time = pushStr[2];
				String content = pushStr[3];
				// Type 2 matches the time field against "HH:mm" every day, and type 3 against
				// "d:HH:mm", with d counted from Monday=1 to Sunday=7. Other types post nothing.
				switch (type) {
				case 2:// 每天
					String t = strHour + ":" + strMimute;
					if (time.equals(t)) {
						sendNotify(id, content, ctx);
						break;
					}
					break;
				case 3:

					// 星期天是1，星期六是7
					int tempWeek = 0;
					// Remaps Calendar's DAY_OF_WEEK to a Monday-first count, e.g. Wednesday (4)
					// becomes 3 and Sunday (1) becomes 7.
					switch (week) {
					case 1:
						tempWeek = 7;
						break;
					case 2:
						tempWeek = 1;
						break;
					case 3:
						tempWeek = 2;
						break;
					case 4:
						tempWeek = 3;
						break;
					case 5:
						tempWeek = 4;
						break;
					case 6:
						tempWeek = 5;
						break;
					case 7:
						tempWeek = 6;
						break;

					default:
						break;
					}

					String t1 = tempWeek + ":" + strHour + ":" + strMimute;
					if (time.equals(t1)) {
						sendNotify(id, content, ctx);
					}
					week = 0;
					break;
				default:
					break;
				}

			}
		}

	}

}
