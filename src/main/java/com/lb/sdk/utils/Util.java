/*
 * Static helpers for device and app facts: meta-data text; the MAC address, IMEI and phone number
 * from system services; package version and label; an APK install intent; and random strings. The
 * MAC, IMEI, phone-number and package lookups catch failures, log them and fall back to "", 0 or
 * null.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Random;

/**
 * 设备与应用信息工具
 */
public class Util {
    private static final String RAND_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * application中的meta-data字符串，没有时为""
     */
    public static String readApplicationInfoByName(Context context, String name) {
        // Delegates to SDKTools.getMetaData, which turns non-string values into text; for example,
        // an integer entry of 5 comes back as "5".
        String value = SDKTools.getMetaData(context, name);
        return value == null ? "" : value;
    }

    public static String getMobileMacAddr(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.msg("获取MAC失败==>" + e.getMessage());
            return "";
        }
    }

    public static String getMobileImei(Context context) {
        try {
            // A SecurityException, thrown when the phone-state permission is absent, lands in the
            // catch and gives "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Logger.msg("获取IMEI失败==>" + e.getMessage());
            return "";
        }
    }

    /**
     * 本机号码
     */
    public static String getMobile(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            Logger.msg("获取本机号码失败==>" + e.getMessage());
            return "";
        }
    }

    /**
     * Shared by getVersion and getVersionName. It returns null on failure so that each caller
     * picks its own fallback.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.msg("获取包信息失败==>" + e.getMessage());
            return null;
        }
    }

    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may be null when the manifest sets none, and that null is returned as is.
        return info == null ? "" : info.versionName;
    }

    public static int getApplicationIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, so it is converted with String.valueOf.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows a context that is not an Activity to start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Points the intent at a file URI for the given path, with the APK MIME type, so that an
        // installer can handle it.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * n位随机小写字母和数字
     */
    public static String randStr(int n) {
        // Creates a new Random on each call; an n of 0 or less gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each character is drawn uniformly from 36 letters and digits; for example,
            // randStr(3) could give "k7a".
            sb.append(RAND_CHARS.charAt(random.nextInt(RAND_CHARS.length())));
        }
        return sb.toString();
    }
}
