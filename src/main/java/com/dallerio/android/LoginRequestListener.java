/*
 * Turns the raw login response into ILoginListener calls. A code 0 response starts ads-tracking
 * registration and stores user_id and sign from the data as DalleRio.LOGIN_AUTH_USERID and
 * LOGIN_AUTH_TOKEN. Every response, success or not, is then forwarded unchanged as code, message
 * and data.
 */
package com.dallerio.android;

import android.content.Context;

import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class LoginRequestListener implements DalleRio.IRequestListener {

	private final Context context;
	private final DalleRio.ILoginListener loginListener;

	LoginRequestListener(Context context, DalleRio.ILoginListener listener) {
		this.context = context;
		loginListener = listener;
	}

	public void onComplete(String response) {
		DalleRioResponse tyr = new DalleRioResponse(response);
		int code = tyr.getCode();
		String message = tyr.getMessage();
		String data = tyr.getData();
		
		if (code == 0) {
			DalleRioAdstrack.initGet_adsTrack(this.context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new UnionConfigCallbackListener());
			try {
				JSONObject jsonObject = DalleRioUtil.parseJson(data);
				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");
				DalleRio.LOGIN_AUTH_USERID = userid;
				DalleRio.LOGIN_AUTH_TOKEN = token;
			} catch (Exception ex) {
				DalleRioUtil.logd("DalleRio",
						":Parse Json error:" + ex.getMessage());
			}
		}
		loginListener.onComplete(code, message, data);
	}

	/**
	 * Transport errors map to distinct negative codes, -2, -3 and -4, each with the exception
	 * message and null data.
	 */
	public void onIOException(IOException ex) {
		loginListener.onComplete(-2, ex.getMessage(), null);
	}

	public void onFileNotFoundException(FileNotFoundException ex) {
		loginListener.onComplete(-3, ex.getMessage(), null);
	}

	public void onMalformedURLException(MalformedURLException ex) {
		loginListener.onComplete(-4, ex.getMessage(), null);
	}
}
