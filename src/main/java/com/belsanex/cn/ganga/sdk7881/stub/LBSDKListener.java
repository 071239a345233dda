/*
 * Receives the LB SDK callbacks and turns them into calls on the game's listeners and changes to
 * the shared static flags. A successful login stores the uid, builds a user from the username and
 * login time, and sets loggedIn. Logout and account switch clear loggedIn and set logoutPending,
 * so the next role data also sends a logout report. Pay results go to the listener held by
 * ActivityStub, and exit confirmation goes to ExiterImpl's listener. Each callback treats only
 * code 1 as success.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.app.Activity;
import android.util.Log;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.listener.ILoginPage;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.sdk7881.session.UserSession;

final class LBSDKListener implements ILBSDKListener {
    private final Activity activity;

    LBSDKListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExit(Response response) {
        // Any other code is ignored, so the exit listener is not called.
        if (response.getCode() == 1) {
            if (ExiterImpl.getExitListener() != null) {
                Log.e(ActivityStub.logTag, "onSDKExit");
                ExiterImpl.getExitListener().onSDKExit(true);
            }
        }
    }

    @Override
    public final void onLoginResult(LoginResult loginResult) {
        if (loginResult.getCode() == 1) {
            String logintime = loginResult.getLogintime();
            String userName = loginResult.getUsername();
            // The username serves as the session uid and is also passed twice to createUser.
            UserSession.getInstance().setUid(userName);
            // The skip flag is cleared so the game's next login call starts a real SDK login.
            UserManagerImpl.setAutoLoginSkip(false);
            SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity, userName,
                    userName, logintime);
            UserManagerImpl.getUserListener().onLoginSuccess(user, "success");
            ActivityStub.loggedIn = true;
            Log.e(ActivityStub.logTag, "onLoginSuccess");
        } else {
            UserManagerImpl.getUserListener().onLoginFailed("errorMsg:" + loginResult.getMsg(), "fail");
            Log.e(ActivityStub.logTag, "onLoginFailed  " + loginResult.getMsg());
        }
    }

    @Override
    public final void onLogout(Response response) {
        if (response.getCode() == 1) {
            // Without a registered user listener, neither flag changes and the game is not told of
            // the logout.
            if (UserManagerImpl.getUserListener() != null) {
                Log.e(ActivityStub.logTag, "logout success");
                ActivityStub.loggedIn = false;
                ActivityStub.logoutPending = true;
                UserManagerImpl.getUserListener().onLogout("LoginOut");
            }
        } else {
            Log.e(ActivityStub.logTag, "注销失败:" + response.getMsg());
        }
    }

    @Override
    public final void onPayResult(Response response) {
        if (response.getCode() == 1) {
            Log.e(ActivityStub.logTag, "pay success");
            // This is the listener registered by the most recent ChargerImpl.startPay.
            ActivityStub.payListener.onSuccess("success");
        } else {
            Log.e(ActivityStub.logTag, "errorMsg:" + response.getMsg());
            ActivityStub.payListener.onFailed("errorMsg:" + response.getMsg());
        }
    }

    @Override
    public final void onResult(Response response) {
        // General results are only logged.
        Log.e(ActivityStub.logTag, "msg" + response.getMsg());
    }

    @Override
    public final void onSwitchAccount(Response code, ILoginPage loginPage) {
        if (code.getCode() == 1) {
            ActivityStub.loggedIn = false;
            ActivityStub.logoutPending = true;
            Log.e(ActivityStub.logTag, "onSwitchAccount");
            // With the skip flag and this login page stored, the game's next login call answers
            // the page with success instead of queuing LoginTask.
            UserManagerImpl.setAutoLoginSkip(true);
            UserManagerImpl.setLoginPage(loginPage);
            UserManagerImpl.getUserListener().onLogout("LoginOut");
        } else {
            Log.e(ActivityStub.logTag, "切换账号失败");
        }
    }
}
