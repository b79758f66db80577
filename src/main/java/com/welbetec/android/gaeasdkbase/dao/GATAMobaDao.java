/*
 * Records contest events. onContestBegin writes type 11 with the contest and battle ids, and
 * onContestComplete writes type 12 with the same ids plus the result. Both fill user, device and
 * openId data through DaoUtil and stamp the current time before adding the bean through
 * DBEventDao.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATAMoba;

public class GATAMobaDao implements GATAMoba {

    @Override
    public void onContestBegin(Context context, String contestid, String battleField) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(11);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setContestId(contestid);
        // The battleField argument is stored in the battleId field.
        bean.setBattleId(battleField);
        dbEventDao.add(bean);
    }

    @Override
    public void onContestComplete(Context context, String contestId, String battleField, GAEAConstant.GATAMobaResult result) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(12);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setContestId(contestId);
        bean.setBattleId(battleField);
        // The result is stored as its enum ordinal in string form, so the first declared
        // GATAMobaResult constant becomes "0", and reordering the enum changes the stored values.
        bean.setStatus(result.ordinal()+"");
        dbEventDao.add(bean);
    }
}
