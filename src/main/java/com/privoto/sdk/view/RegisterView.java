/*
 * Builds the account registration screen from the lb_user_register layout, checks the typed
 * account and password, and submits them on a background task. A commit tap first needs a network
 * connection, then passes validation, then shows a progress dialog and runs RegisterAsyTask. Its
 * onPostExecute runs on the UI thread: it dismisses the dialog, stores the returned credentials
 * through UserLoginInfodao, fills userinfo and publishes it through LBAppService and the static
 * username, pwd and isSelfRegister fields, then notifies every listener and finishes the host
 * activity. The caller handles the register and back controls through setRegisterOnClick.
 */
package com.privoto.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.sdk.Configs;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.bean.LogincallBack;
import com.privoto.sdk.bean.UserInfo;
import com.privoto.sdk.db.impl.UserLoginInfodao;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.GetDataImpl;
import com.privoto.sdk.util.sign.AuthCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterView extends BaseView {

    /**
     * Static, so every RegisterAsyTask notifies the list passed to the most recent constructor,
     * even a task started from an earlier instance.
     */
    private static List<OnSDKListener> listeners;
    private EditText accountRandomEt;
    private EditText passwordRandomEt;
    private TextView registerTv;
    private TextView commitTv;
    private LinearLayout goBackTv;
    private TextView agreementTv;
    private LinearLayout switchPasswordLayout;
    private TextView switchIv;
    /**
     * Tracks whether the password field currently shows plain text; it is flipped once per tap on
     * the switch layout.
     */
    private boolean isPasswordShown;
    /**
     * Holds the agent id from initData, plus the username, password and uid after a successful
     * register; the same object is then assigned to LBAppService.userinfo.
     */
    private UserInfo userinfo;
    private TextView accountLine;
    private TextView passwordLine;
    /**
     * Written from the server's data map on success, both here and by ShowView; being static, the
     * values outlive this view.
     */
    public static String username;
    public static String pwd;
    public static boolean isSelfRegister = false;
    /**
     * Static, so each constructor overwrites it, and the tasks, dialogs and finish() calls of any
     * instance use the latest activity.
     */
    public static Activity acontext;

    /**
     * While a field has focus, its underline is highlighted and its hint is moved into the view's
     * tag; on blur the hint is restored from the tag, so a focused empty field shows no hint.
     */
    private View.OnFocusChangeListener change = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText tv = (EditText) v;
            if (hasFocus) {
                if (tv.getId() == accountRandomEt.getId()) {
                    // The focused field's line gets one colour and the other field's line the
                    // second colour; the password branch mirrors this.
                    accountLine.setBackgroundColor(Color.parseColor("#f0e125"));
                    passwordLine.setBackgroundColor(Color.parseColor("#bebeb9"));
                }
                if (tv.getId() == passwordRandomEt.getId()) {
                    accountLine.setBackgroundColor(Color.parseColor("#bebeb9"));
                    passwordLine.setBackgroundColor(Color.parseColor("#f0e125"));
                }
                // The hint is saved in the tag before it is cleared, and the blur branch reads it
                // back, so blur handling depends on focus having been gained first.
                tv.setTag(tv.getHint().toString());
                tv.setHint(null);
            } else {
                tv.setHint(tv.getTag().toString());
            }
        }
    };

    /**
     * Stores the activity and listener list in the static fields, inflates the layout resolved by
     * name through MResource, then wires the views and creates userinfo.
     */
    public RegisterView(Activity actContext, List<OnSDKListener> listener) {
        acontext = actContext;
        inflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listeners = listener;
        content_view = inflater.inflate(MResource.getIdByName(acontext, "layout",
                "lb_user_register"), null);
        initUI();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh UserInfo that carries only the agent id; a successful registration fills the
        // rest.
        userinfo = new UserInfo();
        userinfo.setAgent(LBAppService.agentid);
    }

    /**
     * 界面布局
     */
    private void initUI() {
        accountRandomEt = (EditText) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_account_random_et"));
        passwordRandomEt = (EditText) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_password_random_et"));
        registerTv = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_register_tv"));
        commitTv = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_commit_tv"));
        goBackTv = (LinearLayout) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_go_back_tv"));
        agreementTv = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_agreement_tv"));
        switchPasswordLayout = (LinearLayout) content_view
                .findViewById(MResource.getIdByName(acontext, "id",
                        "lb_switch_password_layout"));
        switchIv = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_switch_iv"));
        accountLine = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_account_line"));
        passwordLine = (TextView) content_view.findViewById(MResource
                .getIdByName(acontext, "id", "lb_password_line"));

        // The register and back controls are not wired here; setRegisterOnClick supplies their
        // listener.
        commitTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        accountRandomEt.setOnFocusChangeListener(change);
        passwordRandomEt.setOnFocusChangeListener(change);
        switchPasswordLayout.setOnClickListener(this);
    }

    /**
     * 摘要：获取界面
     */
    public View getContentView() {
        return content_view;
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        // The network check gates every click, so with no connection even the agreement link and
        // the password toggle only show the error message.
        if (!NetworkImpl.isNetWorkConneted(acontext)) {
            T.showShort(acontext, "网络连接错误，请检查当前网络状态！");
        } else {
            if (commitTv != null && v.getId() == commitTv.getId()) {
                String account = accountRandomEt.getText().toString().trim();
                String password = passwordRandomEt.getText().toString().trim();
                // Both fields must contain letters and digits only; for example "abc_123" fails on
                // the underscore, "abc12" fails the 6-character minimum, and "abcdef1234567" (13
                // characters) fails the 12-character maximum.
                Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
                Matcher accountm = p.matcher(account);
                Matcher pwdm = p.matcher(password);
                // Checks run in this order and only the first failure is reported: empty account,
                // empty password, account rules, then password rules.
                if (TextUtils.isEmpty(account)) {
                    T.showShort(acontext, "请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    T.showShort(acontext, "请输入密码");
                } else if (account.length() < 6 || account.length() > 12||!accountm.matches()) {
                    T.showShort(acontext, "账号只能是6至12位英文数字组成");
                } else if (password.length() < 6 || password.length() > 12||!pwdm.matches()) {
                    T.showShort(acontext, "密码只能是6至12位英文数字组成");
                } else {
                    // Makes sure onPostExecute has a UserInfo to fill.
                    if (userinfo == null) {
                        initData();
                    }
                    // The dialog opened here is dismissed in onPostExecute whatever the result.
                    DialogUtil.showDialog(acontext, "正在注册账号...");
                    // The trimmed values are the ones sent, so surrounding spaces are dropped.
                    new RegisterAsyTask(account, password).execute();
                }
            } else if (agreementTv != null && v.getId() == agreementTv.getId()) {
               // Opens the agreement page, built from LBSDKApplication.lbHttpAddr plus a fixed
               // path, in FloatWebActivity with the given title.
               web("用户注册协议",LBSDKApplication.lbHttpAddr+"page/member/xieyi.html");
            } else if (switchPasswordLayout != null
                    && v.getId() == switchPasswordLayout.getId()) {
                // The password starts hidden, so the first tap reveals the text and swaps in the
                // "on" icon.
                if (!isPasswordShown) {
                    switchIv.setBackgroundResource(MResource.getIdByName(
                            acontext, "drawable", "lb_switch_password"));
                    passwordRandomEt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    switchIv.setBackgroundResource(MResource.getIdByName(
                            acontext, "drawable", "lb_switch_password_off"));
                    passwordRandomEt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                // The flag is flipped after the branch, so the branch acts on the state from
                // before this tap.
                isPasswordShown = !isPasswordShown;
                passwordRandomEt.postInvalidate();
                //光标移到内容末尾
                CharSequence t = passwordRandomEt.getText();
                // A selection can only be set on a Spannable, so other text types skip moving the
                // cursor.
                if (t instanceof Spannable) {
                    Spannable span = (Spannable) t;
                    Selection.setSelection(span, t.length());
                }
            }
        }
    }

    /** 
     * 注册界面的点击事件
     * @param l
     */
    public void setRegisterOnClick(View.OnClickListener l) {
        // The register and back controls share one external listener, which must tell them apart
        // by view id.
        registerTv.setOnClickListener(l);
        goBackTv.setOnClickListener(l);
    }

    /**
     * 打开网页
     */
    public void web(String title,String url) {
        Intent intent = new Intent(acontext, FloatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        // FLAG_ACTIVITY_NEW_TASK starts the web activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        acontext.startActivity(intent);
    }

    /**
     * 注册访问网络
     */
    private class RegisterAsyTask extends AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * These are the trimmed, validated values captured at click time, so later edits to the
         * fields do not change the request.
         */
        private String uname;
        private String password;

        public RegisterAsyTask(String uname, String password) {
            this.uname = uname;
            this.password = password;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // Runs off the UI thread. The request carries the plain username, the password passed
            // through AuthCode.authCode, identifiers from LBAppService and LBAppService.dm, and
            // fromflag fixed at "1".
            Map<String, Object> mparam = new HashMap<String, Object>();
            mparam.put("username", uname);
            mparam.put("password", AuthCode.authCode(password));
            mparam.put("device", LBAppService.dm.getDevice());
            mparam.put("gameid", LBAppService.gameid);
            mparam.put("imei", LBAppService.dm.getImei());
            mparam.put("agent", LBAppService.agentid);
            mparam.put("appid", LBAppService.appid);
            mparam.put("deviceinfo", LBAppService.dm.getDeviceinfo());
            mparam.put("fromflag", "1");
            mparam.put("mac", LBAppService.dm.getMac());
            // The returned map, which may be null or empty, is handed to onPostExecute.
            return GetDataImpl.getInstance(acontext)
                    .register(mparam);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch, so every outcome clears it.
            DialogUtil.dismissDialog();
            if (result != null && !result.isEmpty()) {
                // The code is compared as text, so a numeric or string code matches whenever its
                // string form equals Configs.SUCCESS.
                if (Configs.SUCCESS.equals(String.valueOf(result.get("code")))) {
                    isSelfRegister = true;
                    Map<String, Object> data = (Map<String, Object>) result
                            .get("data");
                    // username and pwd come from the response data, not the typed values;
                    // String.valueOf turns a missing key into "null".
                    username = String.valueOf(data.get("username"));
                    pwd = String.valueOf(data.get("password"));
                    LogincallBack loginCallBack = new LogincallBack();
                    // Whether a saved entry for this username is found decides between an update
                    // and an insert.
                    boolean isSaved = UserLoginInfodao.getInstance(acontext)
                            .findUserLoginInfoByName(username);
                    if (isSaved) {
                        UserLoginInfodao.getInstance(acontext)
                                .updateUserLoginByName(username, pwd,
                                        data.get("loginImeiId"),
                                        data.get("gamename"));
                    } else {
                        UserLoginInfodao.getInstance(acontext)
                                .saveUserLoginInfo(username, pwd,
                                        data.get("loginImeiId"),
                                        data.get("gamename"));
                    }
                    // Login state and userinfo are published before the listeners run, so
                    // callbacks see the logged-in user.
                    LBAppService.isLogin = true;
                    userinfo.setUsername(username);
                    userinfo.setPassword(pwd);
                    userinfo.setUid(String.valueOf(data.get("userid")));
                    LBAppService.userinfo = userinfo;
                    loginCallBack.setLogintime(String.valueOf(data.get("time")));
                    loginCallBack.setSign(String.valueOf(data.get("sign")));
                    loginCallBack.setUsername(username);
                    // Every listener gets the same callback object, and the activity is finished
                    // only after all have been called.
                    for (OnSDKListener listener : listeners) {
                        listener.loginSuccess(loginCallBack);
                    }
                    acontext.finish();
                } else {
                    // An absent or empty msg falls back to the generic text.
                    String msg = result.get("msg") == null || "".equals(String.valueOf(result.get("msg"))) ? "网络请求失败请重试"
                            : String.valueOf(result.get("msg"));
                    T.showShort(acontext, msg);
                }
            } else {
                // A null or empty result gets the generic failure text.
                T.showShort(acontext, "网络请求失败请重试");
            }
        }
    }

}
