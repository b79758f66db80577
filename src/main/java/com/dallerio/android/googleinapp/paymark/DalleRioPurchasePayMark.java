/*
 * Reports a stage of an in-app purchase to the server at DalleRio.PAY_MARK. The caller passes the
 * pay info, an order id and a status label. The public string constants are candidate labels. The
 * report combines session identifiers from DalleRio statics with the pay info fields and is posted
 * asynchronously. The JSON reply is only logged, and nothing is returned to the caller or retried,
 * so a lost report has no effect on the purchase flow.
 */
package com.dallerio.android.googleinapp.paymark;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioPurchasePayMark {
	
	/**
	 * Nothing in this class checks payStatus against these labels; whatever string the caller
	 * passes is sent as given.
	 */
	public static String START = "START";
	/**
	 * Callers use the name PAYMENT_CANNCEL, but the server receives the value "PAYMENT_CANCEL".
	 */
	public static String PAYMENT_CANNCEL = "PAYMENT_CANCEL";//购买取消
	public static String GET_ORDERID = "GET_ORDERID";		//获取订单号成功
	public static String SUCCESS = "SUCCESS";
	public static String STORE_SUCCESS = "STORE_SUCCESS";	//保存该商品成功
	public static String STORE_ERROR = "STORE_ERROR";		//保存该商品失败
	public static String CHECK_ORDER_FAILED = "CHECK_ORDER_FAILED";
	public static String NET_WORK_ERROR = "NET_WORK_ERROR";	
	public static String GOOGLE_BEFORE_CONSUMEASYNC = "GOOGLE_BEFORE_CONSUMEASYNC";	
	public static String GOOGLE_AFTER_CONSUMEASYNC = "GOOGLE_AFTER_CONSUMEASYNC";
	public static String FAILED = "FAILED";					//失败 
	private static String TAG ="DalleRioPurchasePayMark";

    /**
     * gaeagamepayinfo is dereferenced before the try block, so a null argument throws out of this
     * method instead of reaching the handler.
     */
    public static void dallerioPurchasePayMark(GaeaPayInfo gaeagamepayinfo,String orderid,String payStatus) {
        Log.d(TAG, "DalleRioPurchasePayMark begin.");
        Bundle parameters = new Bundle();
        parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
        parameters.putString("product_id", DalleRio.GAME_ID);
        parameters.putString("union_id", DalleRio.UNION_ID);
        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
        parameters.putString("game_code", DalleRio.GAMECODE);
        parameters.putString("v", "android3.4.5");
        // The login token is sent as the sign field.
        parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
        parameters.putString("pay_ext", gaeagamepayinfo.getPay_ext());
        parameters.putString("cid", gaeagamepayinfo.getCid());
        parameters.putString("pay_amount", gaeagamepayinfo.getProductPrice());
        parameters.putString("server_id", gaeagamepayinfo.getServerId());
        parameters.putString("item", gaeagamepayinfo.getProductCode());
        parameters.putString("package_name",gaeagamepayinfo.getPackagename());
        parameters.putString("orderId",orderid);
        parameters.putString("payStatus",payStatus);

        // These lines log the identifiers but leave out the token and the pay fields.
        Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
        Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
        Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
        Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
        Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
        Log.i(TAG, "sdk:android3.4.5");
        try {

            // The reply is handled in the listener rather than here, so this method cannot tell
            // its caller whether the report was accepted.
            DalleRio.asyncRequest(DalleRio.PAY_MARK, parameters,
                    "POST", new DalleRio.IRequestListener() {

                        @Override
                        public void onComplete(String msg) {
                            Log.d(TAG, "PayMark   msg ==========================>>"
                                    + msg);
                            try {
                                JSONObject json_obj = new JSONObject(msg);
                                // getString throws if code or message is missing, and parseInt
                                // throws on a non-numeric code. Both cases are caught below. A
                                // reply such as {"code":"0","message":"ok"} logs success.
                                String code_str = json_obj.getString("code");
                                String msg2 = json_obj.getString("message");
                                Log.d(TAG, "code:" + code_str);
                                Log.d(TAG, "msg:" + msg2);
                                int code = Integer.parseInt(code_str);
                                // Both branches only log, so a non-zero code changes nothing.
                                if (code == 0) {
                                    Log.d(TAG,
                                            "DalleRioPurchasePayMark successful.");

                                } else {
                                    Log.d(TAG,
                                            "DalleRioPurchasePayMark fail.");
                                }

                            } catch (Exception e) {
                                DalleRioExceptionUtil.handle(e);
                            }

                        }

                        @Override
                        public void onIOException(IOException e) {
                            // Transport failures are printed only and have no retry.
                            e.printStackTrace();

                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                            e.printStackTrace();

                        }
                    });
        } catch (Exception e) {
            // This catches exceptions thrown while the request is being started, not those raised
            // later in the listener.
            DalleRioExceptionUtil.handle(e);
        }
    }
}
