/*
 * Runs a purchase from intent extras. onCreate sends message 3 to DalleRio.DalleRioHandler and
 * shows an empty layout that finishes the activity when tapped. It then calls
 * DalleRioNstoreIapPurchaseV2.nstoreInAppPurchasev3 with the product id, pay_ext, serverId,
 * pay_amount and DalleRio.gaeaPayListener. onActivityResult routes results to the shared static
 * niapHelper, and onDestroy sends message 4 to the same handler. distroyNiapHelper terminates and
 * clears that helper.
 */
package com.dallerio.nstore;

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

public class GaeaNstoreIapV2PaymentActivity extends Activity {
	/**
	 * Static reference to the activity that is passed to the purchase call. onCreate sets it, and
	 * onActivityResult uses it to finish the activity.
	 */
	static public GaeaNstoreIapV2PaymentActivity ctx = null;
	static String TAG = "GaeaNstoreIapV2PaymentActivity";
	LinearLayout layout;
	static boolean bCreated = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DalleRioLogUtil.i(TAG, "GaeaNstoreIapV2PaymentActivity oncreate");


		// bCreated is set when this block starts and cleared at its end, so it is true only while
		// the block runs.
		if(bCreated == false) {
			bCreated = true;
			ctx = this;


			Message pd_msg = new Message();
			pd_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// Android requires requestWindowFeature to be called before setContentView; putting it
			// after makes the call throw.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);

			DalleRioLogUtil.i(TAG, "new出来的透明的activity：" + this);
			DalleRioLogUtil.i(TAG, "new出来的透明的activity_context：" + ctx);
			Intent intent = getIntent();

			String productId = intent.getStringExtra("productId");

			
			String pay_ext = intent.getStringExtra("pay_ext");
			String serverId = intent.getStringExtra("serverId");
   			String pay_amount = intent.getStringExtra("pay_amount");

			DalleRioNstoreIapPurchaseV2.nstoreInAppPurchasev3(ctx,productId, pay_ext, serverId, pay_amount,
					DalleRio.gaeaPayListener);
			
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			bCreated = false;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes the activity; repeats and other keys
		// get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	protected void onDestroy() {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		super.onDestroy();
		Log.d(TAG,"called ondestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DalleRioLogUtil.i(TAG , "执行onActivityResult方法" );
		try {
			// Pass on the activity result to the helper for handling
			super.onActivityResult(requestCode, resultCode, data);
			// With no helper there is nothing to pass the result to, so message 4 is sent and the
			// activity is closed.
			if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
				DalleRioLogUtil.i(TAG , "DalleRioNstoreIapPurchaseV2.mHelper == null"  );
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				ctx.finish();
			} else if (!DalleRioNstoreIapPurchaseV2.niapHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
				DalleRioLogUtil.i(TAG , "onActivityResult1");
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
				DalleRioLogUtil.i(TAG , "onActivityResult2");
			}
		} catch (Exception e) {
			// Any exception while handling the result finishes this activity when ctx is set, and
			// the exception goes to DalleRioExceptionUtil.
			if (ctx != null) {
				finish();
			}
			DalleRioLogUtil.i(TAG , "onActivityResult3");
			DalleRioExceptionUtil.handle(e);
		}

	}

	public static  void distroyNiapHelper(){
		if (DalleRioNstoreIapPurchaseV2.niapHelper != null) {
			DalleRioLogUtil.i(GaeaNstoreIapV2PaymentActivity.TAG,"DalleRioNstoreIapPurchaseV2.niapHelper != null");
			// The helper is terminated before its reference is cleared, and the null check makes
			// repeated calls do nothing.
			DalleRioNstoreIapPurchaseV2.niapHelper.terminate();
			DalleRioNstoreIapPurchaseV2.niapHelper = null;
		}
	}


      
}
