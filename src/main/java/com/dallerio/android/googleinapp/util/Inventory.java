package com.dallerio.android.googleinapp.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query of the store found: the product details asked for and the purchases not yet consumed.
 */
public class Inventory {

	/**
	 * Insertion-ordered maps, so getAllPurchases and toString list products in the order the query
	 * added them.
	 */
	private final Map<String, SkuDetails> skuMap = new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchaseMap = new LinkedHashMap<String, Purchase>();

	Inventory() {
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}

	public boolean hasDetails(String sku) {
		return skuMap.containsKey(sku);
	}

	/** Every purchase not yet consumed. */
	public List<Purchase> getAllPurchases() {
		// Returns a copy; changing the list leaves the inventory as it is.
		return new ArrayList<Purchase>(purchaseMap.values());
	}

	void addSkuDetails(SkuDetails details) {
		skuMap.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase) {
		// Keyed by sku, so a second purchase of the same sku replaces the first.
		purchaseMap.put(purchase.getSku(), purchase);
	}

	@Override
	public String toString() {
		return "Inventory(purchases: " + purchaseMap.keySet() + ", details: " + skuMap.keySet() + ")";
	}
}
