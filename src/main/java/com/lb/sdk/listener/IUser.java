package com.lb.sdk.listener;

/**
 * 登录相关的接口
 */
public interface IUser extends IPlugin {
    /**
     * Type number that LBUser.init passes to PluginFactory.initPlugin.
     */
    int PLUGIN_TYPE = 1;// 插件对应的类型

    /**
     * 登录接口
     */
    public abstract void login();

    /**
     * 注销帐号接口
     */
    public abstract void logout();

    /**
     * 切换账号接口
     */
    public abstract void switchAccount();

    /**
     * 退出游戏接口
     */
    public abstract void exit();
}
