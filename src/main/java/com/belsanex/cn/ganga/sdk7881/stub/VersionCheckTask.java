/*
 * Asks LBVersion for a version check; ActivityStub.onCreate queues it on the main thread.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.lb.sdk.plugin.LBVersion;

final class VersionCheckTask implements Runnable {
    @Override
    public final void run() {
        LBVersion.getInstance().checkVersion();
    }
}
