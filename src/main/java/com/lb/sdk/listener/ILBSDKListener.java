package com.lb.sdk.listener;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;

/**
 * 这是在SDK接入的这边，要自己实现的接口类
 */
public interface ILBSDKListener {

	/**
	 * 支付返回
	 */
	public abstract void onPayResult(Response response);


	/**
	 * 登入的时候会返回的类
	 */
	public abstract void onLoginResult(LoginResult response);


	/**
	 * 注销的时候返回的类
	 */
	public abstract void onLogout(Response response);


	/**
	 * 是切换账号的时候，返回第一个参数，需要在游戏中登出当前的账号，
	 * 然后调ILoginPage实例的login方法弹出登录界面
	 */
	public abstract void onSwitchAccount(Response response, ILoginPage loginPage);


	/**
	 * 确认退出游戏的方法
	 */
	public abstract void onExit(Response response);

	/**
	 * SDK初始化的时候返回的类
	 */
	public abstract void onResult(Response response);

}
