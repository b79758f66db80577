/*
 * Stand-in for the ixintui push SDK (com.ixintui.pushsdk.PushSdkApi), not served for this build. No push
 * service is reached: each call is answered, as the SDK does, by the broadcast com.ixintui.action.RESULT to the
 * app (extras com.ixintui.COMMAND, com.ixintui.CODE, com.ixintui.ERROR, com.ixintui.ADDITION). Registration
 * needs a positive app key and a channel; tags and the suspended state are kept for the run.
 */
package com.ixintui.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.TreeSet;

public class PushSdkApi {

	private static final TreeSet<Short> tags = new TreeSet<Short>();
	private static boolean registered;
	private static boolean suspended;

	public static void register(Context context, int appKey, String channel, String versionName) {
		if (appKey <= 0 || channel == null || channel.length() == 0) {
			result(context, "register", 1, "invalid app key or channel", null);
			return;
		}
		registered = true;
		result(context, "register", 0, null, appKey + "/" + channel + "/" + versionName);
	}

	public static void addTags(Context context, List<Short> list) {
		if (check(context, "addTags")) {
			tags.addAll(list);
			result(context, "addTags", 0, null, tags.toString());
		}
	}

	public static void deleteTags(Context context, List<Short> list) {
		if (check(context, "deleteTags")) {
			tags.removeAll(list);
			result(context, "deleteTags", 0, null, tags.toString());
		}
	}

	public static void listTags(Context context) {
		if (check(context, "listTags")) {
			result(context, "listTags", 0, null, tags.toString());
		}
	}

	public static void suspendPush(Context context) {
		if (check(context, "suspendPush")) {
			suspended = true;
			result(context, "suspendPush", 0, null, null);
		}
	}

	public static void resumePush(Context context) {
		if (check(context, "resumePush")) {
			suspended = false;
			result(context, "resumePush", 0, null, null);
		}
	}

	public static void isSuspended(Context context) {
		if (check(context, "isSuspended")) {
			result(context, "isSuspended", 0, null, String.valueOf(suspended));
		}
	}

	public static void enableStat(Context context, boolean enable) {
		if (check(context, "enableStat")) {
			result(context, "enableStat", 0, null, String.valueOf(enable));
		}
	}

	private static boolean check(Context context, String command) {
		if (!registered) {
			result(context, command, 2, "not registered", null);
		}
		return registered;
	}

	private static void result(Context context, String command, int code, String error, String addition) {
		Intent intent = new Intent("com.ixintui.action.RESULT");
		intent.setPackage(context.getPackageName());
		intent.putExtra("com.ixintui.COMMAND", command);
		intent.putExtra("com.ixintui.CODE", code);
		if (error != null) {
			intent.putExtra("com.ixintui.ERROR", error);
		}
		if (addition != null) {
			intent.putExtra("com.ixintui.ADDITION", addition);
		}
		context.sendBroadcast(intent);
	}
}
