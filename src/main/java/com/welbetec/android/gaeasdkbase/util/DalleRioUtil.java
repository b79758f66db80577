package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类: the app id (the package name), the channel (the manifest's UMENG_CHANNEL meta-data) and the
 * version name that every record and request carries.
 */
public class DalleRioUtil {

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	/**
	 * Null when the package lookup fails or the manifest has no meta-data or no UMENG_CHANNEL
	 * entry; a numeric value comes back as its string form.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? null : String.valueOf(channel);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			// Null if the package cannot be found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
