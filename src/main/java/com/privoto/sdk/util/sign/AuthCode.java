/*
 * Derives the password value sent to the server: the MD5 of the password followed by appkey.
 */
package com.privoto.sdk.util.sign;

/**
 * 密码编码：以appkey为密钥，同一密码总得到同一结果(32位)
 */
public class AuthCode {
	public static String appkey = "lb_sdk_appkey";

	public static String authCode(String pwd) {
		return Md5Util.md5(pwd + appkey);
	}
}
