/*
 * Serializable holder for a payment's amount as a float, an integer code and a message, each read
 * and written through plain accessors.
 */
package com.privoto.sdk.bean;

import java.io.Serializable;

public class PaymentErrorMsg implements Serializable {
	private float money;
	private int code;
	private String msg;

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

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
