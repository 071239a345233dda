/*
 * Shows one dialog at a time from a shared static slot. Each show call first dismisses the current
 * dialog, then inflates a named layout into a translucent dialog, while ISSHOW tracks whether a
 * dialog is visible. The loading form adds a spinning icon; the confirm form sends both of its
 * buttons to one listener.
 */
package com.privoto.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;

/**
 * 加载框和确认框，同一时间只显示一个
 */
public class DialogUtil {
	/**
	 * 有对话框显示时为true，此时不显示浮标
	 */
	public static boolean ISSHOW = false;
	/**
	 * Holds at most one dialog; dismissDialog clears it.
	 */
	private static Dialog dialog;

	private static View show(Context context, String layout, boolean cancelable) {
		// Dismissing first keeps only one dialog on screen; the old dialog's dismiss listener
		// still fires.
		dismissDialog();
		View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", layout), null);
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "Translucent_NoTitle_Dialog"));
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// Touching outside never closes the dialog, even when cancelable lets the back key do so.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				// Reads the static slot, not the dialog that was dismissed, so if a newer dialog
				// has taken its place and is showing, ISSHOW stays true.
				ISSHOW = dialog != null && dialog.isShowing();
			}
		});
		dialog.show();
		ISSHOW = true;
		return view;
	}

	/**
	 * 加载框
	 */
	public static void showDialog(Context context, String msg) {
		// Not cancelable, so the back key cannot close the loading box; only dismissDialog or
		// another show call removes it.
		View view = show(context, "loading_simple", false);
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "lb_loading_msg_tv"))).setText(msg);
		view.findViewById(MResource.getIdByName(context, "id", "lb_loading_iv")).startAnimation(rotaAnimation());
	}

	/**
	 * 确认框：确定(lb_confirm_tv)和取消(lb_cancel_tv)的点击交给listener
	 */
	public static void showDialog(Context context, String msg, boolean cancelable, View.OnClickListener listener) {
		View view = show(context, "lb_float_exit", cancelable);
		view.findViewById(MResource.getIdByName(context, "id", "lb_alert_msg_tv")).setVisibility(View.GONE);
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "lb_msg_tv"))).setText(msg);
		view.findViewById(MResource.getIdByName(context, "id", "lb_confirm_tv")).setOnClickListener(listener);
		// Both buttons share the listener, which must tell them apart by the clicked view's id;
		// neither click dismisses the dialog by itself.
		view.findViewById(MResource.getIdByName(context, "id", "lb_cancel_tv")).setOnClickListener(listener);
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a dialog already dismissed some other
		// way is dropped as well.
		dialog = null;
		ISSHOW = false;
	}

	/**
	 * 不停旋转的动画
	 */
	public static Animation rotaAnimation() {
		// Pivots on the view's centre and turns once every 1000 ms, linearly and forever, so the
		// spin stays even with no pause between turns.
		RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}
}
