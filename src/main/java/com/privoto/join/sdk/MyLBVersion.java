/*
 * Version adapter that passes update checks to the channel singleton and reports every method as
 * supported.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.listener.IVersion;

public class MyLBVersion implements IVersion {

	private Activity act;
	
	public MyLBVersion(Activity act) {
		this.act = act;
	}
	
	@Override
	public void checkVersion() {
		MyLBSDK.getInstance().checkVersion();
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

}
