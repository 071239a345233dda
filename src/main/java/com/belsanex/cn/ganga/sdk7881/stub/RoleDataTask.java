/*
 * Submits a role report to LBData with data type 1, a money amount of 100 and attach "0", using
 * role values passed in by ExtendImpl.setRoleData.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.plugin.LBData;
import com.belsanex.cn.ganga.sdk7881.session.UserSession;

final class RoleDataTask implements Runnable {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serverId;
    private final String serverName;

    /**
     * The values are captured here, unlike the other report tasks, which read UserSession when
     * they run.
     */
    RoleDataTask(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public final void run() {
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(1);
        extraData.setMoneyNum(100);
        extraData.setRoleID(this.roleId);
        extraData.setRoleLevel(this.roleLevel);
        extraData.setRoleName(this.roleName);
        extraData.setServerID(this.serverId);
        extraData.setServerName(this.serverName);
        // Only the uid is taken from the session when the task runs.
        extraData.setUid(UserSession.getInstance().getUid());
        extraData.setAttach("0");
        LBData.getInstance().submitUserData(extraData);
    }
}
