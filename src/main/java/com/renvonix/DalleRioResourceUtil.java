/*
 * Looks up a drawable's resource id by name through DalleRioRhelperUtil.getDrawableResIDByName.
 */
package com.renvonix;

import android.content.Context;

import com.dallerio.android.utils.DalleRioRhelperUtil;

/**
 * 悬浮窗的图片资源 id（按名字）。
 */
public class DalleRioResourceUtil {

	public static int getDrawableId(Context context, String name) {
		return DalleRioRhelperUtil.getDrawableResIDByName(context, name);
	}
}
