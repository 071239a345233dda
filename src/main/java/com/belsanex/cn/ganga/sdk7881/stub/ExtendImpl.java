/*
 * Takes role data from the game, stores it in UserSession and queues SDK user-data reports on the
 * main thread. setRoleData always queues a role report, and when a logout or account switch is
 * pending it first queues a logout report. setData parses role fields from a JSON string and then
 * picks a level-up, create-role or game-start report by key.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.content.Context;

import com.lb.sdk.LBSDK;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.sdk7881.session.RoleInfo;
import com.belsanex.cn.ganga.sdk7881.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendImpl implements IExtend {
    @Override
    public final void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.roleLevel = roleLevel;
        roleInfo.zoneId = zoneId;
        roleInfo.zoneName = zoneName;
        UserSession.getInstance().setRoleInfo(roleInfo);
        // LogoutReportTask reads UserSession when it runs, which is after the setRoleInfo call
        // above.
        if (ActivityStub.logoutPending) {
            LBSDK.getInstance().runOnMainThread(new LogoutReportTask());
            // The flag is cleared here so that one pending logout produces only one logout report.
            ActivityStub.logoutPending = false;
        }
        // RoleDataTask takes these values as arguments instead of reading the session, so later
        // role changes do not alter this report.
        LBSDK.getInstance().runOnMainThread(new RoleDataTask(roleId, roleLevel, roleName, zoneId, zoneName));
    }

    /**
     * value must be a JSON string; a non-string value throws ClassCastException. Missing keys
     * leave those role fields null. On invalid JSON the previous role info is kept, and the report
     * for the key is still queued; with no role info yet nothing is reported.
     */
    @Override
    public final void setData(Context context, String key, Object value) {
        RoleInfo roleInfo;
        try {
            roleInfo = new RoleInfo();
            JSONObject json = new JSONObject((String) value);
            if (json.has("roleId")) {
                roleInfo.roleId = json.getString("roleId");
            }
            if (json.has("roleLevel")) {
                roleInfo.roleLevel = json.getString("roleLevel");
            }
            if (json.has("roleName")) {
                roleInfo.roleName = json.getString("roleName");
            }
            if (json.has("zoneId")) {
                roleInfo.zoneId = json.getString("zoneId");
            }
            if (json.has("zoneName")) {
                roleInfo.zoneName = json.getString("zoneName");
            }
            UserSession.getInstance().setRoleInfo(roleInfo);
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (UserSession.getInstance().getRoleInfo() == null) {
                return;
            }
        }

        // Key matching ignores case, so "LevelUp" queues the level-up report. Any other key only
        // updates the role info.
        if (key.equalsIgnoreCase("levelup")) {
            LBSDK.getInstance().runOnMainThread(new LevelUpReportTask());
        } else if (key.equalsIgnoreCase("createrole")) {
            LBSDK.getInstance().runOnMainThread(new CreateRoleReportTask());
        } else if (key.equalsIgnoreCase("regist")) {
            LBSDK.getInstance().runOnMainThread(new GameStartReportTask());
        }
    }
}
