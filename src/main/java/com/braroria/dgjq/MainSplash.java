/*
 * Splash screen shown through the SDK helper on white; when it ends it starts MainGame and
 * finishes itself.
 */
package com.braroria.dgjq;

import android.content.Intent;
import android.graphics.Color;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class MainSplash extends SFOnlineSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		final Intent intent = new Intent(this, MainGame.class);
		startActivity(intent);
		finish();
	}

}
