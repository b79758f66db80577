/*
 * Shows the message in a short-duration Toast made from the given context.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 主线程提示信息。
 */
public class DalleRioToastUtil {

	public static void ShowInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
