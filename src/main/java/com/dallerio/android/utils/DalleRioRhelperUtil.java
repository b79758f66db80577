/*
 * Finds resource ids in the running package by name via Resources.getIdentifier. Each public
 * method fixes the resource type (layout, id, string or drawable) and passes the name on to
 * getResID.
 */
package com.dallerio.android.utils;

import android.content.Context;

/**
 * 按名字取当前运行包的资源 id（找不到时为 0）。
 */
public class DalleRioRhelperUtil {

	public static int getLayoutResIDByName(Context context, String name) {
		return getResID(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResID(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResID(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResID(context, name, "drawable");
	}

	private static int getResID(Context context, String name, String type) {
		// Uses the context's own package name, so only resources built into the running app are
		// found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
