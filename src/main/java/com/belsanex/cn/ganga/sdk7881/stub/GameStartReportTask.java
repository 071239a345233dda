/*
 * Builds a user-data report from the current role info in UserSession and the session uid, and
 * submits it to LBData. The report uses data type 2, a money amount of 100 and attach "0".
 * ExtendImpl.setData queues it on the main thread for the "regist" key, and it needs role info to
 * be set before it runs.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.util.Log;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.plugin.LBData;
import com.belsanex.cn.ganga.sdk7881.session.UserSession;

final class GameStartReportTask implements Runnable {
    @Override
    public final void run() {
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(2);
        extraData.setMoneyNum(100);
        extraData.setRoleID(UserSession.getInstance().getRoleInfo().roleId);
        extraData.setRoleLevel(UserSession.getInstance().getRoleInfo().roleLevel);
        extraData.setRoleName(UserSession.getInstance().getRoleInfo().roleName);
        extraData.setServerID(UserSession.getInstance().getRoleInfo().zoneId);
        extraData.setServerName(UserSession.getInstance().getRoleInfo().zoneName);
        // The uid is the username stored by LBSDKListener when a login succeeds.
        extraData.setUid(UserSession.getInstance().getUid());
        extraData.setAttach("0");
        Log.e(ActivityStub.logTag, "gamestart");
        LBData.getInstance().submitUserData(extraData);
    }
}
