/*
 * Signs content with SHA1withRSA, using a private key given as Base64 PKCS#8, and returns the
 * signature as Base64 on one line. Any failure in decoding, parsing the key or signing is logged
 * and returns null, so callers must check for null.
 */
package com.privoto.sdk.util.sign;

import android.util.Base64;

import com.lb.sdk.utils.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单RSA签名(SHA1withRSA)
 */
public class Rsa {
	/**
	 * privateKey为Base64编码的PKCS#8私钥；签名失败时返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.msg("RSA签名失败==>" + e.getMessage());
			return null;
		}
	}
}
