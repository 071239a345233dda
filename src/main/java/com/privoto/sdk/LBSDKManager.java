/*
 * Acts as the single entry point a host app calls to drive the SDK. init must run first, since it
 * stores the Context, creates the listener list and fills the static device and id fields on
 * LBAppService that later requests read. Each user action checks connectivity, and account and
 * payment actions also check LBAppService.isLogin. Each then either starts an activity or runs an
 * AsyncTask whose doInBackground calls GetDataImpl and whose onPostExecute, on the UI thread,
 * hides the loading UI and reports to every registered OnSDKListener. The same list object is
 * assigned to the static listeners fields of LoginActivity and PayActivity, so those screens share
 * it.
 */
package com.privoto.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.lb.sdk.bean.Response;
import com.lb.sdk.listener.ILoginPage;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.SDKTools;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.bean.CallBackInfo;
import com.privoto.sdk.bean.DeviceMsg;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.ui.PayActivity;
import com.privoto.sdk.util.CrashHandler;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.FloatViewImpl;
import com.privoto.sdk.util.GetDataImpl;
import com.privoto.sdk.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSDKManager {
	/**
	 * Passed as the mobile extra to PayActivity, in place of a phone number, when the member-info
	 * request returns nothing or no success code.
	 */
	public static final String NO_NETWORK_RESPONSE = "noresponse";
	
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static LBSDKManager instance;
	/**
	 * Set by init and used for toasts, dialogs, starting activities, stopping the service and as
	 * GetDataImpl's context.
	 */
	private Context context;
	/**
	 * Static and replaced with a new empty list on every init call, so listeners registered before
	 * a repeated init are dropped.
	 */
	private static List<OnSDKListener> listeners;

	private LBSDKManager() {

	}

	public static LBSDKManager getInstance() {
		if (instance == null) {
			instance = new LBSDKManager();
		}
		return instance;
	}

	/**
	 * Map values go through String.valueOf, so a missing key such as "agent" is stored as the
	 * string "null", not as null.
	 */
	public void init(Context context, Map<String, Object> map) {
		this.context = context;
		listeners = new ArrayList<OnSDKListener>();
		LBAppService.startService(this.context); // 开启后台服务
		CrashHandler.getInstance().init(this.context);
		DeviceMsg dm = new DeviceMsg();
		dm.setMac(Util.getMobileMacAddr(this.context));
		dm.setImei(Util.getMobileImei(this.context));
		// Joins Util.getMobile's value and the OS release with "||android"; a release of 13 ends
		// the string with "||android13".
		dm.setDeviceinfo(Util.getMobile(this.context) + "||android" + Build.VERSION.RELEASE);
		dm.setUserua(SDKTools.getUserUa(this.context));
		LBAppService.dm = dm;
		LBAppService.appid = String.valueOf(map.get("appID"));
		LBAppService.gameid = String.valueOf(map.get("gameID"));
		LBAppService.agentid = String.valueOf(map.get("agent"));
	}

	/**
	 * The loading indicator shown here is hidden in CheckVersion.onPostExecute once the request
	 * finishes.
	 */
	public void checkVersion() {
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
		} else {
			LoadingUtil.showLoading(context);
			new CheckVersion().execute();
		}
	}

	public void showLogin(boolean isShowQuikLogin) {
		// Assigned before the activity starts so LoginActivity reports to the same callbacks as
		// this class.
		LoginActivity.listeners = listeners;
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
			// Without a network the quick-login option is forced off whatever the caller asked
			// for.
			isShowQuikLogin = false;
		}
		if (LBAppService.userinfo != null)
			recycle();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("isShowQuikLogin", isShowQuikLogin);
		// Lets startActivity work when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showFloatView() {
		// The float view is shown only when logged in, not already shown, and no DialogUtil dialog
		// is open.
		if (LBAppService.isLogin && !FloatViewImpl.isShow && !DialogUtil.ISSHOW) {
			Logger.msg("浮点启动");
			FloatViewImpl.getInstance(context);
		}
	}

	public void removeFloatView() {
		FloatViewImpl.removeFloat();
	}

	public void logout() {
		// This toast appears before the connectivity check, so it shows even when offline.
		T.showShort(context, "注销账号");
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
		} else {
			if (!LBAppService.isLogin) {
				T.showShort(context, "请先登录！");
				return;
			}
			LoadingUtil.showLoading(context);
			// The type string decides which listener callbacks UserLogout.onPostExecute fires.
			new UserLogout(Configs.TYPE_RESULT_CODE_LOGOUT).execute();// 注销账号
		}
	}

	public void switchAccount() {
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
		} else {
			if (!LBAppService.isLogin) {
				T.showShort(context, "请先登录！");
				return;
			}
			LoadingUtil.showLoading(context);
			new UserLogout(Configs.TYPE_RESULT_CODE_SWITCH_ACCOUNT).execute();// 切换账号
		}
	}

	public void exit() {
		DialogUtil.showDialog(context, "是否确认退出？", true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallBackInfo cb = new CallBackInfo();
				// Clicked views are matched to layout ids looked up by name; a click on any other
				// view fires no callback and leaves the dialog open.
				if (v.getId() == MResource.getIdByName(context, "id", "lb_confirm_tv")) {
					cb.setCode(Configs.RESULT_CODE_SUCCESS);
					cb.setMsg("退出成功");
					for (OnSDKListener listener : listeners) {
						listener.exitSuccess(cb);
					}
					DialogUtil.dismissDialog();
				} else if (v.getId() == MResource.getIdByName(context, "id", "lb_cancel_tv")) {
					cb.setCode(Configs.RESULT_CODE_ERROR);
					cb.setMsg("取消退出");
					for (OnSDKListener listener : listeners) {
						listener.exitError(cb);
					}
					DialogUtil.dismissDialog();
				}
			}

		});
	}

	public void showPay(String roleid, String money, String serverid, String productname, String productdesc, String attach) {
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
		} else {
			if (!LBAppService.isLogin) {
				T.showShort(context, "请先登录！");
				return;
			}
			// Only digit strings pass: "100" is accepted, while "10.5", "-1" and "" fall to the
			// else branch.
			if (money != null && !"".equals(money) && money.matches("[0-9]+")) {
				if (productname == null || "".equals(productname)) {
					T.showShort(context, "请输入购买的商品名称");
					return;
				}
				if (productdesc == null || "".equals(productdesc)) {
					T.showShort(context, "请输入购买的商品描述");
					return;
				}
				int moneys = Integer.parseInt(money);
				// This dialog is dismissed in TokenMemberInfo.onPostExecute.
				DialogUtil.showDialog(context, "正在载入中...");
				removeFloatView();
				new TokenMemberInfo(roleid, moneys, serverid, productname, productdesc, attach).execute();
			} else {
				T.showShort(context, "请输入金额,金额为数字");
				return;
			}
		}
	}
	/**
	 * Sends the app's ids and version to the server and, if a newer version exists, shows the
	 * update dialog.
	 */
	private class CheckVersion extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("gameid", LBAppService.gameid);
			parameters.put("appid", LBAppService.appid);
			parameters.put("agent", LBAppService.agentid);
			parameters.put("version", Util.getVersion(context));
			parameters.put("versionname", Util.getVersionName(context));
			return GetDataImpl.getInstance(context).checkVersion(parameters);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			LoadingUtil.hideLoading();
			if (result != null && !result.isEmpty()) {
				// Boolean.parseBoolean ignores case, so "true" and "TRUE" both count as a new
				// version.
				if (Boolean.parseBoolean(String.valueOf(result.get("result")))) {
					// 有新版本，提示是否更新
					if (!"".equals(result.get("url"))) {
						UpdateManager.getInstance().showDialog(context, String.valueOf(result.get("url")));
					}
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches the user's member record before payment so PayActivity receives the phone number and
	 * payment password.
	 */
	private class TokenMemberInfo extends AsyncTask<Void, Void, Map<String, Object>> {
		private String roleid;
		private int moneys;
		private String serverid;
		private String productname;
		private String productdesc;
		private String attach;

		public TokenMemberInfo(String roleid, int moneys, String serverid, String productname, String productdesc, String attach) {
			this.roleid = roleid;
			this.moneys = moneys;
			this.serverid = serverid;
			this.productname = productname;
			this.productdesc = productdesc;
			this.attach = attach;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("username", LBAppService.userinfo.getUsername());
			parameters.put("userid", LBAppService.userinfo.getUid());
			parameters.put("password", LBAppService.userinfo.getPassword());
			return GetDataImpl.getInstance(context).getMemberInfo(parameters);
		}

		@Override
		protected void onPostExecute(Map<String, Object> data) {
			DialogUtil.dismissDialog();
			// On success a null or empty mobile or pay_password becomes ""; on failure mobile is
			// NO_NETWORK_RESPONSE and payPassword is null, so the two outcomes differ in these
			// extras.
			if (data != null && !data.isEmpty() && Configs.SUCCESS.equals(String.valueOf(data.get("code")))) {
				goPayActivityView(roleid, moneys, serverid, productname, productdesc, attach,
						data.get("mobile") == null || "".equals(String.valueOf(data.get("mobile"))) ? "" : String.valueOf(data.get("mobile")),
						data.get("pay_password") == null || "".equals(String.valueOf(data.get("pay_password"))) ? "" : String.valueOf(data
								.get("pay_password")));
			} else {
				goPayActivityView(roleid, moneys, serverid, productname, productdesc, attach, NO_NETWORK_RESPONSE, null);
			}

			super.onPostExecute(data);
		}

	}
	/**
	 * Hands the shared listener list to PayActivity and forwards every order field as an intent
	 * extra.
	 */
	private void goPayActivityView(String roleid, int moneys, String serverid, String productname, String productdesc, String attach, String mobile,
			String payPassword) {
		Intent intent = new Intent(context, PayActivity.class);
		PayActivity.listeners = listeners;
		intent.putExtra("roleid", roleid);
		intent.putExtra("money", moneys);
		intent.putExtra("serverid", serverid);
		intent.putExtra("productname", productname);
		intent.putExtra("productdesc", productdesc);
		intent.putExtra("attach", attach);
		intent.putExtra("mobile", mobile);
		intent.putExtra("payPassword", payPassword);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Shared by logout and switchAccount; the constructor's type picks the success and error
	 * callbacks.
	 */
	private class UserLogout extends AsyncTask<Void, Void, Map<String, Object>> {
		private String type;

		public UserLogout(String type) {
			this.type = type;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("username", LBAppService.userinfo.getUsername());
			parameters.put("device", LBAppService.dm.getDevice());
			parameters.put("gameid", LBAppService.gameid);
			parameters.put("imei", LBAppService.dm.getImei());
			parameters.put("agent", LBAppService.agentid);
			parameters.put("appid", LBAppService.appid);
			parameters.put("deviceinfo", LBAppService.dm.getDeviceinfo());
			return GetDataImpl.getInstance(context).logout(parameters);
		}

		@Override
		protected void onPostExecute(Map<String, Object> data) {
			LoadingUtil.hideLoading();
			CallBackInfo cb = new CallBackInfo();
			if (data != null && !data.isEmpty() && Configs.SUCCESS.equals(String.valueOf(data.get("code")))) {
				// Session cleanup and closing the SDK's activities happen before listeners are
				// told of success.
				recycle();
				LBSDKApplication.killActivity();
				if (Configs.TYPE_RESULT_CODE_LOGOUT.equals(type)) {
					cb.setCode(Configs.RESULT_CODE_SUCCESS);
					cb.setMsg("注销账号成功");
					for (OnSDKListener listener : listeners) {
						listener.logoutSuccess(cb);
					}
				} else if (Configs.TYPE_RESULT_CODE_SWITCH_ACCOUNT.equals(type)) {
					cb.setCode(Configs.RESULT_CODE_SUCCESS);
					cb.setMsg("切换账号成功");
					for (OnSDKListener listener : listeners) {
						// Each listener gets its own ILoginPage. When the host calls login with a
						// Response code of 1, the login screen reopens without quick login; any
						// other code does nothing.
						listener.switchSuccess(cb, new ILoginPage() {

							@Override
							public void login(Response r) {
								Logger.msg("切换账号回调===>" + r.getCode());
								if (r.getCode() == 1) {
									Intent intent = new Intent(context, LoginActivity.class);
									intent.putExtra("isShowQuikLogin", false);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
						});
					}
				}
			} else {
				// Reached when the result is null, empty or lacks a success code; a type matching
				// neither constant fires no callback.
				if (Configs.TYPE_RESULT_CODE_LOGOUT.equals(type)) {
					cb.setCode(Configs.RESULT_CODE_ERROR);
					cb.setMsg("注销账号失败");
					for (OnSDKListener listener : listeners) {
						listener.logoutError(cb);
					}
				} else if (Configs.TYPE_RESULT_CODE_SWITCH_ACCOUNT.equals(type)) {
					cb.setCode(Configs.RESULT_CODE_ERROR);
					cb.setMsg("切换账号失败");
					for (OnSDKListener listener : listeners) {
						listener.switchError(cb);
					}
				}

			}

			super.onPostExecute(data);
		}

	}

	/**
	 * isLogin is cleared only when userinfo is set, and userinfo itself is left as is. The float
	 * view is removed and LBAppService stopped in every case.
	 */
	public void recycle() {
		Logger.msg("回收资源");
		if (LBAppService.userinfo != null) {
			LBAppService.isLogin = false;
		}
		removeFloatView();
		Intent intent = new Intent(context, LBAppService.class);
		context.stopService(intent);
	}

	public void setOnSDKListener(OnSDKListener listener) {
		// Skips null and any listener already present by equals. The list exists only after init,
		// so registration must follow it.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

}
