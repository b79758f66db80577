/*
 * Records a custom event named by identifier: it builds a type 10 GAEAEventBean, fills user,
 * device and openId data plus the current time through DaoUtil, sets the identifier and adds the
 * bean through the DBEventDao for the context.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATAMyEvent;

public class GATAMyEventDao implements GATAMyEvent {

    @Override
    public void event(Context context, String identifier) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(10);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setIdentifier(identifier);
        dbEventDao.add(bean);
    }
}
