/*
 * Handles JPush broadcasts: opening a tapped notification brings MainGame up in a new task, and
 * any other action passes the current JPush registration ID to native code as string type 2888.
 */
package com.braroria.dgjq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class JpushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		System.out.println("Receiver Action" + action);
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent i = new Intent(context, MainGame.class);
			// The receiver's context is not an activity, so the new-task flag is needed to start
			// one from it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			MainGame.J2CGetStringByType(2888, JPushInterface.getRegistrationID(context));
		}
	}
}
