/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters, two per
 * byte with zero padding, e.g. byte 0x0a gives 0a.
 */
package com.privoto.sdk.util.sign;

import java.security.MessageDigest;

/**
 * MD5摘要(小写十六进制)
 */
public class Md5Util {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
