package com.lb.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 访问接口时，画一个转圈圈动画
 */
public class LoadingUtil {
	/**
	 * View and dialog are kept from a show to its hide; both are bound to the Context of that
	 * show.
	 */
	public static View view = null;
	private static Dialog dialog = null;

	/**
	 * 显示提示框
	 */
	public static void showLoading(Context context) {
		try {
			if (view == null) {
				// A resource lookup that fails yields id 0, and the inflate error is caught and
				// logged below.
				view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "loading_simple"), null);
			}
			if (dialog == null) {
				dialog = new Dialog(context, MResource.getIdByName(context, "style", "Translucent_NoTitle_Dialog"));
				// The back key can close it but touches outside cannot.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);
			}
			dialog.show();
		} catch (Exception e) {
			Logger.msg("==>显示菊花图出现异常：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏提示框
	 */
	public static void hideLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				// Cleared also when the back key has closed it already, so the next show builds a
				// fresh dialog for the new Context.
				dialog = null;
				view = null;
			}
		} catch (Exception e) {
			Logger.msg("==>隐藏菊花图出现异常：" + e.getMessage());
		}
	}
}
