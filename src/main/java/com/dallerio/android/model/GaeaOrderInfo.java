/*
 * Mutable holder with one getter and one setter per field, filled in when a store completes an
 * order and sent on to the payment server. For a Google Play replacement order,
 * DalleRioInitConsumeAsync sets pay_ext, productCode, orderId, packageName and token from the
 * purchase and cid to "13". It also sets pay_amount and pay_currency, but only when the product's
 * details are cached.
 */
package com.dallerio.android.model;

import com.naver.android.appstore.iap.Purchase;

/**
 * One order a store has completed, as it is reported to the game's payment server.
 */
public class GaeaOrderInfo {

	private String appId;
	/**
	 * On Google replacement orders this is the purchase's developer payload.
	 */
	private String pay_ext;
	private String cid;
	/**
	 * Decimal amount as text. For a Google purchase it is price_amount_micros divided by 1000000,
	 * so 4990000 gives "4.99". It stays null when the product has no cached details.
	 */
	private String pay_amount;
	/**
	 * Currency code as the store gives it in price_currency_code, left null under the same
	 * condition as pay_amount.
	 */
	private String pay_currency;
	private String serverId;
	private String productCode;
	private String packageName;
	private String orderId;
	/**
	 * Purchase token taken from the Google purchase JSON.
	 */
	private String token;
	private String nonce;
	private String e_receipt;
	private String nstore_payload;
	private String signature;
	private String signedData;
	/**
	 * This Purchase is the type imported from com.naver.android.appstore.iap, not the googleinapp
	 * Purchase.
	 */
	private Purchase nstore_purchase;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getPay_currency() {
		return pay_currency;
	}

	public void setPay_currency(String pay_currency) {
		this.pay_currency = pay_currency;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getE_receipt() {
		return e_receipt;
	}

	public void setE_receipt(String e_receipt) {
		this.e_receipt = e_receipt;
	}

	public String getNstore_payload() {
		return nstore_payload;
	}

	public void setNstore_payload(String nstore_payload) {
		this.nstore_payload = nstore_payload;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignedData() {
		return signedData;
	}

	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}

	public Purchase getNstore_purchase() {
		return nstore_purchase;
	}

	public void setNstore_purchase(Purchase nstore_purchase) {
		this.nstore_purchase = nstore_purchase;
	}
}
