/*
 * Abstract base for uploaded records. init copies the shared device and app fields from a
 * GAEAEventBean, and getjson serializes the whole object with Gson.
 */
package com.welbetec.android.gaeasdkbase.bean;

import com.google.gson.GsonBuilder;

/**
 * 上报数据基类: the device and app fields that every uploaded record carries.
 */
public abstract class BaseBean {
	private String deviceId;
	private String deviceBrand;
	private String mac;
	private String deviceOs;
	private String deviceResolution;
	private String deviceType;
	private String networkType;
	private String operator;
	private String platform;
	private String adId;
	private String appId;
	private String channel;
	private String appVersion;
	private long beginTime;

	/**
	 * 公用变量
	 */
	public void init(GAEAEventBean event) {
		deviceId = event.getDeviceId();
		deviceBrand = event.getDeviceBrand();
		mac = event.getMac();
		deviceOs = event.getDeviceOs();
		deviceResolution = event.getDeviceResolution();
		deviceType = event.getDeviceType();
		networkType = event.getNetworkType();
		operator = event.getOperator();
		platform = event.getPlatform();
		adId = event.getAdId();
		appId = event.getAppId();
		channel = event.getChannel();
		appVersion = event.getAppVersion();
		beginTime = event.getBeginTime();
	}

	/**
	 * Hook that receives the same event as init, for each subclass to fill its own fields.
	 */
	public abstract void initBean(GAEAEventBean event);

	public String getjson() {
		// Gson serializes the runtime class, so subclass fields are included. serializeNulls
		// writes unset strings as null instead of dropping them, and beginTime appears as 0 if it
		// was never set.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
