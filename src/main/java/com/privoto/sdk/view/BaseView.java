/*
 * Abstract base for views that inflate a layout into content_view and handle their own clicks.
 */
package com.privoto.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 视图的基类
 */
public abstract class BaseView implements View.OnClickListener {
	protected LayoutInflater inflater;// 布局加载器
	protected View content_view;// 中间布局view

	/**
	 * @Description: 获得view
	 * @return:View
	 */
	public abstract View getContentView();
}
