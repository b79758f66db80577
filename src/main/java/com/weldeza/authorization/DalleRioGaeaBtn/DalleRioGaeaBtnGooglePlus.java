package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpAuthoOjbect;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpRequest;

import java.util.HashMap;

public class DalleRioGaeaBtnGooglePlus {
	private static final String TAG = "DalleRioGaeaBtnGooglePlus";
	
	/**
	 * Opens the Google login dialog, loading the client id and API key from the local database on
	 * first use.
	 */
	public static void DalleRioGaeabtngoogleplus(Context ctx,DalleRio.IGaeaLoginCenterListener igaealoginlistener){
		// Once googleClientId is cached in the static field, the database is not read again.
		if(DalleRioAdstrack.googleClientId == null){
			// Credentials load only when isHaveColumn returns false. Otherwise the else branch
			// reports failure through the handler.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel)){
				HashMap<String,Object> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel);
				// A missing "number1" or "number2" entry throws a NullPointerException.
				DalleRioAdstrack.googleClientId = map.get("number1").toString();
				DalleRioAdstrack.googleApiKey = map.get("number2").toString();
				DalleRioLogUtil.i(TAG, "从数据库取googleplus数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取googleplus数据：******");
				// The request URL is built after the credentials are assigned, since it may read
				// them. Unlike the other buttons, this one does not store the listener in
				// DalleRio.
				String url = DalleRioGaeaGoogleHttpRequest.requestForCode(ctx, igaealoginlistener);
				new DalleRioGaeaGoogleHttpAuthoOjbect((Activity) ctx,url,igaealoginlistener).show();
			}else{
				DalleRioLogUtil.i(TAG, "没有从数据库中查询到数据！不支持google登录");
				// Google login is unavailable: hides the progress that the caller showed.
				Message pd_msg = new Message();
				pd_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
			}
		}else{
			String url = DalleRioGaeaGoogleHttpRequest.requestForCode(ctx, igaealoginlistener);
			new DalleRioGaeaGoogleHttpAuthoOjbect((Activity) ctx,url,igaealoginlistener).show();
		}
	}
}
