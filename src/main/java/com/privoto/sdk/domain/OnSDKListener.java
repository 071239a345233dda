/*
 * Callback contract through which the SDK reports the outcome of login, payment, logout, account
 * switch and game exit back to the caller, each as a success and failure pair. In the shown
 * activities, paymentError carries both a cancelled pay screen (code 777777) and a closed web
 * payment page (code 2), so implementations tell them apart by code.
 */
package com.privoto.sdk.domain;

import com.lb.sdk.listener.ILoginPage;
import com.privoto.sdk.bean.CallBackInfo;
import com.privoto.sdk.bean.LoginErrorMsg;
import com.privoto.sdk.bean.LogincallBack;
import com.privoto.sdk.bean.PaymentCallbackInfo;
import com.privoto.sdk.bean.PaymentErrorMsg;

public interface OnSDKListener {
    /**
     * 登陆成功回调
     */
    public void loginSuccess(LogincallBack userData);

    /**
     * 登陆失败
     */
    public void loginError(LoginErrorMsg loginErrorMsg);

    /**
     * 支付成功回调
     */
    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    /**
     * 支付失败
     */
    public void paymentError(PaymentErrorMsg paymentErrorMsg);

    /**
     * 注销成功回调
     */
    public void logoutSuccess(CallBackInfo callBackInfo);

    /**
     * 注销失败
     */
    public void logoutError(CallBackInfo callBackInfo);

    /**
     * 切换账号成功回调
     */
    public void switchSuccess(CallBackInfo callBackInfo, ILoginPage loginPage);

    /**
     * 切换账号失败
     */
    public void switchError(CallBackInfo callBackInfo);

    /**
     * 退出游戏成功回调
     */
    public void exitSuccess(CallBackInfo callBackInfo);

    /**
     * 退出游戏失败
     */
    public void exitError(CallBackInfo callBackInfo);
}
