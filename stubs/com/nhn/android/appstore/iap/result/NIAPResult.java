/*
 * Stand-in for the NHN App Store IAP v1 SDK's result (com.nhn.android.appstore.iap.result.NIAPResult): the kind
 * of request, the kind of result, the result's JSON text and an extra value (JSON with the signature).
 */
package com.nhn.android.appstore.iap.result;

public class NIAPResult {

	/** A request or result kind: its code and description. */
	public static class Type {
		private final String code;

		Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public String getDesc() {
			return code;
		}
	}

	private final Type requestType;
	private final Type resultType;
	private final String result;
	private final String extraValue;

	public NIAPResult(String requestType, String resultType, String result, String extraValue) {
		this.requestType = new Type(requestType);
		this.resultType = new Type(resultType);
		this.result = result;
		this.extraValue = extraValue;
	}

	public Type getRequestType() {
		return requestType;
	}

	public Type getResultType() {
		return resultType;
	}

	public String getResult() {
		return result;
	}

	public String getExtraValue() {
		return extraValue;
	}
}
