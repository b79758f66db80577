/*
 * Opens the QQ Weibo authorization dialog after making sure the app key, secret and callback URL
 * are cached in static DalleRioAdstrack fields, loading them from the local union config table on
 * first use.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.DalleRioGaeaQQWeiboHttpAuthorizationObject;

import java.util.HashMap;

public class DalleRioGaeaBtnQQweibo {
	private static final String TAG = "DalleRioGaeaBtnQQweibo";
	public static void dalleRioGaeabtnqqweibo(Context ctx,DalleRio.IGaeaLoginCenterListener igaealoginlistener){
		// Only qqweibo_key is checked, so the secret and callback URL are expected to be set
		// together with it.
		if(DalleRioAdstrack.qqweibo_key == null){
			// When isHaveColumn returns true, neither branch runs and no dialog is shown.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.qqweibo_channel)){
				DalleRioLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
				HashMap<String,Object> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.qqweibo_channel);
				DalleRioAdstrack.qqweibo_key = map.get("number1").toString();
				DalleRioAdstrack.qqweibo_secret = map.get("number2").toString();
				DalleRioAdstrack.qqweibo_callbackurl = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number3").toString());
				// The listener is written to the shared DalleRio field before show(), and ctx must
				// be an Activity.
				DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
				new DalleRioGaeaQQWeiboHttpAuthorizationObject((Activity) ctx,igaealoginlistener).show();
			}
		}else{
			DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
			new DalleRioGaeaQQWeiboHttpAuthorizationObject((Activity) ctx,igaealoginlistener).show();
		}
	}

}
