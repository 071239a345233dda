/*
 * Screen and size helpers. saveImage renders the window's decor view into a bitmap and writes it
 * as a PNG under the public Pictures directory. getStatusBarHeight reads the platform's status bar
 * dimension, and dip2px scales a dp value by LBSDKApplication.scale.
 */
package com.privoto.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.lb.sdk.utils.Logger;
import com.privoto.sdk.LBSDKApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏、状态栏高度、dp换算
 */
public class AppUtil {

	/**
	 * 把当前界面保存为PNG图片到外部存储的Pictures目录，返回图片文件，失败时为null
	 */
	public static File saveImage(Activity activity) {
		try {
			View view = activity.getWindow().getDecorView();
			// A view not yet laid out reports a width and height of 0, so the display size is used
			// instead; createBitmap rejects zero sizes.
			int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
			int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			// The millisecond timestamp in the name keeps shots taken at different times from
			// overwriting each other.
			File file = new File(dir, "lb_account_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file;
		} catch (Exception e) {
			Logger.msg("保存截图失败==>" + e.getMessage());
			// Any failure, such as lacking storage access, is logged and gives null.
			return null;
		}
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Gives 0 when the platform defines no such dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at scale 1.5
		// gives 15.5, which becomes 15, and at scale 2.25 gives 23.0, which becomes 23.
		return (int) (dp * LBSDKApplication.scale + 0.5f);
	}
}
