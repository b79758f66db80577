/*
 * Handles the end of a launched purchase flow for one product. A failed flow is reported and
 * closes the Activity. A verified purchase of the requested product is consumed through
 * PurchaseConsumeListener, and the GaeaOrderInfo built during the inventory query is passed along
 * to be filled there.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;

//Callback for when a purchase is finished

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	
	private final Context context;
	private final String productId;
	private final String payExt;
	private final String serverId;
	private final GaeaOrderInfo gaeaOrderInfo;
	
	PurchaseFinishedListener(final Context context, final String productId, final String payExt, final String serverId, final GaeaOrderInfo gaeaOrderInfo){
        this.context = context;
        this.productId = productId;
        this.payExt = payExt;
        this.serverId = serverId;
        this.gaeaOrderInfo = gaeaOrderInfo;
	}

    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        
    	Log.d("DalleRio", "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (DalleRio.mHelper == null) return;

        // A failure reports code 1, shows the DalleRio.NOTICE_LANAGE_6 notice, sends message 4 to
        // DalleRio.DalleRioHandler and finishes the Activity.
        if (result.isFailure()) {
        	DalleRio.gaeaPayListener.onComplete(1, result + "");
        	DalleRio.ShowToast(context, DalleRio.NOTICE_LANAGE_6);
        	Message pd_msg = new Message();
        	pd_msg.what = 4;
        	DalleRio.DalleRioHandler.sendMessage(pd_msg);
        	((Activity) context).finish();
            return;
        }
        // A purchase whose payload does not verify stops the flow here with only a log line,
        // without calling gaeaPayListener or finishing the Activity.
        if (!DalleRio.verifyDeveloperPayload(purchase)) {
        	Log.d("DalleRio", "!verifyDeveloperPayload(purchase)");
            return;
        }

        Log.d("DalleRio", "Purchase successful.");
        Log.d("DalleRio", "sku:" + purchase.getSku());
        Log.d("DalleRio", "token:" + purchase.getToken());
        Log.d("DalleRio", "json:" + purchase.getOriginalJson());
        Log.d("DalleRio", "orderid:" + purchase.getOrderId());

        Log.d("DalleRio", "Purchase successful finish.");

        // A purchase of any other SKU is left unconsumed and produces no callback, and the
        // Activity stays open.
        if (purchase.getSku().equals(productId)) {
        	Log.d("DalleRio", "Purchase. Starting consumption.");
                   
        	DalleRio.mHelper.consumeAsync(purchase, new PurchaseConsumeListener(context, payExt, serverId, gaeaOrderInfo));
        }
    }
}
