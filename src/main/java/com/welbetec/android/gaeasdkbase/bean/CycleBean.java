/*
 * Periodic request payload: BaseUserBean's user fields plus the local IP, filled from a
 * GAEAEventBean and serialized to JSON.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 周期请求类
 */
public class CycleBean extends BaseUserBean {
	/**
	 * 本机ip
	 */
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public void initBean(GAEAEventBean gaeaEventBean) {
		super.init(gaeaEventBean);
		setIp(gaeaEventBean.getIp());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
