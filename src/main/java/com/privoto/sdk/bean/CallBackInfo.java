/*
 * Mutable pair of a code and a message passed to callbacks; the fields read 0 and null until set.
 */
package com.privoto.sdk.bean;

/**
 * 注销、切换账号、退出的回调信息
 */
public class CallBackInfo {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
