/*
 * Keeps device records in an ORMLite table through a lazily created shared instance. add picks
 * update or create by scanning every stored row for a matching device id, and the delete helpers
 * work one row at a time. SQL errors are printed and swallowed, so SelectAllDevice can return
 * null.
 */
package com.welbetec.android.gaeasdkbase.db;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEADeviceBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DBDeviceDao {
	private static DBDeviceDao deviceDao = null;
	DatabaseHelper helper;
	Dao<GAEADeviceBean, Integer> dataDao;

	/**
	 * The first call builds the instance from its context. Later calls return that same instance
	 * and ignore their argument.
	 */
	public static DBDeviceDao getinstall(Context context) {
		if (deviceDao == null) {
			deviceDao = new DBDeviceDao(context);
		}
		return deviceDao;
	}

	public DBDeviceDao(Context context) {
		helper = DatabaseHelper.getHelper(context);
		try {
			dataDao = helper.getDao(GAEADeviceBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(GAEADeviceBean deviceBen) {
		try {

			// A null device id is never found, so such a bean is always created rather than
			// updated.
			if (SelectDevice(deviceBen.getDevice_id())) {
				dataDao.update(deviceBen);
			} else {
				dataDao.create(deviceBen);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delAllData() {
		try {
			List<GAEADeviceBean> list = SelectAllDevice();
			for (GAEADeviceBean dataBean : list) {
				dataDao.delete(dataBean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delDataBean(GAEADeviceBean dataBean) {
		try {
			dataDao.delete(dataBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<GAEADeviceBean> SelectAllDevice() {
		List<GAEADeviceBean> list = null;
		try {
			list = dataDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Loads every row and compares ids one by one, stopping at the first match. It returns false
	 * for a null id.
	 */
	public boolean SelectDevice(String deviceId) {
		boolean isFound = false;
		if (null != deviceId) {
			List<GAEADeviceBean> datas = SelectAllDevice();
			for (GAEADeviceBean gaeaDeviceBean : datas) {
				if (deviceId.equals(gaeaDeviceBean.getDevice_id())) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}

}
