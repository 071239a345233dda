// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class ISFOnlineUserHoloder {
    /** channelId from meta-data com.belsanex.channelId, productCode the package name. */
    public static SFOnlineUser createUser(Context context, String channelUserId, String userName, String token) {
        return new SFOnlineUser(channelUserId, userName, token,
                IUtils.getMetaDataString(context, "com.belsanex.channelId"), context.getPackageName());
    }
}
