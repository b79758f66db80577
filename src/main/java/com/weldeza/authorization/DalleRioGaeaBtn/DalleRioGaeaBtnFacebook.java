/*
 * Opens the Facebook authorization dialog, first loading the app id, secret and callback URL from
 * the local union config table into static DalleRioAdstrack fields if they are not yet cached.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.DalleRioGaeaFaceBookHttpAuthorizationObject;

import java.util.HashMap;

public class DalleRioGaeaBtnFacebook {

	private static final String TAG = "DalleRioGaeaBtnFacebook";
	public static void DalleRioGaeabtnfacebook(Context ctx,DalleRio.IGaeaLoginCenterListener igaealoginlistener){
		if(DalleRioAdstrack.AppId_fb == null){
			// The row is read only when isHaveColumn returns false; a true result ends the call
			// with no dialog shown.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel)){
				DalleRioLogUtil.i(TAG, "sqlite中有facebook对应的数据");
				HashMap<String,Object> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel);
				// Each of number1 to number3 must be present, or toString throws
				// NullPointerException.
				DalleRioAdstrack.AppId_fb = map.get("number1").toString();
				DalleRioAdstrack.APPSecret_fb = map.get("number2").toString();
				DalleRioAdstrack.callbackurl_fb = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());
				DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
				// The listener is stored in DalleRio before show(), and ctx must be an Activity
				// for the cast to succeed.
				new DalleRioGaeaFaceBookHttpAuthorizationObject((Activity) ctx, igaealoginlistener).show();
			}
		}else{
			DalleRio.iGaeaLoginCenterListener = igaealoginlistener;
			new DalleRioGaeaFaceBookHttpAuthorizationObject((Activity) ctx, igaealoginlistener).show();
		}
	}

}
