/*
 * Logs a user in through the QQ SDK and then signs that QQ identity in to the game backend.
 * QQ_login either opens the QQ authorization screen or, when the SDK session is still valid, goes
 * straight to QQ_autoRegist with the openid and token kept from the last completed authorization.
 * QQ_autoRegist posts a signed request, stores the backend user id and sign on success, and
 * reports a status code through the caller's listener.
 */
package com.dallerio.android.sdklogin.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioQQAuthorization {
	private static final String TAG = "DalleRio_QQAuthorization";

	/**
	 * Shared by every call; written only when an authorization completes, and reused as-is by the
	 * valid-session branch.
	 */
	private static String openid = "";
	private static String access_token = "";

	// QQ登录
	public static void QQ_login(final Context context, final DalleRio.IQQLoginListener qq_loginListener) {
		final Tencent mTencent = Tencent.createInstance(DalleRioAdstrack.qq_key, context.getApplicationContext());

		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					try {
						String expires_in = "";

						// getString throws if any of these keys is missing, so no backend request
						// is made and the exception goes only to the handler.
						openid = values.getString("openid");
						access_token = values.getString("access_token");
						expires_in = values.getString("expires_in");

						Log.i(">>>>>>openid:", openid);
						Log.i(">>>>>>expires_in:", expires_in);

						// 自动登录游戏后台接口
						QQ_autoRegist(context, openid, access_token, qq_loginListener);

					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}

				@Override
				public void onError(UiError e) {
					// SDK errors reach the caller as code -1 with empty data strings.
					qq_loginListener.onComplete(-1, e.errorMessage, "", "");
				}

				@Override
				public void onCancel() {
					// A cancelled login reports code 1 rather than an error code.
					qq_loginListener.onComplete(1, "cmd_OnBackPressed", "", "");
				}
			};
			// The cast requires the context to be an Activity; any other context throws
			// ClassCastException before the login screen opens.
			mTencent.login((Activity) context, "email," + "direct_messages_read," + "direct_messages_write,"
					+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
					+ "follow_app_official_microblog", listener);
		} else {
			QQ_autoRegist(context, openid, access_token, qq_loginListener);
		}
	}

	// 自动登录游戏后台接口
	public static void QQ_autoRegist(final Context context, final String qq_uid, String qq_token,
			final DalleRio.IQQLoginListener qq_loginListener) {
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", qq_uid);
		parameters.putString("access_token", qq_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "qq");
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// The sign is the MD5 of the QQ uid, game code and key joined in that order.
		parameters.putString("sign", DalleRioUtil.md5(qq_uid + DalleRio.GAMECODE + DalleRio.KEY));

		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				int code = tyr.getCode();
				String message = tyr.getMessage();
				String data = tyr.getData();

				// Only code 0 parses the data, but the listener is called for every code with the
				// raw data string and the QQ uid.
				if (code == 0) {
					try {
						JSONObject json_data = new JSONObject(data);
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				qq_loginListener.onComplete(code, message, data, qq_uid);
			}

			// Transport failures map to -2 for I/O, -3 for file not found and -4 for a malformed
			// URL, each with null data.
			public void onIOException(IOException ex) {
				qq_loginListener.onComplete(-2, ex.getMessage(), null, qq_uid);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				qq_loginListener.onComplete(-3, ex.getMessage(), null, qq_uid);
			}

			public void onMalformedURLException(MalformedURLException ex) {
				qq_loginListener.onComplete(-4, ex.getMessage(), null, qq_uid);
			}
		});

	}

	/**
	 * 配置QQ登录返回的类型（为了方便用户不想写太多的复写方法，只复写需要处理的方法）
	 */
	static class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			// Success is routed to doComplete so a subclass overrides only the callbacks it needs;
			// the default callbacks do nothing.
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

}
