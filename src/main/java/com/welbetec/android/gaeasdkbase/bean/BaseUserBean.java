/*
 * Abstract payload base that adds the user's account, level, server, gaea id and session to
 * BaseBean. init copies these five values from a GAEAEventBean after BaseBean's own fields, and
 * the subclasses call it from their initBean before adding their own fields.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.welbetec.android.gaeasdkbase.util.GAEAStrUtil;
import com.google.gson.annotations.Expose;

public abstract class BaseUserBean extends BaseBean {

	/**
	 * 用户ID
	 */
	@Expose
	private String accountId;
	/**
	 * 用户等级
	 */
	@Expose
	private int levelId;
	/**
	 * 服务器ID
	 */
	@Expose
	private String serverId;

	@Expose
	private String gaeaId;

	@Expose
	private String session;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	@Override
	public void init(GAEAEventBean gaeaEventBean) {
		super.init(gaeaEventBean);
		setAccountId(gaeaEventBean.getAccountId());
		setLevelId(gaeaEventBean.getLevelId());
		setServerId(gaeaEventBean.getServerId());
		setGaeaId(gaeaEventBean.getGaeaId());
		setSession(gaeaEventBean.getSession());
	}

	/**
	 * value1 非空时返回 value1，否则返回 value2
	 */
	public String getEmptyStr(String value1, String value2) {
		if (!GAEAStrUtil.isEmpty(value1)) {
			return value1;
		}
		return value2;
	}

}
