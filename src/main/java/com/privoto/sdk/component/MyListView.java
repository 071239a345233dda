package com.privoto.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	private int listViewHeight = -1;
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyListView(Context context) {
		super(context);
	}

	/**
	 * A listViewHeight of 0 or more caps the measured height with AT_MOST. A value of -1 or below
	 * keeps the parent's spec. The field starts at -1, so there is no cap until the setter is
	 * called.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 限制最大高度
		heightMeasureSpec = listViewHeight > -1 ? View.MeasureSpec.makeMeasureSpec(listViewHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getListViewHeight() {
		return listViewHeight;
	}

	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

}
