/*
 * Posts user data and usage-time statistics to two server paths and turns each JSON reply into a
 * map. One lazily created instance keeps the Context from the first getInstance call. Both request
 * methods follow the same steps: join MyLBApplication.MY_HTTP_ADDRESS with a Configs path, post
 * the params, and parse a non-empty reply.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.NetworkImpl;
import com.privoto.join.sdk.MyLBApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交用户数据及使用时长的接口
 */
public class GetDataImpl {
    /**
     * Set by the first getInstance call; later calls return this instance and ignore the Context
     * they pass.
     */
    private static GetDataImpl getdataImpl;
    private Context ctx;

    private GetDataImpl(Context ctx) {
        this.ctx = ctx;
    }

    public static GetDataImpl getInstance(Context ctx) {
        if (getdataImpl == null) {
            getdataImpl = new GetDataImpl(ctx);
        }
        return getdataImpl;
    }

    /**
     * The map starts empty and is replaced only by a parsed non-empty reply, so a null or empty
     * reply, or any exception, gives back the empty map with the error only logged.
     */
    public Map<String, Object> collectUserNameTime(Map<String, Object> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            String result = NetworkImpl
                    .doRequestPost(ctx,
                            MyLBApplication.MY_HTTP_ADDRESS
                                    + Configs.URL_USERNAME_TIME_DATA, params);
            if (result != null && !"".equals(result)) {
                map = JsonUtil.jsonToMap(result);
            }
        } catch (Exception e) {
            Logger.msg("统计用户使用时长异常=>" + e.getMessage());
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same steps as collectUserNameTime, but posts to URL_SUBMIT_DATA.
     */
    public Map<String, Object> submitUserData(Map<String, Object> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            String result = NetworkImpl
                    .doRequestPost(ctx,
                            MyLBApplication.MY_HTTP_ADDRESS
                                    + Configs.URL_SUBMIT_DATA, params);
            if (result != null && !"".equals(result)) {
                map = JsonUtil.jsonToMap(result);
            }
        } catch (Exception e) {
            Logger.msg("检测版本异常=>" + e.getMessage());
            e.printStackTrace();
        }
        return map;
    }
}
