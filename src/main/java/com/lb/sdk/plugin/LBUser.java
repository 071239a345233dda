/*
 * Singleton front for login-related actions. init fetches the IUser plugin from PluginFactory
 * under IUser.PLUGIN_TYPE. login, logout, switchAccount and exit forward to that one stored plugin
 * after writing a log line, and these void methods return nothing to the caller. Each of them does
 * nothing while the plugin is null, and isSupport then reports false.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.listener.IUser;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;

/**
 * 登录相关的接口封装类
 */
public class LBUser {

    // 顶层的单例获取方式
    private LBUser() {
    }

    private static LBUser instance = null;

    public static LBUser getInstance() {
        if (null == instance) {
            instance = new LBUser();
        }
        return instance;
    }

    /**
     * Set only by init; calling init again replaces it with whatever PluginFactory returns,
     * including null.
     */
    private IUser userPlugin;

    /**
     * 登录相关的初始化
     */
    public void init() {
        // init must run before login, logout, switchAccount or exit do anything.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(
                IUser.PLUGIN_TYPE);
        if (null == userPlugin) {
            Logger.msg("没有找到登录相关的插件");
        }
    }

    public boolean isSupport(String flag) {
        if(userPlugin == null){
            return false;
        }else{
            Logger.msg("===login====是否支持插件========");
            // Passes the flag unchanged, so the plugin decides which method names count as
            // supported.
            return userPlugin.isSupportMethod(flag);
        }
    }

    /**
     * 登录可调用的方法
     */
    public void login() {
        if (null != userPlugin) {
            Logger.msg("=======调用登录接口=========");
            userPlugin.login();
        }
    }

    /**
     * 注销可调用的方法
     */
    public void logout() {
        if (null != userPlugin) {
            Logger.msg("=======调用注销帐号接口========");
            userPlugin.logout();
        }

    }

    /**
     * 切换账号可调用的方法
     */
    public void switchAccount() {
        if (null != userPlugin) {
            Logger.msg("=======调用切换帐号接口=========");
            userPlugin.switchAccount();
        }

    }

    /**
     * 退出可调用的方法
     */
    public void exit() {
        if (null != userPlugin) {
            Logger.msg("=======调用退出接口========");
            userPlugin.exit();
        }
    }
}
