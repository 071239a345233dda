/*
 * Holds the relative request paths that GetDataImpl appends to the application's base server
 * address.
 */
package com.privoto.join.sdk.tools;

/**
 * 定义全部请求信息
 */
public final class Configs {
    public static final String URL_SUBMIT_DATA = "sdk/login/submitUserData.action";
    public static final String URL_USERNAME_TIME_DATA = "sdk/login/usertime.action";
}
