package com.dallerio.tstore.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the payment request that TstoreMain sends through the T store plugin.
 */
public class TstorePayParamFactory {

	/**
	 * @param bpInfo the game server's address that the store tells of the payment
	 */
	public static String makeRequest(String appId, String productId, String productName, String tid, String bpInfo) {
		JSONObject request = new JSONObject();
		// A null argument leaves its key out of the request rather than failing, because put with
		// a null value removes the key.
		try {
			request.put("appid", appId);
			request.put("product_id", productId);
			request.put("product_name", productName);
			request.put("tid", tid);
			request.put("bpinfo", bpInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}
}
