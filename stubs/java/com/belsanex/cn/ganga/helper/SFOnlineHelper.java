// Stand-in for the host SDK's helper layer (not available as a package): called members only.
// Each call goes to the one channel adapter of this project, the 7881 AdapterFactory's parts.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.sdk7881.stub.AdapterFactory;

public class SFOnlineHelper {
    private static final IAdapterFactory factory = new AdapterFactory();

    public static void onCreate(Activity activity) {
        factory.activityStub().onCreate(activity);
    }

    public static void onPause(Activity activity) {
        factory.activityStub().onPause(activity);
    }

    public static void onResume(Activity activity) {
        factory.activityStub().onResume(activity);
    }

    public static void onRestart(Activity activity) {
        factory.activityStub().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        factory.activityStub().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        factory.activityStub().onDestroy(activity);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        factory.userManager().setUserListener(activity, listener);
    }

    public static void login(Activity activity, Object customParams) {
        factory.userManager().login(activity, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        factory.userManager().logout(activity, customParams);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        factory.exiter().exit(activity, listener);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
                                   String zoneId, String zoneName) {
        factory.extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, Object value) {
        factory.extend().setData(context, key, value);
    }

    public static void pay(Context context, int unitPriceFen, String itemName, int count, String callBackInfo,
                           String callBackUrl, SFOnlinePayResultListener listener) {
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = unitPriceFen;
        payInfo.itemName = itemName;
        payInfo.defaultCount = count;
        payInfo.callBackInfo = callBackInfo;
        payInfo.callBackUrl = callBackUrl;
        payInfo.payCallback = listener;
        factory.charger().pay(context, payInfo);
    }
}
