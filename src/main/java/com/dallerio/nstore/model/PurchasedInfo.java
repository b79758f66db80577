package com.dallerio.nstore.model;

/**
 * One purchase kept by the NHN store on the device, as PaymentActivity hands it on.
 */
public class PurchasedInfo {

	/**
	 * The class has setters only; no getter exposes these fields.
	 */
	private String payMentSeq;
	private String purchaseResult;
	private String signature;

	public void setPayMentSeq(String payMentSeq) {
		this.payMentSeq = payMentSeq;
	}

	public void setPurchaseResult(String purchaseResult) {
		this.purchaseResult = purchaseResult;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
