package com.dallerio.android.activitygooglepurchase;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.InAppSetupListener;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;

/**
 * Google Play purchase started by DalleRioGooglePlayV3Activity: sets up the helper that DalleRio.mHelper and
 * the activity's onActivityResult share, and hands on to InAppSetupListener (inventory, purchase, consume,
 * report to the payment server).
 */
public class DalleRioGoogleInAppPurchaseV3 {
	private static final String TAG = "DalleRioGoogleInAppPurchaseV3";
	public static IabHelper mHelper;

	/**
	 * @param context the transparent purchase activity, which the purchase screen returns to
	 * @param listener the pay listener of this purchase (DalleRio.gaeaPayListener), told of failures and cancels
	 */
	public static void googleInAppPurchasev3(Context context, String productId, String pay_ext, String serverId,
			DalleRio.IGaeaPayListener listener) {
		try {
			Log.d(TAG, "Creating IAB helper." + productId);
			if (DalleRioAdstrack.google_play_key == null) {
				if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)) {
					DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(
							DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel);
					DalleRioAdstrack.google_play_key = map.get("number1").toString();
				}
			}
			DalleRio.gaeaPayListener = listener;
			mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			DalleRio.mHelper = mHelper;
			mHelper.enableDebugLogging(true);
			mHelper.startSetup(new InAppSetupListener(productId, pay_ext, serverId, context));
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}
}
