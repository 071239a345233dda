/*
 * Stores the caller's exit listener in a static field and queues ExitTask on the main thread.
 * ExitTask and LBSDKListener.onExit later reach that listener through the field or
 * getExitListener.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {
    /** @see IExiter#exit(android.app.Activity, SFOnlineExitListener) */
    public static SFOnlineExitListener exitListener;

    public static SFOnlineExitListener getExitListener() {
        return exitListener;
    }

    /**
     * 跳出游戏
     */
    @Override
    public final void exit(final Activity activity,
                           SFOnlineExitListener exitListener) {
        // A null listener makes the call do nothing, and any previously stored listener stays.
        if (exitListener != null) {
            ExiterImpl.exitListener = exitListener;
            LBSDK.getInstance().runOnMainThread(new ExitTask());
        }
    }
}
