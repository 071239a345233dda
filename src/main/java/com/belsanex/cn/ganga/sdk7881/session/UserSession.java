/*
 * Holds the logged-in uid and the current RoleInfo for the whole process. They are reached through
 * one lazily created instance and change only through the setters.
 */
package com.belsanex.cn.ganga.sdk7881.session;

/**
 * 当前登录用户及角色
 */
public final class UserSession {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static UserSession instance;
    private String uid;
    private RoleInfo roleInfo;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
