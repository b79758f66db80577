/*
 * Stand-in for the SK planet T store IAP SDK's response (com.skplanet.dodo.IapResponse): the JSON text the store
 * answers a payment request with.
 */
package com.skplanet.dodo;

public class IapResponse {

	private final String content;

	IapResponse(String content) {
		this.content = content;
	}

	public int getContentLength() {
		return content == null ? 0 : content.length();
	}

	public String getContentToString() {
		return content;
	}

	@Override
	public String toString() {
		return "IapResponse(" + content + ")";
	}
}
