/*
 * Wraps the statistics plugin behind a singleton that is created on the first getInstance call and
 * reused. init asks PluginFactory for the plugin registered under IData.PLUGIN_TYPE and keeps it
 * in data. isSupport and submitUserData forward to that plugin after logging, and before init they
 * return false or do nothing.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IData;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;

/**
 * 封装了提交统计数据接口的类。
 */
public class LBData {

	// 这个类是单例对象
	private LBData() {
	}

	private static LBData instance = null;

	public static LBData getInstance() {
		if (null == instance) {
			instance = new LBData();
		}
		return instance;
	}

	private IData data;

	/**
	 * 数据统计初始化的方法
	 */
	public void init() {
		// A null result leaves every later call a no-op.
		data = (IData) PluginFactory.getInstance().initPlugin(IData.PLUGIN_TYPE);
		if (null == data) {
			Logger.msg("没有找到数据统计插件");
		}
	}

	/**
	 * 检测是否实现了提交数据接口
	 */
	public boolean isSupport(String flag) {
		if (data == null) {
			return false;
		} else {
			Logger.msg("===submitUserData====是否支持插件========");
			return data.isSupportMethod(flag);
		}
	}

	/**
	 * 提交数据的方法
	 */
	public void submitUserData(UserExtraData extraData) {
		if (null != data) {
			Logger.msg("========调用提交统计数据接口==========");
			data.submitUserData(extraData);
		}

	}
}
