/*
 * Plugin kind that submits role data, registered under plugin type 3.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.UserExtraData;

/**
 * 数据统计插件
 */
public interface IData extends IPlugin {
    int PLUGIN_TYPE = 3;

    public abstract void submitUserData(UserExtraData extraData);
}
