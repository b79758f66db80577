/*
 * Computes a single HMAC-SHA1 with javax.crypto, keyed by the UTF-8 bytes of key, and returns it
 * as one Base64 line.
 */
package com.galdetro.twitterhttp;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0a 签名：HMAC-SHA1(key, baseString) 的 Base64（不换行）。
 */
public class DalleRioHMACSHA1 {

	public static String computeHmac(String baseString, String key)
			throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
		// The checked exceptions are declared rather than caught, so a missing HmacSHA1 provider
		// or bad key surfaces to the caller.
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
