/*
 * Encrypts a string with an RSA public key that is read and parsed from the app's assets on each
 * call. It returns the ciphertext as single-line Base64, or null on any failure.
 */
package com.ixraren;

import android.content.Context;
import android.util.Base64;

import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器的 RSA 公钥（assets/dallerio_rsa_public_key.pem）加密票据中的敏感字段。
 */
public class DalleRioRsa {

	private static final String PUBLIC_KEY_FILE = "dallerio_rsa_public_key.pem";

	/** RSA/ECB/PKCS1Padding 加密后 Base64（不换行）；失败时为 null。 */
	public static String rsaEncrypt(Context context, String plain) {
		try {
			String pem = DalleRioUtil.getFromAssets(context, PUBLIC_KEY_FILE);
			// 26 is the length of the BEGIN marker, so the body starts just after it. If either
			// marker is missing, substring throws and the method returns null.
			String body = pem.substring(pem.indexOf("-----BEGIN PUBLIC KEY-----") + 26, pem.indexOf("-----END PUBLIC KEY-----"));
			byte[] der = Base64.decode(body.replaceAll("\\s", ""), Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
			return null;
		}
	}
}
