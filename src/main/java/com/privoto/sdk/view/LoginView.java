/*
 * Builds the SDK login screen from an inflated layout and runs the account login flow. On first
 * run, according to a SharedPreferences flag, it asks the server for accounts tied to this
 * device's MAC and IMEI and saves them to the local user store; otherwise it reads the last stored
 * account directly. A stored account with a password logs in automatically after one second unless
 * the launching intent turns that off. Both that path and the login button run UserLoginAsyTask.
 * On success it updates the local store, sets the shared login state in LBAppService, notifies
 * each OnSDKListener and finishes the activity. A popup lists stored accounts for picking or
 * deleting, and static fields carry the activity, listeners and switch-account flag between
 * instances.
 */
package com.privoto.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.ThreadPoolManager;
import com.privoto.sdk.Configs;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.bean.LoginErrorMsg;
import com.privoto.sdk.bean.LogincallBack;
import com.privoto.sdk.bean.UserInfo;
import com.privoto.sdk.component.MyListView;
import com.privoto.sdk.db.impl.UserLoginInfodao;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.AppUtil;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.GetDataImpl;
import com.privoto.sdk.util.sign.AuthCode;
import com.privoto.sdk.util.sign.Md5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 登录界面视图
 *
 */
public class LoginView extends BaseView {

	private static final String TAG = LoginView.class.getSimpleName();
	private RelativeLayout switchAccountLoading;// 切换账号状态页面
	private TextView switchAccountTv;// 切换账号
	private TextView circleIcon;// 加载状态时候的图标
	private RelativeLayout loginLayout;// 登录页面
	private EditText accountEt;// 用户名
	private EditText passwordEt;// 密码
	private LinearLayout userSelectLayout;// 记住的用户下拉列表
	private TextView loginTv;// 登录
	private LinearLayout registerLayout;// 注册
	private TextView forgetPwdTv;// 忘记密码
	private TextView welcomeTv;// 欢迎登陆
	private TextView loginUsernameLine;// 用户名底部分割线
	private TextView loginPasswordLine;// 密码底部分割线

	private UserInfo userInfo;
	private UserLoginAsyTask loginTask;
	/**
	 * Static, so the activity passed to the most recent constructor is the one every async
	 * callback uses for context, toasts and finish().
	 */
	public static Activity acontext;
	private static LoginActivity.OnShowView show;
	/**
	 * Replaced on each construction; iterated on every reported login success or error.
	 */
	private static List<OnSDKListener> listeners;
	/**
	 * If true when a login result arrives, the account is still saved locally but no listener is
	 * called and the flag resets to false.
	 */
	public static boolean isSwitchAccount;// 是否切换账号
	private SharedPreferences sp;
	/**
	 * Read from the launching intent; when true, a stored account with both name and password logs
	 * in without user input.
	 */
	private boolean isShowQuikLogin;
	public LoginView(Activity context, List<OnSDKListener> listener,
			LoginActivity.OnShowView show) {
		LoginView.acontext = context;
		// A missing extra reads as true, so automatic login is the default.
		isShowQuikLogin = context.getIntent().getBooleanExtra("isShowQuikLogin", true);
		listeners = listener;
		LoginView.show = show;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(
				MResource.getIdByName(context, "layout", "lb_login"), null);
		// initUI must come first because initData reads the edit fields that initUI looks up;
		// initUI also starts the asynchronous search for a remembered account.
		initUI();
		initData();
	}

	/**
	 * 自动登录用户信息
	 */
	private void autoLogin() {
		// Puts the account name on the loading panel that showquick reveals.
		welcomeTv.setText(accountEt.getText().toString().trim());
		showquick();// 显示加载状态试图
		final Handler handler = new Handler();
		// The fields are read when the runnable fires, so text changed during the one-second delay
		// is what gets sent.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 自动登录
				login(accountEt.getText().toString().trim(), passwordEt
						.getText().toString().trim());
			}

		}, 1000);
	}


	/**
	 * 删除服务器用户信息
	 */
	private void deleteUserInfo(final String id) {
		// Runs the server delete on a pool thread; the response is not inspected.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("id", id);
				GetDataImpl.getInstance(acontext).deleteUserByImei(param);
			}
		});
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		/**
		 * 初始化用户信息
		 */
		userInfo = new UserInfo();

		userInfo.setAgent(LBAppService.agentid);

		String userNameStr = accountEt.getText().toString().trim();
		String pwdStr = passwordEt.getText().toString().trim();

		// Empty trimmed input is stored as null rather than an empty string.
		userInfo.setUsername(TextUtils.isEmpty(userNameStr) ? null : userNameStr);
		userInfo.setPassword(TextUtils.isEmpty(pwdStr) ? null : pwdStr);

	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// Views are looked up through names resolved by MResource at run time rather than
		// generated resource constants.
		switchAccountLoading = (RelativeLayout) content_view
				.findViewById(MResource.getIdByName(acontext, "id",
						"lb_switch_account_loading"));
		switchAccountTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_switch_account_tv"));
		circleIcon = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_circle_icon"));
		loginLayout = (RelativeLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_login_layout"));
		accountEt = (EditText) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_account_et"));
		passwordEt = (EditText) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_password_et"));
		userSelectLayout = (LinearLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_user_select_layout"));
		loginTv = (TextView) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_login_tv"));
		registerLayout = (LinearLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_register_layout"));
		forgetPwdTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_forget_pwd_tv"));
		welcomeTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_welcome_tv"));
		loginUsernameLine = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_login_username_line"));
		loginPasswordLine = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_login_password_line"));

		// Which panel is finally shown is decided only after the stored account lookup completes.
		switchAccountLoading.setVisibility(View.GONE);

		forgetPwdTv.setOnClickListener(this);
		userSelectLayout.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		switchAccountTv.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		// One shared listener for both fields swaps their hints and recolours both underlines.
		accountEt.setOnFocusChangeListener(change);
		passwordEt.setOnFocusChangeListener(change);

		loadUserLogin();
	}

	/**
	 * 展示登录界面
	 */
	private void loadUserLogin() {
		// SDK中的判断是否是第一次加载
		sp = acontext.getSharedPreferences("config", Context.MODE_PRIVATE);
		// With no saved preference the default is true, so a new install queries the server first.
		boolean isFirstInstall = sp.getBoolean("isfirst_install_config", true);
		if (isFirstInstall) {
			// This dialog is dismissed in SearchUserInfo.onPostExecute, whatever the outcome.
			DialogUtil.showDialog(acontext, "正在查询您是否有账号！");
			SearchUserInfo sInfo = new SearchUserInfo();
			sInfo.execute();

		} else {
			getSqliteUser();
		}

	}

	/**
	 * 获取Sqlite中的用户名和密码
	 */
	private void getSqliteUser() {
		// Reads the local store off the main thread; an exception is logged and treated the same
		// as having no stored account.
		new AsyncTask<Void, Void, UserInfo>() {
			protected UserInfo doInBackground(Void... params) {
				UserInfo userInfo = null;
				try {
					userInfo = UserLoginInfodao.getInstance(acontext)
							.getUserInfoLast();
				} catch (Exception e) {
					Logger.msg("==获取上次用户名和密码=>" + e.getMessage());
					e.printStackTrace();
				}
				return userInfo;
			};

			protected void onPostExecute(UserInfo result) {
				// A missing name or missing password counts as no account: the dropdown trigger is
				// hidden and the plain form is shown.
				if (result == null
						|| TextUtils.isEmpty(result.getUsername())
						|| TextUtils.isEmpty(result.getPassword())) {
					userSelectLayout.setVisibility(View.INVISIBLE);
					showlogin();
				} else {
					// Credentials of a just-registered account override the stored ones, but only
					// on this branch, where a stored account exists.
					if (RegisterView.isSelfRegister) {
						accountEt.setText(RegisterView.username);
						passwordEt.setText(RegisterView.pwd);
						welcomeTv.setText(RegisterView.username);
					} else {
						accountEt.setText(result.getUsername());
						passwordEt.setText(result.getPassword());
						welcomeTv.setText(result.getUsername());
					}
					if (isShowQuikLogin) {
						isSwitchAccount = false;
						autoLogin();
					} else {
						showlogin();
					}

				}
				super.onPostExecute(result);
			};

		}.execute();
	}

	/**
	 * 搜索用户信息
	 * 
	 */
	private class SearchUserInfo extends AsyncTask<Void, Void, String> {

		/**
		 * Posts MAC and IMEI; on a success code each returned entry is saved, with its id passed
		 * as the loginImeiId argument.
		 */
		protected String doInBackground(Void... params) {
			try {
				Map<String, Object> parmas = new HashMap<String, Object>();
				parmas.put("mac", LBAppService.dm.getMac());
				parmas.put("imei", LBAppService.dm.getImei());
				Map<String, Object> reData = GetDataImpl.getInstance(acontext)
						.searchUserByImei(parmas);
				// Any non-empty response returns "success", even when the code is not the success
				// code; only a null or empty response or an exception returns "fail".
				if (reData != null && !reData.isEmpty()) {
					String code = String.valueOf(reData.get("code"));
					if (Configs.SUCCESS.equals(code)) {
						// String.valueOf turns a missing key into the text "null", which is then
						// saved as is.
						List<Map<String, Object>> list = (List) reData.get("data");
						for (Map<String, Object> map : list) {
							UserLoginInfodao.getInstance(acontext)
									.saveUserLoginInfo(
											String.valueOf(map.get("username")),
											String.valueOf(map.get("password")),
											String.valueOf(map.get("id")),
											String.valueOf(map.get("gamename")));
						}
					} // 200
					return "success";
				}
			} catch (Exception e) {
				Logger.msg("搜索用户信息==>" + e.getMessage());
				e.printStackTrace();
			}
			return "fail";
		}

		/**
		 * The flag is cleared only on "success", so a failed search repeats on the next launch;
		 * the local store is read in either case.
		 */
		protected void onPostExecute(String result) {
			DialogUtil.dismissDialog();
			super.onPostExecute(result);
			if ("success".equals(result)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isfirst_install_config", false);
				editor.commit();
			}// 查询失败时下次启动再查询
			getSqliteUser();
		}

	}

	/**
	 * 输入框焦点变化监听
	 */
	private View.OnFocusChangeListener change = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast holds because this listener is attached only to the two EditText fields.
			EditText et = (EditText) v;
			if (hasFocus) {
				if (et.getId() == accountEt.getId()) {
					// The focused field's underline gets the first colour and the other field's
					// underline the second.
					loginUsernameLine.setBackgroundColor(Color
							.parseColor("#f0e125"));
					loginPasswordLine.setBackgroundColor(Color
							.parseColor("#bebeb9"));
				}
				if (et.getId() == passwordEt.getId()) {
					loginUsernameLine.setBackgroundColor(Color
							.parseColor("#bebeb9"));
					loginPasswordLine.setBackgroundColor(Color
							.parseColor("#f0e125"));
				}
				// The hint is parked in the view tag while focused and restored from it on blur;
				// the restore depends on an earlier focus gain having set the tag.
				et.setTag(et.getHint().toString());
				et.setHint(null);
			} else {
				et.setHint(et.getTag().toString());
			}
		}
	};

	/***
	 * 显示登录状态
	 */
	private void showlogin() {
		// showlogin and showquick toggle the same two panels, so exactly one of them is visible
		// after either call.
		loginLayout.setVisibility(View.VISIBLE);
		switchAccountLoading.setVisibility(View.GONE);
	}

	/***
	 * 显示切换状态
	 */
	private void showquick() {
		loginLayout.setVisibility(View.GONE);
		// The spinner animation runs only while the loading panel is shown.
		circleIcon.startAnimation(DialogUtil.rotaAnimation());
		switchAccountLoading.setVisibility(View.VISIBLE);
	}

	private UserInfo userSelect; // 选中的状态
	private PopupWindow popUserSelect; // 已记录的用户
	private UserAdapter userAdapter;
	private List<UserInfo> user;
	/**
	 * Counts reported login failures; once it passes 5, a failure calls show.show() instead.
	 * Failures one to six raise it from 0 to 6, and the seventh sees 6 > 5.
	 */
	private int count = 0;

	/**
	 * 选择用户弹出框
	 */
	private void userselect(View view) {
		// A second tap on the trigger closes an open popup instead of reopening it.
		if (popUserSelect != null && popUserSelect.isShowing()) {
			popUserSelect.dismiss();
			return;
		} else {
			// 原记录用户
			if (user != null) {
				user.clear();
			}
			// Stored accounts are re-read on every opening; with none, nothing is shown.
			user = UserLoginInfodao.getInstance(acontext).getUserLoginInfo();
			if (user == null || user.isEmpty()) {
				return;
			}
			if (userAdapter == null) {
				userAdapter = new UserAdapter();
			}
			// The x offset is 36dp minus the 244dp width, so the popup opens 208dp to the left of
			// the anchor's left edge and 3dp below it.
			final int width = AppUtil.dip2px(244);
			// The popup and list are built once; later openings only refresh the adapter, which
			// reads the freshly reassigned user field.
			if (popUserSelect == null) {
				View popView = inflater.inflate(MResource.getIdByName(acontext,
						"layout", "lb_user_list"), null);
				MyListView lv = (MyListView) popView.findViewById(MResource
						.getIdByName(acontext, "id", "lb_user_list"));
				lv.setListViewHeight(AppUtil.dip2px(180));
				lv.setCacheColorHint(Color.TRANSPARENT);
				lv.setAdapter(userAdapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popUserSelect.dismiss();
						// Indexes the user field as it is at click time, the same list the adapter
						// is showing.
						userSelect = user.get(position);
						accountEt.setText(userSelect.getUsername());
						passwordEt.setText(userSelect.getPassword());
						accountEt.setEnabled(true);
						// Also copied into userInfo, though a successful login later overwrites
						// these with the server's values.
						userInfo.setUsername(userSelect.getUsername());
						userInfo.setPassword(userSelect.getPassword());
						// 选中一条展示出底下的键
						view.findViewById(
								MResource.getIdByName(acontext, "id",
										"lb_select_circle_tv")).setVisibility(
								View.VISIBLE);
					}
				});
				// Being focusable with a non-null background lets the popup close on an outside
				// touch or Back.
				popUserSelect = new PopupWindow(popView, width,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popUserSelect.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				popUserSelect.setContentView(popView);
			} else {
				userAdapter.notifyDataSetChanged();
			}
			popUserSelect.showAsDropDown(view, -width + AppUtil.dip2px(36),
					AppUtil.dip2px(3));
		}
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	public class UserLoginAsyTask extends AsyncTask<Void, Void, Map<String, Object>> {

		private String username;
		private String pwd;
		
		public UserLoginAsyTask(String username, String pwd) {
			this.username = username;
			this.pwd = pwd;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			String newpwd = pwd;
			// Only passwords shorter than 13 characters are passed through AuthCode.authCode;
			// longer ones are sent unchanged.
			if(pwd.length() < 13){
				newpwd = AuthCode.authCode(newpwd);
			}
			// Besides the credentials, the request carries app identity from LBAppService statics
			// and device details from its dm object.
			Map<String, Object> parmas = new HashMap<String, Object>();
			parmas.put("username", username);
			parmas.put("password", newpwd);
			parmas.put("fromflag", "1");
			parmas.put("gameid", LBAppService.gameid);
			parmas.put("imei", LBAppService.dm.getImei());
			parmas.put("agent", LBAppService.agentid);
			parmas.put("appid", LBAppService.appid);
			parmas.put("device", LBAppService.dm.getDevice());
			parmas.put("deviceinfo", LBAppService.dm.getDeviceinfo());
			parmas.put("mac", LBAppService.dm.getMac());
			return GetDataImpl.getInstance(acontext).login(parmas);
		}

		/**
		 * Runs in two phases: first save the returned account locally, then, unless in switch
		 * mode, report the result to listeners.
		 */
		protected void onPostExecute(Map<String, Object> reData) {
			DialogUtil.dismissDialog();
			if (reData != null && !reData.isEmpty()) {
				String code = String.valueOf(reData.get("code"));
				if (Configs.SUCCESS.equals(code)) {
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) reData
								.get("data");
						String userName = String.valueOf(map.get("username"));
						String pwdValue = String.valueOf(map.get("password"));
						String loginImeiId = String
								.valueOf(map.get("loginImeiId"));
						String gamename = String.valueOf(map.get("gamename"));
						// A name already in the store is updated; otherwise a new row is saved.
						if (UserLoginInfodao.getInstance(acontext)
								.findUserLoginInfoByName(userName)) {
							UserLoginInfodao.getInstance(acontext)
									.updateUserLoginByName(userName, pwdValue,
											loginImeiId, gamename);
						} else {
							UserLoginInfodao.getInstance(acontext)
									.saveUserLoginInfo(userName, pwdValue,
											loginImeiId, gamename);
						}
				}//200
			}
			// In switch mode nothing is reported and the activity stays open; clearing the flag
			// lets the next result be reported.
			if (isSwitchAccount) {
				isSwitchAccount = false;
			} else {
				LogincallBack back = new LogincallBack();
				if (reData != null && !reData.isEmpty()) {
					String code = String.valueOf(reData.get("code"));
					if (Configs.SUCCESS.equals(code)) {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) reData
									.get("data");
							String userName = String.valueOf(map.get("username"));
							String pwdValue = String.valueOf(map.get("password"));
							// 更新当前界面要发送的用户名和密码
							userInfo.setUsername(userName);
							userInfo.setPassword(pwdValue);
							userInfo.setUid(String.valueOf(map.get("userid")));
							LBAppService.userinfo = userInfo;
							LBAppService.isLogin = true;
							// 走监听
							back.setLogintime(String.valueOf(map.get("time")));
							back.setSign(String.valueOf(map.get("sign")));
							back.setUsername(userName);
							// 执行监听器的方法
							Iterator<OnSDKListener> iterator = listeners.iterator();
							while (iterator.hasNext()) {
								OnSDKListener listener = iterator.next();
								listener.loginSuccess(back);
							}
						// Runs only after every listener has received loginSuccess.
						acontext.finish();
					} //200
					else {
						Logger.msg("==============登录错误信息===============");
						T.showShort(acontext,
								String.valueOf(reData.get("msg")));
						// Past the failure limit the form is not shown and listeners get no
						// loginError; show.show() is called instead.
						if (count > 5) {
							show.show();
						} else {
							count++;
							// 显示在登录界面
							showlogin();
							// 获取信息
							LoginErrorMsg errormsg = new LoginErrorMsg(Integer.parseInt(String
									.valueOf(reData.get("code"))),
									String.valueOf(reData.get("msg")));
							// 执行监听器的方法
							Iterator<OnSDKListener> iterator = listeners.iterator();
							while (iterator.hasNext()) {
								OnSDKListener listener = iterator.next();
								listener.loginError(errormsg);
							}
						}
					}
				} else {
					// A null or empty response is reported to listeners with error code 0.
					T.showShort(acontext, "网络请求失败请重试");
					if (count > 5) {
						show.show();
					} else {
						count++;
						// 显示在登录界面
						showlogin();
						// 获取信息
						LoginErrorMsg errormsg = new LoginErrorMsg(0, "网络请求失败请重试");
						// 执行监听器的方法
						Iterator<OnSDKListener> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							OnSDKListener listener = iterator.next();
							listener.loginError(errormsg);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the outer user field directly, so it reflects whichever list userselect loaded last.
	 */
	private class UserAdapter extends BaseAdapter {
		/**
		 * Overwritten on each getView call; each row's click listener captures its own position.
		 */
		private RelativeLayout delete;

		@Override
		public int getCount() {
			return user == null || user.isEmpty() ? 0 : user.size();
		}

		@Override
		public Object getItem(int position) {
			return user == null || user.isEmpty() ? null : user.get(position);
		}

		@Override
		public long getItemId(int position) {
			return user == null || user.isEmpty() ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused, but every child is bound again below, so no stale state
			// carries over.
			if (convertView == null) {
				convertView = inflater.inflate(MResource.getIdByName(acontext,
						"layout", "lb_user_list_item"), null);
			}
			final TextView username = (TextView) convertView
					.findViewById(MResource.getIdByName(acontext, "id",
							"lb_username_tv"));
			final TextView gameName = (TextView) convertView
					.findViewById(MResource.getIdByName(acontext, "id",
							"lb_later_game_name_tv"));
			delete = (RelativeLayout) convertView
					.findViewById(MResource.getIdByName(acontext, "id",
							"lb_delete_layout"));

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					DialogUtil.showDialog(acontext, "确认删除吗？", true,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v.getId() == MResource.getIdByName(
											acontext, "id", "lb_confirm_tv")) {//确定
										// Clears both fields when the deleted account is the one
										// currently typed.
										if (accountEt.getText().toString()
												.trim()
												.equals(user.get(position)
														.getUsername())) {
											accountEt.setText("");
											passwordEt.setText("");
										}

										String loginImeiId = user.get(position)
												.getLoginImeiId();
										// The server delete runs only when a loginImeiId is
										// recorded; the local delete by username always runs.
										if (loginImeiId != null
												&& !""
														.equals(loginImeiId)) {
											deleteUserInfo(loginImeiId);
										}

										UserLoginInfodao
												.getInstance(acontext)
												.deleteUserLoginByName(
														user.get(position)
																.getUsername());

										// Removed only after the lookups above, which still need
										// the original index.
										user.remove(position);
										// Removing the last entry hides the trigger and closes the
										// popup, because nothing is left to pick.
										if (user.size() == 0) {
											userSelectLayout
											.setVisibility(View.INVISIBLE);
											popUserSelect.dismiss();
										} else {
											// 执行刷新
											if (userAdapter != null)
												userAdapter
												.notifyDataSetChanged();
										}

										DialogUtil.dismissDialog();

									} else if (v.getId() == MResource
											.getIdByName(acontext, "id",
													"lb_cancel_tv")) {//取消
										DialogUtil.dismissDialog();
									}
								}
							});
				}
			});

			username.setText(user.get(position).getUsername());
			gameName.setText("最近登录："+user.get(position).getGamename());
			View mView = convertView.findViewById(MResource.getIdByName(acontext, "id",
					"lb_select_circle_tv"));

			// The row matching the current account text gets the selection marker; the field text
			// is compared without trimming.
			if (String.valueOf(username.getText()).equals(
					String.valueOf(accountEt.getText()))) {
				mView.setVisibility(View.VISIBLE);
			}else{
				mView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Checked before every click, so even switching accounts or opening the account list needs
		// a connection.
		if (!NetworkImpl.isNetWorkConneted(acontext)) {
			T.showShort(acontext, "网络连接错误，请检查当前网络状态！");
			return;
		}
		if (loginTv != null && v.getId() == loginTv.getId()) {// 登录
			String accountStr = accountEt.getText().toString().trim();
			String pwdStr = passwordEt.getText().toString().trim();
			if (TextUtils.isEmpty(accountStr)) {
				T.showShort(acontext, "用户名不能为空");
				return;
			}
			if (TextUtils.isEmpty(pwdStr)) {
				T.showShort(acontext, "密码不能为空");
				return;
			}

			// A manual login clears switch mode and the registration override, so its result is
			// reported and later loads use stored accounts.
			isSwitchAccount = false;
			RegisterView.isSelfRegister = false;
			// The progress dialog is dismissed when UserLoginAsyTask finishes.
			DialogUtil.showDialog(acontext, "正在登录中...");
			login(accountStr, pwdStr);

		} else if (switchAccountTv != null
				&& v.getId() == switchAccountTv.getId()) {// 切换账号
			// Tapping this while an automatic login is still running means that result is saved
			// but not reported, and the form stays open for another account.
			isSwitchAccount = true;
			showlogin();
		} else if (userSelectLayout != null
				&& v.getId() == userSelectLayout.getId()) {// 用户选择布局
			userselect(v);
		} else if (forgetPwdTv != null && v.getId() == forgetPwdTv.getId()) {// 忘记密码
			// The page address gets random and sign parameters from url before the web screen
			// opens.
			web("忘记密码", url(LBSDKApplication.lbHttpAddr + "member/beforeFindPwd_sdk.action"));
		}
	}

	/**
	 * 执行登陆方法
	 * 
	 * @param username
	 * @param pwd
	 */
	public void login(String username, String pwd) {
		// A new task is made on each call because an AsyncTask instance can run only once;
		// loginTask holds the latest one.
		loginTask = new UserLoginAsyTask(username, pwd);
		loginTask.execute();
	}

	/**
	 * 设置注册点击事件
	 * @param listener
	 */
	public void setRegisterOnClick(android.view.View.OnClickListener listener) {
		// Replaces the listener that initUI set on this layout; onClick has no branch for it.
		registerLayout.setOnClickListener(listener);
	}
	
	/**
	 * 为地址拼接随机数和签名参数
	 * 
	 * @param host
	 * @return
	 */
	public String url(String host) {
		String url = host;
		try {
			// The random value runs from 0 to 999. For 42 the result is host?random=42&sign=
			// followed by the MD5 of "42" joined with AuthCode.appkey.
			int sign_ran = (int) (Math.random() * 1000);
			String ran = sign_ran + "";
			String sign = Md5Util.md5(ran + AuthCode.appkey);
			url = host + "?random=" + ran + "&sign=" + sign;
		} catch (Exception e) {
			Logger.msg("url参数拼接异常:" + e.getMessage());
			e.printStackTrace();
		}
		Logger.msg("===>url:" + url);
		return url;
	}

	/**
	 * 打开特定的web页面
	 * 
	 * @param title
	 * @param url
	 */
	public void web(String title, String url) {
		Intent intent = new Intent(acontext, FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Starts in a new task, as required when the Context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		acontext.startActivity(intent);
	}

}
