/*
 * First step of the Google Play purchase chain. When billing setup finishes, it either aborts or
 * queries inventory for the single requested product, passing productId, payExt, serverId and
 * context on to InventoryQueryListener.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;

import java.util.ArrayList;
import java.util.List;

public class InAppSetupListener implements IabHelper.OnIabSetupFinishedListener {
	
	private final String productId;
	private final String payExt;
	private final String serverId;
	private final Context context;
	
	public InAppSetupListener(final String productId, final String payExt, final String serverId, final Context context){
        this.productId = productId;
        this.payExt = payExt;
        this.serverId = serverId;
        this.context = context;
	}
	
	public void onIabSetupFinished(IabResult result) {
		Log.d("DalleRio", "Setup finished."+this.productId);
		
		 // On failure it sends message 4 to DalleRio.DalleRioHandler, reports code 1 with the
		 // result text and finishes the context, which must be an Activity.
		 if (!result.isSuccess()) {
		      // Oh noes, there was a problem.
			  Log.d("DalleRio", "Problem setting up in-app billing:" + result);
			  Message pd_msg = new Message();
			  pd_msg.what = 4;
	          DalleRio.DalleRioHandler.sendMessage(pd_msg);
	          DalleRio.gaeaPayListener.onComplete(1, result+"");
	          ((Activity)this.context).finish();
		      return;
		 }
		
		 if (DalleRio.mHelper == null) return;

	     Log.d("DalleRio", "Setup successful. Begin Querying inventory."+this.productId);
	     // The query is limited to this one product id, and its purchase and details are all the
	     // next listener looks at.
	     List<String> additionalSkuList =new ArrayList<String>();  
	     additionalSkuList.add(this.productId);  
	     DalleRio.mHelper.queryInventoryAsync(true, additionalSkuList,new InventoryQueryListener(this.productId,this.payExt, this.serverId, this.context));
	}
	
	

}
