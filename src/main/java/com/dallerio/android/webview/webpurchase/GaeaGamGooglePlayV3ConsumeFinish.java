/*
 * Sends a consumed Google Play purchase to the payment callback server and acts on the result code
 * it returns. It builds a POST from DalleRio login and game state plus the purchase's SKU, package
 * name, order id and token, and sends it through DalleRio.asyncRequest. On a response it first
 * posts message 4 to DalleRio.DalleRioHandler, then parses the JSON. Code 0 reports the purchase
 * to AppsFlyer and, when a Facebook key is set, to Facebook, then notifies the listener with 0 and
 * finishes the Activity. Codes 104 and 105 report failure and start DalleRioGooglePurchaseVerify;
 * other codes report failure only.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class GaeaGamGooglePlayV3ConsumeFinish {
	private static String TAG = "GaeaGamGooglePlayV3ConsumeFinish";

	/**
	 * context must be an Activity, since the success path casts it in order to finish it; the
	 * DalleRio login fields read below must already be set.
	 */
	public static void dalleRioGooglePlayV3ConsumeFinish(final Context context,
			String serverId, final Purchase purchase, final String pay_ext, final String pay_amount, final String pay_currency) {
		Log.d(TAG, "Consumption successful. Provisioning.");
		// POST给服务器结果
		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID); // UNION_SUB_ID
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// The login token is sent as "sign", and only a mask is written to the log.
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", pay_ext);
		parameters.putString("cid", "13");
		parameters.putString("pay_amount", pay_amount);
		parameters.putString("pay_currency", pay_currency);
		parameters.putString("server_id", serverId);
		parameters.putString("item", purchase.getSku());
		/**
		 * V3
		 */
		parameters.putString("package_name", purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());

		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:android3.4.5");
		Log.i(TAG, "sign:***");
		Log.i(TAG, "server_id:" + serverId);
		Log.i(TAG, "item:" + purchase.getSku());
		/**
		 * V3
		 */
		Log.i(TAG, "package_name:" + purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		Log.i(TAG, "token:***");
		
		Log.i(TAG, "pay_amount:" + pay_amount);
		Log.i(TAG, "pay_currency:" + pay_currency);
		try {
			// The callback runs later; this catch only covers failures raised while the request is
			// being started.
			DalleRio.asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL,
					parameters, "POST", new DalleRio.IRequestListener() {
						@Override
						public void onComplete(final String response) {
							Log.d(TAG, "Response msg ==========================>>"
									+ response);
							// Sent before parsing, so message 4 goes out even when the body is not
							// valid JSON.
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							try {
								// A missing "code" or "message" key, or a non-integer code, throws
								// here and lands in the catch below, so no listener result is
								// sent.
								JSONObject json_obj = new JSONObject(response);
								String code_str = json_obj.getString("code");
								String msg = json_obj.getString("message");
									Log.d(TAG, "code:" + code_str);
									Log.d(TAG, "msg:" + msg);
									final int code = Integer.parseInt(code_str);
									/**
									 * 服务器验证返回状态正确
									 */
									if (code == 0) {
										DalleRioLogUtil.i(TAG, "appsflyer货币类型：" + pay_currency);
										DalleRioLogUtil.i(TAG, "appsflyer货币钱数：" + pay_amount);
										// The currency is set before the event so AppsFlyer
										// records the amount in it.
										AppsFlyerLib.setCurrencyCode(pay_currency);
										AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(), "purchase", pay_amount);
										// Facebook logging is skipped when
										// DalleRioAdstrack.ADKey_fb is empty.
										if (!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)){
											// If the logger cannot be created, the error is
											// printed and only the Facebook event is skipped.
											AppEventsLogger logger = null;
											try {
												logger = AppEventsLogger
														.newLogger(context);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (logger != null) {
												Bundle parameters = new Bundle();

												parameters.putString(
														"fb_num_items", "1");
												parameters.putString(
														"fb_currency",
														pay_currency);
												parameters.putString(
														"fb_content_type",
														purchase.getSku());
												parameters.putString(
														"fb_content_id",
														"HDFU-8452");

												// The value comes from parsing pay_amount, e.g.
												// "4.99" becomes 4.99; a non-numeric amount throws,
												// so the listener and the finish below never run.
												logger.logEvent(
														"fb_mobile_purchase",
														Double.parseDouble(pay_amount),
														parameters);
											}
										}

										// Code 0 is reported only after tracking completes without
										// error.
										DalleRio.PURCHASE_LISTENER.onComplete(
												0,
												"支付成功");
										if (context != null) {
											((Activity) context).finish();
										}
									} else if (code == 104 || code == 105) {

										// 验证支付凭证 重试机制
										DalleRio.PURCHASE_LISTENER.onComplete(
												1,
												"支付失败");
										// After failure is reported, verification is retried using
										// the purchase's SKU, package name and token.
										DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(purchase.getSku(), purchase.getPackageName(), purchase.getToken());	
									} else {
										DalleRio.PURCHASE_LISTENER.onComplete(
												1,
												"支付失败");
									}
								
							} catch (Exception e) {
								// Parse and tracking errors end here without notifying
								// PURCHASE_LISTENER.
								DalleRioExceptionUtil.handle(e);
							}
						}

						@Override
						public void onIOException(IOException e) {
							// Network failures are only printed: no listener result and no handler
							// message are sent.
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

		} catch (Exception e1) {
			DalleRioExceptionUtil.handle(e1);
		}
	}

}
