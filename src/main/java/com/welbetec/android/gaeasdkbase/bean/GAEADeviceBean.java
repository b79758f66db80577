/*
 * Device description stored through ORMLite in device_tab, one row per device_id, which is the
 * primary key. initDevice fills it from GAEADeviceUtil for the given context, and toString gives a
 * short comma-joined summary. Accessor names such as getDevice_id differ from the field names; the
 * column mapping comes from the annotated fields and their columnName values.
 */
package com.welbetec.android.gaeasdkbase.bean;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.util.GAEADeviceUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备实体类
 */
@DatabaseTable(tableName = "device_tab")
public class GAEADeviceBean {

	/**
	 * 设备类型
	 */
	@DatabaseField(columnName = "device_type")
	private String deviceType;
	/**
	 * 设备品牌
	 */
	@DatabaseField(columnName = "device_brand")
	private String deviceBrand;
	/**
	 * 设备Id
	 */
	@DatabaseField(id = true, columnName = "device_id")
	private String deviceId;
	/**
	 * 设备操作系统
	 */
	@DatabaseField(columnName = "device_os")
	private String deviceOs;
	/**
	 * 设备分辨率
	 */
	@DatabaseField(columnName = "device_resolution")
	private String deviceResolution;
	/**
	 * 运营商
	 */
	@DatabaseField(columnName = "operator")
	private String operator;

	/**
	 * 网络类型
	 */
	@DatabaseField(columnName = "network_type")
	private String networkType;
	/**
	 * 平台
	 */
	@DatabaseField(columnName = "platform")
	private String platform;
	/**
	 * mac地址
	 */
	@DatabaseField(columnName = "mac")
	private String mac;
	/**
	 * 预留字段1
	 */
	@DatabaseField(columnName = "prepare1")
	private String prepare1;
	/**
	 * 预留字段2
	 */
	@DatabaseField(columnName = "prepare2")
	private String prepare2;
	/**
	 * 预留字段3
	 */
	@DatabaseField(columnName = "prepare3")
	private String prepare3;

	/**
	 * The three spare columns are set only through these setters; initDevice leaves them
	 * unchanged.
	 */
	public String getPrepare1() {
		return prepare1;
	}

	public void setPrepare1(String prepare1) {
		this.prepare1 = prepare1;
	}

	public String getPrepare2() {
		return prepare2;
	}

	public void setPrepare2(String prepare2) {
		this.prepare2 = prepare2;
	}

	public String getPrepare3() {
		return prepare3;
	}

	public void setPrepare3(String prepare3) {
		this.prepare3 = prepare3;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * deviceId is the table key, so any beans saved with the same value refer to one row.
	 */
	public String getDevice_id() {
		return deviceId;
	}

	public void setDevice_id(String device_id) {
		this.deviceId = device_id;
	}

	public String getDevice_type() {
		return deviceType;
	}

	public void setDevice_type(String device_type) {
		this.deviceType = device_type;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getDevice_os() {
		return deviceOs;
	}

	public void setDevice_os(String device_os) {
		this.deviceOs = device_os;
	}

	public String getDevice_resolution() {
		return deviceResolution;
	}

	public void setDevice_resolution(String device_resolution) {
		this.deviceResolution = device_resolution;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getNetwork_type() {
		return networkType;
	}

	public void setNetwork_type(String network_type) {
		this.networkType = network_type;
	}

	/**
	 * 初始化手机
	 * 
	 * @param context
	 */
	public void initDevice(Context context) {
		// Sets nine of the twelve columns, each read from the device at call time, so calling
		// again refreshes values such as the network type after they change.
		setDeviceBrand(GAEADeviceUtil.getDeviceBrand(context));// 品牌
		setDevice_id(GAEADeviceUtil.getDeviceId(context));// 设备Id
		setDevice_os(GAEADeviceUtil.getOs());// 操作系统
		setDevice_resolution(GAEADeviceUtil.getResolution(context));// 分辨率
		setDevice_type(GAEADeviceUtil.getDeviceType(context));// 设备类型
		// A fixed value, not read from the device.
		setPlatform("android");
		setMac(GAEADeviceUtil.getMac(context));// MAC地址
		setNetwork_type(GAEADeviceUtil.getNetworkType(context));// 网络类型
		setOperator(GAEADeviceUtil.getOperator(context));// 运营商
	}

	@Override
	public String toString() {
		// Joins brand, id, os, resolution, type, mac and network type in that order, omitting
		// operator, platform and the spare fields; a fresh bean prints
		// null,null,null,null,null,null,null.
		return deviceBrand + "," + deviceId + "," + deviceOs + "," + deviceResolution + "," + deviceType + "," + mac + "," + networkType;
	}

}
