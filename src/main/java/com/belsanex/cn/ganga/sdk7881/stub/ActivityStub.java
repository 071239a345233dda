/*
 * Adapts the host activity's lifecycle to the LB SDK and keeps static state that the other stub
 * classes share: a login flag, a pending-logout flag and the current pay listener. onCreate resets
 * that state, initialises the SDK, registers an LBSDKListener bound to the activity and queues a
 * version check on the main thread. Pause and resume reach the SDK only after a successful login.
 * Restart, stop, destroy and new intents are always forwarded, and the remaining callbacks do
 * nothing.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lb.sdk.LBSDK;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class ActivityStub implements IActivityStub {
    public static String logTag = "7881";
    /**
     * Set by LBSDKListener on logout or account switch; the next ExtendImpl.setRoleData call
     * consumes it by queuing a logout report and clearing it.
     */
    public static boolean logoutPending = false;

    /**
     * Replaced on every purchase by ChargerImpl.startPay and read by LBSDKListener.onPayResult, so
     * results go to the most recent purchase's callback.
     */
    static SFOnlinePayResultListener payListener;

    /**
     * Set true by LBSDKListener on login success and false on logout or account switch.
     */
    static boolean loggedIn = false;

    public static void setPayListener(SFOnlinePayResultListener payListener) {
        ActivityStub.payListener = payListener;
    }

    @Override
    public final void applicationDestroy(Activity app) {
    }

    @Override
    public final void onActivityResult(Activity a, int requestCode,
                                       int resultCode, Intent data) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        LBSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public final void applicationInit(Activity app) {
    }

    @Override
    public final void onCreate(final Activity activity) {
        // These flags are static and outlive the activity, so they are cleared before the SDK is
        // initialised again.
        loggedIn = false;
        ActivityStub.logoutPending = false;
        Log.e("ganga", "init");
        UserManagerImpl.setAutoLoginSkip(false);
        LBSDK.getInstance().init(activity);
        LBSDK.getInstance().onCreate();
        // The listener keeps this activity because it is needed to build the user object on login
        // success.
        LBSDK.getInstance().setSDKListener(new LBSDKListener(activity));
        LBSDK.getInstance().runOnMainThread(new VersionCheckTask());
    }

    @Override
    public final void onDestroy(Activity a) {
        LBSDK.getInstance().onDestroy();
    }

    @Override
    public final void onPause(Activity a) {
        // Until LBSDKListener reports a login, pause and resume are not passed to the SDK.
        if (loggedIn) {
            LBSDK.getInstance().onPause();
        }
    }

    @Override
    public final void onResume(Activity a) {
        if (loggedIn) {
            LBSDK.getInstance().onResume();
        }
    }

    @Override
    public final void onRestart(Activity a) {
        LBSDK.getInstance().onRestart();
    }

    @Override
    public final void onStop(Activity a) {
        LBSDK.getInstance().onStop();
    }

}
