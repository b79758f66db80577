/*
 * Holds one saved account as type, nickname, name, password and user id. Each value is set only by
 * the constructor and read through getters.
 */
package com.weldeza.dao;

/**
 * 账号列表中的一个账号（二次登录界面的下拉列表）
 */
public class DalleRioPerson {

	private String type;
	private String nick_name;
	private String name;
	private String pwd;
	private String user_id;

	/**
	 * No argument is checked, so any field may be null.
	 */
	public DalleRioPerson(String type, String nick_name, String name, String pwd, String user_id) {
		this.type = type;
		this.nick_name = nick_name;
		this.name = name;
		this.pwd = pwd;
		this.user_id = user_id;
	}

	public String getType() {
		return type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUser_id() {
		return user_id;
	}
}
