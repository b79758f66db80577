/*
 * Stand-in for Google Analytics v4's hit builders (com.google.android.gms.analytics.HitBuilders): an item hit
 * as a map of its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ItemBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public ItemBuilder() {
			// Keys are plain names like "sku", unlike Google Analytics, whose builders use
			// "&"-prefixed parameter keys.
			hit.put("type", "item");
		}

		public ItemBuilder setTransactionId(String id) {
			hit.put("transactionId", id);
			return this;
		}

		public ItemBuilder setSku(String sku) {
			hit.put("sku", sku);
			return this;
		}

		public ItemBuilder setPrice(double price) {
			hit.put("price", String.valueOf(price));
			return this;
		}

		public ItemBuilder setQuantity(long quantity) {
			hit.put("quantity", String.valueOf(quantity));
			return this;
		}

		public ItemBuilder setCurrencyCode(String currency) {
			hit.put("currency", currency);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
