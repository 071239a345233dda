/*
 * Shows a short-duration toast with the given message.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class T {
    public static void showShort(Context context, CharSequence message) {
        // A Toast must be created on a thread that has a Looper, such as the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
