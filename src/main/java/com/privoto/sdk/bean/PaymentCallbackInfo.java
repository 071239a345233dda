/*
 * Mutable pair of a float amount and a message. As a float, an amount such as 0.1 is not stored
 * exactly.
 */
package com.privoto.sdk.bean;

/**
 * 支付成功信息
 */
public class PaymentCallbackInfo {
	private float money;
	private String msg;

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
