/*
 * Callback contract that mirrors the main Activity's lifecycle and input events. An implementer
 * can be handed each event with the same arguments the Activity received.
 */
package com.lb.sdk.listener;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 主Activity生命周期回调
 */
public interface IActivityCallback {
    /**
     * The request code, result code and Intent are passed through from the Activity's own
     * onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void onCreate();

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onPause();

    public void onRestart();

    public void onResume();

    public void onStart();

    public void onStop();
}
