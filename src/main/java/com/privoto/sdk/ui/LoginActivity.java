/*
 * Login screen that stacks the login, register, verification-code and one-key-register views
 * inside one activity and passes the static listeners to each view. A static backLocked flag turns
 * the system back button off while the verification-code or one-key-register view is shown. The
 * shared onclick listener routes register, go-back and network-dependent actions coming from those
 * views.
 */
package com.privoto.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.util.AppUtil;
import com.privoto.sdk.view.CodeView;
import com.privoto.sdk.view.LoginView;
import com.privoto.sdk.view.RegisterView;
import com.privoto.sdk.view.ShowView;

import java.util.List;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Static and read in onCreate, so it must be assigned before the activity starts.
	 */
	public static List<OnSDKListener> listeners;
	/**
	 * 1 means the back key is ignored; only the verification-code callback sets it back to 0.
	 */
	public static int backLocked = 0;//用来判断一键注册的返回键
	private Handler handler = new Handler();

	public interface OnShowView {
		void show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginView lgv = new LoginView(this, listeners, onShowView);
		lgv.setRegisterOnClick(onclick);
		pushView2Stack(lgv.getContentView());
	}

	/**
	 * Given to LoginView, which calls it to push the verification-code view; that view's own
	 * callback pops it and unlocks back.
	 */
	private OnShowView onShowView = new OnShowView() {

		@Override
		public void show() {

			// 显示验证码界面期间返回键不生效
			backLocked = 1;
			CodeView checkCodeWin = new CodeView(LoginActivity.this, new OnShowLoginView() {

				@Override
				public void show() {
					popViewFromStack();// 移除验证码界面，显示登陆界面
					backLocked = 0;

				}
			});
			pushView2Stack(checkCodeWin.getContentView());
		}

	};

	/**
	 * Shared by LoginView and RegisterView, which match clicks against resource ids looked up by
	 * name; any click that is neither register nor go-back first requires a network connection.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == MResource.getIdByName(LoginActivity.this, "id", "lb_register_layout")) {// 点击注册事件
				RegisterView rv = new RegisterView(LoginActivity.this, listeners);
				rv.setRegisterOnClick(onclick);
				pushView2Stack(rv.getContentView());
			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,
					"id", "lb_go_back_tv")) {
				popViewFromStack();
			} else {
				if (!NetworkImpl.isNetWorkConneted(LoginActivity.this)) {// 如果当前网络不可用
					T.showShort(LoginActivity.this, "网络连接错误，请检查当前网络状态！");
					return;
				} else {
					if (v.getId() == MResource.getIdByName(LoginActivity.this, "id",
							"lb_register_tv")) {
						backLocked = 1;


						final ShowView showView = new ShowView(LoginActivity.this, listeners);
						showView.OneKeyRegister(new onRegisterBack() {

							@Override
							public void toRegister() {
								pushView2Stack(showView.getContentView());
								// The image is saved one second after the one-key-register view is
								// pushed, not at the moment of the push.
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										AppUtil.saveImage(LoginActivity.this);
									}
								}, 1000);
							}
						});
					}
				}
			}
		}
	};

	
	public interface OnShowLoginView {
		void show();
	}
	public void onBackPressed() {
		if (backLocked == 1) {
		
		} else {
			// Set before popping, so it is already true if this pop finishes the activity.
			LoginView.isSwitchAccount = true;
			popViewFromStack();
		}

	}
	
	public interface onRegisterBack {
		void toRegister();
	}
	
	@Override
	public void finish() {
		
		super.finish();
		// Every way of closing the login screen, including popping its last view, fades it out
		// through these animations.
		overridePendingTransition(MResource.getIdByName(LoginActivity.this, "anim",
				"lb_window_alpha_in"), MResource.getIdByName(LoginActivity.this,
				"anim", "lb_window_alpha_out"));
	}
}
