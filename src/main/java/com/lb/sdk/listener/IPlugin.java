package com.lb.sdk.listener;

/**
 * 插件的公共接口
 */
public interface IPlugin {
    /**
     * 是否支持某个方法
     */
    public abstract boolean isSupportMethod(String methodName);
}
