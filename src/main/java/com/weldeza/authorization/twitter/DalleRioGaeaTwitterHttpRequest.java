package com.weldeza.authorization.twitter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.galdetro.twitterhttp.DalleRioHMACSHA1;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

/**
 * Twitter OAuth 1.0a 第一步：获取request token，然后通过 DalleRio.gaeaTwitterHandler 打开授权页面
 */
public class DalleRioGaeaTwitterHttpRequest {

	private static final String TAG = "DalleRioGaeaTwitterHttpRequest";
	/** request token 对应的secret，换取access_token时用于签名 */
	public static String oauthSecretForRequestToken;

	public static void twitterRequestForToken(Context ctx, final int flag, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		String oauthNonce = DalleRioUtil.RandomString(32);
		String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String baseParams = new StringBuilder()
				.append(URLEncoder.encode("oauth_callback")).append("=").append(URLEncoder.encode(DalleRioAdstrack.oauthCallback_twitter)).append("&")
				.append(URLEncoder.encode("oauth_consumer_key")).append("=").append(URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter)).append("&")
				.append(URLEncoder.encode("oauth_nonce")).append("=").append(URLEncoder.encode(oauthNonce)).append("&")
				.append(URLEncoder.encode("oauth_signature_method")).append("=").append(URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod)).append("&")
				.append(URLEncoder.encode("oauth_timestamp")).append("=").append(URLEncoder.encode(oauthTimestamp)).append("&")
				.append(URLEncoder.encode("oauth_version")).append("=").append(URLEncoder.encode(DalleRioUnionConfig.oauthVersion)).toString();
		String baseString = new StringBuilder()
				.append(URLEncoder.encode("GET")).append("&")
				.append(URLEncoder.encode(DalleRioHttpConstant.twitterRequestTokenUrl)).append("&")
				.append(URLEncoder.encode(baseParams)).toString();
		String sign;
		try {
			sign = DalleRioHMACSHA1.computeHmac(baseString, DalleRioAdstrack.oauthConsumerSecret_twitter + "&");
		} catch (Exception e) {
			fail(gaealoginCenterListener, -2, e.getMessage());
			return;
		}
		Bundle parameters = new Bundle();
		parameters.putString("oauth_callback", DalleRioAdstrack.oauthCallback_twitter);
		parameters.putString("oauth_consumer_key", DalleRioAdstrack.oauthConsumerKey_twitter);
		parameters.putString("oauth_nonce", oauthNonce);
		parameters.putString("oauth_signature_method", DalleRioUnionConfig.oauthSignatureMethod);
		parameters.putString("oauth_timestamp", oauthTimestamp);
		parameters.putString("oauth_version", DalleRioUnionConfig.oauthVersion);
		parameters.putString("oauth_signature", sign);
		DalleRio.asyncRequest(DalleRioHttpConstant.twitterRequestTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {
			/** 响应为 oauth_token=…&oauth_token_secret=…&oauth_callback_confirmed=true */
			@Override
			public void onComplete(String response) {
				String oauthToken = null;
				String oauthTokenSecret = null;
				for (String pair : response.split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2 && kv[0].equals("oauth_token")) {
						oauthToken = kv[1];
					} else if (kv.length == 2 && kv[0].equals("oauth_token_secret")) {
						oauthTokenSecret = kv[1];
					}
				}
				if (oauthToken == null || oauthTokenSecret == null) {
					fail(gaealoginCenterListener, -2, response);
					return;
				}
				Log.i(TAG, "request token received");
				oauthSecretForRequestToken = oauthTokenSecret;
				Message msg = new Message();
				msg.what = flag;
				msg.obj = DalleRioHttpConstant.twitterAuthorizeUrl + "?oauth_token=" + oauthToken;
				DalleRio.gaeaTwitterHandler.sendMessage(msg);
			}

			@Override
			public void onIOException(IOException ex) {
				fail(gaealoginCenterListener, -2, ex.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				fail(gaealoginCenterListener, -3, ex.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				fail(gaealoginCenterListener, -4, ex.getMessage());
			}
		});
	}

	private static void fail(DalleRio.IGaeaLoginCenterListener gaealoginCenterListener, int code, String message) {
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		gaealoginCenterListener.onComplete("twitter", code, message, "");
	}
}
