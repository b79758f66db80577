package com.dallerio.android.googleinapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product. toString() is "SkuDetails:" (11 characters) followed by the store's JSON,
 * which the purchase flows read the price from.
 */
public class SkuDetails {

	private final String json;
	private final String sku;
	private final String type;
	private final String price;
	private final String title;
	private final String description;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		json = jsonSkuDetails;
		JSONObject o = new JSONObject(jsonSkuDetails);
		sku = o.optString("productId");
		// The JSON's own "type" wins; itemType is used only when that key is absent.
		type = o.optString("type", itemType);
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// DalleRioGoogleSkuDetails strips this prefix with substring(11), so changing its length
		// breaks the price reading there.
		return "SkuDetails:" + json;
	}
}
