package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

/**
 * Game-currency flows. Amount is the change and balance is the total after it.
 */
public interface GATACoin {
    /**
     * 获取游戏币
     *
     * @param coinName 游戏币名称
     * @param amount   获得金额数量
     * @param balance  剩余金额
     */
    void gain(Context context, String userId, String coinName, long amount, long balance);

    /**
     * 花费游戏币
     *
     * @param coinName 游戏币名称
     * @param amount   花费金额数量
     * @param balance  剩余金额
     */
    void lost(Context context, String userId, String coinName, long amount, long balance);
}
