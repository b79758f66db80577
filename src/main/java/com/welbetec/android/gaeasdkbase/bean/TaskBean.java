/*
 * Fills a task record after the base init with the task id, the int task type, the end time, the
 * fail point and the status from the event row.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 任务开始与完成
 */
public class TaskBean extends BaseUserBean {
	private String taskId;
	private int taskType;
	private long endTime;
	private String failPoint;
	private String status;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		taskId = event.getTaskId();
		taskType = event.getTaskType();
		endTime = event.getEndTime();
		failPoint = event.getFailPoint();
		status = event.getStatus();
	}
}
