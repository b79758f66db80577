/*
 * Posts an event code for the current user to the ADD_EVENT_LOG endpoint asynchronously and
 * reports one (code, message) result to the listener. With no endpoint set it reports -4 at once.
 * Otherwise the server's code and message pass through unchanged, and transport failures map to -2
 * (I/O), -3 (file not found) and -4 (malformed URL).
 */
package com.weldeza.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 向服务器添加当前用户的事件日志
 */
public class DalleRioAddEventLog {

	private static final String TAG = "DalleRioAddEventLog";

	public static void dalleRioAddEventLog(Context context, int event_code, final DalleRio.IGaeaAddEventLogListener addEventLogListener) {
		// A null or empty URL ends here, and the listener is called on the calling thread before
		// any request is made.
		if (TextUtils.isEmpty(DalleRio.ADD_EVENT_LOG)) {
			DalleRioUtil.logd(TAG, "ADD_EVENT_LOG is empty.");
			addEventLogListener.onComplete(-4, "ADD_EVENT_LOG is empty.");
			return;
		}
		Bundle parameters = new Bundle();
		parameters.putString("event_code", String.valueOf(event_code));
		parameters.putString("user_id", DalleRio.LOGIN_AUTH_USERID);
		// The MAC address is used only when the device id is null; an empty device id is still
		// sent as it is.
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		// The stored login token is sent as sign, so after a logout this field is null.
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		DalleRio.asyncRequest(DalleRio.ADD_EVENT_LOG, parameters, "POST", new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				// DalleRioResponse parses the body, and its code and message go to the listener as
				// they are.
				DalleRioResponse gaeaResponse = new DalleRioResponse(response);
				addEventLogListener.onComplete(gaeaResponse.getCode(), gaeaResponse.getMessage());
			}

			@Override
			public void onIOException(IOException ex) {
				addEventLogListener.onComplete(-2, ex.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				addEventLogListener.onComplete(-3, ex.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				addEventLogListener.onComplete(-4, ex.getMessage());
			}
		});
	}
}
