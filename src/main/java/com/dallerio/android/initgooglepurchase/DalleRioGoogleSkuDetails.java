package com.dallerio.android.initgooglepurchase;

import com.dallerio.android.googleinapp.util.SkuDetails;

import org.json.JSONObject;

/**
 * The price of one product as the store states it, kept in DalleRio.GAEAGoogleSkuDetailsMap by the start-up
 * inventory query.
 */
public class DalleRioGoogleSkuDetails {
	private String payAmount;
	private String payCurrency;

	DalleRioGoogleSkuDetails(SkuDetails skuDetails) {
		try {
			// the store's JSON follows the 11-character prefix of the details string
			JSONObject json = new JSONObject(skuDetails.toString().substring(11));
			payCurrency = json.getString("price_currency_code");
			// Micros to units: "4990000" / 1000000.0 = 4.99, stored as "4.99".
			payAmount = Double.toString(Long.parseLong(json.getString("price_amount_micros")) / 1000000.0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getPayCurrency() {
		return payCurrency;
	}
}
