/*
 * Tells whether a string is null or of length zero; whitespace counts as text.
 */
package com.welbetec.android.gaeasdkbase.util;

/**
 * 字符串工具类
 */
public class GAEAStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
