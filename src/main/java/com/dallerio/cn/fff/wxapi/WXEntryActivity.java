/*
 * Receives the callback for a WX API request. onCreate builds the API from the app id returned by
 * WxMgr and passes it the launching intent, so the SDK can dispatch that intent to onReq or onResp
 * here. Only an ERR_OK response is reported to Unity, as share callback (0, ""). After any
 * response, this activity closes.
 */
package com.dallerio.cn.fff.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.talletra.sdk.Unity3DCallback;
import com.talletra.sdk.WxMgr;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "JNI_WXEntryActivity";	
	private IWXAPI m_api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate calling...");
		m_api = WXAPIFactory.createWXAPI(this, WxMgr.GetWxAppId(), false);
		m_api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
		// Error codes other than ERR_OK have no case, so they reach the close steps without any
		// callback to Unity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The callback is posted to UnityPlayer.currentActivity, so it runs on that activity's
			// UI thread rather than this one's.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			    public void run() {
					Unity3DCallback.doWxShareCallBack(0, "");
			    }
			});
			break;
		}
		this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN));
		finish();
	}
}
