/*
 * Mutable holder of one purchase request, with a getter and a setter for each field except uid,
 * which has only a setter. DalleRio.pay receives it and passes its values on to the store routes.
 */
package com.dallerio.android.model;

import android.content.Context;

/**
 * The purchase the game asked for: what DalleRio.pay hands to the store routes and the pay marks.
 */
public class GaeaPayInfo {

	/**
	 * The Context is held by reference, so it stays reachable as long as this object does.
	 */
	private Context context;
	private String packagename;
	private String productCode;
	/**
	 * For Google replacement orders, pay_ext comes from the purchase's developer payload.
	 */
	private String pay_ext;
	/**
	 * The price is kept as text, exactly as set.
	 */
	private String productPrice;
	private String serverId;
	private String appId;
	private String productName;
	private String tid;
	private String BPinfo;
	private String cid;
	private String orderId;
	/**
	 * uid has a setter and no getter.
	 */
	private String uid;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getBPinfo() {
		return BPinfo;
	}

	public void setBPinfo(String BPinfo) {
		this.BPinfo = BPinfo;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
