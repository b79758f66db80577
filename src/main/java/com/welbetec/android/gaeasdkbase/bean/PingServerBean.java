/*
 * Network-status payload: BaseUserBean's user fields plus a status string from a GAEAEventBean,
 * serialized to JSON with null fields kept.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 上传网络状态
 */
public class PingServerBean extends BaseUserBean {
	/**
	 * 网络状态
	 */
	private String netStatus;

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	@Override
	public void initBean(GAEAEventBean gaeaEventBean) {
		// super.init copies the shared fields before the status is added.
		super.init(gaeaEventBean);
		setNetStatus(gaeaEventBean.getNetStatus());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
