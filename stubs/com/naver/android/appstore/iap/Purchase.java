/*
 * Stand-in for the Naver App Store IAP v2 SDK's purchase (com.naver.android.appstore.iap.Purchase): one paid
 * purchase with its JSON text and the store's signature of that text.
 */
package com.naver.android.appstore.iap;

public class Purchase {

	private final String paymentSeq;
	private final String productCode;
	private final String purchaseToken;
	private final String developerPayload;
	private final String packageName;
	private final long nonce;
	private final String originalJson;
	private final String signature;

	Purchase(String paymentSeq, String productCode, String purchaseToken, String developerPayload,
			String packageName, long nonce, String originalJson, String signature) {
		this.paymentSeq = paymentSeq;
		this.productCode = productCode;
		this.purchaseToken = purchaseToken;
		this.developerPayload = developerPayload;
		this.packageName = packageName;
		this.nonce = nonce;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getPaymentSeq() {
		return paymentSeq;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getNonce() {
		return nonce;
	}

	public String getOriginalPurchaseAsJsonText() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase(" + originalJson + ")";
	}
}
