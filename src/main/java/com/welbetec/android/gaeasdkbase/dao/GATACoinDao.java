/*
 * Records currency changes as locally stored events. Each method builds a fresh GAEAEventBean,
 * stamps it with a data type, fills it through the DaoUtil init helpers and the current time, then
 * hands it to the DBEventDao instance for the context. lost uses type 14 and the lost field, while
 * gain uses type 15 and the gain field, and both store the remaining balance in coinNum.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATACoin;

public class GATACoinDao implements GATACoin {

    @Override
    public void lost(Context context, String reasonId, String coinType, long lost, long left) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(14);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setReason(reasonId);
        bean.setCoinType(coinType);
        // Longs are stored as decimal strings, so a loss of 250 with 1000 left gives lost "250"
        // and coinNum "1000".
        bean.setLost(lost + "");
        bean.setCoinNum(left + "");
        dbEventDao.add(bean);
    }

    @Override
    public void gain(Context context, String reasonId, String coinType, long gain, long left) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(15);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setReason(reasonId);
        bean.setCoinType(coinType);
        bean.setGain(gain + "");
        bean.setCoinNum(left + "");
        dbEventDao.add(bean);
    }
}
