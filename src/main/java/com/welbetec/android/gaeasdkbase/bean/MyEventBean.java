/*
 * Custom event payload: BaseUserBean's user fields plus an identifier and an end time, copied from
 * a GAEAEventBean and serialized to JSON with nulls kept.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 上报事件类型
 */
public class MyEventBean extends BaseUserBean {

	/**
	 * 代码自定义的唯一标识
	 */
	private String identifier;
	/**
	 * 事件的结束时间
	 */
	private long endTime;

	/**
	 * In the same form GAEAEventBean supplies; it stays 0 until initBean or the setter runs.
	 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public void initBean(GAEAEventBean gaeaEventBean) {
		// super.init copies the base and user fields first, then the two event fields are added.
		super.init(gaeaEventBean);
		setEndTime(gaeaEventBean.getEndTime());
		setIdentifier(gaeaEventBean.getIdentifier());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
