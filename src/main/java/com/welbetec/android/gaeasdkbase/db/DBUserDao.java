/*
 * Stores user records in an ORMLite table keyed by a String id, through a lazily created shared
 * instance. add looks the user up by account id and updates an existing row or creates a new one.
 * SQL errors are printed and swallowed, so lookups return null on failure as well as when nothing
 * is found.
 */
package com.welbetec.android.gaeasdkbase.db;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DBUserDao {
	private static DBUserDao userDao = null;
	private DatabaseHelper helper;
	private Dao<GAEAUserBean, String> userDaoOpe;

	/**
	 * Only the first caller's context is used; later calls return the existing instance.
	 */
	public static DBUserDao getinstall(Context context) {
		if (userDao == null) {
			userDao = new DBUserDao(context);
		}
		return userDao;
	}

	public DBUserDao(Context context) {
		helper = DatabaseHelper.getHelper(context);
		try {
			userDaoOpe = helper.getDao(GAEAUserBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(GAEAUserBean userBean) {
		try {

			// The account id is passed to queryForId, so it acts as the primary key. A found row
			// is updated in place; otherwise a new row is created.
			if (null != selectUser(userBean.getAccountId())) {
				userDaoOpe.update(userBean);
			} else {
				userDaoOpe.create(userBean);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delAllUser() {
		try {
			List<GAEAUserBean> list = SelectUser();
			for (GAEAUserBean userbean : list) {
				userDaoOpe.delete(userbean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<GAEAUserBean> SelectUser() {
		List<GAEAUserBean> userList = null;
		try {
			userList = userDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userList;
	}

	/**
	 * Returns null when no row has this id or when the query fails.
	 */
	public GAEAUserBean selectUser(String accountId) {
		GAEAUserBean gaeaUserBean = null;
		try {
			gaeaUserBean = userDaoOpe.queryForId(accountId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return gaeaUserBean;
	}
}
