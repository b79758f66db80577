/*
 * Opens a title-less activity with one empty vertical layout, starts a Google Play in-app purchase
 * from it, and passes the purchase screen's result back to the purchase helper. onCreate reads the
 * product id, pay_ext and server id from the launching intent and hands them, with the shared
 * DalleRio.gaeaPayListener, to DalleRioGoogleInAppPurchaseV3. onActivityResult then forwards each
 * result to that class's static mHelper. The static bCreated and ctx fields are shared by every
 * instance.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

public class DalleRioGooglePlayV3Activity extends Activity {
	/**
	 * Set to true at the start of onCreate's setup block and back to false at its end, so it is
	 * false again once onCreate returns.
	 */
	static boolean bCreated;
	private static final String TAG = "GaeaGameGooglePlayV3Activity";
	/**
	 * Holds the most recently set-up instance. onActivityResult checks it before finishing after
	 * an exception.
	 */
	static DalleRioGooglePlayV3Activity ctx = null;
	//下面这个对象用于创建窗口和设置窗口样式
	LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DalleRioLogUtil.i(TAG, "DalleRioGooglePlayV3Activity oncreate");
		
		if (!bCreated){
			bCreated = true;
			ctx = this;
			Message exception_msg = new Message();
			exception_msg.what = 3;
			// Message what 3 goes out on creation and what 4 on destroy, so the DalleRioHandler
			// sees each instance of this activity open and close as a pair.
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			// The window feature has to be requested before setContentView on the next lines,
			// because Android rejects feature requests once content is added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			setContentView(layout);
			DalleRioLogUtil.i(TAG, "new出来的透明的activity：" + this);
			DalleRioLogUtil.i(TAG, "new出来的透明的activity_context：" + ctx);
			
			// A missing extra gives null, which is passed on to the purchase call unchanged.
			Intent intent = getIntent();
			//获得价位点
			String productId = intent.getStringExtra("productId");
			String pay_ext = intent.getStringExtra("pay_ext");
			String serverId = intent.getStringExtra("serverId");
			DalleRioGoogleInAppPurchaseV3.googleInAppPurchasev3(this,
	   				productId, pay_ext, serverId,
					DalleRio.gaeaPayListener);
	        
	        // Setting a listener, even an empty one, makes the layout clickable, so it takes taps
	        // on its area.
	        layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}); 
		    bCreated = false;
		}		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
              // Only the first back-key event (repeat count 0) finishes the activity. Auto-repeats
              // from a held key go to the default handling.
              if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            	  finish();
            	  return true;
              }
              return super.onKeyDown(keyCode, event);
        }
	@Override
	protected void onDestroy() {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		super.onDestroy();
		Log.d(TAG, "called ondestroy");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		DalleRioLogUtil.i(TAG, "执行onActivityResult方法");
		try {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Pass on the activity result to the helper for handling
	        if (DalleRioGoogleInAppPurchaseV3.mHelper != null){ 
		        // handleActivityResult returns false for results the helper does not own, and
		        // those results stay with this activity. While mHelper is null, results only reach
		        // the super call above.
		        if (!DalleRioGoogleInAppPurchaseV3.mHelper.handleActivityResult(requestCode, resultCode, data)) {
		            // not handled, so handle it ourselves
		            super.onActivityResult(requestCode, resultCode, data);
		            
		            DalleRioLogUtil.i(TAG, "onActivityResult1");
		            
		        }
		        else {
		            Log.d(TAG, "onActivityResult handled by IABUtil.");
		            
		            DalleRioLogUtil.i(TAG, "onActivityResult2");
		            
		        }
	        }
	        
		}catch (Exception e) {
			// Any exception during result handling finishes this activity once an instance has
			// been set up, and is then passed to DalleRioExceptionUtil.
			if (ctx != null){
				finish();
			}
			DalleRioLogUtil.i(TAG, "onActivityResult3");
			DalleRioExceptionUtil.handle(e);
		}
	}
}
