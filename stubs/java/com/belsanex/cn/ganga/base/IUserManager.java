// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    void setUserListener(Activity activity, SFOnlineLoginListener listener);

    void login(Activity activity, Object customParams);

    void logout(Activity activity, Object customParams);
}
