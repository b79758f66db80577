package com.dallerio.alipay;

/**
 * The Alipay SDK's answer to a payment, "resultStatus={9000};memo={...};result={...}", taken apart.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result")) {
				result = valueOf(part);
			} else if (part.startsWith("memo")) {
				memo = valueOf(part);
			}
		}
	}

	private static String valueOf(String part) {
		int start = part.indexOf("={");
		int end = part.lastIndexOf('}');
		return start < 0 || end < start ? "" : part.substring(start + 2, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
