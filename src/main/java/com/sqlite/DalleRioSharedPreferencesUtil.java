/*
 * Reads and writes the SDK's small settings in one private SharedPreferences file, each value
 * under a fixed key. Setters use commit, so the write has finished when the setter returns.
 * Numbers default to 0 and strings to null when nothing has been stored. The monthly pay total is
 * kept per user as a small JSON object stamped with gaeaCurrentDate(), and the getter discards it
 * once that stamp no longer matches.
 */
package com.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallerio.android.DalleRioUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的本地设置：悬浮窗位置、首次打开（日服条款）、用户月支付总额、新浪与腾讯微博的令牌。
 */
public class DalleRioSharedPreferencesUtil {

	/** 月支付总额 JSON 的键：记录月份（DalleRioUtil.gaeaCurrentDate）与总额。 */
	public static final String DATE = "date";
	public static final String PAYAMOUNT = "payamount";

	private static final String PREFS = "dallerio_sdk";
	private static final String FLOAT_X = "float_position_x";
	private static final String FLOAT_Y = "float_position_y";
	private static final String FIRST_OPEN = "if_first_open";
	/**
	 * The prefix is joined with the uid, so uid 1001 is stored under payamount_monthly_1001 and
	 * each user keeps a separate total.
	 */
	private static final String PAYAMOUNT_MONTHLY = "payamount_monthly_";
	private static final String SINA_ACCESS_TOKEN = "sina_access_token";
	/**
	 * These key strings are what is stored on the device. Changing one makes earlier saved values
	 * unreachable.
	 */
	private static final String TECENT_OPENID = "tecent_openid";
	private static final String TECENT_CREATE_TIME = "tecent_create_time";
	private static final String TECENT_ACCESS_TOKEN = "tecent_access_token";
	private static final String TECENT_EXPIRES_IN = "tecent_expires_in";
	private static final String TECENT_REFRESH_TOKEN = "tecent_refresh_token";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getFloatPoisitionX(Context context) {
		return prefs(context).getInt(FLOAT_X, 0);
	}

	public static int getFloatPoisitionY(Context context) {
		return prefs(context).getInt(FLOAT_Y, 0);
	}

	public static void setFloatPositonX(Context context, int x) {
		putInt(context, FLOAT_X, x);
	}

	public static void setFloatPositonY(Context context, int y) {
		putInt(context, FLOAT_Y, y);
	}

	/** 0：尚未同意首次打开的条款。 */
	public static int getIfFirstOpen(Context context) {
		return prefs(context).getInt(FIRST_OPEN, 0);
	}

	public static void setIfFirstOpen(Context context) {
		// Always writes 1; nothing here resets the flag to 0.
		putInt(context, FIRST_OPEN, 1);
	}

	/**
	 * 用户本月的支付总额 JSON {DATE, PAYAMOUNT}；没有记录或记录不是本月的（新的一个月从零算起）时为 null。
	 */
	public static String getPayamountMonthly(Context context, String uid) {
		String saved = prefs(context).getString(PAYAMOUNT_MONTHLY + uid, null);
		if (saved == null) {
			return null;
		}
		try {
			// Compares the saved date with the current one as plain strings. A record with no date
			// gives "" from optString, so it also counts as stale.
			if (!DalleRioUtil.gaeaCurrentDate().equals(new JSONObject(saved).optString(DATE))) {
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
		// Returns the stored JSON text as is, for example {"date":D,"payamount":"300"}, and leaves
		// parsing to the caller.
		return saved;
	}

	/** 记下用户本月的支付总额（记录月份为当前月）。 */
	public static void setPayamountMonthly(Context context, String uid, String amount) {
		JSONObject json = new JSONObject();
		try {
			// The amount overwrites the stored value outright; nothing is added to an earlier
			// total here.
			json.put(DATE, DalleRioUtil.gaeaCurrentDate());
			json.put(PAYAMOUNT, amount);
		} catch (JSONException e) {
			// put with a constant key and a string value does not fail in practice, so the checked
			// exception is rethrown unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
		putString(context, PAYAMOUNT_MONTHLY + uid, json.toString());
	}

	public static String getSinaAccessToken(Context context) {
		return prefs(context).getString(SINA_ACCESS_TOKEN, null);
	}

	public static void setSinaAccessToken(Context context, String accessToken) {
		putString(context, SINA_ACCESS_TOKEN, accessToken);
	}

	public static String getTecentOpenId(Context context) {
		return prefs(context).getString(TECENT_OPENID, null);
	}

	public static void setTecentOpenId(Context context, String openId) {
		putString(context, TECENT_OPENID, openId);
	}

	/** 令牌取得时间（秒）。 */
	public static long getTecentCreateTime(Context context) {
		return prefs(context).getLong(TECENT_CREATE_TIME, 0);
	}

	public static void setTecentCreateTime(Context context, long createTime) {
		putLong(context, TECENT_CREATE_TIME, createTime);
	}

	public static String getTecentAccessToken(Context context) {
		return prefs(context).getString(TECENT_ACCESS_TOKEN, null);
	}

	public static void setTecentAccessToken(Context context, String accessToken) {
		putString(context, TECENT_ACCESS_TOKEN, accessToken);
	}

	/** 令牌有效期（秒）。 */
	public static long getTecentExpiresIn(Context context) {
		return prefs(context).getLong(TECENT_EXPIRES_IN, 0);
	}

	public static void setTecentExpiresIn(Context context, long expiresIn) {
		putLong(context, TECENT_EXPIRES_IN, expiresIn);
	}

	public static String getTecentRefreshToken(Context context) {
		return prefs(context).getString(TECENT_REFRESH_TOKEN, null);
	}

	public static void setTecentRefreshToken(Context context, String refreshToken) {
		putString(context, TECENT_REFRESH_TOKEN, refreshToken);
	}
}
