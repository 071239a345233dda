/*
 * Reads configuration for the SDK. Developer key-value parameters come from a properties asset and
 * are wrapped in SDKParams. Application meta-data comes from the package manager, and the user
 * agent comes from the system http.agent property. Read failures are logged and replaced by empty
 * results rather than thrown.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lb.sdk.bean.SDKParams;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取SDK配置参数和meta-data
 */
public class SDKTools {
    private static final String DEVELOPER_CONFIG = "lb_developer_config.properties";

    /**
     * assets/lb_developer_config.properties中的参数(appID、gameID、agent)
     */
    public static SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(DEVELOPER_CONFIG);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            // A missing asset yields an SDKParams whose getString returns null for every key.
            Logger.msg("读取开发者配置失败==>" + e.getMessage());
        }
        return new SDKParams(properties);
    }

    /**
     * application的meta-data，读取失败时为空Bundle
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so the empty Bundle below is
            // returned instead.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            Logger.msg("读取meta-data失败==>" + e.getMessage());
        }
        return new Bundle();
    }

    public static String getMetaData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // Non-string meta-data is turned into text; for example, an integer 5 comes back as "5".
        return value == null ? null : String.valueOf(value);
    }

    public static String getUserUa(Context context) {
        String ua = System.getProperty("http.agent");
        // Gives "" when the property is unset, so callers never receive null.
        return ua == null ? "" : ua;
    }
}
