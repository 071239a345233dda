/*
 * User adapter that initialises the channel SDK as soon as it is built. It routes login, logout,
 * exit and switch account to the channel singleton before running the adapter's default behaviour,
 * and reports only those four methods as supported.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.impl.LBUserAdapter;
import com.lb.sdk.utils.Arrays;

public class MyLBUser extends LBUserAdapter {

	private Activity act;
	private String[] supportedMethods = {
			"login", 
			"logout",
			"exit",
			"switchAccount"
	};
	
	public MyLBUser(Activity act) {
		this.act = act;
		// 渠道SDK初始化
		MyLBSDK.getInstance().initSDK(act, LBSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void exit() {
		MyLBSDK.getInstance().exit();
		super.exit();
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return Arrays.contain(supportedMethods, method);
	}
	
	@Override
	public void login() {
		MyLBSDK.getInstance().login(LBSDK.getInstance().getContext());
		super.login();
	}
	
	@Override
	public void logout() {
		MyLBSDK.getInstance().logout();
		super.logout();
	}
	
	@Override
	public void switchAccount() {
		MyLBSDK.getInstance().switchAccount();
		super.switchAccount();
	}

}
