// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {
    void charge(Context context, PayInfo payInfo);

    void pay(Context context, PayInfo payInfo);
}
