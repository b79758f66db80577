/*
 * Holds a login time and a begin time as longs in one lazily created shared instance;
 * GAEASessionUtil sets the login time to -1 when its background countdown fires.
 */
package com.welbetec.android.gaeasdkbase.util;

/**
 * 类描述：游戏时间工具类
 *
 */
public class DalleRioTimeUtil {
    private static DalleRioTimeUtil gameTimeUtil;

    private long loginTime;

    private long beginTime;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DalleRioTimeUtil getGameTimeInstall() {
        if (gameTimeUtil == null) {//懒汉式
            gameTimeUtil = new DalleRioTimeUtil();
        }
        return gameTimeUtil;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }


}
