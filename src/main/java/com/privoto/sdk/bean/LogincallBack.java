package com.privoto.sdk.bean;

import java.io.Serializable;

/**
 * This holds the data returned after a successful login. It is Serializable, so renaming or
 * retyping a field changes the serialized form.
 */
public class LogincallBack implements Serializable {
	/**
	 * 登陆成功之后返回的数据
	 */
	private String username;
	private String sign;
	private String logintime;
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}
	/**
	 * @return the logintime
	 */
	public String getLogintime() {
		return logintime;
	}
	/**
	 * @param 要存储的用户名
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @param 要存储的登陆之后的用户标识
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}
	/**
	 * @param 登陆时间
	 */
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
	
}
