/*
 * Logs a caught exception, stack trace included, at error level under one tag.
 */
package com.dallerio.android.utils;

import android.util.Log;

/**
 * 捕获到的异常统一记入日志（含堆栈）。
 */
public class DalleRioExceptionUtil {

	private static final String TAG = "DalleRioException";

	public static void handle(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
