package com.dallerio.android.googleinapp.googleverify;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.asyncRequest.DalleRioAsyncRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Asks the game server to check a Google Play purchase with Google (Google_Verify) after the server has turned
 * the order down; the answer is only logged.
 */
public class DalleRioGooglePurchaseVerify {
	private static final String TAG = "DalleRioGooglePurchaseVerify";

	public static void DalleRioGooglePurchaseVerify(String sku, String packageName, String token) {
		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("item", sku);
		parameters.putString("package_name", packageName);
		parameters.putString("token", token);
		DalleRioAsyncRequest.asyncRequestWithoutTicket(DalleRio.Google_Verify, parameters, "POST",
				new DalleRio.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String response) {
						Log.d(TAG, "Google verify: " + response);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}
				});
	}
}
