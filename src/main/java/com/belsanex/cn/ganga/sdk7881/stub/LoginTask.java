/*
 * Starts the SDK login flow on the main thread; the result arrives in LBSDKListener.onLoginResult.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.util.Log;

import com.lb.sdk.plugin.LBUser;

final class LoginTask implements Runnable {
    @Override
    public final void run() {
        Log.e("ganga", "logining...");
        LBUser.getInstance().login();
    }
}
