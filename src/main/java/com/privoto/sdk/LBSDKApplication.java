/*
 * Application subclass that, on creation, resolves three server base addresses from named
 * application metadata values, falling back to the Configs default, and records the display
 * density and font scale. It also keeps a static stack of registered activities so they can all be
 * finished at once, along with static fields for download state and the update file path.
 */
package com.privoto.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import com.lb.sdk.utils.Util;

import java.util.Stack;

/**
 * SDK 的 Application，读取服务器地址和屏幕密度并管理 Activity
 * 
 */
@SuppressLint("SdCardPath")
public class LBSDKApplication extends Application {

	public static final int DOWNLOADING = -1;	// 正在下载中

	public static final int PAUSE = -2;			// 下载暂停

	public static final int FINISH = -3;		// 安装

	public static final int CANCEL = -4;		// 取消下载

	public static int STATUS = DOWNLOADING;		// 下载进度状态

	public static final String savePath = "/sdcard/";			// 程序下载根目录

	public static final String saveFileName = savePath + "UpdateRelease.apk";	// 程序下载文件路径

	public static String lbHttpAddr;		// HTTP-java

	public static String lbHttpAddrPhp;		// HTTP-php

	public static String lbVersionAddr;		// HTTP-VesionHttpAddr

	/**
	 * Both scale values stay 0 until onCreate has run, so anything that reads them earlier gets
	 * zero.
	 */
	public static float scale = 0.0f;		// 设备指数

	public static float fontScale = 0.0f;		// 设备指数

	private static Stack<Activity> stack = new Stack<Activity>();		// 保存Activity

	/**
	 * 添加Activity
	 */
	public static void addActivity(Activity activity) {
		// Null is skipped. The same activity added twice is stored twice, so finish is called on
		// it twice.
		if (activity != null) stack.add(activity);
	}

	/**
	 * 获取服务器地址
	 */
	private void init() {

		String http_j = Util.readApplicationInfoByName(
				getApplicationContext(), "LB_HTTP_ADDR");
		// Only an empty metadata value selects the default. Each of the three lookups applies this
		// rule on its own.
		lbHttpAddr = "".equals(http_j) ? Configs.LB_HTTP_ADDR : http_j;
		
		String http_v = Util.readApplicationInfoByName(
				getApplicationContext(), "LB_VERSION_HTTP_ADDR");
		lbVersionAddr = "".equals(http_v) ? Configs.LB_HTTP_ADDR : http_v;
		
		String http_p = Util.readApplicationInfoByName(
				getApplicationContext(), "LB_HTTP_ADDR_PHP");
		lbHttpAddrPhp = "".equals(http_p) ? Configs.LB_HTTP_ADDR : http_p;
	}

	/**
	 * 销毁所有的Activity
	 */
	public static void killActivity() {
		for (Activity a : stack) {
			if (a != null) a.finish();
		}
		// Clearing after finishing drops the references, so a later addActivity starts from an
		// empty stack.
		stack.clear();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		scale = getResources().getDisplayMetrics().density;
		fontScale = getResources().getDisplayMetrics().scaledDensity;
	}
}
