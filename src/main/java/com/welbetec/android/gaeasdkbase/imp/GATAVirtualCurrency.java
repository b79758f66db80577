package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;

/**
 * Recharge callback. payAmount is a String, so the caller chooses the number format.
 */
public interface GATAVirtualCurrency {

    /**
     * 充值
     *
     * @param userId            玩家id
     * @param orderId           订单id
     * @param orderKey          平台名称
     * @param payAmount         支付金额
     * @param payType           支付类型
     * @param gataOrderResult   支付结果
     */
    void onRecharge(Context activity, String userId, String orderId, String orderKey, String payAmount, String payType, GAEAConstant.GATAOrderResult gataOrderResult);
}
