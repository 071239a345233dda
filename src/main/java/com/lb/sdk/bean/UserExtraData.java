/*
 * Bean of role data submitted through IData.submitUserData. It holds a data type and a money
 * amount as ints, plus role, server, uid and attach text. It performs no checks, and both ints
 * read 0 until set.
 */
package com.lb.sdk.bean;

/**
 * 提交给服务器的角色数据
 */
public class UserExtraData {
    /**
     * The meaning of each value is set by callers; no constants for it are defined here.
     */
    private int dataType;
    /**
     * A plain int, so amounts are whole numbers limited to the int range.
     */
    private int moneyNum;
    private String roleID;
    /**
     * The level is text, not a number, so comparing two levels as strings is lexical; for example
     * "10" sorts before "9".
     */
    private String roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * Independent of UserSession's uid; nothing here copies one into the other.
     */
    private String uid;
    private String attach;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
