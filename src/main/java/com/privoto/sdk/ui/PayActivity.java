/*
 * Payment activity that shows one PayView built with the static listeners and reports a
 * cancellation to each listener when the user backs out.
 */
package com.privoto.sdk.ui;

import android.os.Bundle;

import com.lb.sdk.utils.MResource;
import com.privoto.sdk.bean.PaymentErrorMsg;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.view.PayView;

import java.util.List;

public class PayActivity extends BaseActivity{
	
	public static List<OnSDKListener> listeners;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayView payView = new PayView(this, listeners);
		pushView2Stack(payView.getContentView());
	}
	
	/**
	 * super finishes the activity first, then each listener receives code 777777 with money 0.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		PaymentErrorMsg pm = new PaymentErrorMsg();
		pm.setCode(777777);
		pm.setMsg("支付取消");
		pm.setMoney( 0);
		for(OnSDKListener listener : listeners){
			listener.paymentError(pm);
		}
	}
	
	@Override
	public void finish() {
		
		super.finish();
		// Closing the payment screen always uses these fade animations.
		overridePendingTransition(MResource.getIdByName(PayActivity.this, "anim",
				"lb_window_alpha_in"), MResource.getIdByName(PayActivity.this,
				"anim", "lb_window_alpha_out"));
	}
}
