/*
 * Records task events. onTaskBegin stores a type 4 bean with the task id and integer task type,
 * and onTaskComplete stores a type 5 bean with the task id, failPoint and result. Each method
 * fills user, device and openId data through DaoUtil, stamps the times and adds the bean through
 * DBEventDao.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATATask;

public class GATATaskDao implements GATATask {

    @Override
    public void onTaskBegin(Context context, String taskId, int tasktype) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(4);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setTaskId(taskId);

        bean.setTaskType(tasktype);
        dbEventDao.add(bean);
    }

    @Override
    public void onTaskComplete(Context context, String taskId, String failPoint, GAEAConstant.GATATaskResult result) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(5);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        // Begin and end come from two separate clock reads, so they are equal or a few
        // milliseconds apart, and no start time from onTaskBegin is looked up.
        bean.setEndTime(System.currentTimeMillis());
        bean.setTaskId(taskId);
        bean.setFailPoint(failPoint);
        bean.setStatus(result.ordinal() + "");
        dbEventDao.add(bean);
    }
}
