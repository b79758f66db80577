/*
 * Shows the Sina Weibo authorization dialog, reading the key, secret and callback URL from the
 * union config table into static DalleRioAdstrack fields the first time, while sina_key is still
 * null.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.DalleRioGaeaSinaHttpAuthorizationObject;

import java.util.HashMap;

public class DalleRioGaeaBtnSinaWeibo {
	private static final String TAG = "DalleRioGaeaBtnSinaweibo";
	public static void dalleRioGaeabtnsinaweibo(Context ctx,DalleRio.IGaeaLoginCenterListener igaealoginlistener){
		if(DalleRioAdstrack.sina_key == null){
			// A false result from isHaveColumn leads to the read, and a true result ends the call
			// with nothing shown.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel)){
				HashMap<String,Object> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel);
				// Missing number1, number2 or number3 entries throw NullPointerException at
				// toString.
				DalleRioAdstrack.sina_key = map.get("number1").toString();
				DalleRioAdstrack.sina_secret = map.get("number2").toString();
				DalleRioAdstrack.sina_callbackurl = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取sina数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number3").toString());
				DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
				new DalleRioGaeaSinaHttpAuthorizationObject((Activity) ctx,igaealoginlistener).show();
			}
		}else{
			// Both branches store the listener in DalleRio and cast ctx to Activity before showing
			// the dialog.
			DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
			new DalleRioGaeaSinaHttpAuthorizationObject((Activity) ctx,igaealoginlistener).show();
		}
	}

}
