/*
 * Signs and sends Twitter OAuth 1.0a calls: it fetches a request token and hands the authorize
 * page address to DalleRio.twitterHandler, trades the verified request token for an access token,
 * and posts a text tweet or a tweet with a picture. Every request goes through sign, which adds
 * the oauth_* fields and an HMAC-SHA1 signature, and then through form and encode for the wire
 * format. Static fields link the steps. twitterRequestForToken sets the consumer key and secret
 * and stores the request token secret. The later calls sign with those values, so
 * twitterRequestForToken has to have run earlier in the process unless the fields are set some
 * other way.
 */
package com.galdetro.twitterhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.galdetro.sinahttp.DalleRioSinaUploadBitmap;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Twitter OAuth 1.0a 请求：request token 与授权页地址，access token，发推（文字、图片）。
 * 每个请求以 HMAC-SHA1 签名；consumer key/secret 在取 request token 时从 DalleRioAdstrack 取得。
 */
public class DalleRioTwitterHttpRequest {
	private static final String TAG = "DalleRioTwitterHttpRequest";
	private static final String UPDATE_URL = "https://api.twitter.com/1.1/statuses/update.json";
	private static final String UPDATE_WITH_MEDIA_URL = "https://api.twitter.com/1.1/statuses/update_with_media.json";

	public static String oauthConsumerKey;
	public static String oauthConsumerSecret;
	public static String oauthSignatureMethod = DalleRioUnionConfig.oauthSignatureMethod;
	public static String oauthVersion = DalleRioUnionConfig.oauthVersion;
	public static String twitterAccessTokenUrl = DalleRioHttpConstant.twitterAccessTokenUrl;
	/** request token 的 secret，换取 access token 时签名用 */
	public static String oauthSecretForRequestToken;

	/**
	 * 在子线程取 request token，然后把授权页地址发给 DalleRio.twitterHandler（what：1 登录，2 图片分享，3 文字分享）。
	 */
	public static void twitterRequestForToken(Context context, final int what) {
		// These are copied on the calling thread before the worker starts, so sign on the worker
		// sees them, and so does every later sign call.
		oauthConsumerKey = DalleRioAdstrack.oauthConsumerKey_twitter;
		oauthConsumerSecret = DalleRioAdstrack.oauthConsumerSecret_twitter;
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new TreeMap<String, String>();
				params.put("oauth_callback", DalleRioAdstrack.oauthCallback_twitter);
				String reply = "";
				try {
					// No token exists yet, so the token secret is "" and the HMAC key is the
					// consumer secret followed by a bare "&".
					reply = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.twitterRequestTokenUrl,
							form(sign("POST", DalleRioHttpConstant.twitterRequestTokenUrl, params, "")));
				} catch (Exception e) {
					DalleRioExceptionUtil.handle(e);
				}
				// reply stays "" when the post throws, and value then finds no pair and returns
				// null. A network failure therefore takes the same failure path as an error reply.
				String requestToken = value(reply, "oauth_token");
				if (requestToken == null) {
					DalleRioLogUtil.i(TAG, "request token failed: " + reply);
					// A what of 1 reports to the login listener; any other what goes to the share
					// listener.
					if (what == 1) {
						DalleRio.iTwitterLoginListener.onComplete(-1, reply, "", "");
					} else {
						DalleRio.iTwitterShareListener.onComplete(-1, reply);
					}
					return;
				}
				// The secret is kept in a static so that requestAccessToken, called later from the
				// web callback, can sign with it. A second token request overwrites it.
				oauthSecretForRequestToken = value(reply, "oauth_token_secret");
				Message msg = new Message();
				msg.what = what;
				msg.obj = DalleRioHttpConstant.twitterAuthorizeUrl + "?oauth_token=" + requestToken;
				DalleRio.twitterHandler.sendMessage(msg);
			}
		}.start();
	}

	/** 用授权页回调的 oauth_token 与 oauth_verifier 换取 access token；应答为 oauth_token=…&oauth_token_secret=…&user_id=… */
	public static void requestAccessToken(String oauthToken, String oauthVerifier, DalleRio.IRequestListener listener) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("oauth_token", oauthToken);
		params.put("oauth_verifier", oauthVerifier);
		Bundle parameters = new Bundle();
		try {
			// The stored request token secret forms the second half of the HMAC key. Every signed
			// field, oauth_signature included, is copied into the Bundle for
			// DalleRio.asyncRequest.
			for (Map.Entry<String, String> e : sign("GET", twitterAccessTokenUrl, params, oauthSecretForRequestToken).entrySet()) {
				parameters.putString(e.getKey(), e.getValue());
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		DalleRio.asyncRequest(twitterAccessTokenUrl, parameters, "GET", listener);
	}

	/** 发布文字推文 */
	public static void updateStatus(final String accessToken, final String accessTokenSecret, final String status,
			final DalleRio.ITwitterShareListener listener) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new TreeMap<String, String>();
				// status is both signed and posted, because form body fields belong in the
				// signature base string.
				params.put("status", status);
				params.put("oauth_token", accessToken);
				String reply = "";
				try {
					reply = DalleRioHttpsUtil.HttpsPost(UPDATE_URL, form(sign("POST", UPDATE_URL, params, accessTokenSecret)));
					// Success is judged only by an id_str field in the reply. A reply that isn't
					// JSON throws JSONException and, like a network error, ends in the -1 callback
					// below.
					if (new JSONObject(reply).has("id_str")) {
						listener.onComplete(0, DalleRio.NOTICE_LANAGE_7);
						return;
					}
				} catch (Exception e) {
					DalleRioExceptionUtil.handle(e);
				}
				DalleRioLogUtil.i(TAG, "update status failed: " + reply);
				listener.onComplete(-1, DalleRio.NOTICE_LANAGE_12);
			}
		}.start();
	}

	/** 发布带图片的推文（multipart，签名参数放在查询串中） */
	public static void updateStatusWithMedia(String accessToken, String accessTokenSecret, String status, Bitmap bitmap,
			final DalleRio.ITwitterShareListener listener) {
		// Only oauth_token and the oauth_* fields are signed. status travels in the multipart
		// body, whose fields are not part of the signature base.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("oauth_token", accessToken);
		String url;
		try {
			// Signing runs on the caller's thread. If it throws, the listener gets -1 at once and
			// no upload starts.
			url = UPDATE_WITH_MEDIA_URL + "?" + form(sign("POST", UPDATE_WITH_MEDIA_URL, params, accessTokenSecret));
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
			listener.onComplete(-1, DalleRio.NOTICE_LANAGE_12);
			return;
		}
		Bundle text = new Bundle();
		text.putString("status", status);
		DalleRioSinaUploadBitmap.asyncRequestUpload(url, text, bitmap, "picture.png", new DalleRio.IRequestUploadListener() {
			@Override
			public void onComplete(int code, String response) {
				DalleRioLogUtil.i(TAG, "update with media code=" + code);
				listener.onComplete(code, code == 0 ? DalleRio.NOTICE_LANAGE_7 : DalleRio.NOTICE_LANAGE_12);
			}
		});
	}

	/** params 加上 oauth_* 参数及其签名（key = consumer secret & token secret） */
	public static Map<String, String> sign(String method, String url, Map<String, String> params, String tokenSecret)
			throws Exception {
		// TreeMap keeps the keys sorted, giving the parameter order the base string needs. Copying
		// into it leaves the caller's map untouched.
		Map<String, String> all = new TreeMap<String, String>(params);
		all.put("oauth_consumer_key", oauthConsumerKey);
		all.put("oauth_nonce", DalleRioUtil.RandomString(32));
		all.put("oauth_signature_method", oauthSignatureMethod);
		all.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		all.put("oauth_version", oauthVersion);
		// For a POST to UPDATE_URL the base string begins
		// "POST&https%3A%2F%2Fapi.twitter.com%2F1.1%2Fstatuses%2Fupdate.json&". The sorted form
		// follows, encoded a second time, so its & and = become %26 and %3D.
		String baseString = method + "&" + encode(url) + "&" + encode(form(all));
		// oauth_signature is added only after the base string is built, so it is not itself
		// signed. A null tokenSecret counts as empty.
		all.put("oauth_signature", DalleRioHMACSHA1.computeHmac(baseString,
				oauthConsumerSecret + "&" + (tokenSecret == null ? "" : tokenSecret)));
		return all;
	}

	/**
	 * Joins the encoded key=value pairs with & in the map's order. For example, {a=x y, b=1} gives
	 * a=x%20y&b=1.
	 */
	private static String form(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	/** RFC 3986 编码，OAuth 1.0a 所要求的 */
	private static String encode(String s) throws Exception {
		// URLEncoder produces form encoding, and the replacements turn it into RFC 3986 form: "a
		// b*~" becomes "a+b*%7E" and then "a%20b%2A~". A literal + was already encoded as %2B, so
		// the first replace only touches spaces.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/** 表单应答 a=1&b=2 中名为 name 的值，没有时为 null */
	static String value(String form, String name) {
		// Each pair is split at its first = only, so "s=a=b" gives "a=b", and "s=x%3Dy" decodes to
		// "x=y". Pairs without =, such as the one an empty string yields, are skipped, and the
		// first match wins.
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) {
				try {
					return URLDecoder.decode(kv[1], "UTF-8");
				} catch (Exception e) {
					return kv[1];
				}
			}
		}
		return null;
	}
}
