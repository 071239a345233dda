/*
 * Immutable pair of an error code and a message, both fixed at construction.
 */
package com.privoto.sdk.bean;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {
	private int code;
	private String msg;

	public LoginErrorMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
