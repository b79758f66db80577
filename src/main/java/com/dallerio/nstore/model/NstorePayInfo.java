/*
 * A Serializable carrier of four strings, product code, price, pay_ext and server id, that exposes
 * only getters.
 */
package com.dallerio.nstore.model;

import java.io.Serializable;

/**
 * The purchase handed to PaymentActivity in its intent (extra "payInfo").
 */
public class NstorePayInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String productCode;
	/**
	 * The price is kept as text, not as a number.
	 */
	private String productPrice;
	private String pay_ext;
	private String serverId;

	public String getProductCode() {
		return productCode;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public String getServerId() {
		return serverId;
	}
}
