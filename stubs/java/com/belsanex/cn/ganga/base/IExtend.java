// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    void setData(Context context, String key, Object value);
}
