package com.welbetec.android.http;

/**
 * 请求回调: onSuccess for a 2xx reply, onFailure for any other reply or error, then onFinish.
 * Called on the request's own thread.
 */
public class HCKHttpResponseHandler {

	/**
	 * Empty defaults, so subclasses override only the callbacks they need.
	 */
	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish(String url) {
	}
}
