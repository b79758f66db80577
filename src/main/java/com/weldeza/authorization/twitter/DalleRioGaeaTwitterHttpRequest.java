/*
 * Starts an OAuth 1.0a login. It signs a GET for a request token with the Twitter consumer key and
 * secret, sends it asynchronously, and parses the form-encoded reply. On success the token secret
 * is kept in a static field, and the authorize URL is posted to DalleRio.gaeaTwitterHandler with
 * the caller's flag as the message's what. Each failure goes through fail, which posts message 4
 * to DalleRioHandler and then reports a negative code to the login-center listener.
 */
package com.weldeza.authorization.twitter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.galdetro.twitterhttp.DalleRioTwitterHttpRequest;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Twitter OAuth 1.0a 第一步：获取request token，然后通过 DalleRio.gaeaTwitterHandler 打开授权页面
 */
public class DalleRioGaeaTwitterHttpRequest {

	private static final String TAG = "DalleRioGaeaTwitterHttpRequest";
	/** request token 对应的secret，换取access_token时用于签名 */
	public static String oauthSecretForRequestToken;

	public static void twitterRequestForToken(Context ctx, final int flag, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		// The consumer key and secret go into the signer's static fields before sign runs below,
		// so each call signs with the current DalleRioAdstrack values.
		DalleRioTwitterHttpRequest.oauthConsumerKey = DalleRioAdstrack.oauthConsumerKey_twitter;
		DalleRioTwitterHttpRequest.oauthConsumerSecret = DalleRioAdstrack.oauthConsumerSecret_twitter;
		// TreeMap iterates its keys in sorted order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("oauth_callback", DalleRioAdstrack.oauthCallback_twitter);
		Bundle parameters = new Bundle();
		try {
			// Every entry of the map that sign returns is copied into the Bundle sent with the
			// request.
			for (Map.Entry<String, String> e : DalleRioTwitterHttpRequest.sign("GET", DalleRioHttpConstant.twitterRequestTokenUrl, params, "").entrySet()) {
				parameters.putString(e.getKey(), e.getValue());
			}
		} catch (Exception e) {
			// A signing error reports -2, the same code an I/O failure gets, and returns before
			// any request is sent.
			fail(gaealoginCenterListener, -2, e.getMessage());
			return;
		}
		DalleRio.asyncRequest(DalleRioHttpConstant.twitterRequestTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {
			/** 响应为 oauth_token=…&oauth_token_secret=…&oauth_callback_confirmed=true */
			@Override
			public void onComplete(String response) {
				String oauthToken = null;
				String oauthTokenSecret = null;
				// Each pair is split on its first '=' only, so a value that contains '=' stays
				// whole; pairs with no '=' are skipped. For example,
				// "oauth_token=ab&oauth_token_secret=cd" gives token ab and secret cd. Values are
				// not URL-decoded.
				for (String pair : response.split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2 && kv[0].equals("oauth_token")) {
						oauthToken = kv[1];
					} else if (kv.length == 2 && kv[0].equals("oauth_token_secret")) {
						oauthTokenSecret = kv[1];
					}
				}
				// If the reply lacks either value, as an error body would, the whole body becomes
				// the failure message.
				if (oauthToken == null || oauthTokenSecret == null) {
					fail(gaealoginCenterListener, -2, response);
					return;
				}
				Log.i(TAG, "request token received");
				// Stored before the message is posted, so it is already set when the handler acts
				// on the authorize URL.
				oauthSecretForRequestToken = oauthTokenSecret;
				Message msg = new Message();
				msg.what = flag;
				msg.obj = DalleRioHttpConstant.twitterAuthorizeUrl + "?oauth_token=" + oauthToken;
				DalleRio.gaeaTwitterHandler.sendMessage(msg);
			}

			@Override
			public void onIOException(IOException ex) {
				// Transport failures map to -2 for I/O, -3 for file not found and -4 for a
				// malformed URL.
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

	/**
	 * Posts what 4 to DalleRioHandler first, then tells the listener provider "twitter", the code,
	 * the message and empty data.
	 */
	private static void fail(DalleRio.IGaeaLoginCenterListener gaealoginCenterListener, int code, String message) {
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		gaealoginCenterListener.onComplete("twitter", code, message, "");
	}
}
