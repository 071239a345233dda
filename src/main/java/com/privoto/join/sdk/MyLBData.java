/*
 * Adapter that lets the host SDK submit role data through the channel singleton, using the
 * activity captured at construction, and claims support for every method.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IData;

public class MyLBData implements IData{

	private Activity act;
	
	public MyLBData(Activity act) {
		this.act = act;
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void submitUserData(UserExtraData userData) {
		MyLBSDK.getInstance().submitUserData(act, userData);
	}

}
