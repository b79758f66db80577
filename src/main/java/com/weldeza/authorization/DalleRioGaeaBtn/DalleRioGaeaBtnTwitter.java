/*
 * Starts Twitter login by requesting a token, first loading the consumer key, consumer secret and
 * callback from the union config table into static DalleRioAdstrack fields while the key is still
 * null. The listener is passed to the token request rather than stored in DalleRio.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpRequest;

import java.util.HashMap;

public class DalleRioGaeaBtnTwitter {
	private static final String TAG = "DalleRioGaeaBtnTwitter";
	public static void dalleRioGaeabtntwitter(Context ctx,DalleRio.IGaeaLoginCenterListener igaealoginlistener){
		if(DalleRioAdstrack.oauthConsumerKey_twitter == null){
			// Nothing happens when isHaveColumn returns true, and the missing map keys would throw
			// at toString.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel)){
				DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap<String,Object> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel);
				DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1").toString();
				DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2").toString();
				DalleRioAdstrack.oauthCallback_twitter = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number3").toString());
				// In both branches gaeaHandleTwitterHandler is called with an empty string and
				// null before twitterRequestForToken, and ctx needs no Activity cast here.
				DalleRio.gaeaHandleTwitterHandler(ctx, "", null);
				DalleRioGaeaTwitterHttpRequest.twitterRequestForToken(ctx, 1,igaealoginlistener);
			}
		}else{
			DalleRio.gaeaHandleTwitterHandler(ctx, "", null);
			DalleRioGaeaTwitterHttpRequest.twitterRequestForToken(ctx, 1,igaealoginlistener);
		}
	}

}
