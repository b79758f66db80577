/*
 * Records item events (purchase, consume and get) as stored GAEAEventBean rows tagged with data
 * types 16, 17 and 18. Each method takes the DBEventDao for the context, fills a new bean through
 * the user, device and openId init helpers, stamps the current time, copies the item fields and
 * adds the bean. Only purchase carries currency amount, currency type and failPoint, while consume
 * and get store item id, type, count and level.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATAItem;

public class GATAItemDao implements GATAItem {

    @Override
    public void purchase(Context context, String itemId, String itemType, int itemCount,
            long currencyAmount, String currencyType, String failPoint, int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(16);

        // The init helpers return the bean, and the result is reassigned so that the later setters
        // act on whatever object they hand back.
        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setItemId(itemId);
        // Counts and amounts are stored as strings, so itemCount 3 and currencyAmount 600 become
        // "3" and "600", while levelId stays an int.
        bean.setItemCount(itemCount + "");
        bean.setItemType(itemType);
        bean.setCurrencyAmount(currencyAmount + "");
        bean.setCurrencyType(currencyType);
        bean.setFailPoint(failPoint);
        bean.setLevelId(levelId);
        dbEventDao.add(bean);
    }

    @Override
    public void consume(Context context, String itemId, String itemType, int itemCount, String failPoint, int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        bean.setDataType(17);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setItemId(itemId);
        bean.setItemCount(itemCount+"");
        bean.setItemType(itemType);
        bean.setLevelId(levelId);
        dbEventDao.add(bean);
    }

    @Override
    public void get(Context context, String itemId, String itemType, int itemCount, String failPoint, int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean bean = new GAEAEventBean();
        // get differs from consume only in this type, 18 rather than 17, and the fields written
        // are the same.
        bean.setDataType(18);

        bean = DaoUtil.initUserBean(context, bean);
        bean = DaoUtil.initDeviceBean(context, bean);
        bean = DaoUtil.initOpenId(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        bean.setItemId(itemId);
        bean.setItemCount(itemCount+"");
        bean.setItemType(itemType);
        bean.setLevelId(levelId);
        dbEventDao.add(bean);
    }
}
