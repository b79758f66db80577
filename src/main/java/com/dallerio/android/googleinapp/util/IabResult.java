package com.dallerio.android.googleinapp.util;

/**
 * The outcome of one IabHelper operation: the billing response code (0 = ok; IabHelper's own codes are
 * negative) and a message.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		// Only the OK code counts as success; every other code, IabHelper's negative ones
		// included, is a failure.
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
