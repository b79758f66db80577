/*
 * Creates a titleless activity with an empty vertical layout and passes it, together with
 * DalleRioAdstrack.latest_version, to DalleRioGaeaVersionManage.dalleRioVersionManage from inside
 * onCreate. The static ctx holds the most recently created instance, and bCreated skips set-up if
 * another onCreate is still running. The first back press finishes the activity.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.weldeza.util.DalleRioGaeaVersionManage;

public class GaeaUpdateVersionActivity extends Activity{
	static String TAG = "GaeaUpdateVersionActivity";
	LinearLayout layout;
	public static GaeaUpdateVersionActivity ctx = null;
	static boolean bCreated = false;

	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		DalleRioLogUtil.i(TAG, "GaeaUpdateVersionActivity oncreate");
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
		// Runs on every creation that gets past the bCreated guard, so each new instance of this
		// activity calls the version manager again.
		DalleRioGaeaVersionManage.dalleRioVersionManage(ctx, DalleRioAdstrack.latest_version);
		bCreated = false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	// Unlike the transparent activity, which swallows back, this one finishes on the first
        	// press; held-key repeats fall through to the default handling.
        	finish();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "called ondestroy");
    }
}
