/*
 * Looks up a resource id in the app's own package by type and name, returning 0 when the resource
 * is not found or an error occurs.
 */
package com.lb.sdk.utils;

import android.content.Context;

/**
 * 用于以字符串的形式获取SDK包中的资源文件
 */
public class MResource {
	private static final String TAG = MResource.class.getSimpleName();

	public static int getIdByName(Context context, String className, String name) {
		int id = 0;
		try {
			id = context.getResources().getIdentifier(name, className, context.getPackageName());
		} catch (Exception e) {
			Logger.msg("获取资源id异常==>" + e.getMessage());
		}
		return id;
	}

}
