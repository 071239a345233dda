/*
 * Single-method callback type that ILBSDKListener.onSwitchAccount receives alongside its Response.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.Response;

/**
 * 出现这个接口实例。一般是在切换账号的情况下，动作为logout和退出登录
 */
public interface ILoginPage {
	public abstract void login(Response response);
}
