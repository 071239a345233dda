/*
 * Singleton bridge between the host LB SDK and the channel's LBSDKManager. initSDK must run first:
 * it parses appID, gameID and agent, stores a device JSON in SharedPreferences, and uploads any
 * session time saved earlier. It then registers lifecycle hooks and a listener that turns each
 * channel result into a Response or LoginResult for LBSDK. Public entry points such as login, pay,
 * logout and exit post their manager calls to the main thread. Resume and stop drive startSession
 * and stopSession, which keep times in seconds and save the latest duration and logout time for
 * later upload.
 */
package com.privoto.join.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.listener.ILoginPage;
import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.SPUtils;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.ThreadPoolManager;
import com.privoto.join.sdk.tools.GetDataImpl;
import com.privoto.join.sdk.tools.Utils;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKManager;
import com.privoto.sdk.bean.CallBackInfo;
import com.privoto.sdk.bean.LoginErrorMsg;
import com.privoto.sdk.bean.LogincallBack;
import com.privoto.sdk.bean.PaymentCallbackInfo;
import com.privoto.sdk.bean.PaymentErrorMsg;
import com.privoto.sdk.domain.OnSDKListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyLBSDK {

	private static final String TAG = "privoto";
	
	/**
	 * Built by parseSDKParams and handed to LBSDKManager.init; it is null until initSDK runs.
	 */
	private Map<String, Object> sdkParams;// 保存SDK初始化需要的参数

	private String appid;// appId
	private String gameid;// gameid
	private String agent;

	/**
	 * These are whole seconds since the epoch; session_time is end_time minus start_time and is
	 * set on each stopSession.
	 */
	private long start_time = 0;
	private long end_time = 0;
	private long session_time = 0;
	/**
	 * This is compared with the gap between a stopSession and the next startSession; a gap of 30
	 * seconds or less keeps start_time.
	 */
	private long sessionContinueSeconds = 30;// 会话可续接的时间间隔：30秒
	private boolean isContinue = true;
	/**
	 * Lets only the first startSession that finds isLeft false set start_time.
	 */
	private boolean isFirstStart = true;// 第一次启动
	/**
	 * Only stopSession sets this and setNotLeave clears it, so when it is still true at
	 * startSession the user is coming back after a stop.
	 */
	private boolean isLeft = false;// 是否离开应用

	private static MyLBSDK instance;

	private MyLBSDK() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same object after that, so every
	 * caller shares all the session fields.
	 */
	public static MyLBSDK getInstance() {
		if (instance == null)
			instance = new MyLBSDK();
		return instance;
	}

	/**
	 * 隐藏浮标
	 */
	private void hideFloat() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LBSDKManager.getInstance().removeFloatView();
			}
		});
	}

	/**
	 * SDK初始化
	 * 
	 * @param act
	 */
	private void init(final Activity act) {
		// The hooks tie sessions to the activity: resume shows the float and starts a session, and
		// stop hides it and ends the session. Destroy also recycles the manager and deletes the
		// stored device entry.
		LBSDK.getInstance().setActivityCallback(new IActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Logger.msg("MyLBSDK========onActivityResult");
			}

			@Override
			public void onBackPressed() {
				Logger.msg("MyLBSDK========onBackPressed");
				// A back press goes straight to the channel exit flow; its result comes back
				// through exitSuccess or exitError.
				MyLBSDK.getInstance().exit();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				Logger.msg("MyLBSDK========onConfigurationChanged");
				MyLBSDK.getInstance().hideFloat();
			}

			@Override
			public void onCreate() {
				Logger.msg("MyLBSDK========onCreate");
			}

			@Override
			public void onDestroy() {
				Logger.msg("MyLBSDK========onDestroy");
				MyLBSDK.getInstance().recycle();
				MyLBSDK.getInstance().stopSession(act);
				// The device entry is dropped, so the next initSDK must write it again before
				// commitSessionTime reads it.
				SPUtils.remove(act, "device");
			}

			@Override
			public void onNewIntent(Intent intent) {
				Logger.msg("MyLBSDK========onNewIntent");
			}

			@Override
			public void onPause() {
				Logger.msg("MyLBSDK========onPause");
				// A pause alone does not count as leaving the app; only stopSession marks the user
				// as having left.
				setNotLeave();// 用户没有离开应用
			}

			@Override
			public void onRestart() {
				Logger.msg("MyLBSDK========onRestart");
			}

			@Override
			public void onResume() {
				Logger.msg("MyLBSDK========onResume");
				MyLBSDK.getInstance().showFloat();
				MyLBSDK.getInstance().startSession(act);
			}

			@Override
			public void onStart() {
				Logger.msg("MyLBSDK========onStart");
			}

			@Override
			public void onStop() {
				Logger.msg("MyLBSDK========onStop");
				MyLBSDK.getInstance().hideFloat();
				MyLBSDK.getInstance().stopSession(act);
			}
		});
		// Needs the map from parseSDKParams, so the manager sees the adjusted agent value.
		LBSDKManager.getInstance().init(act, sdkParams);
		// Each callback copies the channel's code and message into the host's result type. Success
		// and error for switch, logout and exit are forwarded the same way, so only the code tells
		// them apart.
		LBSDKManager.getInstance().setOnSDKListener(new OnSDKListener() {
			
			@Override
			public void switchSuccess(CallBackInfo callback, ILoginPage page) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				LBSDK.getInstance().onSwitchAccount(response, page);
			}
			
			@Override
			public void switchError(CallBackInfo callback) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				// An error carries no login page, so null is passed where switchSuccess passes the
				// page.
				LBSDK.getInstance().onSwitchAccount(response, null);
			}
			
			@Override
			public void paymentSuccess(PaymentCallbackInfo callback) {
				Response response = new Response();
				// Success is always reported with code 1, whatever the channel sent; the amount
				// travels as the response data.
				response.setCode(1);
				response.setMsg(callback.getMsg());
				response.setData(callback.getMoney());
				LBSDK.getInstance().onPayResult(response);
			}
			
			@Override
			public void paymentError(PaymentErrorMsg msg) {
				Response response = new Response();
				response.setCode(msg.getCode());
				response.setMsg(msg.getMsg());
				response.setData(msg.getMoney());
				LBSDK.getInstance().onPayResult(response);
			}
			
			@Override
			public void logoutSuccess(CallBackInfo callback) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				LBSDK.getInstance().onLogout(response);
			}
			
			@Override
			public void logoutError(CallBackInfo callback) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				LBSDK.getInstance().onLogout(response);
			}
			
			@Override
			public void loginSuccess(LogincallBack callback) {
				LoginResult loginResult = new LoginResult();
				// Login success is likewise fixed at code 1 with a set message; the other fields
				// come from the channel callback.
				loginResult.setCode(1);
				loginResult.setLogintime(callback.getLogintime());
				loginResult.setMsg("登录成功");
				loginResult.setSign(callback.getSign());
				loginResult.setUsername(callback.getUsername());
				LBSDK.getInstance().onLoginResult(loginResult);
				// commitSessionTime needs this stored username before it uploads a saved session,
				// and it removes the username after the upload.
				SPUtils.put(act, "session_username", callback.getUsername());
			}
			
			@Override
			public void loginError(LoginErrorMsg msg) {
				LoginResult loginResult = new LoginResult();
				loginResult.setCode(msg.getCode());
				loginResult.setMsg(msg.getMsg());
				LBSDK.getInstance().onLoginResult(loginResult);
			}
			
			@Override
			public void exitSuccess(CallBackInfo callback) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				LBSDK.getInstance().onExit(response);
			}
			
			@Override
			public void exitError(CallBackInfo callback) {
				Response response = new Response();
				response.setCode(callback.getCode());
				response.setMsg(callback.getMsg());
				LBSDK.getInstance().onExit(response);
			}
		});
	}

	/**
	 * 初始化设备信息
	 */
	private void initDevice(Activity act) {
		try {
			// Builds the record that commitSessionTime later uses as the base of its upload map.
			// Any exception, such as a SecurityException thrown by the telephony calls, is logged
			// and leaves the previously stored value in place.
			TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", tm.getDeviceId());
			// Joins the line number and OS release; for example, a null number on release 10 gives
			// "null||android10" through Java string concatenation.
			jsonObject.put("deviceinfo", tm.getLine1Number() + "||android" + Build.VERSION.RELEASE);
			jsonObject.put("device", "2");
			jsonObject.put("appid", appid);
			jsonObject.put("gameid", gameid);
			jsonObject.put("agent", agent);
			Logger.msg("==initDevice=设备信息===>" + jsonObject);
			SPUtils.put(act, "device", jsonObject.toString());
		} catch (Exception e) {
			Logger.msg("获取设备信息失败==>" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 初始化session信息
	 * 
	 * @param act
	 */
	private void initSession(Activity act) {
		// 提交上一次应用使用时长
		commitSessionTime(act);
	}

	/**
	 * 解析初始化参数appID、gameID、agent
	 * @param act
	 * @param params
	 */
	private void parseSDKParams(Activity act, SDKParams params) {
		this.appid = params.getString("appID");
		this.gameid = params.getString("gameID");
		this.agent = params.getString("agent");
		this.sdkParams = new HashMap<String, Object>();
		// Replaces agent after the raw value is read, so sdkParams and initDevice use the value
		// Utils.getAgent returns, not the one in SDKParams.
		agent = Utils.getAgent(act, agent);
		sdkParams.put("appID", appid);
		sdkParams.put("gameID", gameid);
		sdkParams.put("agent", agent);
	}

	/**
	 * 回收SDK资源
	 */
	private void recycle() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LBSDKManager.getInstance().recycle();
			}
		});
	}

	/**
	 * 显示浮标
	 */
	private void showFloat() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LBSDKManager.getInstance().showFloatView();
			}
		});
	}

	public void checkVersion() {
		Log.e(TAG, "======调用升级========");
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LBSDKManager.getInstance().checkVersion();
			}
		});
	}
	
	/**
	 * 提交上一次应用使用时长
	 * @param act
	 */
	public void commitSessionTime(final Activity act) {
		try {
			// String.valueOf followed by parseLong turns whatever boxed number SPUtils returns
			// into a long; a non-numeric value throws and is caught below.
			final long sp_session_time = Long.parseLong(String.valueOf(SPUtils.get(act, "session_time", 0L)));
			final long logout_time = Long.parseLong(String.valueOf(SPUtils.get(act, "logout_time", 0L)));
			final String sp_session_username = (String) SPUtils.get(act, "session_username", "");
			Logger.msg("sp_session_time:" + sp_session_time + " logout_time:" + logout_time + " session_username:" + sp_session_username);
			// Uploads only when a duration, a logout time and a username were all saved. For
			// example, on a first launch with no earlier stop, session_time is 0 and nothing is
			// sent.
			if (sp_session_time != 0l && logout_time != 0l && !"".equals(sp_session_username)) {
				LBSDK.getInstance().runOnMainThread(new Runnable() {
					public void run() {
						// The network upload runs on the thread pool; the main-thread hop only
						// schedules it.
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							public void run() {
								Map<String, Object> sessionTimeInfo = JsonUtil.jsonToMap((String) SPUtils.get(act, "device", ""));
								sessionTimeInfo.put("username", SPUtils.get(act, "session_username", ""));
								sessionTimeInfo.put("sessiontime", sp_session_time);
								sessionTimeInfo.put("logouttime", logout_time);
								GetDataImpl.getInstance(act).collectUserNameTime(sessionTimeInfo);
								Logger.msg("===提交服务器sessionTime===>" + sessionTimeInfo);
								// Only the username is removed. session_time and logout_time stay
								// until the next stopSession overwrites them, but without a new
								// login no further upload happens.
								SPUtils.remove(act, "session_username");
								Logger.msg("满足提交session条件，提交信息并清空session_username");
							}
						});
					}
				});
			}
		} catch (Exception e) {
			Logger.msg("提交上一次应用使用时长出现异常：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 退出SDK界面
	 */
	public void exit() {
		// Called both from the back-press hook and from MyLBUser.exit.
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LBSDKManager.getInstance().exit();
			}
		});
	}

	/**
	 * SDK初始化
	 * 
	 * @param act
	 */
	public void initSDK(Activity act, SDKParams params) {
		// The order matters: parsing supplies appid, gameid and agent for the device JSON, and
		// initDevice writes device before initSession's upload reads it. init then hands sdkParams
		// to the manager.
		parseSDKParams(act, params);// 保存SDK初始化所需的参数
		initDevice(act);
		initSession(act);
		init(act);
	}

	/**
	 * 登录
	 * 
	 * @param act
	 */
	public void login(Activity act) {
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LBSDKManager.getInstance().showLogin(true);
			}
		});
	}

	/**
	 * 注销账号
	 */
	public void logout() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LBSDKManager.getInstance().logout();
			}
		});
	}

	/**
	 * 支付
	 * 
	 * @param act
	 * @param params
	 */
	public void pay(Activity act, final PayParams params) {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Only role id, price, server id, product name, description and attach are passed
				// on; no other PayParams field is used here.
				LBSDKManager.getInstance().showPay(params.getRoleId(), params.getPrice(),
						params.getServerId(), params.getProductName(), params.getProductDesc(), params.getAttach());
			}
		});
	}

	/**
	 * 标记用户没有离开应用（用来判断时长）
	 */
	public void setNotLeave() {
		this.isLeft = false;
	}

	/**
	 * 开始session
	 * 
	 * @param act
	 */
	public void startSession(final Activity act) {
		Logger.msg("----startSession----");
		if (isLeft) {// 如果之前离开应用了
			// Seconds since the last stopSession; a return within sessionContinueSeconds continues
			// the same session.
			long intervalTime = (System.currentTimeMillis() / 1000) - end_time;
			Logger.msg("intervalTime:" + intervalTime);
			// For example, a stop at 1000 s and a resume at 1025 s give a gap of 25, which is at
			// most 30, so start_time is kept. A resume at 1100 s gives 100, so the stored duration
			// is uploaded and timing restarts at 1100.
			if (intervalTime <= sessionContinueSeconds) {// 没有超过sessionContinueSeconds秒
				isContinue = true;
			} else {
				// After a longer absence the previous duration is submitted and a new session
				// starts from now; stopSession saves its duration as it does a continued one's.
				isContinue = true;
				Logger.msg("将当前使用时长提交到服务器：" + session_time);
				commitSessionTime(act);
				start_time = System.currentTimeMillis() / 1000;
			}
		} else {// 没有离开
			// With no earlier stop, only the first call sets start_time; later calls leave it
			// alone.
			if (isFirstStart) {// 第一次启动应用
				start_time = System.currentTimeMillis() / 1000;
				isFirstStart = false;
			}
			Logger.msg("start_time:" + start_time);
		}
	}

	/**
	 * 停止session
	 * @param act 
	 */
	public void stopSession(Activity act) {
		Logger.msg("----stopSession----");
		isLeft = true;
		end_time = System.currentTimeMillis() / 1000;
		// start_time survives short absences, so a continued session's duration includes the gap.
		// For example, start 1000, stop 1010, resume 1020 and stop 1100 store 100.
		session_time = end_time - start_time;
		Logger.msg("end_time:" + end_time);
		Logger.msg("session_time:" + session_time);
		if (isContinue) {
			Logger.msg("将使用时长保存到本地：" + session_time);
			// Each stop overwrites both saved values, so only the latest stop is kept for upload.
			SPUtils.put(act, "session_time", session_time);
			SPUtils.put(act, "logout_time", System.currentTimeMillis() / 1000);
		}
	}

	/**
     * 上传角色数据方法
     * @param act
     * @param userData
     */
    public void submitUserData(final Activity act, final UserExtraData userData) {
        // Checks run in order: no network, or not logged in, shows a short toast and sends
        // nothing.
        if (!NetworkImpl.isNetWorkConneted(act)) {//网络连接错误
            T.showShort(act, "网络连接错误，请检查网络");
        } else if (!LBAppService.isLogin) {//请先登录
            T.showShort(act, "请先登录！");
        } else {
            LBSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        public void run() {
                            // Role fields come from userData, while username, device, imei, agent,
                            // appid, gameid and deviceinfo are read from LBAppService static state
                            // when the task runs.
                            Map<String, Object> roleData = new HashMap<String, Object>();
                            roleData.put("uid", userData.getUid());
                            roleData.put("roleid", userData.getRoleID());
                            roleData.put("datatype", userData.getDataType());
                            roleData.put("rolename", userData.getRoleName());
                            roleData.put("rolelevel", userData.getRoleLevel());
                            roleData.put("serverid", userData.getServerID());
                            roleData.put("servername", userData.getServerName());
                            roleData.put("moneynum", userData.getMoneyNum());
                            roleData.put("username", LBAppService.userinfo.getUsername());
                            roleData.put("attach", userData.getAttach());
                            roleData.put("device", LBAppService.dm.getDevice());
                            roleData.put("gameid", LBAppService.gameid);
                            roleData.put("imei", LBAppService.dm.getImei());
                            roleData.put("agent", LBAppService.agentid);
                            roleData.put("appid", LBAppService.appid);
                            roleData.put("deviceinfo", LBAppService.dm.getDeviceinfo());
                            GetDataImpl.getInstance(act).submitUserData(roleData);
                        }
                    });
                }
            });
        }
    }
	
	/**
	 * 切换账号
	 */
	public void switchAccount() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The outcome of the switch arrives through switchSuccess or switchError in the
				// listener set by init.
				LBSDKManager.getInstance().switchAccount();
			}
		});
	}
	
}
