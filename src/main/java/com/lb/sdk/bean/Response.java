/*
 * Generic callback result made of an int code, a message and an untyped data payload. Callers must
 * cast the payload to the type they expect.
 */
package com.lb.sdk.bean;

/**
 * SDK回调的通用结果
 */
public class Response {
    private int code;
    private String msg;
    /**
     * May hold any object or null; no type is enforced.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
