/*
 * Singleton front for the payment plugin. init looks up the IPay plugin once through
 * PluginFactory, and isSupport and pay delegate to the stored instance. With no plugin, isSupport
 * answers false for any flag and pay drops the PayParams without any call.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.bean.PayParams;
import com.lb.sdk.listener.IPay;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;

/**
 * 支付封装类。
 * 合作方应当只能够访问这个类的接口方法。
 */
public class LBPay {

	// 顶层的单例获取方式
	private LBPay() {
	}

	private static LBPay instance = null;

	public static LBPay getInstance() {
		if (null == instance) {
			instance = new LBPay();
		}
		return instance;
	}

	private IPay payPlugin;

	/**
	 * 支付可初始化的方法
	 */
	public void init() {
		// Until init runs, pay does nothing.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
		if (null == payPlugin) {
			Logger.msg("没有找到支付插件");
		}
	}

	public boolean isSupport(String flag) {
		if (payPlugin == null) {
			return false;
		} else {
			Logger.msg("===pay====是否支持插件========");
			return payPlugin.isSupportMethod(flag);
		}
	}

	/**
	 * 支付可调用的方法
	 */
	public void pay(PayParams params) {
		if (null != payPlugin) {
			Logger.msg("========调用支付接口========");
			payPlugin.pay(params);
		}
	}
}
