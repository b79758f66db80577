/*
 * Stand-in for the SK planet T store IAP SDK's plugin (com.skplanet.dodo.IapPlugin). A payment request (the JSON
 * that com.dallerio.tstore.helper.TstorePayParamFactory makes; its "product_id" names the product) gets a request
 * id at once and its answer later on the main thread: cancelled by the user, unless a test has called
 * pay(productId, price) first; then the store answers code "0000" with a transaction id, a receipt and the
 * product bought, and the backend learns of the sale. It keeps the mode (test or live store) it was asked for.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.PayEndpoints;

public class IapPlugin {

	public interface RequestCallback {
		void onResponse(IapResponse response);

		void onError(String identifier, String code, String msg);
	}

	/** product id → price a test has paid for the next payment of it. */
	private static final Map<String, Integer> paid = new HashMap<String, Integer>();
	private static int nextRequest = 1;
	/** The mode of the last plugin asked for ("development" or "release"), for tests. */
	public static String mode;

	private final Handler main = new Handler(Looper.getMainLooper());

	private IapPlugin() {
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		IapPlugin.mode = mode;
		return new IapPlugin();
	}

	/** Test call: the user pays this price for the next payment of this product (otherwise it is cancelled). */
	public static synchronized void pay(String productId, int price) {
		paid.put(productId, price);
	}

	public Bundle sendPaymentRequest(String jsonRequest, final RequestCallback callback) {
		final String requestId;
		String answer = null;
		try {
			synchronized (IapPlugin.class) {
				requestId = "REQ-" + (nextRequest++);
				String productId = new JSONObject(jsonRequest).optString("product_id");
				Integer price = paid.remove(productId);
				if (price != null) {
					String txid = "TX-" + requestId;
					String receipt = UUID.randomUUID().toString();
					JSONObject product = new JSONObject().put("id", productId).put("price", price);
					JSONObject result = new JSONObject().put("code", "0000").put("message", "success")
							.put("txid", txid).put("receipt", receipt).put("product", new JSONArray().put(product));
					answer = new JSONObject().put("result", result).toString();
					PayEndpoints.sold("21", txid, receipt, productId);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		final String finalAnswer = answer;
		main.post(new Runnable() {
			public void run() {
				if (finalAnswer == null) {
					callback.onError(requestId, "cancel", "The user cancelled the payment.");
				} else {
					callback.onResponse(new IapResponse(finalAnswer));
				}
			}
		});
		Bundle request = new Bundle();
		request.putString("req.id", requestId);
		return request;
	}

	public void exit() {
	}
}
