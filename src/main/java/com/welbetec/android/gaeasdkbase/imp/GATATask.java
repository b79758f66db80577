package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;

/**
 * Task start and end. The begin and complete calls are paired by taskId.
 */
public interface GATATask {

    /**
     * 任务开始
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     */
    void onTaskBegin(Context activity, String taskId, int taskType);

    /**
     * 任务结束
     *
     * @param taskId        任务id
     * @param taskParameter 任务参数
     * @param result        任务结果
     */
    void onTaskComplete(Context activity, String taskId, String taskParameter, GAEAConstant.GATATaskResult result);
}
