/*
 * Hands out one adapter per role (user manager, charger, extend, exiter, activity stub), creating
 * each lazily and caching it. Repeated calls on the same factory therefore return the same object.
 * Most state behind these adapters is held in static fields, so adapters from different factories
 * still share login, pay and exit state.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {

    private ChargerImpl chargerImpl;
    private ExtendImpl extend;
    private ExiterImpl exiterImpl;
    private UserManagerImpl userManagerImpl;
    private ActivityStub activityStubImpl;

    @Override
    public IUserManager userManager() {
        // The first call creates the adapter and stores it; later calls return the stored one.
        if (userManagerImpl == null) {
            userManagerImpl = new UserManagerImpl();
        }
        return userManagerImpl;
    }

    @Override
    public ICharger charger() {
        if (chargerImpl == null) {
            chargerImpl = new ChargerImpl();
        }
        return chargerImpl;
    }

    @Override
    public IExtend extend() {
        if (extend == null) {
            extend = new ExtendImpl();
        }
        return extend;
    }

    @Override
    public IExiter exiter() {
        if (exiterImpl == null) {
            exiterImpl = new ExiterImpl();
        }
        return exiterImpl;
    }

    @Override
    public IActivityStub activityStub() {
        // ActivityStub keeps its flags and pay listener in static fields, so this instance and any
        // other share them.
        if (activityStubImpl == null) {
            activityStubImpl = new ActivityStub();
        }
        return activityStubImpl;
    }
}
