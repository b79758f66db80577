/*
 * Stand-in for the Naver App Store IAP v2 SDK's helper (com.naver.android.appstore.iap.NIAPHelper). It keeps the
 * store's unconsumed purchases of this device in memory and answers on the main thread, as the SDK's listeners
 * are called. A payment is cancelled unless a test has called pay(productCode) first; a paid purchase carries
 * the developer payload it was asked with and is signed (SHA1withRSA, Base64) with the private half of the key
 * that the stand-in backend serves as unionConfig NStore.BASE64_PUBLIC_KEY. As the SDK does, a purchase is handed
 * to the app only if its signature verifies with the public key the app gave the helper; otherwise the payment
 * or the query fails with SIGNATURE_VERIFICATION_ERROR. The store's payment screen is not shown: requestPayment
 * answers its listener directly, so handleActivityResult has nothing to take.
 */
package com.naver.android.appstore.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import backend.HubEndpoints;
import backend.PayEndpoints;

public class NIAPHelper {

	public interface OnInitializeFinishedListener {
		void onSuccess();

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface GetPurchasesListener {
		void onSuccess(List<Purchase> purchases);

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface RequestPaymentListener {
		void onSuccess(Purchase purchase);

		void onFail(NIAPHelperErrorType errorType);

		void onCancel();
	}

	public interface ConsumeListener {
		void onSuccess(Purchase purchase);

		void onFail(NIAPHelperErrorType errorType);
	}

	/** The store's purchases not yet consumed, of every app on the device. */
	private static final List<Purchase> unconsumed = new ArrayList<Purchase>();
	private static final Set<String> paid = new HashSet<String>();
	private static long nextSeq = 1;

	private final Context context;
	private final String base64PublicKey;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean initialized;

	public NIAPHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	/** Test call: the user pays for the next payment of this product (otherwise it is cancelled). */
	public static synchronized void pay(String productCode) {
		paid.add(productCode);
	}

	/** Test call: the product codes of the purchases not yet consumed. */
	public static synchronized List<String> unconsumedProducts() {
		List<String> codes = new ArrayList<String>();
		for (Purchase purchase : unconsumed) {
			codes.add(purchase.getProductCode());
		}
		return codes;
	}

	/** Test call: forgets the purchases and the payments. */
	public static synchronized void reset() {
		unconsumed.clear();
		paid.clear();
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Always succeeds here; the SDK fails with NEED_INSTALL_OR_UPDATE_APPSTORE where the store app
	 * is missing or too old.
	 */
	public void initialize(final OnInitializeFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				initialized = true;
				listener.onSuccess();
			}
		});
	}

	public void getPurchasesAsync(final GetPurchasesListener listener) {
		final List<Purchase> purchases = new ArrayList<Purchase>();
		boolean allVerified = true;
		synchronized (NIAPHelper.class) {
			for (Purchase purchase : unconsumed) {
				if (purchase.getPackageName().equals(context.getPackageName())) {
					purchases.add(purchase);
					allVerified &= verified(purchase);
				}
			}
		}
		final boolean verified = allVerified;
		main.post(new Runnable() {
			public void run() {
				if (verified) {
					listener.onSuccess(purchases);
				} else {
					listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
				}
			}
		});
	}

	public void requestPayment(Activity activity, final String productCode, final String developerPayload,
			int requestCode, final RequestPaymentListener listener) {
		final Purchase purchase = sell(productCode, developerPayload);
		main.post(new Runnable() {
			public void run() {
				if (purchase == null) {
					listener.onCancel();
				} else if (!verified(purchase)) {
					listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
				} else {
					listener.onSuccess(purchase);
				}
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
		final boolean owned;
		synchronized (NIAPHelper.class) {
			owned = unconsumed.remove(purchase);
		}
		main.post(new Runnable() {
			public void run() {
				if (owned) {
					listener.onSuccess(purchase);
				} else {
					listener.onFail(NIAPHelperErrorType.PRODUCT_NOT_OWNED);
				}
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		return false;
	}

	/**
	 * Does nothing here; the SDK leads the user to install or update the NAVER APPSTORE app.
	 */
	public void updateOrInstallAppstore(Activity activity) {
	}

	public void terminate() {
		initialized = false;
	}

	/** Whether the purchase's signature (SHA1withRSA, Base64) verifies with the app's Base64 X.509 public key. */
	private boolean verified(Purchase purchase) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64PublicKey))));
			verifier.update(purchase.getOriginalPurchaseAsJsonText().getBytes("UTF-8"));
			return verifier.verify(Base64.getDecoder().decode(purchase.getSignature()));
		} catch (Exception e) {
			return false;
		}
	}

	private Purchase sell(String productCode, String developerPayload) {
		synchronized (NIAPHelper.class) {
			if (!paid.remove(productCode)) {
				return null;
			}
			try {
				String paymentSeq = "NAVER-" + (nextSeq++);
				String token = UUID.randomUUID().toString();
				long nonce = System.nanoTime();
				JSONObject json = new JSONObject();
				json.put("paymentSeq", paymentSeq);
				json.put("productCode", productCode);
				json.put("purchaseToken", token);
				json.put("developerPayload", developerPayload);
				json.put("packageName", context.getPackageName());
				json.put("nonce", nonce);
				json.put("purchaseTime", System.currentTimeMillis());
				String text = json.toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(HubEndpoints.storeKeys().getPrivate());
				signer.update(text.getBytes("UTF-8"));
				Purchase purchase = new Purchase(paymentSeq, productCode, token, developerPayload,
						context.getPackageName(), nonce, text, Base64.getEncoder().encodeToString(signer.sign()));
				unconsumed.add(purchase);
				PayEndpoints.sold("20", paymentSeq, token, productCode);
				return purchase;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
