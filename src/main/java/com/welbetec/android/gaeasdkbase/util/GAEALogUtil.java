package com.welbetec.android.gaeasdkbase.util;

import android.util.Log;

/**
 * 日志工具类: logs only while debug is on.
 */
public class GAEALogUtil {
	/**
	 * Off by default; d logs nothing until debug(true) is called.
	 */
	private static boolean isDebug = false;

	public static void debug(boolean enable) {
		isDebug = enable;
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
