/*
 * Logs the user id that is leaving, then sets the static token, user id and auth data on DalleRio
 * to null. It reports code 0 to the listener before returning.
 */
package com.weldeza;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * 登录中心注销：清除当前登录用户的授权信息，本机保存的账号保留，下次打开登录中心可直接选择
 */
public class DalleRioGaeaLogout {

	private static final String TAG = "DalleRioGaeaLogout";

	public static void logout(Context context, DalleRio.ILogoutListener logoutListener) {
		DalleRioLogUtil.i(TAG, "logout userid:" + DalleRio.LOGIN_AUTH_USERID);
		DalleRio.LOGIN_AUTH_TOKEN = null;
		DalleRio.LOGIN_AUTH_USERID = null;
		DalleRio.LOGIN_AUTH_DATA = null;
		logoutListener.onComplete(0, "cmd_logout_success");
	}
}
