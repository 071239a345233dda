/*
 * Starts SDK login and logout through main-thread tasks and keeps static login state: the game's
 * listener, a skip flag and the login page handed over on an account switch. login either answers
 * the stored login page after a switch or queues LoginTask. The SFOnlineLoginListener methods
 * forward to the stored listener when one is set, and LBSDKListener reads that listener through
 * getUserListener.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.app.Activity;
import android.util.Log;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.Response;
import com.lb.sdk.listener.ILoginPage;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {
    private static SFOnlineLoginListener userListener;
    /**
     * Set true only by LBSDKListener.onSwitchAccount; cleared by ActivityStub.onCreate, by login
     * success and after use in login.
     */
    private static boolean autoLoginSkip = false;
    private static ILoginPage loginPage = null;

    public static SFOnlineLoginListener getUserListener() {
        return userListener;
    }

    public static void setLoginPage(ILoginPage loginPage) {
        UserManagerImpl.loginPage = loginPage;
    }

    public static void setAutoLoginSkip(boolean autoLoginSkip) {
        UserManagerImpl.autoLoginSkip = autoLoginSkip;
    }

    @Override
    public final void login(final Activity activity, Object loginCallback) {
        Log.e("ganga", "loginflag:" + autoLoginSkip);
        if (autoLoginSkip) {
            // After an account switch, hand the success back to the SDK's login page instead of starting a new login
            Response response = new Response();
            response.setCode(1);
            response.setMsg("游戏处理相关操作成功");
            loginPage.login(response);
            // The flag is one-shot, so a later login call starts a normal SDK login again.
            autoLoginSkip = false;
        } else {
            LBSDK.getInstance().runOnMainThread(new LoginTask());
        }
    }

    @Override
    public final void logout(final Activity activity, Object logoutCallback) {
        // The result arrives in LBSDKListener.onLogout.
        LBSDK.getInstance().runOnMainThread(new LogoutTask());
    }

    @Override
    public final void onLoginFailed(String message, Object extra) {
        if (userListener != null) {
            userListener.onLoginFailed(message, extra);
        }
    }

    @Override
    public final void onLoginSuccess(SFOnlineUser user, Object extra) {
        if (userListener != null) {
            userListener.onLoginSuccess(user, extra);
        }
    }

    @Override
    public final void onLogout(Object extra) {
        if (userListener != null) {
            userListener.onLogout(extra);
        }
    }

    @Override
    public final void setUserListener(Activity activity, SFOnlineLoginListener loginListener) {
        // The field is static, so the most recent registration serves every instance.
        UserManagerImpl.userListener = loginListener;
    }
}
