/*
 * Decides, after the inventory query, whether to finish an earlier purchase of one product or to
 * start a new one. It copies any owned purchase into a fresh GaeaOrderInfo, reads the product's
 * price into the shared DalleRio.pay_amount and pay_currency, and stores those on the order too.
 * An owned purchase whose payload passes DalleRio.verifyDeveloperPayload is consumed through
 * ConsumeAfterQueryListener. With no owned purchase, the purchase flow is launched and later
 * handled by PurchaseFinishedListener.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	private final String productId;
	private final String payExt;
	private final String serverId;
	private final Context context;
	
	InventoryQueryListener(final String productId, final String payExt, final String serverId, final Context context){
        this.productId = productId;
        this.payExt = payExt;
        this.serverId = serverId;
        this.context = context;
	}

	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d("DalleRio", "Query inventory finished."+this.productId);
		Log.d("DalleRio", "Query inventory finished."+inventory);
        // A null helper means billing was disposed while the query ran; the callback then returns
        // without reporting anything to gaeaPayListener.
        if (DalleRio.mHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
        	// A failure reports code 1, sends message 4 to DalleRio.DalleRioHandler and finishes
        	// the Activity, which ends the chain.
        	Log.d("DalleRio", "Query inventory finished."+this.productId+",data"+result);
          DalleRio.gaeaPayListener.onComplete(1, result+"");
          Message pd_msg = new Message();
          pd_msg.what = 4;
          DalleRio.DalleRioHandler.sendMessage(pd_msg);
          ((Activity)this.context).finish();
          return;
        }

        Log.d("DalleRio", "Query inventory was successful--."+this.productId);
        
        
        Purchase myPurchase=null;
        SkuDetails skuDetails = null; 
        // The order object is created in every case and travels to whichever listener runs next;
        // its purchase fields stay unset when no purchase is owned.
        GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
        if (inventory.hasPurchase(this.productId)) {
        	myPurchase= inventory.getPurchase(this.productId);
        	Log.d("DalleRio", " myPurchase:"+myPurchase);
            if(myPurchase!=null){
                gaeaOrderInfo.setPay_ext(this.payExt);
                gaeaOrderInfo.setServerId(this.serverId);
                
            	
            	gaeaOrderInfo.setProductCode(myPurchase.getSku());
            	gaeaOrderInfo.setOrderId(myPurchase.getOrderId());
            	gaeaOrderInfo.setPackageName(myPurchase.getPackageName());
            	gaeaOrderInfo.setToken(myPurchase.getToken());
            	// PurchaseConsumeListener sets the same channel id "13" for newly bought items, so
            	// both paths fill the order alike.
            	gaeaOrderInfo.setCid("13");
            	Log.d("DalleRio", "Query inventory was successful myPurchase=====");
            	Log.d("DalleRio", " myPurchase.itemType():"+myPurchase.getItemType());
            	Log.d("DalleRio", " myPurchase.getOrderId():"+myPurchase.getOrderId());
            	Log.d("DalleRio", " myPurchase.getOriginalJson():"+myPurchase.getOriginalJson());
            	Log.d("DalleRio", " myPurchase.getPurchaseState():"+myPurchase.getPurchaseState());
            	Log.d("DalleRio", " myPurchase.getPurchaseTime():"+myPurchase.getPurchaseTime());
            	Log.d("DalleRio", " myPurchase.getSku():"+myPurchase.getSku());
            	Log.d("DalleRio", " myPurchase.getToken():"+myPurchase.getToken());
            	Log.d("DalleRio", " myPurchase.getSignature():"+myPurchase.getSignature());
            	Log.d("DalleRio", " myPurchase.getPackageName():"+myPurchase.getPackageName());
            	Log.d("DalleRio", " myPurchase.getDeveloperPayload():"+myPurchase.getDeveloperPayload());
            }
        }
        
        
        if (inventory.hasDetails(this.productId)) {
        	skuDetails = inventory.getSkuDetails(this.productId);
        	Log.d("DalleRio", "skuDetails my:"+skuDetails);
    		if(skuDetails != null){
            	Log.d("DalleRio", "Query inventory was successful skuDetails=====");
            	Log.d("DalleRio", "skuDetails.getDescription():"+skuDetails.getDescription());
            	Log.d("DalleRio", "skuDetails.getPrice():"+skuDetails.getPrice());
            	Log.d("DalleRio", "skuDetails.getSku():"+skuDetails.getSku());
            	Log.d("DalleRio", "skuDetails.getTitle():"+skuDetails.getTitle());
            	Log.d("DalleRio", "skuDetails.getType():"+skuDetails.getType());
         	}
		}

		//  appsflyer
		try {
			// the JSON follows an 11-character prefix in the details string
			String a = inventory.getSkuDetails(this.productId).toString();
	         // If getSkuDetails returns null, the toString call throws, and the catch below
	         // handles it like any parse error.
	         String a1 = a.substring(11);
	         JSONObject json_skuDetails = new JSONObject(a1);
	         DalleRioLogUtil.i("DalleRio", "a[1]:"+ a1);
	         DalleRio.pay_currency = json_skuDetails.getString("price_currency_code");
	         // The micros are divided by one million, so a "price_amount_micros" of "1990000"
	         // gives "1.99". The currency is assigned first, so a failure at this line leaves the
	         // new currency paired with the previous amount.
	         DalleRio.pay_amount = Double.toString((double)Long.valueOf(Long.parseLong(json_skuDetails.getString("price_amount_micros"))) / 1000000);
	         DalleRioLogUtil.i("DalleRio", "appsflyer货币类型：" + DalleRio.pay_currency);
	         DalleRioLogUtil.i("DalleRio", "appsflyer货币钱数：" + DalleRio.pay_amount);
			
		} catch (Exception e) {
			// A failure is only passed to DalleRioExceptionUtil, and the flow goes on with
			// whatever values the two static fields already held.
			DalleRioExceptionUtil.handle(e);
		}
		// the amount and currency of this product, read just above
		gaeaOrderInfo.setPay_amount(DalleRio.pay_amount);
		gaeaOrderInfo.setPay_currency(DalleRio.pay_currency);
        
       
        
      	// For consumption, the owned purchase is looked up again from the inventory. An owned
      	// purchase that fails payload verification matches neither branch, so the flow stops
      	// without any callback.
      	if (myPurchase!=null&&DalleRio.verifyDeveloperPayload(myPurchase)) 
      	{
      		// 之前的订单有未完成的订单，但是没有发货成功。。。
      		DalleRio.mHelper.consumeAsync(inventory.getPurchase(this.productId), new ConsumeAfterQueryListener(context, payExt, serverId, gaeaOrderInfo));
		}
      	
      	if (myPurchase==null) { 
      		// 10001 is the request code for the launch, and payExt is sent as the developer
      		// payload; the context must be an Activity.
      		DalleRio.mHelper.launchPurchaseFlow((Activity)this.context, this.productId, 10001, 
      			new PurchaseFinishedListener(context, this.productId, this.payExt, this.serverId, gaeaOrderInfo), this.payExt); 
      	}
	} 

}
