/*
 * Login payload carrying the gaea id and login type on top of BaseBean's common fields, filled
 * from a GAEAEventBean and sent as JSON.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * gaea账号登录
 */
public class GaeaLoginBean extends BaseBean {
	/**
	 * gaeaid
	 */
	private String gaeaId;
	/**
	 * 登录类型
	 */
	private String loginType;

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	@Override
	public void initBean(GAEAEventBean event) {
		// 公用变量
		super.init(event);
		setGaeaId(event.getGaeaId());
		setLoginType(event.getLoginType());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
