/*
 * Records app start. onCreate queues a task on the shared GAEATaskServerUtil instance that resets
 * the game begin time, stores a type 0 event with device and openId data but no user data, and
 * then asks GAEAUploadUtil to upload at once.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATALifecycle;
import com.welbetec.android.gaeasdkbase.util.DalleRioTimeUtil;
import com.welbetec.android.gaeasdkbase.util.GAEATaskServerUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAUploadUtil;

public class GATALifecycleDao implements GATALifecycle {

    @Override
    public void onCreate(final Context context) {

        // The work runs inside the submitted Runnable, which is why context is declared final.
        GAEATaskServerUtil.getTaskServerInstall().task(new Runnable() {
            @Override
            public void run() {
                // GATAUserDao.logout later reads this begin time to compute the session duration.
                DalleRioTimeUtil.getGameTimeInstall().setBeginTime(System.currentTimeMillis());
                DBEventDao dbEventDao = DBEventDao.getinstall(context);

                GAEAEventBean bean = new GAEAEventBean();
                bean.setDataType(0);
                bean = DaoUtil.initDeviceBean(context, bean);
                bean = DaoUtil.initOpenId(context, bean);
                bean.setBeginTime(System.currentTimeMillis());
                dbEventDao.add(bean);

                GAEAUploadUtil.getInstall().uploadImmediately(context, 0);
            }
        });


    }
}
