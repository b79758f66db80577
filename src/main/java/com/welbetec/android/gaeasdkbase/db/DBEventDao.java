/*
 * Stores analytics events in an ORMLite table through one shared instance, with every public
 * operation synchronized on that instance. Building the instance also deletes events older than
 * the configured lifetime. add stamps the current session before inserting. Queries filter on
 * data_type and action, and deletes work by bean or by transaction id. SQL errors are printed and
 * swallowed, so the list-returning methods can return null.
 */
package com.welbetec.android.gaeasdkbase.db;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.util.GAEALogUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASessionUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBEventDao {
	private static DBEventDao eventDao = null;
	/**
	 * A constant string literal is interned, so this lock object is shared by every class that
	 * synchronizes on the same literal.
	 */
	private static final String lock = "lock";
	DatabaseHelper helper;
	Dao<GAEAEventBean, Integer> dataDao;

	/**
	 * Creation runs under the lock, so concurrent first calls build a single instance, and that is
	 * when the expiry purge runs.
	 */
	public static DBEventDao getinstall(Context context) {
		synchronized (lock) {
			if (eventDao == null) {
				eventDao = new DBEventDao(context);
			}
			return eventDao;
		}
	}

	public DBEventDao(Context context) {
		helper = DatabaseHelper.getHelper(context);
		try {
			dataDao = helper.getDao(GAEAEventBean.class);
			// The purge runs once per process here, on first construction, and not on later calls.
			delExpireData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private synchronized void delExpireData() {
		// Compares the millisecond begin time with now minus the configured message lifetime.
		String expiry = "" + (System.currentTimeMillis() - ConfigBean.getInstance().getMsgExpire());
		int num;
		try {
			// For example, if now is 10,000,000 and the lifetime is 3,600,000, rows whose
			// begin_time is below 6,400,000 are deleted. The count is only logged.
			num = dataDao.executeRaw("delete from event where begin_time < ?", expiry);
			GAEALogUtil.d("GAEASDK", "delDataBean : " +num);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized void add(GAEAEventBean dataBean) {
		try {
			// The session is read at insert time and overwrites any session already set on the
			// bean.
			String session_id = GAEASessionUtil.getSessionInstall().getSession();
			dataBean.setSession(session_id);
			dataDao.create(dataBean);
			GAEALogUtil.d("GAEASDK","create:"+dataBean.beanToJSON());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized void delAllData() {
		try {
			List<GAEAEventBean> list = SelectAllData();
			for (GAEAEventBean dataBean : list) {
				dataDao.delete(dataBean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void delAllData(List<GAEAEventBean> datas) {
		try {
			for (GAEAEventBean dataBean : datas) {
				dataDao.delete(dataBean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized void delDataBean(GAEAEventBean dataBean) {
		try {
			dataDao.delete(dataBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This removes every event sharing the transaction id, not a single row by primary key.
	 */
	public synchronized void delDataBean(String id) {
		try {
			dataDao.executeRaw("delete from event where transaction_id=?", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized List<GAEAEventBean> SelectAllData() {
		List<GAEAEventBean> list = null;
		try {
			list = dataDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public synchronized List<GAEAEventBean> SelectDataByDataTypeFilter(ArrayList<Integer> arrayList) {

		try {
			StringBuffer msg = new StringBuffer();
			for (int i = 0; i < arrayList.size(); i++) {
				msg.append(arrayList.get(i) + ",");
			}
			GAEALogUtil.d("GAEASDK", "过滤数据："+arrayList.toString());
			// Returns the events whose data_type is not in the given list. An SQL error gives
			// null.
			return dataDao.queryBuilder().where().notIn("data_type", arrayList).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized List<GAEAEventBean> SelectDataByDataType(int dataType, int eventType) {
		List<GAEAEventBean> list = null;
		try {
			// An eventType of -1 means no action filter; any other value also requires action to
			// match.
			if (eventType == -1) {
				list = dataDao.queryBuilder().where().eq("data_type", dataType).query();
			} else {
				list = dataDao.queryBuilder().where().eq("data_type", dataType).and().eq("action", eventType).query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
