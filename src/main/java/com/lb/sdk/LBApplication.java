/*
 * Forwards the application's attach, create and configuration-change hooks to the LBSDK singleton,
 * which loads its configuration during attach and passes each hook on to any game application
 * delegate.
 */
package com.lb.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class LBApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LBSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LBSDK.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls this before onCreate, so SDK configuration and delegates exist by then.
        LBSDK.getInstance().onAppAttachBaseContext(this,base);
    }
}
