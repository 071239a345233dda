// Stand-in for the host SDK's helper layer (not available as a package): called members only.
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String msg);

    void onFailed(String msg);

    void onOderNo(String msg);
}
