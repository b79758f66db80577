/*
 * Once the helper is set up, this asks the store for the ids in DalleRioAdstrack.GAEASkuItems and
 * fills DalleRio.GAEAGoogleSkuDetailsMap, keyed by product id. DalleRioInitConsumeAsync later
 * reads the pay amount and currency for its replacement orders from that map.
 */
package com.dallerio.android.initgooglepurchase;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * After a login: queries, on the helper that the start-up set up, the store's details of the products the
 * game sells (unionConfig android_product_id) into DalleRio.GAEAGoogleSkuDetailsMap.
 */
public class DalleRioInitQueryInventoryAsync {
	private static final String TAG = "DalleRioInitQueryInventoryAsync";

	public static void initQueryInventoryAsync(Context context) {
		if (DalleRio.mHelper == null || !DalleRio.GAEAGoogleV3StartUp) {
			DalleRioLogUtil.i(TAG, "google play v3 not set up, no inventory query");
			return;
		}
		// Passing true asks for product details as well as purchases. The answer arrives later on
		// the listener, so nothing is added to the map until it runs.
		DalleRio.mHelper.queryInventoryAsync(true, DalleRioAdstrack.GAEASkuItems,
				new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						DalleRioLogUtil.i(TAG, "init query inventory: " + result);
						// On failure the map keeps whatever it already held.
						if (result.isFailure()) {
							return;
						}
						for (String sku : DalleRioAdstrack.GAEASkuItems) {
							// Ids the store did not return are skipped, so get on the map gives
							// null for them.
							if (inventory.hasDetails(sku)) {
								DalleRio.GAEAGoogleSkuDetailsMap.put(sku,
										new DalleRioGoogleSkuDetails(inventory.getSkuDetails(sku)));
							}
						}
					}
				});
	}
}
