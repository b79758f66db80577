package com.dallerio.android.googleinapp.purchasefile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.asyncRequest.DalleRioAsyncRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Records each step of a store purchase (order, product, amount, token, or the note of a failure): appended to
 * the device's purchase log and sent to the game server's log address (PURCHASE_LOG_FILE).
 */
public class DalleRioPurchaseLogManager {
	private static final String TAG = "DalleRioPurchaseLogManager";
	private static DalleRioPurchaseLogManager instance;
	private final Context context;

	private DalleRioPurchaseLogManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DalleRioPurchaseLogManager getInsatnce(Context context) {
		if (instance == null) {
			instance = new DalleRioPurchaseLogManager(context);
		}
		return instance;
	}

	/**
	 * @param orderId the store's order id, or a note when there is none
	 * @param token the purchase token or receipt, or a note of the error
	 */
	public void DalleRioPurchaseLogManage(Context ctx, String payExt, String payAmount, String payCurrency,
			String serverId, String productCode, String packageName, String orderId, String token) {
		JSONObject line = new JSONObject();
		try {
			line.put("time", System.currentTimeMillis());
			line.put("uid", DalleRio.LOGIN_AUTH_USERID);
			line.put("pay_ext", payExt);
			line.put("pay_amount", payAmount);
			line.put("pay_currency", payCurrency);
			line.put("server_id", serverId);
			line.put("item", productCode);
			line.put("package_name", packageName);
			line.put("orderId", orderId);
			line.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DalleRioPurchaseLogSaveToFile.getInsatnce(context).save(line.toString());
		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("purchase_log", line.toString());
		DalleRioAsyncRequest.asyncRequestWithoutTicket(DalleRio.PURCHASE_LOG_FILE, parameters, "POST",
				new DalleRio.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String response) {
						DalleRioUtil.logd(TAG, "purchase log sent: " + response);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Log.d(TAG, "purchase log not sent: " + ex);
					}

					@Override
					public void onIOException(IOException ex) {
						Log.d(TAG, "purchase log not sent: " + ex);
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Log.d(TAG, "purchase log not sent: " + ex);
					}
				});
	}
}
