/*
 * Signs in with Google in steps. requestForCode builds the authorize URL; the dialog feeds the
 * returned code to requestForAccessToken. That call trades the code for a token,
 * requestForUserInfo fetches the profile id with the token, and googlePlusAutoRegister registers
 * the id with the game server. Each step starts the next only from its own success callback, and
 * every failure path reports to the same listener. Client id and key sit in static fields of
 * DalleRioAdstrack; a successful registration stores the session user id and sign in DalleRio's
 * static fields.
 */
package com.galdetro.googleplushttp;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Google OAuth2 登录（SDK 接口用）：授权地址、code 换取 access_token、取用户信息，再向游戏服务器自动注册
 * （fplay，expand_mark=google）。结果为 (code, message, data, google 用户 id)。授权地址与 token 请求与登录中心的
 * DalleRioGaeaGoogleHttpRequest 相同，这里不做登录中心的界面与统计处理。
 */
public class DalleRioGoogleHttpRequest {

	/** 授权页地址；client id 未取得时先从数据库读取 */
	public static String requestForCode(Context context, DalleRio.IGooglePlusLoginListener googlePlusLoginListener) {
		// The stored channel config is read only when the client id is still null and isHaveColumn
		// returns false for the Google channel; otherwise the static values are used as they are.
		if (DalleRioAdstrack.googleClientId == null
				&& !DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel)) {
			HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
					DalleRioUnionConfig.googleplus_channel);
			// Column number1 supplies the client id and number2 the key that requestForAccessToken
			// sends as client_secret.
			DalleRioAdstrack.googleClientId = map.get("number1").toString();
			DalleRioAdstrack.googleApiKey = map.get("number2").toString();
		}
		// The URL itself comes from the login center's builder, which reads the static client id
		// set just above.
		return DalleRioGaeaGoogleHttpRequest.requestForCode(context, null);
	}

	static void requestForAccessToken(final Context context, String code, final DalleRio.IGooglePlusLoginListener listener) {
		Bundle params = new Bundle();
		params.putString("code", code);
		params.putString("client_id", DalleRioAdstrack.googleClientId);
		// The googleApiKey static is what goes out as client_secret.
		params.putString("client_secret", DalleRioAdstrack.googleApiKey);
		params.putString("redirect_uri", DalleRioHttpConstant.googleRedirectUri);
		params.putString("grant_type", "authorization_code");
		DalleRioGaeaGoogleHttpRequest.asyncRequestGooglePlus(DalleRioHttpConstant.requestForAccessToken,
				DalleRioUtil.encodeUrl(params), new DalleRio.IRequestUploadListener() {
					@Override
					public void onComplete(int code, String response) {
						try {
							if (code == 0) {
								// Success moves on to the profile request; a JSON answer without
								// "access_token" throws and falls through to the listener below.
								requestForUserInfo(context, new JSONObject(response).getString("access_token"), listener);
								return;
							}
						} catch (Exception e) {
							DalleRioExceptionUtil.handle(e);
						}
						// Transport failures keep their own code. A 0 answer that could not be
						// parsed becomes -1; for example, a 0 reply lacking access_token reports
						// -1 with the raw response.
						listener.onComplete(code == 0 ? -1 : code, response, "", "");
					}
				});
	}

	private static void requestForUserInfo(final Context context, final String accessToken,
			final DalleRio.IGooglePlusLoginListener listener) {
		Bundle params = new Bundle();
		params.putString("alt", "json");
		params.putString("access_token", accessToken);
		// The Google id is not known yet, so network errors at this step report an empty uid.
		DalleRio.asyncRequest(DalleRioHttpConstant.requestForUserInfo, params, "GET", new RegisterRequestListener(listener, "") {
			@Override
			public void onComplete(String response) {
				try {
					// The profile's "id" becomes the uid registered with the game server, sent
					// with the same access token.
					googlePlusAutoRegister(context, new JSONObject(response).getString("id"), accessToken, listener);
				} catch (Exception e) {
					// -5 covers a profile answer that is not JSON or has no "id".
					listener.onComplete(-5, e.getMessage(), "", "");
				}
			}
		});
	}

	/** 向游戏服务器自动注册或登录 */
	public static void googlePlusAutoRegister(Context context, final String uid, String access_token,
			final DalleRio.IGooglePlusLoginListener listener) {
		Bundle params = new Bundle();
		params.putString("mob_id", uid);
		params.putString("access_token", access_token);
		params.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "google");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "android3.4.5");
		// The sign is md5 of uid, GAMECODE and KEY joined in that order; with uid "7" and GAMECODE
		// "g" the hashed text is "7g" followed by KEY.
		params.putString("sign", DalleRioUtil.md5(uid + DalleRio.GAMECODE + DalleRio.KEY));
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, params, "POST", new RegisterRequestListener(listener, uid) {
			@Override
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				// Only a zero server code stores the session. A data payload that fails to parse
				// is just logged, and the listener still receives code 0.
				if (tyr.getCode() == 0) {
					try {
						JSONObject json_data = new JSONObject(tyr.getData());
						DalleRio.LOGIN_AUTH_USERID = json_data.getString("user_id");
						DalleRio.LOGIN_AUTH_TOKEN = json_data.getString("sign");
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				// Reached on every answered request, with the server's code, message and data plus
				// the Google uid.
				listener.onComplete(tyr.getCode(), tyr.getMessage(), tyr.getData(), uid);
			}
		});
	}

	/** 网络错误：-2 IO，-3 FileNotFound，-4 MalformedURL */
	private abstract static class RegisterRequestListener implements DalleRio.IRequestListener {
		private final DalleRio.IGooglePlusLoginListener listener;
		/**
		 * Returned with every network error, so the caller can tell which account failed; it is
		 * empty before the profile id is known.
		 */
		private final String uid;

		RegisterRequestListener(DalleRio.IGooglePlusLoginListener listener, String uid) {
			this.listener = listener;
			this.uid = uid;
		}

		@Override
		public void onIOException(IOException ex) {
			// Error paths pass null data, while the other early failures in this file pass "".
			listener.onComplete(-2, ex.getMessage(), null, uid);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException ex) {
			listener.onComplete(-3, ex.getMessage(), null, uid);
		}

		@Override
		public void onMalformedURLException(MalformedURLException ex) {
			listener.onComplete(-4, ex.getMessage(), null, uid);
		}
	}
}
