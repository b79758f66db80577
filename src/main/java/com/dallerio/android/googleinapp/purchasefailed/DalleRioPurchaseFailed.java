/*
 * Posts a failed Google purchase to DalleRio.GAEAPAYMENT_CALLBACK_URL. The post combines session
 * identifiers with the sku, package, order id and purchase token. The reply's code and message are
 * only logged. The singleton holds no state, and the static report method needs no instance.
 */
package com.dallerio.android.googleinapp.purchasefailed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**  支付失败后通知服务器
 */         
public class DalleRioPurchaseFailed {     
	
	private static final String TAG = "DalleRioPurchaseFailed";
	public static DalleRioPurchaseFailed purchaseFailedinsatance;
	
	public DalleRioPurchaseFailed(Context context){
		
	}
	
	/**
	 * This is a lazy singleton. Because the method is synchronized, concurrent first calls create
	 * a single instance. The constructor ignores context.
	 */
	public static synchronized DalleRioPurchaseFailed getInsatnce(Context context){
		if (purchaseFailedinsatance == null ) {
			purchaseFailedinsatance = new DalleRioPurchaseFailed(context);
		}
		return purchaseFailedinsatance;
	}

	/** Description: 支付失败后通知服务器
	 */
	public static void GaeaGamepurchasefailed(String payExt,String serverId,Purchase purchase, IabResult result)
    {
		// purchase is dereferenced before the try block, so a null purchase throws to the caller.
		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", payExt);
        // cid is fixed at "13" here, whereas the pay mark report takes cid from the pay info.
        parameters.putString("cid","13");
		parameters.putString("server_id", serverId);
		parameters.putString("item", purchase.getSku());
        parameters.putString("package_name",purchase.getPackageName());
        parameters.putString("orderId",purchase.getOrderId());
        // This is the purchase token, separate from sign, which carries the login token.
        parameters.putString("token",purchase.getToken());

		try {

            DalleRio.asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters,
                    "POST", new DalleRio.IRequestListener() {
						        
				@Override     
				public void onComplete(String msg) { 
					Log.d(TAG, "PurchaseFailed Response msg ==========================>>"
							+ msg);  
 
					try {
						// The reply is parsed only for logging. A missing field or invalid JSON
						// goes to DalleRioExceptionUtil.
						JSONObject json_obj = new JSONObject(msg);
						String code_str = json_obj.getString("code");
						String msg2 = json_obj.getString("message");
						Log.d(TAG,"code:" + code_str);
						Log.d(TAG,"msg:"+ msg2);			
				        
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}

				}  
						        
				@Override
				public void onIOException(IOException e) {
					// Network errors are printed and the failure report is not resent.
					e.printStackTrace();

				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
					e.printStackTrace();

				}

				@Override
				public void onMalformedURLException(MalformedURLException e) {
					e.printStackTrace();

				}
			});
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		
	}
 
}
