package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;

/**
 * Battle start and end callbacks. It has the same two methods as GATAMoba.
 */
public interface GAEABattle {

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
     */
    void onContestComplete(Context context, String battleId, String roomId, GAEAConstant.GATAMobaResult gataBattleResult);


}
