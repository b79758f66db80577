/*
 * Prepares Google Play in-app billing at startup. The license key is taken from
 * DalleRioAdstrack.google_play_key if it is already set; otherwise it may be loaded from the
 * number1 value of a local database row for the Google Play channel. With a key, a new IabHelper
 * is stored in DalleRio.mHelper and its asynchronous setup is started.
 * DalleRio.GAEAGoogleV3StartUp turns true only when setup later succeeds, so billing is not ready
 * when this method returns.
 */
package com.dallerio.android.initgooglepurchase;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;

public class DalleRioInitStartup {
	private static String TAG = "DalleRioInitStartup";
	/**
	 * 商户启动时调用
	 * @param context
	 */
	public static void gaeaGameinitStartUp (final Context context) {
		Log.d(TAG, "Creating IAB helper.");
		
		if(null==DalleRioAdstrack.google_play_key)
		{
			// The database is read only when isHaveColumn returns false for this segment and
			// channel; when it returns true, the key stays null and no helper is created below.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel))
			{
			  DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
			  HashMap<String, String> hm_data = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel);
			  // The returned map must hold a number1 entry, since toString on a missing value
			  // throws NullPointerException; caching it in the static field lets later calls skip
			  // the database.
			  DalleRioAdstrack.google_play_key = (String)hm_data.get("number1").toString();
			  DalleRioLogUtil.i(TAG, "从数据库取googleplay数据：" + (String)hm_data.get("number1").toString());
			}
		}
		else
		{
			DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
			DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据：" + DalleRioAdstrack.google_play_key);
		}
		
		// Checked again because the database branch may have left the key null, in which case
		// billing setup is skipped entirely.
		if(null!=DalleRioAdstrack.google_play_key)
		{
			DalleRio.mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);

			// enable debug logging (for a production application, you should set
			// this to false).
			DalleRio.mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			DalleRioLogUtil.i(TAG, "GAEA init Starting setup.");
			
			// 	Set v3 0f google pay startUP is true
			DalleRio.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					DalleRioLogUtil.i(TAG, "Problem setting up in-app billing:" + result);
					// The flag is only set to true here, never to false, so a failed setup leaves
					// any earlier value in place.
					if (result.isSuccess()) {
						DalleRio.GAEAGoogleV3StartUp = true;
					}
					DalleRioLogUtil.i(TAG, "Problem setting up in-app billing:" + DalleRio.GAEAGoogleV3StartUp);
				}
			});
		}

	}
}
