/*
 * Builds the token request from the Sina key, secret and redirect URL in DalleRioAdstrack and
 * appends the authorization code. It posts the request and parses the reply as JSON.
 */
package com.dallerio.android.sdklogin.sina;

import android.os.Bundle;

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import org.json.JSONObject;

/**
 * 用新浪微博授权码换取 access_token（阻塞，在子线程中调用）。应答 JSON 含 access_token、expires_in、uid；
 * 失败时返回空 JSONObject。
 */
public class DalleRioAccessTokenGet {

	public static JSONObject getAccessToken(String code) {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", DalleRioAdstrack.sina_key);
		parameters.putString("client_secret", DalleRioAdstrack.sina_secret);
		parameters.putString("grant_type", "authorization_code");
		parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
		// The parameters and code travel in the query string, which is why the POST body is empty.
		// The code is appended as given.
		String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.SINA_ACCESS_TOKEN
				+ DalleRioUtil.encodeUrl(parameters) + "&code=" + code, "");
		try {
			// A reply that is not a JSON object throws and lands in the catch below. A JSON error
			// reply parses and is returned as is, so callers should check for access_token.
			return new JSONObject(result);
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
			return new JSONObject();
		}
	}
}
