/*
 * Handles push broadcasts by their action string. A delivered message and a notification click are
 * only logged. A command result is logged, and when a "register" command succeeds it calls
 * PushSdkMgr.SetInitState(true).
 */
package com.dallerio.cn.fff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talletra.sdk.PushSdkMgr;

public class PushReceiver extends BroadcastReceiver {
    static final String TAG = "ixintui_demo";

	@Override
	public void onReceive(Context context, Intent intent) {
        String strAct = intent.getAction();
        // Both the message text and the addition extra may be null; string concatenation then logs
        // them as "null".
        if(strAct.equals("com.ixintui.action.MESSAGE")){
            String strMsg = intent.getStringExtra("com.ixintui.MESSAGE");
            String strExtra = intent.getStringExtra("com.ixintui.ADDITION");
            Log.d(TAG, "message received, msg is: " + strMsg + "extra: " + strExtra);
        }
        // result of a request:
        else if(strAct.equals("com.ixintui.action.RESULT")){
            // get extras...
            String strCmd = intent.getStringExtra("com.ixintui.COMMAND");
            // A missing CODE extra defaults to 0, so a result without it takes the success branch.
            int iCode = intent.getIntExtra("com.ixintui.CODE", 0);
            if(iCode != 0){
                String strError = intent.getStringExtra("com.ixintui.ERROR");
                Log.d(TAG, "command is: " + strCmd + " result error: " + strError);
            }
            else {
                // parse command result..
                Log.d(TAG, "command is: " + strCmd + "result OK");
                // The constant comes first in this comparison, so a null command never matches.
                // Only a successful register changes state; other successful commands are just
                // logged.
                if("register".equals(strCmd)) {
                    PushSdkMgr.SetInitState(true);
                }
            }

            // The addition extra is logged after both error and success results, but only when it
            // is present.
            String strExtra = intent.getStringExtra("com.ixintui.ADDITION");
            if(strExtra != null)
                Log.d(TAG, "result extra: " + strExtra);
        }
        else if(strAct.equals("com.ixintui.action.notification.CLICK"))
        {
            String strMsg = intent.getStringExtra("com.ixintui.MESSAGE");
            Log.d(TAG, "notification click received, msg is: " + strMsg);
        }
	}

}
