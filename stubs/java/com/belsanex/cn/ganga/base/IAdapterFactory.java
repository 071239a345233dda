// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {
    IUserManager userManager();

    ICharger charger();

    IExtend extend();

    IExiter exiter();

    IActivityStub activityStub();
}
