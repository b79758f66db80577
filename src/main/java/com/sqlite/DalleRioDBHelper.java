/*
 * Keeps the SDK's SQLite data in one database file with five tables. The table schemas live in the
 * TABLES map, so onCreate and tableIsExist build tables from the same strings. getInsatnce hands
 * out one shared helper per application context. Each method opens the database through
 * SQLiteOpenHelper, which runs onCreate the first time the file is created. Methods returning a
 * Cursor leave closing it to the caller, while count and the map-building selects close their own
 * cursors.
 */
package com.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 本地数据库（每个进程一个实例，DalleRio.db 与 getInsatnce 取到的是同一个）。
 * 表名即调用处传入的 "TABLE_NAME_..."：
 * TABLE_NAME_ACCOUNT 旧版账号，TABLE_NAME_GAEA_ACCOUNT 本机用过的账号，TABLE_NAME_GAEA_ACCOUNTTWICE 最后登录的账号（一行），
 * TABLE_NAME_UNIONCONFIG 各渠道配置，TABLE_NAME_LOSTORDERS 待补发的 nstore 订单。
 * 各 isHave* 方法在“查询不到”这样的行时返回 true（调用处据此插入，否则修改）。
 */
public class DalleRioDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dallerio_sdk.db";
	private static final int DB_VERSION = 1;

	private static final String ACCOUNT = "TABLE_NAME_ACCOUNT";
	private static final String GAEA_ACCOUNT = "TABLE_NAME_GAEA_ACCOUNT";
	private static final String GAEA_ACCOUNTTWICE = "TABLE_NAME_GAEA_ACCOUNTTWICE";
	private static final String UNIONCONFIG = "TABLE_NAME_UNIONCONFIG";
	private static final String LOSTORDERS = "TABLE_NAME_LOSTORDERS";

	/**
	 * Thirteen order columns, all TEXT. The same list builds the table schema and names the Bundle
	 * keys that insert_lostOrder_data reads.
	 */
	private static final String[] LOSTORDER_COLUMNS = { "uid", "product_id", "union_id", "child_union_id",
			"game_code", "v", "sign", "pay_ext", "cid", "server_id", "item", "package_name", "pay_load" };

	/**
	 * Maps each table name to its column list in parentheses. LinkedHashMap keeps insertion order,
	 * so onCreate creates the tables in the order listed.
	 */
	private static final Map<String, String> TABLES = new LinkedHashMap<String, String>();
	static {
		// Both GAEA account tables share this column list.
		String gaeaColumns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, nick TEXT, name TEXT, pwd TEXT, user_id TEXT)";
		TABLES.put(ACCOUNT, "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, account TEXT, pwd TEXT)");
		TABLES.put(GAEA_ACCOUNT, gaeaColumns);
		TABLES.put(GAEA_ACCOUNTTWICE, gaeaColumns);
		TABLES.put(UNIONCONFIG, "(_id INTEGER PRIMARY KEY AUTOINCREMENT, segment TEXT, channel TEXT, number1 TEXT, number2 TEXT, number3 TEXT)");
		// Yields (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, product_id TEXT, …, pay_load
		// TEXT), with the thirteen columns in list order.
		StringBuilder lost = new StringBuilder("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : LOSTORDER_COLUMNS) {
			lost.append(", ").append(column).append(" TEXT");
		}
		TABLES.put(LOSTORDERS, lost.append(")").toString());
	}

	/**
	 * Read and replaced only inside the synchronized getInsatnce.
	 */
	private static DalleRioDBHelper instance;
	private final Context appContext;

	private DalleRioDBHelper(Context appContext) {
		super(appContext, DB_NAME, null, DB_VERSION);
		this.appContext = appContext;
	}

	public static synchronized DalleRioDBHelper getInsatnce(Context context) {
		Context appContext = context.getApplicationContext();
		// A new helper is built only on the first call or when the application context differs
		// from the stored one. Otherwise the same helper is returned.
		if (instance == null || instance.appContext != appContext) {
			instance = new DalleRioDBHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Map.Entry<String, String> table : TABLES.entrySet()) {
			// Creates each table from its TABLES entry. IF NOT EXISTS leaves an existing table of
			// the same name alone.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getKey() + " " + table.getValue());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 表是否存在；不存在时建表（返回建表之前的状态）。 */
	public boolean tableIsExist(String table) {
		// Checks sqlite_master first, then creates the table only when it is missing and its name
		// is a key of TABLES. An unknown name just yields false.
		boolean exist = tableIsExistNotCreateTable(table);
		if (!exist && TABLES.containsKey(table)) {
			getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " " + TABLES.get(table));
		}
		return exist;
	}

	public boolean tableIsExistNotCreateTable(String table) {
		// Looks the table up by name in SQLite's catalog; the name is bound as an argument.
		return count("sqlite_master", "type = 'table' AND name = ?", table) > 0;
	}

	private int count(String table, String where, String... args) {
		// The table and where text are concatenated into the SQL, and every caller passes fixed
		// strings there. Values go in args and are bound.
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, args);
		try {
			// An empty result gives 0, and the cursor is closed even if reading throws.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Returns an open cursor over every row, which the caller has to close.
	 */
	private Cursor selectAll(String table) {
		return getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
	}

	/**
	 * Builds the five-column row used by both GAEA account tables.
	 */
	private static ContentValues gaeaValues(String type, String nick, String name, String pwd, String userId) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("nick", nick);
		values.put("name", name);
		values.put("pwd", pwd);
		values.put("user_id", userId);
		return values;
	}

	/********** TABLE_NAME_ACCOUNT: type, account, pwd **********/

	public void insert_account_pwd(String type, String account, String pwd) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("account", account);
		values.put("pwd", pwd);
		getWritableDatabase().insert(ACCOUNT, null, values);
	}

	public Cursor select_account_Cursor() {
		return selectAll(ACCOUNT);
	}

	public void delete_account() {
		getWritableDatabase().delete(ACCOUNT, null, null);
	}

	/** 没有该类型的账号时为 true。 */
	public boolean isHaveColumnFromAccount(String type) {
		return count(ACCOUNT, "type = ?", type) == 0;
	}

	/** 该类型账号：number1 = account，number2 = pwd。 */
	public HashMap<String, String> select_account_valueBaseType(String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = getReadableDatabase().rawQuery("SELECT account, pwd FROM " + ACCOUNT + " WHERE type = ?",
				new String[] { type });
		try {
			// Only the first matching row is read; with no match the map stays empty.
			if (c.moveToFirst()) {
				map.put("number1", c.getString(0));
				map.put("number2", c.getString(1));
			}
		} finally {
			c.close();
		}
		return map;
	}

	public void updateDataFromAccount(String type, String account, String pwd) {
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("pwd", pwd);
		// Updates every row of that type, not just the first.
		getWritableDatabase().update(ACCOUNT, values, "type = ?", new String[] { type });
	}

	/********** TABLE_NAME_GAEA_ACCOUNT: type, nick, name, pwd, user_id **********/

	public Cursor select_gaeaaccount() {
		// Runs the same query as select_gaeaaccount_Cursor. Both return an open cursor that the
		// caller closes.
		return selectAll(GAEA_ACCOUNT);
	}

	public Cursor select_gaeaaccount_Cursor() {
		return selectAll(GAEA_ACCOUNT);
	}

	public void insert_gaeaaccount_pwd(String type, String nick, String name, String pwd, String userId) {
		getWritableDatabase().insert(GAEA_ACCOUNT, null, gaeaValues(type, nick, name, pwd, userId));
	}

	/** 按 user_id 修改账号。 */
	public void updateGaeaData(String type, String nick, String name, String pwd, String userId) {
		// All five columns are rewritten, with user_id serving as both the match key and the new
		// value.
		getWritableDatabase().update(GAEA_ACCOUNT, gaeaValues(type, nick, name, pwd, userId), "user_id = ?",
				new String[] { userId });
	}

	/** 用新的游客账号替换本机的游客行（游客行的 name 为 "guest"）。 */
	public void updateGaeaDataGuest(String type, String nick, String name, String pwd, String userId) {
		// Rewrites every row whose name is "guest", the name column included. Unless the new name
		// is "guest", those rows no longer match a later guest lookup.
		getWritableDatabase().update(GAEA_ACCOUNT, gaeaValues(type, nick, name, pwd, userId), "name = ?",
				new String[] { "guest" });
	}

	/** 没有该 user_id 的账号时为 true。 */
	public boolean isHaveGaeaColumn(String userId) {
		return count(GAEA_ACCOUNT, "user_id = ?", userId) == 0;
	}

	/** 没有该用户名的账号时为 true。 */
	public boolean isHaveGaeaColumnName(String name) {
		return count(GAEA_ACCOUNT, "name = ?", name) == 0;
	}

	/** 没有游客行（name 为 guest，游客与游客升级的账号都这样存）时为 true。 */
	public boolean isHaveGaeaColumnTypeGuest(String guest) {
		// Counts rows whose name equals the argument, which is the same query as
		// isHaveGaeaColumnName.
		return count(GAEA_ACCOUNT, "name = ?", guest) == 0;
	}

	public void delete_gaeaaccount(String userId) {
		getWritableDatabase().delete(GAEA_ACCOUNT, "user_id = ?", new String[] { userId });
	}

	/********** TABLE_NAME_GAEA_ACCOUNTTWICE: 最后登录的账号 **********/

	public Cursor select_gaeaaccountTwice() {
		return selectAll(GAEA_ACCOUNTTWICE);
	}

	public Cursor select_gaeaaccountTwice_Cursor() {
		return selectAll(GAEA_ACCOUNTTWICE);
	}

	public void insert_gaeaaccount_pwdTwice(String type, String nick, String name, String pwd, String userId) {
		getWritableDatabase().insert(GAEA_ACCOUNTTWICE, null, gaeaValues(type, nick, name, pwd, userId));
	}

	public void updateGaeaDataTwice(String type, String nick, String name, String pwd, String userId) {
		// There is no where clause, so every row of the table is overwritten with the same values.
		getWritableDatabase().update(GAEA_ACCOUNTTWICE, gaeaValues(type, nick, name, pwd, userId), null, null);
	}

	/** 最后登录账号的 type、nick、name、pwd；没有时为空 map。 */
	public HashMap<String, String> select_gaeaaccountTwiceNick() {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = getReadableDatabase().rawQuery("SELECT type, nick, name, pwd FROM " + GAEA_ACCOUNTTWICE, null);
		try {
			if (c.moveToFirst()) {
				// Keys are the column names type, nick, name and pwd, taken from the first row
				// only.
				for (int i = 0; i < c.getColumnCount(); i++) {
					map.put(c.getColumnName(i), c.getString(i));
				}
			}
		} finally {
			c.close();
		}
		return map;
	}

	public void delete_gaeaaccountTwice(String userId) {
		getWritableDatabase().delete(GAEA_ACCOUNTTWICE, "user_id = ?", new String[] { userId });
	}

	/********** TABLE_NAME_UNIONCONFIG: segment, channel, number1..3 **********/

	private static ContentValues unionValues(String segment, String channel, String number1, String number2,
			String number3) {
		ContentValues values = new ContentValues();
		values.put("segment", segment);
		values.put("channel", channel);
		values.put("number1", number1);
		values.put("number2", number2);
		values.put("number3", number3);
		return values;
	}

	public void insert_account_unionConfig(String segment, String channel, String number1, String number2,
			String number3) {
		getWritableDatabase().insert(UNIONCONFIG, null, unionValues(segment, channel, number1, number2, number3));
	}

	public void updateData(String segment, String channel, String number1, String number2, String number3) {
		// segment and channel are the match key and are rewritten to the same values, so only
		// number1 to number3 actually change.
		getWritableDatabase().update(UNIONCONFIG, unionValues(segment, channel, number1, number2, number3),
				"segment = ? AND channel = ?", new String[] { segment, channel });
	}

	/** 没有该渠道的配置时为 true。 */
	public boolean isHaveColumn(String segment, String channel) {
		return count(UNIONCONFIG, "segment = ? AND channel = ?", segment, channel) == 0;
	}

	/** 渠道配置 number1、number2、number3；没有时为空 map。调用处按 HashMap<String,String> 或 <String,Object> 取用。 */
	@SuppressWarnings("rawtypes")
	public HashMap select_defaultunionConfig_allvalue(String segment, String channel) {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT number1, number2, number3 FROM " + UNIONCONFIG + " WHERE segment = ? AND channel = ?",
				new String[] { segment, channel });
		try {
			if (c.moveToFirst()) {
				// Keys are the column names number1 to number3, read from the first matching row.
				for (int i = 0; i < c.getColumnCount(); i++) {
					map.put(c.getColumnName(i), c.getString(i));
				}
			}
		} finally {
			c.close();
		}
		return map;
	}

	/********** TABLE_NAME_LOSTORDERS: 按 pay_load 存取的订单 **********/

	public void insert_lostOrder_data(Bundle order) {
		ContentValues values = new ContentValues();
		for (String column : LOSTORDER_COLUMNS) {
			// A key missing from the Bundle gives null, which is stored as SQL NULL in that
			// column.
			values.put(column, order.getString(column));
		}
		getWritableDatabase().insert(LOSTORDERS, null, values);
	}

	public Cursor select_lostOrdersbyPayload_data(String payLoad) {
		// Returns every order with that pay_load; the caller closes the cursor.
		return getReadableDatabase().rawQuery("SELECT * FROM " + LOSTORDERS + " WHERE pay_load = ?",
				new String[] { payLoad });
	}

	public void delete_lostOrderbypayload_data(String payLoad) {
		// Removes every row with that pay_load, so duplicates inserted for one payload all go at
		// once.
		getWritableDatabase().delete(LOSTORDERS, "pay_load = ?", new String[] { payLoad });
	}
}
