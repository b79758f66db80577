/*
 * Receives the ads-tracking registration result started after login; success is only logged and
 * failure is ignored.
 */
package com.dallerio.android;

import com.dallerio.android.utils.DalleRioLogUtil;

class UnionConfigCallbackListener implements
		DalleRio.IInitCallbackListener {

	@Override
	public void onComplete(int code, String message) {
		DalleRioLogUtil.i("DalleRio", "注册unionconfig：code="+code+";msg:"+message);
		
	}

	@Override
	public void onFailed(int code, String message) {
		
	}
}
