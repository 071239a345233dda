/*
 * Data bean for a login outcome: a numeric code, a message, a sign, a username and a login time.
 * All are set and read through plain accessors that do no validation.
 */
package com.lb.sdk.bean;

/**
 * 登录结果
 */
public class LoginResult {
    /**
     * Reads 0 until setCode is called, since it is a primitive int.
     */
    private int code;
    private String msg;
    private String sign;
    private String username;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String logintime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }
}
