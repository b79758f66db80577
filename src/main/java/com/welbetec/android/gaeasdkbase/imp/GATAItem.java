package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

/**
 * Item flows. Count and balance are item quantities, while purchase amount is money in the given
 * currency.
 */
public interface GATAItem {
    /**
     * 获取道具
     *
     * @param itemId  道具id
     * @param count   获得数量
     * @param reason  获取道具原因
     * @param balance 剩余数量
     */
    void get(Context context, String userId, String itemId, int count, String reason, int balance);

    /**
     * 消耗道具
     *
     * @param itemId  道具id
     * @param count   花费数量
     * @param reason  消耗道具原因
     * @param balance 剩余数量
     */
    void consume(Context context, String userId, String itemId, int count, String reason, int balance);

    /**
     * 购买道具
     *
     * @param itemId   道具id
     * @param count    购买数量
     * @param amount   花费现金
     * @param currency 花费的现金种类
     * @param orderId  订单id
     * @param balance  剩余金额
     */
    void purchase(Context context, String userId, String itemId, int count, long amount, String currency, String orderId, int balance);
}
