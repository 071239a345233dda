/*
 * Central singleton of the SDK: it loads configuration and an optional game application delegate
 * when the application attaches, initializes the user, pay, data and version plugins from the main
 * activity, and fans results and lifecycle events out to registered listeners. Three listener
 * lists are kept: SDK result listeners, activity callbacks and application delegates, each
 * notified in insertion order. Application hooks must arrive in Android's order (attach, then
 * create) because onAppAttachBaseContext builds the delegate list that onAppCreate then walks.
 * init must be called with an activity before getContext returns anything but null.
 */
package com.lb.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.listener.IApplicationListener;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.listener.ILoginPage;
import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;
import com.lb.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道sdk
 */
public class LBSDK {
    private static final String DEFAULT_PKG_NAME = "com.lb.sdk";
    private static final String APP_GAME_NAME = "LB_Game_Application";
    /**
     * Created lazily by the first getInstance call and kept for the whole process.
     */
    private static LBSDK instance;
    /**
     * 主activity
     */
    private Activity act;
    /**
     * application
     */
    private Application application;
    /**
     * 主线程handler
     */
    private Handler mainThreadHandler;

    /**
     * metadata
     */
    private Bundle metaData;
    /**
     * sdk的参数
     */
    private SDKParams sdkParams;

    /**
     * Receives login, switch-account, pay, logout, exit and generic results; filled only through
     * setSDKListener, which rejects null and duplicates.
     */
    private List<ILBSDKListener> listeners = new ArrayList<>();

    /**
     * Receives activity lifecycle, new-intent, activity-result, back-press and configuration
     * events forwarded by the host activity.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>();

    /**
     * Rebuilt on every onAppAttachBaseContext; in this code it holds at most the one game
     * application delegate named in meta-data.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>();

    private LBSDK() {
        // Bound to the main looper, so runOnMainThread works from any thread, even before init
        // supplies an activity.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static LBSDK getInstance() {
        if (null == instance) {
            instance = new LBSDK();
        }
        return instance;
    }

    /**
     * 获取application的实例
     *
     * @param className
     */
    private IApplicationListener newApplicationInstance(Application context, String className) {
        IApplicationListener ret = null;
        if (className != null && !TextUtils.isEmpty(className)) {
            // A leading dot means a class relative to the SDK package, e.g. ".GameApp" becomes
            // "com.lb.sdk.GameApp".
            if (className.startsWith(".")) {
                className = DEFAULT_PKG_NAME + className;
            }
            try {
                @SuppressWarnings({"rawtypes", "unchecked"})
                Class<? extends IApplicationListener> delegateClass = (Class<? extends IApplicationListener>) Class
                        .forName(className);
                ret = delegateClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity given to init; null until init runs.
     */
    public Activity getContext() {
        return act;
    }

    /**
     * Filled in onAppAttachBaseContext, so null before the application attaches.
     */
    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * sdk初始化
     *
     * @param activity
     */
    public void init(Activity activity) {
        Logger.msg("=========sdk初始化开始===========");
        // Stored before the plugins start so their init can reach the activity through getContext.
        this.act = activity;
        //初始化user插件
        LBUser.getInstance().init();
        LBPay.getInstance().init();
        LBData.getInstance().init();
        LBVersion.getInstance().init();
        Logger.msg("=========sdk初始化结束===========");
    }

    /**
     * 登录回调
     *
     * @param result
     */
    public void onLoginResult(LoginResult result) {
        // Each registered listener gets the same result in registration order; with no listeners
        // the result is dropped silently.
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk登录回调==============");
            listener.onLoginResult(result);
        }
    }

    /**
     * 切换账号回调
     *
     * @param result
     */
    public void onSwitchAccount(Response result, ILoginPage loginPage) {
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk切换帐号回调==============");
            listener.onSwitchAccount(result, loginPage);
        }
    }

    /**
     * 支付回调
     *
     * @param result
     */
    public void onPayResult(Response result) {
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk支付回调==============");
            listener.onPayResult(result);
        }
    }

    /**
     * 注销帐号
     *
     * @param result
     */
    public void onLogout(Response result) {
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk注销帐号回调==============");
            listener.onLogout(result);
        }
    }

    /**
     * sdk普通回调
     *
     * @param result
     */
    public void onResult(Response result) {
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk普通回调==============");
            listener.onResult(result);
        }
    }

    /**
     * 退出
     *
     * @param result
     */
    public void onExit(Response result) {
        for (ILBSDKListener listener : listeners) {
            Logger.msg("===========sdk退出回调==============");
            listener.onExit(result);
        }
    }

    /**
     * Duplicates are judged by equals, so registering the same listener twice delivers each
     * callback once.
     */
    public void setSDKListener(ILBSDKListener callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Same null and duplicate rule as setSDKListener; callbacks receive events only when the host
     * activity forwards them to these methods.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            this.activityCallbacks.add(callback);
        }
    }


    /**
     * sdk的生命周期回调函数
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onNewIntent回调==============");
                callback.onNewIntent(intent);
            }
        }
    }

    /**
     * Request and result codes pass through unchanged, so each callback must filter the request
     * codes it owns.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onActivityResult==============");
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onCreate回调==============");
                callback.onCreate();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onStart回调==============");
                callback.onStart();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onStop回调==============");
                callback.onStop();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onDestroy回调==============");
                callback.onDestroy();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onPause回调==============");
                callback.onPause();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onRestart回调==============");
                callback.onRestart();
            }
        }
    }

    /**
     * sdk的生命周期回调函数
     */
    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onResume回调==============");
                callback.onResume();
            }
        }
    }

    /**
     * sdk返回键回调函数
     */
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk返回键回调==============");
                callback.onBackPressed();
            }
        }
    }

    /**
     * sdk配置修改回调函数
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                Logger.msg("===========sdk--onConfigurationChanged回调==============");
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * 切换到主线程执行逻辑
     *
     * @param action
     */
    public void runOnMainThread(Runnable action) {
        // post queues the action for a later turn of the main loop even when the caller is already
        // on the main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (act != null) {
            act.runOnUiThread(action);
        }
    }

    /**
     * Delegates were loaded during attach, which Android runs first, so they are all notified
     * here.
     */
    public void onAppCreate(Application context) {
        this.application = context;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig){
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        // Clearing first keeps a repeated attach from registering the same delegate twice.
        applicationListeners.clear();
        // Plugin info, SDK parameters and meta-data are all read from the base context, since the
        // application itself is not yet fully set up at this point.
        PluginFactory.getInstance().loadPluginInfo(base);
        sdkParams = SDKTools.getSDKParams(base);
        metaData = SDKTools.getMetaData(base);
        //获取游戏的Application的完整路径
        if (metaData.containsKey(APP_GAME_NAME)) {
            IApplicationListener gameApplication = newApplicationInstance(app, metaData.getString(APP_GAME_NAME));
            if (gameApplication != null) {
                applicationListeners.add(gameApplication);
            }
        }
        // Only the delegate just created is in the list, so it gets the base context before
        // onAppCreate calls onProxyCreate.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }
}
