/*
 * Stand-in for the Naver App Store IAP v2 SDK's error type (com.naver.android.appstore.iap.NIAPHelperErrorType):
 * the errors NIAPHelper reports, each with its details text.
 */
package com.naver.android.appstore.iap;

public enum NIAPHelperErrorType {
	NEED_INSTALL_OR_UPDATE_APPSTORE("The NAVER APPSTORE app must be installed or updated."),
	PRODUCT_NOT_OWNED("The product is not owned."),
	SIGNATURE_VERIFICATION_ERROR("The purchase's signature could not be verified."),
	USER_NOT_LOGGED_IN("The user is not logged in to the NAVER APPSTORE.");

	private final String details;

	NIAPHelperErrorType(String details) {
		this.details = details;
	}

	public String getErrorDetails() {
		return details;
	}
}
