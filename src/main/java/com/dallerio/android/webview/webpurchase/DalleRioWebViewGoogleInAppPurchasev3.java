/*
 * Runs a Google Play in-app purchase for one product and reports it to a game server.
 * googleInAppPurchasev3 builds a fresh shared IabHelper and waits for setup. It then queries the
 * inventory for the product and keeps its price and currency in static fields. Next it either
 * consumes a purchase the user already owns or launches the purchase flow and consumes the result.
 * Each consumption goes to DalleRioGooglePlayV3_ConsumeFinish, which posts the order and stored
 * price to the callback URL and maps the server's code to a PURCHASE_LISTENER result;
 * DalleRio.DalleRioHandler gets message 3 at the start and message 4 on setup, query or purchase
 * failure and on the server reply.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.asyncRequest.DalleRioAsyncRequest;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DalleRioWebViewGoogleInAppPurchasev3 {
	static String TAG = "GaeaGameWebViewGoogleInAppPurchasev3";
	/**
	 * Replaced on every call to googleInAppPurchasev3, so a second purchase started before the
	 * first finishes redirects the earlier callbacks to the new helper; each callback checks for
	 * null before using it.
	 */
	public static IabHelper mHelper;

	/**
	 * Written by the inventory callback and read later by DalleRioGooglePlayV3_ConsumeFinish; if
	 * parsing fails they keep whatever an earlier call stored, or stay null.
	 */
	static String pay_amount;
	static String pay_currency;
	/**
	 * The context must be an Activity, because the purchase flow casts it; productId is both the
	 * queried SKU and the one bought, while serverId and pay_ext are only passed through to the
	 * server callback.
	 */
	@SuppressWarnings("deprecation")
	public static void googleInAppPurchasev3(final Context context,
			final String productId, final String serverId, final String pay_ext) {
		try{
			Message pd_msg = new Message();
			pd_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			Log.d(TAG, "Creating IAB helper." + productId);
			// A key already set, for example fetched from the network, is used as is; otherwise it
			// is loaded from the local database only when isHaveColumn returns false, and in the
			// other case the helper is built with a null key.
			if (DalleRioAdstrack.google_play_key == null) {// 从数据库读google_play_key
				if (!DalleRio.db.isHaveColumn(
						DalleRioUnionConfig.segment,
						DalleRioUnionConfig.googleplay_channel)) {
					DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap map = DalleRio.db
							.select_defaultunionConfig_allvalue(
									DalleRioUnionConfig.segment,
									DalleRioUnionConfig.googleplay_channel);
					// The stored key is the "number1" value of the googleplay union config row.
					DalleRioAdstrack.google_play_key = map.get("number1")
							.toString();
					DalleRioLogUtil.i(TAG, "从数据库取googleplay数据："
							+ map.get("number1").toString());
				}
			} else {
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据："
						+ DalleRioAdstrack.google_play_key);
			}
			mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			mHelper.enableDebugLogging(true);

			Log.d(TAG, "Starting setup.");
			// Every later step runs inside nested callbacks: setup, then inventory query, then
			// consume or purchase, then consume.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished." + productId);
					if (!result.isSuccess()) {
						Log.d(TAG, "Problem setting up in-app billing:" + result);
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						return;
					}
					if (mHelper == null)
						return;
					Log.d(TAG, "Setup successful. Begin Querying inventory."
							+ productId);
					// Only the one product is added to the query, so the inventory holds details
					// and any purchase for productId alone.
					List<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add(productId);

					mHelper.queryInventoryAsync(true, additionalSkuList,
							new IabHelper.QueryInventoryFinishedListener() {
								public void onQueryInventoryFinished(
										IabResult result, Inventory inventory) {

									Log.d(TAG, "Query inventory finished." + productId);

									Log.d(TAG, "Query inventory finished." + inventory);

									if (mHelper == null)
										return;

									// A failed query ends the flow here, reporting code 1 with the
									// result text to PURCHASE_LISTENER and sending message 4.
									if (result.isFailure()) {
										Log.d(TAG, "Query inventory finished." + productId + ",data" + result);
										DalleRio.PURCHASE_LISTENER.onComplete(1, "" + result);
										Message pd_msg = new Message();
										pd_msg.what = 4;
										DalleRio.DalleRioHandler.sendMessage(pd_msg);

										return;
									}
									Log.d(TAG, "Query inventory was successful--." + productId);
									Purchase myPurchase = null;
									GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
									// An owned purchase of this product means it was bought but
									// not yet consumed; its fields are copied into a GaeaOrderInfo
									// with cid "13".
									if (inventory.hasPurchase(productId)) {
										myPurchase = inventory
												.getPurchase(productId);
										Log.d(TAG," myPurchase:" + myPurchase);
										if (myPurchase != null) {
											Log.d(TAG,"Query inventory was successful myPurchase=====");
											Log.d(TAG," myPurchase.itemType():" + myPurchase.getItemType());
											Log.d(TAG," myPurchase.getOrderId():" + myPurchase.getOrderId());
											Log.d(TAG," myPurchase.getOriginalJson():" + myPurchase.getOriginalJson());
											Log.d(TAG," myPurchase.getPurchaseState():" + myPurchase.getPurchaseState());
											Log.d(TAG," myPurchase.getPurchaseTime():" + myPurchase.getPurchaseTime());
											Log.d(TAG," myPurchase.getSku():" + myPurchase.getSku());
											Log.d(TAG," myPurchase.getToken():" + myPurchase.getToken());
											Log.d(TAG," myPurchase.getSignature():" + myPurchase.getSignature());
											Log.d(TAG," myPurchase.getPackageName():" + myPurchase.getPackageName());
											Log.d(TAG," myPurchase.getDeveloperPayload():" + myPurchase.getDeveloperPayload());
											gaeaOrderInfo.setPay_ext(pay_ext);
											gaeaOrderInfo.setServerId(serverId);
											gaeaOrderInfo.setProductCode(myPurchase.getSku());
											gaeaOrderInfo.setOrderId(myPurchase.getOrderId());
											gaeaOrderInfo.setPackageName(myPurchase.getPackageName());
											gaeaOrderInfo.setToken(myPurchase.getToken());
											gaeaOrderInfo.setCid("13");
										}
									}
									if (inventory.hasDetails(productId)) {

										SkuDetails skuDetails = inventory.getSkuDetails(productId);
										Log.d(TAG, "skuDetails my:"
												+ skuDetails);
										if (skuDetails != null) {
											Log.d(TAG,
													"Query inventory was successful skuDetails=====");
											Log.d(TAG,
													"skuDetails.getDescription():"
															+ skuDetails.getDescription());
											Log.d(TAG,
													"skuDetails.getPrice():"
															+ skuDetails
																	.getPrice());
											Log.d(TAG,
													"skuDetails.getSku():"
															+ skuDetails
																	.getSku());
											Log.d(TAG,
													"skuDetails.getTitle():"
															+ skuDetails
																	.getTitle());
											Log.d(TAG,
													"skuDetails.getType():"
															+ skuDetails
																	.getType());
										}

									}
									try {
										// If the product has no SKU details, getSkuDetails returns
										// null and the resulting exception is handled by the catch
										// below, leaving the price fields unchanged.
										String s = inventory
												.getSkuDetails(productId)
												.toString();
										// 去掉前 11 个字符的前缀，剩下的是 JSON
										String skuJson = s.substring(11);
										JSONObject obj = new JSONObject(skuJson);
										DalleRioLogUtil.i(TAG,"a[1]:" + skuJson);
										pay_currency = obj.getString("price_currency_code");
										// The price arrives in micros, so dividing by 1,000,000
										// gives the amount; for example "1990000" becomes 1.99 and
										// pay_amount becomes "1.99".
										Long pay_amount1 = Long.parseLong(obj.getString("price_amount_micros"));
										pay_amount = Double.toString(pay_amount1/ 1000000.0);
										DalleRioLogUtil.i(TAG,"appsflyer货币类型："+ pay_currency);
										DalleRioLogUtil.i(TAG,"appsflyer货币钱数："+pay_amount);

									} catch (Exception e) {
										DalleRioExceptionUtil.handle(e);
									}

									// An already-owned purchase is consumed and reported instead
									// of buying again, so a purchase left unconsumed by an earlier
									// run still reaches the server.
									if (myPurchase != null) {// 支付成功，且凭据验证与本应用匹配。。。
										if (verifyDeveloperPayload(myPurchase)) {
											mHelper.consumeAsync(
													inventory.getPurchase(productId),
													new IabHelper.OnConsumeFinishedListener() {
														@Override
														public void onConsumeFinished(
																Purchase purchase,
																IabResult result) {
															DalleRioGooglePlayV3_ConsumeFinish(context, serverId,  purchase, pay_ext);
														}

													});
										}
									}
									// 订单还没支付成功---支付流程
									if (myPurchase == null) {
										mHelper.launchPurchaseFlow(
												(Activity) context, productId,
												10001, new IabHelper.OnIabPurchaseFinishedListener() {
													public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
														Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
														if (mHelper == null)
															return;

														// A failed or cancelled purchase reports code 1,
														// shows the NOTICE_LANAGE_6 toast and sends message
														// 4.
														if (result.isFailure()) {
															DalleRio.PURCHASE_LISTENER.onComplete(1, "" + result);
															DalleRio.ShowToast(context, DalleRio.NOTICE_LANAGE_6);
															Message pd_msg = new Message();
															pd_msg.what = 4;
															DalleRio.DalleRioHandler.sendMessage(pd_msg);
															return;
														}
														if (!verifyDeveloperPayload(purchase)) {
															Log.d(TAG, "!verifyDeveloperPayload(purchase)");
															return;
														}

														Log.d(TAG, "Purchase successful.");

														Log.d(TAG, "sku:" + purchase.getSku());
														Log.d(TAG, "token:" + purchase.getToken());
														Log.d(TAG, "json:" + purchase.getOriginalJson());
														Log.d(TAG, "orderid:" + purchase.getOrderId());
														Log.d(TAG, "Purchase successful finish.");
														// Consumption and the server report happen only when
														// the returned SKU equals the requested product;
														// otherwise the callback ends without a listener
														// result or message 4.
														if (purchase.getSku().equals(productId)) {

															Log.d(TAG, "Purchase. Starting consumption.");
															mHelper.consumeAsync(
																	purchase,
																	new IabHelper.OnConsumeFinishedListener() {
																		@Override
																		public void onConsumeFinished(
																				final Purchase purchase,
																				IabResult result) {
																			DalleRioGooglePlayV3_ConsumeFinish(context, serverId, purchase, pay_ext);
																		}

																	});
														}
													}
												}, "");
									}

								}

							});
				}
			});
		}catch(Exception x)
		{
			DalleRioExceptionUtil.handle(x);
		}
	}



	/*
	 * 支付成功 2、传给付费回调地址
	 */
	public static void DalleRioGooglePlayV3_ConsumeFinish(final Context context, String serverId, final Purchase purchase, String pay_ext) {

		// Called after a consume finishes, whatever the consume result, and builds the POST body
		// from login and game identity in DalleRio, the static price fields and the purchase's
		// SKU, package, order id and token.
		Log.d(TAG, "Consumption successful. Provisioning.");

		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// The login token travels as the "sign" parameter and is masked in the log below.
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", pay_ext);
		parameters.putString("cid", "13");
		parameters.putString("pay_amount", pay_amount);
		parameters.putString("pay_currency", pay_currency);
		parameters.putString("server_id", serverId);

		parameters.putString("item", purchase.getSku());
		parameters.putString("package_name",purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());

		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:android3.4.5");
		Log.i(TAG, "sign:<hidden>");
		Log.i(TAG, "server_id:" + serverId);

		Log.i(TAG, "item:" + purchase.getSku());
		Log.i(TAG, "package_name:" + purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		Log.i(TAG, "token:" + purchase.getToken());

		try {
			// Only onComplete sends message 4 and reports to PURCHASE_LISTENER; the three
			// exception callbacks just print the stack trace.
			DalleRioAsyncRequest.asyncRequest(
					DalleRio.GOOGLEPLAY_CALLBACK_URL, parameters, "POST",
					new DalleRio.IcnRequestListener() {
						@Override
						public void onIOException(IOException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onMalformedURLException(
								MalformedURLException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onComplete(int code, String msg, String data) {
							Log.d(TAG, "Response msg ==========================>>" + code);
							Log.d(TAG, "Response msg ==========================>>" + msg);
							Log.d(TAG, "Response msg ==========================>>" + data);
							Message pd_msg = new Message();
							pd_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(pd_msg);
							try {

								// Code 0 is success: AppsFlyer gets a "purchase" event with the
								// stored amount, the listener gets code 0, and the Activity is
								// finished.
								if (code == 0) {

									// 支付成功后，appsflyer直接在支付完成回调中发送支付成功的事件
									DalleRioLogUtil.i(TAG,"appsflyer货币类型：" + pay_currency);
									DalleRioLogUtil.i(TAG,"appsflyer货币钱数：" + pay_amount);
									// The currency code is set before the event is sent so that
									// the event's amount is recorded in the product's currency.
									AppsFlyerLib.setCurrencyCode(pay_currency);
									AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(), "purchase", pay_amount);
									
									
									DalleRio.PURCHASE_LISTENER.onComplete(0, "支付成功");
									if (context != null) {
										((Activity) context).finish();
									}
									return;
								} else if (code == 104 || code == 105) {// 调用谷歌的凭据验证
									DalleRio.PURCHASE_LISTENER.onComplete(1,"支付失败");
									DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(purchase.getSku(), purchase.getPackageName(), purchase.getToken());
									return;
								}else{
									// Any other server code is reported to the listener as failure
									// with no further step.
									DalleRio.PURCHASE_LISTENER.onComplete(1,"支付失败");
									return;
								}

							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}

						}
					});

		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}

	/**
	 * Both flows call this before consuming a purchase, and consumption goes ahead only when it
	 * returns true.
	 */
	public static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}



}
