/*
 * Stand-in for the NHN App Store IAP v1 SDK's signature check (com.nhn.android.appstore.iap.util.AppstoreSecurity):
 * SHA1withRSA over the signed data, with the app's Base64 X.509 public key.
 */
package com.nhn.android.appstore.iap.util;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class AppstoreSecurity {

	public static boolean verify(String publicKey, String signedData, String signature) {
		if (publicKey == null || publicKey.isEmpty() || signedData == null || signature == null) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.getMimeDecoder().decode(signature));
		} catch (Exception e) {
			return false;
		}
	}
}
