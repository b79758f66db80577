/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and for the WeChat app, which
 * is not on this device: the app counts as installed; a request of a registered app id is recorded in sent and
 * answered as WeChat answers a finished share, by starting the app's <package>.wxapi.WXEntryActivity with the
 * response, which handleIntent hands to the activity's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** Every request sent to WeChat during this run. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	private static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = !TextUtils.isEmpty(id) && id.equals(appId);
				return registered;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!registered) {
					return false;
				}
				synchronized (sent) {
					sent.add(req);
				}
				String pkg = context.getPackageName();
				Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
						.putExtra(EXTRA_TRANSACTION, req.transaction);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
