/*
 * Starts an SDK logout; the result arrives in LBSDKListener.onLogout.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.lb.sdk.plugin.LBUser;

final class LogoutTask implements Runnable {
    @Override
    public final void run() {
        LBUser.getInstance().logout();
    }
}
