/*
 * Opens the SQLite file gaea_data.db at schema version 1 and creates the event, user and device
 * tables the first time it is opened. Callers share one instance through getHelper.
 */
package com.welbetec.android.gaeasdkbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welbetec.android.gaeasdkbase.bean.GAEADeviceBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;

import java.sql.SQLException;

/**
 * 数据库: the event, user and device tables of the analytics.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "gaea_data.db";
	private static DatabaseHelper helper;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * synchronized keeps two threads from building two helpers. The first caller's application
	 * context is kept rather than the given one, so passing an Activity does not tie the helper to
	 * it, and later calls ignore their context.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	/**
	 * Runs only when the database file is first created, and createTableIfNotExists skips tables
	 * that already exist. A SQLException is printed, not rethrown, so any table after the failing
	 * one in this block is not attempted.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, GAEAEventBean.class);
			TableUtils.createTableIfNotExists(connectionSource, GAEAUserBean.class);
			TableUtils.createTableIfNotExists(connectionSource, GAEADeviceBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
