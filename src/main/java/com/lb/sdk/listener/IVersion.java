/*
 * Plugin kind that runs a version check, registered under plugin type 4.
 */
package com.lb.sdk.listener;

/**
 * 版本检测插件
 */
public interface IVersion extends IPlugin {
    int PLUGIN_TYPE = 4;

    public abstract void checkVersion();
}
