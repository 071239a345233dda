/*
 * Serializable login record: username, password, uid, the agent (the channel number per its
 * comments), a time stamp, the IMEI used to log in, and the game name. Every field is set and read
 * through plain accessors with no checks, so null or empty values pass through unchanged.
 */
package com.privoto.sdk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * 
	 * 用户登陆相关信息
	 */
	private String username;
	/**
	 * Kept exactly as the plain string given to setPassword, and included when the object is
	 * serialized.
	 */
	private String password;
	private String uid;
	private String agent;
	/**
	 * Held as an int, so a time stamp stored here must fit the signed 32-bit range.
	 */
	private int time;
	private String loginImeiId;// 登陆IMEI标识
	private String gamename;// 登陆的游戏名
/**
 * 获取登陆的用户名
 * @return
 */
	public String getUsername() {
		return username;
	}
	/**
	 * 获取登陆密码
	 * @return
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * 获取登陆的UID
	 * @return
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * 获取渠道号
	 * @return
	 */
	public String getAgent() {
		return agent;
	}
	/**
	 * 获取登陆时间戳
	 * @return
	 */
	public int getTime() {
		return time;
	}
	/**
	 * 获取当前登陆的游戏名称
	 * @return
	 */
	public String getGamename() {
		return gamename;
	}
	/**
	 * 设置当前登陆的游戏名称
	 * @param gamename
	 */
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	/**
	 * @param 要存储的用户名
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @param 要存储的密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param 要存储的UID
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @param 要存储的渠道号
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}
	/**
	 * @param 要存储的登陆时间
	 */
	public void setTime(int time) {
		this.time = time;
	}
	public String getLoginImeiId() {
		return loginImeiId;
	}
	public void setLoginImeiId(String loginImeiId) {
		this.loginImeiId = loginImeiId;
	}
	
}
