/*
 * Plugin kind that takes PayParams to start a payment, registered under plugin type 2.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.PayParams;

/**
 * 支付插件
 */
public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    public abstract void pay(PayParams params);
}
