/*
 * Glues the base application to the proxy lifecycle callbacks by forwarding attach, configuration
 * change and create to the superclass. After creation it replaces the static server address with
 * the LB_SDK_HTTP_ADDR manifest meta-data value.
 */
package com.privoto.join.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.IApplicationListener;
import com.lb.sdk.utils.SDKTools;
import com.privoto.sdk.LBSDKApplication;

/**
 * <p>Program Name:MyLBApplication.java</p>
 * <p>Description: SDK的Application</p>
 */
public class MyLBApplication extends LBSDKApplication implements IApplicationListener {

	/**
	 * Holds the default only until onProxyCreate runs; after that it holds whatever
	 * SDKTools.getMetaData returned.
	 */
	public static String MY_HTTP_ADDRESS = "http://sdk.example/";

	@Override
	public void onProxyAttachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onProxyCreate() {
		super.onCreate();
		// 从meta-data中读取服务器地址
		MY_HTTP_ADDRESS = SDKTools.getMetaData(LBSDK.getInstance().getApplication(), "LB_SDK_HTTP_ADDR");
	}

}
