/*
 * A mutable holder of ten string fields describing one store result. Every field has a setter, but
 * only resultDetail, productCode, pay_ext, signature and nonce have getters. The other five can be
 * written but not read back through this class.
 */
package com.dallerio.nstore.model;

/**
 * One NHN IAP result as PaymentActivity reads it: the request and result types, the detail JSON and what it carries.
 */
public class NstorePayResult {

	private String pay_ext;
	private String extraValue;
	private String requestCode;
	private String requestDesc;
	private String productCode;
	private String signature;
	private String resultCode;
	private String resultDesc;
	/**
	 * The result detail kept as raw JSON text; nothing here parses it.
	 */
	private String resultDetail;
	private String nonce;

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public void setRequestDesc(String requestDesc) {
		this.requestDesc = requestDesc;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setResultDetail(String resultDetail) {
		this.resultDetail = resultDetail;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	/**
	 * These five getters are the only way out of the object.
	 */
	public String getResultDetail() {
		return resultDetail;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public String getSignature() {
		return signature;
	}

	public String getNonce() {
		return nonce;
	}
}
