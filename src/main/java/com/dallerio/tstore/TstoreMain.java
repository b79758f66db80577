/*
 * Starts one T store in-app payment through IapPlugin and turns the plugin's asynchronous answer
 * into a finished order or a failure report. requestPayment saves the context, fetches the plugin
 * for pluginMode, sends a JSON request built from the GaeaPayInfo, and registers a callback that
 * parses the reply. On result code "0000" the callback builds a GaeaOrderInfo, records a purchase
 * mark and a purchase log, then hands the order on. Each static field is shared and overwritten by
 * every call.
 */
package com.dallerio.tstore;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.tstore.helper.ConverterFactory;
import com.dallerio.tstore.helper.TstorePayParamFactory;
import com.dallerio.tstore.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

/**
 * Drives one T store payment; the result reaches the game through DalleRio.gaeaPayListener or
 * DalleRio.gaeaPayment_ConsumeFinish.
 */
public class TstoreMain
{

	private static String		TAG				= "TstoreMain";

	/**
	 * Reassigned on every requestPayment call.
	 */
	public static IapPlugin		mPlugin;

	// "development"：測試環境  "release"：線上環境
	public static String		pluginMode		= "development";

	// 您的應用程式識別碼
	public static String		TSTORE_APP_ID;

	/**
	 * This constant is not read in this class; the order's cid is set from a string literal
	 * instead.
	 */
	public static int CHANNEL_TSTORE_ID		= 21;

	/* 請求金流付費代碼 */
	private static String		mRequestId;

	/* 執行環境 */
	public static Context		context;

	/**
	 * 請求購買商品
	 */
	public static void requestPayment(final GaeaPayInfo orderInfo)
	{
		// The callbacks read this static field for the package name, so they see the context from
		// the most recent requestPayment call.
		context = orderInfo.getContext();
		// The plugin's environment follows pluginMode, which defaults to "development".
		mPlugin = IapPlugin.getPlugin(orderInfo.getContext(), pluginMode);
		String jsonReq = TstorePayParamFactory.makeRequest(orderInfo.getAppId(), orderInfo.getProductCode(),
				orderInfo.getProductName(), orderInfo.getTid(),orderInfo.getBPinfo());
		Bundle req = mPlugin.sendPaymentRequest(jsonReq, new IapPlugin.RequestCallback()
		{

			// callback - 回覆時呼叫
			@Override
			public void onResponse(IapResponse data)
			{
				// A response with zero content length takes the same failure path as a null
				// response.
				if (data != null && data.getContentLength() > 0)
				{
					Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
					if (response == null)
					{// response 無法解析
						DalleRioLogUtil.i(TAG, "response ==  null");
						DalleRio.gaeaPayListener.onComplete(1, "onResponse() invalid response data ");
					} else
					{
						StringBuffer sb = new StringBuffer("onResponse() \n");
						sb.append("From:" + data.getContentToString()).append("\n").append("To:" + response.toString());
						// Only the exact code "0000" counts as success; any other code reports
						// failure with status 1.
						if (!response.result.code.equals("0000"))
						{// 支付失敗
							DalleRioLogUtil.i(TAG, "response.result.code is not 0000 ");
							DalleRio.gaeaPayListener.onComplete(1, "response.result.code is not 0000");
						} else
						{// 支付成功
							DalleRioLogUtil.i(TAG, "支付成功 ");

							GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
							gaeaOrderInfo.setOrderId(response.result.txid);
							// Only the first product in the response is used. A price of 1100, for
							// example, is stored as the string "1100".
							gaeaOrderInfo.setProductCode(response.result.product.get(0).id);
							gaeaOrderInfo.setPay_amount(String.valueOf(response.result.product.get(0).price));
							gaeaOrderInfo.setAppId(orderInfo.getAppId());
							gaeaOrderInfo.setE_receipt(response.result.receipt);
							gaeaOrderInfo.setPay_ext(orderInfo.getPay_ext());
							gaeaOrderInfo.setCid("21");
							gaeaOrderInfo.setServerId(orderInfo.getServerId());

							gaeaOrderInfo.setPay_currency("KER");

							// The mark text is STORE_SUCCESS, a space, and then the string form of
							// the IapResponse.
							DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(), new StringBuilder(String.valueOf(DalleRioPurchasePayMark.STORE_SUCCESS)).append(" ").append(data).toString());
							DalleRio.instaceManage.DalleRioPurchaseLogManage(context,orderInfo.getPay_ext(),orderInfo.getProductPrice(),"kRW",orderInfo.getServerId(),orderInfo.getProductCode(),context.getPackageName(),response.result.receipt,response.result.receipt);

							// The order passed on mixes response fields (txid, product, receipt)
							// with fields from the original GaeaPayInfo (app id, pay_ext, server
							// id).
							DalleRio.gaeaPayment_ConsumeFinish(orderInfo.getContext(), gaeaOrderInfo);
						}
					}
				} else
				{// data == null
					DalleRioLogUtil.i(TAG, "IapResponse data ==  null");
					DalleRio.gaeaPayListener.onComplete(1, "onResponse() response data is null");
				}

			}

			// callback - 錯誤時呼叫
			@Override
			public void onError(String identifier, String code, String msg)
			{

				// No transaction exists on this path, so the purchase mark gets an empty order id.
				DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, "", new StringBuilder(String.valueOf(DalleRioPurchasePayMark.STORE_ERROR)).append(" ").append(msg).toString());

				DalleRio.instaceManage.DalleRioPurchaseLogManage(context,orderInfo.getPay_ext(),orderInfo.getProductPrice(),"kRW",orderInfo.getServerId(),orderInfo.getProductCode(),context.getPackageName(),"no order id!","error code : "+code + "; error msg : " + msg);
				DalleRio.gaeaPayListener.onComplete(1, "onError() identifier:" + identifier + " code:" + code + " msg:" + msg);

			}
		});

		// When the plugin returns no bundle, this branch only logs the failure and does not call
		// gaeaPayListener itself.
		if (req == null)
		{ // 錯誤
			DalleRioLogUtil.i(TAG, "req ==  null");
			DalleRio.instaceManage.DalleRioPurchaseLogManage(context,orderInfo.getPay_ext(),orderInfo.getProductPrice(),"kRW",orderInfo.getServerId(),orderInfo.getProductCode(),context.getPackageName(),"no order id!","tstore no Response");
		} else
		{
			// The request id comes from the bundle key "req.id". Here it is only checked for being
			// empty.
			mRequestId = req.getString("req.id");
			if (mRequestId == null || mRequestId.length() == 0)
			{
				DalleRioLogUtil.i(TAG, "mRequestId ==  null");
				DalleRio.instaceManage.DalleRioPurchaseLogManage(context,orderInfo.getPay_ext(),orderInfo.getProductPrice(),"kRW",orderInfo.getServerId(),orderInfo.getProductCode(),context.getPackageName(),"no order id!","tstore mRequestId is empty!");  // empty String
			}else
			{
				DalleRioLogUtil.i(TAG, "mRequestId !=  null");
			}

		}

	}

}
