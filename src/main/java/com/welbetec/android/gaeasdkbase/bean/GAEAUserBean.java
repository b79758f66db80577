/*
 * Holds the current role's profile as one ORMLite row keyed by account id, with explicit
 * snake_case column names.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户实体类: the current role, kept in memory by GAEAUserUtil and stored by account id.
 */
@DatabaseTable(tableName = "user_tab")
public class GAEAUserBean {

	/**
	 * id = true makes accountId the primary key rather than a generated one. It must be set before
	 * the row is stored, and two beans with the same account id stand for the same row.
	 */
	@DatabaseField(id = true, columnName = "account_id")
	private String accountId;
	@DatabaseField(columnName = "server_id")
	private String serverId;
	/**
	 * levelId, gender and age are ints, so 0 serves both as a real value and as never set.
	 */
	@DatabaseField(columnName = "level_id")
	private int levelId;
	@DatabaseField(columnName = "gender")
	private int gender;
	@DatabaseField(columnName = "age")
	private int age;
	@DatabaseField(columnName = "login_type")
	private String loginType;
	@DatabaseField(columnName = "gaea_id")
	private String gaeaId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}
}
