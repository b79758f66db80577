/*
 * Completes a purchase made in the current flow once its consumption returns. It fills the shared
 * GaeaOrderInfo from the consumed purchase, records the order id on DalleRio.payInfo, and writes
 * an after-consume pay mark and a purchase log using the price fields set during the inventory
 * query. It then either hands the order to DalleRio.gaeaPayment_ConsumeFinish or reports code 1
 * and finishes the Activity.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;

class PurchaseConsumeListener implements IabHelper.OnConsumeFinishedListener {
	
	private final Context context;
	private final String payExt;
	private final String serverId;
	private final GaeaOrderInfo gaeaOrderInfo;
	
	PurchaseConsumeListener(final Context context, final String payExt, final String serverId, final GaeaOrderInfo gaeaOrderInfo){
        this.context = context;
        this.payExt = payExt;
        this.serverId = serverId;
        this.gaeaOrderInfo = gaeaOrderInfo;
	}

    /**
     * The logging, order filling, mark and purchase log all come before the disposal check and the
     * result check, so they also run when the consumption failed.
     */
    public void onConsumeFinished(Purchase purchase, IabResult result) {
	     Log.d("DalleRio", "Consumption finished. Purchase: " + purchase
	                          + ", result: " + result);
	     Log.d("DalleRio", "sku:" + purchase.getSku());
	     Log.d("DalleRio", "token:" + purchase.getToken());
	     Log.d("DalleRio", "json:" + purchase.getOriginalJson());
	     Log.d("DalleRio", "orderid:" + purchase.getOrderId());
	
	     Log.d("DalleRio", "consumAsync successful finish.");
	     // the order reported is the one just bought
	     gaeaOrderInfo.setPay_ext(payExt);
	     gaeaOrderInfo.setServerId(serverId);
	     gaeaOrderInfo.setProductCode(purchase.getSku());
	     gaeaOrderInfo.setOrderId(purchase.getOrderId());
	     gaeaOrderInfo.setPackageName(purchase.getPackageName());
	     gaeaOrderInfo.setToken(purchase.getToken());
	     // InventoryQueryListener sets the same channel id "13" for owned purchases, so both paths
	     // report orders in the same form.
	     gaeaOrderInfo.setCid("13");
	     DalleRio.payInfo.setOrderId(purchase.getOrderId());
	     DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, DalleRio.payInfo.getOrderId(), DalleRioPurchasePayMark.GOOGLE_AFTER_CONSUMEASYNC);
	     DalleRio.instaceManage.DalleRioPurchaseLogManage(context, payExt, DalleRio.pay_amount, DalleRio.pay_currency, serverId, purchase.getSku(), purchase.getPackageName(), purchase.getOrderId(), purchase.getToken());
	     // if we were disposed of in the meantime, quit.
	     if (DalleRio.mHelper == null) return;
	
	     
	     if (result.isSuccess()) {
	    	 DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo);
	     } else {
	    	 Log.d("DalleRio", "Consumption error.");
	    	 // The result's text is passed as the message, and the context must be an Activity for
	    	 // the finish call that follows.
	    	 DalleRio.gaeaPayListener.onComplete(1, result + "");
	    	 ((Activity) context).finish();
	     }
	     Log.d("DalleRio", "End consumption flow.");	
    }
	
        
}
