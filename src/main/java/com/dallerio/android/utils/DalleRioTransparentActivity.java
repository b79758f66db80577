/*
 * Shows a titleless activity whose only content is an empty vertical LinearLayout and uses it to
 * host the first-open terms dialog from DalleRioFirstOpenTerms. Tapping the layout shows that
 * dialog again. The first back press is consumed, so back does not close the activity.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class DalleRioTransparentActivity extends Activity{
	static String TAG = "DalleRioTransparentActivity";
	LinearLayout layout;
	public static DalleRioTransparentActivity ctx = null;
	/**
	 * Set true before the layout is built and reset to false at the end of onCreate, so it only
	 * skips a creation that begins while another onCreate is still running.
	 */
	static boolean bCreated = false;

	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		DalleRioLogUtil.i(TAG, "GaeaNstoreIapV2PaymentActivity oncreate");
		if (bCreated)
			return;
		bCreated = true;
		ctx = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(layout);
		DalleRioLogUtil.i(TAG, "new出来的透明的activity："+this);
		DalleRioLogUtil.i(TAG, "new出来的透明的activity_context："+ctx);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DalleRioFirstOpenTerms.showFirstOpenTermsDialog(DalleRioTransparentActivity.this,null);
			}
		});
		DalleRioFirstOpenTerms.showFirstOpenTermsDialog(this, null);
		bCreated = false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Returning true for the first press (repeat count 0) swallows it; held-key repeats and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
