/*
 * Base activity that registers itself with LBSDKApplication on creation and navigates between
 * screens by swapping whole content views through a stack, moving focus from the old top view to
 * the new one.
 */
package com.privoto.sdk.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privoto.sdk.LBSDKApplication;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {
	protected Stack<View> mStackView = new Stack<View>();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      LBSDKApplication.addActivity(this);
	}


	/**
	 * Shows the view beneath the current top; with one or zero views left it finishes the activity
	 * instead, so the first pushed view is never popped.
	 */
	protected void popViewFromStack() {
		if (mStackView.size() > 1) {
			// 清除当前view的焦点
			View v = mStackView.pop();
			v.clearFocus();
			v = mStackView.peek();
			setContentView(v);
			v.requestFocus();
		} else {
			finish();
		}
	}

	protected void pushView2Stack(View v) {
		if (mStackView.size() > 0) {
			View head = mStackView.peek();
			// 清除上个view的焦点
			head.clearFocus();
		}
		mStackView.push(v);
		setContentView(v);
		v.requestFocus();
	}
}
