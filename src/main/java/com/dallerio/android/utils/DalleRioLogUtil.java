/*
 * Writes info-level logs only while DalleRioUtil.ENABLE_LOG is true. String.valueOf lets any
 * object be logged, null included.
 */
package com.dallerio.android.utils;

import android.util.Log;

import com.dallerio.android.DalleRioUtil;

/**
 * SDK 信息日志，受 DalleRioUtil.ENABLE_LOG 控制；值可为字符串、数字或布尔。
 */
public class DalleRioLogUtil {

	public static void i(String tag, Object msg) {
		if (DalleRioUtil.ENABLE_LOG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
