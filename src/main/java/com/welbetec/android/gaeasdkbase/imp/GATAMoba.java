package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;

/**
 * MOBA battle events. Begin and complete are linked by battleId and roomId.
 */
public interface GATAMoba {

    /**
     * 对战开始
     *
     * @param battleId 对战id
     * @param roomId   房间id
     */
    void onContestBegin(Context context, String battleId, String roomId);

    /**
     * 对战结束
     *
     * @param battleId 对战id
     * @param roomId   房间id
     * @param result   对战结果
     */
    void onContestComplete(Context context, String battleId, String roomId, GAEAConstant.GATAMobaResult result);
}
