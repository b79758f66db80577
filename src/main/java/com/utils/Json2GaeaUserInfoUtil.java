package com.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把登录中心返回的 data（含 user_id、sign 等）转成 GaeaUserInfo。
 */
public class Json2GaeaUserInfoUtil {

	/** 不是 JSON 或没有 user_id 时为 null。 */
	public static GaeaUserInfo parseJson(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		try {
			// optString gives "" for a missing key and converts non-string values, e.g. 123
			// becomes "123".
			String userId = new JSONObject(data).optString("user_id");
			return TextUtils.isEmpty(userId) ? null : new GaeaUserInfo(userId);
		} catch (JSONException e) {
			return null;
		}
	}
}
