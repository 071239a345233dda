/*
 * Android Service that offers no binding. It also serves as a shared static store for a login
 * flag, the user, a device message, and the app, game and agent ids, which other code reads and
 * writes directly.
 */
package com.privoto.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.privoto.sdk.bean.DeviceMsg;
import com.privoto.sdk.bean.UserInfo;

/**
 * SDK后台服务，保存登录状态、用户、设备及游戏参数
 */
public class LBAppService extends Service {
	/**
	 * Starts false and changes only when some caller assigns it.
	 */
	public static boolean isLogin = false;
	public static UserInfo userinfo;
	public static DeviceMsg dm;
	public static String appid;
	public static String gameid;
	public static String agentid;

	public static void startService(Context context) {
		context.startService(new Intent(context, LBAppService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}
}
