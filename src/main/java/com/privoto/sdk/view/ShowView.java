/*
 * Shows the account and password created by a one-key registration and completes the login when
 * the user taps the login button. OneKeyRegister opens a progress dialog and runs
 * UserOneKeyRegisterTask, which sends a password taken from Util.randStr(6). On success,
 * onPostExecute fills the two text views, stores the credentials through UserLoginInfodao, copies
 * them into RegisterView's static fields and calls the caller's onRegisterBack.toRegister. The
 * later login tap reads the static username, time and sign set by that task, publishes userinfo
 * through LBAppService, notifies every listener and finishes the activity.
 */
package com.privoto.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.Configs;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.bean.LogincallBack;
import com.privoto.sdk.bean.UserInfo;
import com.privoto.sdk.db.impl.UserLoginInfodao;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.GetDataImpl;
import com.privoto.sdk.util.sign.AuthCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一键注册后展示账号密码的界面
 */
public class ShowView extends BaseView {

    /**
     * listeners and acontext belong to this ShowView: its login button and register task use them.
     */
    private List<OnSDKListener> listeners;
    private TextView loginTv;
    private TextView accountEt;
    private TextView passwordEt;
    private UserInfo userinfo;
    public Activity acontext;
    /**
     * Written by the task's onPostExecute and read by onClick; because they are static, all
     * instances share them.
     */
    public static String username;
    public static String time;
    public static String sign;
    /**
     * Holds the value generated in doInBackground; this is the text shown to the user, before it
     * goes through AuthCode.authCode.
     */
    public static String pwd;

    /**
     * Keeps the activity and listeners, inflates the lb_show_user layout resolved through
     * MResource, then wires the views and creates userinfo.
     */
    public ShowView(Activity actContext, List<OnSDKListener> listener) {
        acontext = actContext;
        inflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listeners = listener;
        content_view = inflater.inflate(MResource.getIdByName(acontext, "layout",
                "lb_show_user"), null);
        initUI();
        initData();
    }

    /** 
     * 初始化数据
     */
    private void initData() {
        userinfo = new UserInfo();
        userinfo.setAgent(LBAppService.agentid);

    }

    /** 
     * 界面布局
     */
    private void initUI() {
        // Only the login view gets a click listener; the account and password views only display
        // text.
        loginTv = (TextView) content_view.findViewById(MResource.getIdByName(acontext,
                "id", "lb_login_tv"));
        accountEt = (TextView) content_view.findViewById(MResource.getIdByName(acontext,
                "id", "lb_account_et"));
        passwordEt = (TextView) content_view.findViewById(MResource.getIdByName(
                acontext, "id", "lb_password_et"));
        loginTv.setOnClickListener(this);

    }

    /** 
     * 一键注册账号
     * @param back
     */
    public void OneKeyRegister(LoginActivity.onRegisterBack back) {
        // Makes sure onPostExecute has a UserInfo to fill.
        if (userinfo == null) {
            initData();
        }
        // Dismissed in onPostExecute on every outcome.
        DialogUtil.showDialog(acontext, "正在加载中...");
        new UserOneKeyRegisterTask(back).execute();
    }

    /** 
     * 摘要：获取界面 
     */
    public View getContentView() {
        return content_view;
    }

    /** 
     * 监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The login tap does no network work; it relies on a prior successful OneKeyRegister,
        // because until then username, sign and time are unset and userinfo holds only the agent
        // id.
        if (loginTv != null && v.getId() == loginTv.getId()) {
            LogincallBack logincallback = new LogincallBack();
            LBAppService.isLogin = true;
            LBAppService.userinfo = userinfo;
            logincallback.setLogintime(time);
            logincallback.setSign(sign);
            logincallback.setUsername(username);
            for (OnSDKListener listener : listeners) {
                listener.loginSuccess(logincallback);
            }
            acontext.finish();
            // backLocked is reset only after finish, once the login callbacks have been delivered.
            LoginActivity.backLocked = 0;
        }
    }

    /**
     * 一键注册账号的网络请求
     */
    private class UserOneKeyRegisterTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * Called only on success, after the credentials have been stored and copied to
         * RegisterView.
         */
        public LoginActivity.onRegisterBack onRegisterBack;

        public UserOneKeyRegisterTask(LoginActivity.onRegisterBack onRegisterBack) {
            this.onRegisterBack = onRegisterBack;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> mparam = new HashMap<String, Object>();
            mparam.put("appid", LBAppService.appid);
            // pwd is written here on the background thread and read in onPostExecute on the UI
            // thread, which AsyncTask runs afterwards.
            pwd = Util.randStr(6);
            mparam.put("password", AuthCode.authCode(pwd));
            mparam.put("device", LBAppService.dm.getDevice());
            mparam.put("gameid", LBAppService.gameid);
            mparam.put("imei", LBAppService.dm.getImei());
            mparam.put("agent", LBAppService.agentid);
            mparam.put("deviceinfo", LBAppService.dm.getDeviceinfo());
            mparam.put("fromflag", "1");
            mparam.put("mac", LBAppService.dm.getMac());
            return GetDataImpl.getInstance(
                    acontext).oneRegister(mparam);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            DialogUtil.dismissDialog();
            if (result != null && !result.isEmpty()) {
                if (Configs.SUCCESS.equals(String.valueOf(result.get("code")))) {
                    Map<String, Object> data = (Map<String, Object>) result
                            .get("data");
                    // The password view shows the locally generated pwd, while userinfo and
                    // storage use the password returned in data.
                    accountEt.setText(String.valueOf(data.get("username")));
                    passwordEt.setText(pwd);
                    username = String.valueOf(data.get("username"));
                    sign = String.valueOf(data.get("sign"));
                    time = String.valueOf(data.get("time"));
                    String password=String.valueOf(data.get("password"));
                    userinfo.setUsername(username);
                    userinfo.setPassword(password);
                    userinfo.setUid(String.valueOf(data.get("userid")));
                    // Whether a saved entry for this username is found decides between an update
                    // and an insert.
                    boolean isSaved = UserLoginInfodao.getInstance(acontext)
                            .findUserLoginInfoByName(username);
                    if (isSaved) {
                        UserLoginInfodao.getInstance(acontext)
                                .updateUserLoginByName(username,
                                        password,
                                        data.get("loginImeiId"),
                                        data.get("gamename"));
                    } else {
                        UserLoginInfodao.getInstance(acontext)
                                .saveUserLoginInfo(username,
                                        password,
                                        data.get("loginImeiId"),
                                        data.get("gamename"));
                    }
                    // Copies the credentials into RegisterView's static fields, so both
                    // registration paths leave the same shared state.
                    RegisterView.isSelfRegister=true;
                    RegisterView.username=username;
                    RegisterView.pwd=password;
                    // Called last, once storage and the shared fields are updated.
                    onRegisterBack.toRegister();
                } else {
                    // Any non-success code gets a fixed message; the server's msg is not shown
                    // here.
                    T.showShort(acontext, "一键注册失败");
                }
            } else {
                T.showShort(acontext, "网络请求失败请重试");
            }
        }

    }

}
