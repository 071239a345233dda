/*
 * On the main thread, starts LBUser's exit flow when the SDK supports "exit"; otherwise tells the
 * listener stored by ExiterImpl that no exiter is provided.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.lb.sdk.plugin.LBUser;

final class ExitTask implements Runnable {
    @Override
    public final void run() {
        if (LBUser.getInstance().isSupport("exit")) {
            LBUser.getInstance().exit();
        } else {
            ExiterImpl.exitListener.onNoExiterProvide();
        }
    }
}
