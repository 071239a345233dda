// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter {
    void exit(Activity activity, SFOnlineExitListener listener);
}
