/*
 * Reads and writes strings in a private SharedPreferences file named "GATA" under three keys: an
 * event record, a session id and a last pause time. setCache overwrites all three together, and
 * GAEASessionUtil passes nulls to clear them after moving the record into the database.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述: SharedPreference工具类 作用: 保存当前session级事件缓存数据
 */
public class GAEASharedPreferenceHelper {
    private static final String PREFERENCE = "GATA";
    public final static String RECORD_LOGO = "record";
    public final static String LAST_PAUSE_TIME = "time";
    public final static String SESSION_LOGO = "session";

    public static String getStringValue(Context context, String Tag) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        // Returns null when the key was never written or has been cleared.
        String value = settings.getString(Tag, null);
        return value;
    }

    public static void setStringValue(Context context, String tag, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Putting a null value removes the key, so later reads return null.
        editor.putString(tag, value);
        // commit writes to disk synchronously and blocks the caller until saved, and setCache
        // triggers three such commits.
        editor.commit();
    }

    /**
     * @param context
     * @param record    事件缓存记录
     * @param session   会话id
     * @param pauseTime 最后一次暂停时间
     *                  该三个值同时进行覆盖。
     */
    public static void setCache(Context context, String record, String session, String pauseTime) {
        // A null for any argument removes that key.
        setStringValue(context, RECORD_LOGO, record);
        setStringValue(context, SESSION_LOGO, session);
        setStringValue(context, LAST_PAUSE_TIME, pauseTime);
    }

    public static String getRecord(Context context) {
        return getStringValue(context, RECORD_LOGO);
    }

    // 获取会话id
    public static String getSession(Context context) {
        return getStringValue(context, SESSION_LOGO);
    }

    // 获取最后一次暂停时间
    public static String getLastPauseTime(Context context) {
        return getStringValue(context, LAST_PAUSE_TIME);
    }

}
