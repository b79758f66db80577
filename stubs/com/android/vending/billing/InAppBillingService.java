/*
 * Stand-in for the Google Play billing service (in-app billing version 3), which the Play Store app runs and
 * IabHelper binds with the action com.android.vending.billing.InAppBillingService.BIND. It keeps the store's
 * catalogue and the purchases of this device in memory. Nothing is paid unless a test says so: a buy started
 * through getBuyIntent ends at the stand-in purchase screen (BuyActivity), which is cancelled unless a test has
 * called pay(sku) first. Purchases are signed with the private half of the key that the stand-in backend serves
 * as unionConfig googleplay.key (those of payForged(sku) with another key); the backend learns of each sold
 * purchase, as a game server asks Google.
 *
 * Under Robolectric a bind reaches this service only once a test (or the start) has registered it:
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage(PACKAGE),
 * new ComponentName(PACKAGE, InAppBillingService.class.getName()), service.onBind(null)).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import backend.HubEndpoints;
import backend.PayEndpoints;

public class InAppBillingService extends Service {

	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ITEM_UNAVAILABLE = 4;
	static final int DEVELOPER_ERROR = 5;
	static final int ITEM_ALREADY_OWNED = 7;
	static final int ITEM_NOT_OWNED = 8;

	/** sku → details JSON. */
	private static final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	/** purchase token → {package, sku, purchase JSON, signature}: bought and not yet consumed. */
	private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	/** skus whose next buy a test has paid for. */
	private static final Set<String> paid = new HashSet<String>();
	/** skus whose next paid buy is signed with another key than the store's. */
	private static final Set<String> forged = new HashSet<String>();
	private static int nextOrder = 1;

	/** Test call: puts a product in the store's catalogue. */
	public static synchronized void addProduct(String sku, String currency, long priceMicros) {
		try {
			JSONObject details = new JSONObject();
			details.put("productId", sku);
			details.put("type", "inapp");
			details.put("price", String.format(java.util.Locale.US, "%s %.2f", currency, priceMicros / 1000000.0));
			details.put("price_amount_micros", String.valueOf(priceMicros));
			details.put("price_currency_code", currency);
			details.put("title", sku);
			details.put("description", sku);
			catalogue.put(sku, details.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Test call: the user pays for the next buy of this sku (otherwise a buy is cancelled). */
	public static synchronized void pay(String sku) {
		paid.add(sku);
	}

	/** Test call: as pay(sku), but the purchase is signed with another key, which the game's key does not verify. */
	public static synchronized void payForged(String sku) {
		paid.add(sku);
		forged.add(sku);
	}

	/** Test call: the unconsumed purchases of a package, as sku list. */
	public static synchronized ArrayList<String> ownedSkus(String packageName) {
		ArrayList<String> skus = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			if (purchase[0].equals(packageName)) {
				skus.add(purchase[1]);
			}
		}
		return skus;
	}

	/** Test call: forgets the catalogue, the purchases and the payments. */
	public static synchronized void reset() {
		catalogue.clear();
		owned.clear();
		paid.clear();
		forged.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Only type "inapp" at API 3 or later counts as supported, where the Play service also
			// supports "subs" subscriptions.
			return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle reply = new Bundle();
			ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
			if (skus == null) {
				reply.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
				return reply;
			}
			ArrayList<String> details = new ArrayList<String>();
			synchronized (InAppBillingService.class) {
				for (String sku : skus) {
					if (catalogue.containsKey(sku)) {
						details.add(catalogue.get(sku));
					}
				}
			}
			reply.putInt("RESPONSE_CODE", OK);
			reply.putStringArrayList("DETAILS_LIST", details);
			return reply;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle reply = new Bundle();
			synchronized (InAppBillingService.class) {
				// The type is ignored, so a "subs" buy is sold here as an in-app item.
				if (!catalogue.containsKey(sku)) {
					reply.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
					return reply;
				}
				if (ownedSkus(packageName).contains(sku)) {
					reply.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
					return reply;
				}
			}
			Intent buy = new Intent(InAppBillingService.this, BuyActivity.class);
			buy.putExtra("packageName", packageName);
			buy.putExtra("sku", sku);
			buy.putExtra("developerPayload", developerPayload);
			reply.putInt("RESPONSE_CODE", OK);
			reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, buy,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			return reply;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// The type and continuationToken are ignored: every unconsumed purchase comes in one
			// reply with no INAPP_CONTINUATION_TOKEN, where the Play service pages long lists.
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			synchronized (InAppBillingService.class) {
				for (String[] purchase : owned.values()) {
					if (purchase[0].equals(packageName)) {
						skus.add(purchase[1]);
						data.add(purchase[2]);
						signatures.add(purchase[3]);
					}
				}
			}
			Bundle reply = new Bundle();
			reply.putInt("RESPONSE_CODE", OK);
			reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return reply;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (InAppBillingService.class) {
				String[] purchase = owned.get(purchaseToken);
				if (purchase == null || !purchase[0].equals(packageName)) {
					return ITEM_NOT_OWNED;
				}
				owned.remove(purchaseToken);
				return OK;
			}
		}
	};

	/**
	 * The end of the purchase screen: a paid buy becomes an owned, signed purchase (and the backend hears of the
	 * sale); else the user cancelled. Returns the result intent's extras, RESPONSE_CODE first.
	 */
	static synchronized Bundle buy(String packageName, String sku, String developerPayload) {
		Bundle result = new Bundle();
		if (!paid.remove(sku)) {
			result.putInt("RESPONSE_CODE", USER_CANCELED);
			return result;
		}
		try {
			String orderId = "GPA.0000-" + (nextOrder++);
			String token = UUID.randomUUID().toString();
			JSONObject json = new JSONObject();
			json.put("orderId", orderId);
			json.put("packageName", packageName);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("developerPayload", developerPayload == null ? "" : developerPayload);
			json.put("purchaseToken", token);
			String data = json.toString();
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(forged.remove(sku) ? KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()
					: HubEndpoints.storeKeys().getPrivate());
			signer.update(data.getBytes("UTF-8"));
			String signature = Base64.getEncoder().encodeToString(signer.sign());
			owned.put(token, new String[] { packageName, sku, data, signature });
			PayEndpoints.sold("13", orderId, token, sku);
			result.putInt("RESPONSE_CODE", OK);
			result.putString("INAPP_PURCHASE_DATA", data);
			result.putString("INAPP_DATA_SIGNATURE", signature);
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
