package com.dallerio.android.initgooglepurchase;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * After a login: consumes, in the background, the Google Play purchases that were paid but never consumed
 * (the game closed during the purchase), and reports each one to the payment server as a replacement order.
 * The pay_ext of such an order is the developer payload its purchase was started with.
 */
public class DalleRioInitConsumeAsync {
	private static final String TAG = "DalleRioInitConsumeAsync";

	public static void GaeaGameinitConsumeAsync(final Context context) {
		// Without a set-up helper nothing is queried, and the purchases stay unconsumed until a
		// later call finds it set up.
		if (DalleRio.mHelper == null || !DalleRio.GAEAGoogleV3StartUp) {
			DalleRioLogUtil.i(TAG, "google play v3 not set up, no replacement orders");
			return;
		}
		// false: only purchases are fetched, no product details.
		DalleRio.mHelper.queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				DalleRioLogUtil.i(TAG, "init query purchases: " + result);
				// The helper is checked again because the query finishes later and the check at
				// the start may no longer hold.
				if (result.isFailure() || DalleRio.mHelper == null) {
					return;
				}
				for (Purchase purchase : inventory.getAllPurchases()) {
					// Each purchase is consumed on its own; one failing does not stop the others.
					DalleRio.mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase purchase, IabResult result) {
							DalleRioLogUtil.i(TAG, "init consume " + purchase.getSku() + ": " + result);
							// A failed consume is not reported, so the purchase stays with the
							// store and the next login tries it again.
							if (result.isFailure()) {
								return;
							}
							GaeaOrderInfo orderInfo = new GaeaOrderInfo();
							orderInfo.setPay_ext(purchase.getDeveloperPayload());
							orderInfo.setProductCode(purchase.getSku());
							orderInfo.setOrderId(purchase.getOrderId());
							orderInfo.setPackageName(purchase.getPackageName());
							orderInfo.setToken(purchase.getToken());
							orderInfo.setCid("13");
							// Amount and currency come from the start-up details query; if that
							// has not filled the map for this sku, the order is sent without them.
							DalleRioGoogleSkuDetails details = DalleRio.GAEAGoogleSkuDetailsMap.get(purchase.getSku());
							if (details != null) {
								orderInfo.setPay_amount(details.getPayAmount());
								orderInfo.setPay_currency(details.getPayCurrency());
							}
							DalleRio.gaeaReplacementOrder(context, orderInfo);
						}
					});
				}
			}
		});
	}
}
