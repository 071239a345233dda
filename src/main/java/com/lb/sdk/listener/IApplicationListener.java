/*
 * Contract for code that receives an Application's attachBaseContext, configuration-change and
 * create events, forwarded by a proxy.
 */
package com.lb.sdk.listener;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏Application的代理接口
 */
public interface IApplicationListener {
    public void onProxyAttachBaseContext(Context base);

    public void onProxyConfigurationChanged(Configuration newConfig);

    public void onProxyCreate();
}
