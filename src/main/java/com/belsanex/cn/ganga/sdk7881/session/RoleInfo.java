/*
 * Plain holder for the current role's id, name and level, plus its zone id and name.
 */
package com.belsanex.cn.ganga.sdk7881.session;

/**
 * 当前角色信息
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String zoneId;
    public String zoneName;
}
