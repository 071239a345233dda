/*
 * Singleton front for the version-check plugin, built the same way as LBPay and LBUser. init
 * fetches the IVersion plugin, and checkVersion and isSupport delegate to it. Before init, or when
 * no plugin exists, checkVersion does nothing and isSupport returns false.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.listener.IVersion;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;

public class LBVersion {
	// 顶层的单例获取方式
	private LBVersion() {
	}

	private static LBVersion instance = null;

	public static LBVersion getInstance() {
		if (null == instance) {
			instance = new LBVersion();
		}
		return instance;
	}

	private IVersion version;

	public void checkVersion() {
		if (null != version) {
			Logger.msg("=======调用检测版本接口========");
			version.checkVersion();
		}
	}

	public void init() {
		version = (IVersion) PluginFactory.getInstance().initPlugin(IVersion.PLUGIN_TYPE);
		if (null == version) {
			Logger.msg("没有找到版本检测插件");
		}
	}

	public boolean isSupport(String flag) {
		if (version== null) {
			return false;
		} else {
			Logger.msg("====checkVersion====是否支持插件========");
			return version.isSupportMethod(flag);
		}
	}

}
