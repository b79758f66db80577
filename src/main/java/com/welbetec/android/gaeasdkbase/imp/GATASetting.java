package com.welbetec.android.gaeasdkbase.imp;

/**
 * Update settings. setUpType takes only the codes 0, 1 or 2 listed below.
 */
public interface GATASetting {
    /**
     * 设置更新提醒方式
     *
     * @param type 0 自身决定更新策略或者不更新
     *             1、2G/3G/WiFi模式下更新
     *             2、WiFi模式下更新
     */
    void setUpType(int type);

    /**
     * @param time 设置手动检查更新有效时间（单位毫秒）
     */
    void setTime(long time);

}
