/*
 * Reads device, OS, display and network facts on demand from Android system services and Build
 * constants. A missing service or value gives null, or "none" for the network type. adId is a
 * public static field, not read from the system.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息工具类
 */
public class GAEADeviceUtil {
	/**
	 * 广告Id: the advertising id, when one is known; null otherwise.
	 */
	public static String adId;

	public static String getDeviceId(Context context) {
		// ANDROID_ID from Settings.Secure, read through the given context's content resolver.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceBrand(Context context) {
		return Build.BRAND;
	}

	public static String getMac(Context context) {
		// The manager is looked up on the application context, and a missing manager or missing
		// connection info gives null.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	public static String getOs() {
		return "android " + Build.VERSION.RELEASE;
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel width then height of the current display metrics, joined by '*': 1080 wide by 1920
		// high gives "1080*1920", and the order follows the current orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getDeviceType(Context context) {
		return Build.MODEL;
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network gives "none"; otherwise the result is the type name, such as "WIFI" or
		// "MOBILE".
		return info == null ? "none" : info.getTypeName();
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Name of the current network operator; the result is null only when there is no telephony
		// service.
		return tm == null ? null : tm.getNetworkOperatorName();
	}

	/**
	 * 本机ip: the first IPv4 address that is not loopback, or null.
	 */
	public static String getIp(Context context) {
		try {
			// Interfaces and addresses are walked in the order the system lists them, so the
			// result is the first non-loopback IPv4 address found, and IPv6 addresses are skipped.
			// Any exception during the walk is printed and the method falls through to null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
