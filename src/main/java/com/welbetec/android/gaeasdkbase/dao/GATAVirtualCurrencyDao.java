/*
 * Records a virtual-currency recharge as an event row. It builds a GAEAEventBean, fills user,
 * device and app fields through DaoUtil, adds the recharge details and a millisecond begin time,
 * then hands the bean to the shared DBEventDao, which stamps the session and inserts it.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATAVirtualCurrency;

public class GATAVirtualCurrencyDao implements GATAVirtualCurrency{

	@Override
	public void onRecharge(Context context, String transactionId, String goodsId,
			String amount, String currency, String payChannel,
			GAEAConstant.GATAOrderResult status) {
		DBEventDao dao = DBEventDao.getinstall(context);
		GAEAEventBean bean = new GAEAEventBean();
		
		// data type 3: virtual currency recharge
		bean.setDataType(3);
		// Each init helper fills the same bean and returns it. User fields stay unset when no user
		// bean is held, and device and app fields stay unset when context is null.
		bean = DaoUtil.initUserBean(context, bean);
		bean = DaoUtil.initDeviceBean(context, bean);
		bean = DaoUtil.initOpenId(context, bean);

		bean.setCurrencyAmount(amount);
		bean.setCurrencyType(currency);
		bean.setGoodsId(goodsId);
		// The status is stored as the enum ordinal in text form, so the first GATAOrderResult
		// constant is saved as "0" and reordering the constants changes what is stored.
		bean.setStatus(status.ordinal()+"");
		bean.setTransactionId(transactionId);
		bean.setPayChannel(payChannel);
		bean.setStatus(status.ordinal()+"");
		// This begin time is what DBEventDao compares against the message lifetime when it purges
		// old rows.
		bean.setBeginTime(System.currentTimeMillis());
		dao.add(bean);
	}
}
