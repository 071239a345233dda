/*
 * Adapter that forwards payment requests to the channel singleton with the activity given at
 * construction, and reports every method as supported.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.bean.PayParams;
import com.lb.sdk.listener.IPay;

public class MyLBPay implements IPay {

	private Activity act;
	
	public MyLBPay(Activity act) {
		this.act = act;
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(PayParams params) {
		MyLBSDK.getInstance().pay(act, params);
	}

}
