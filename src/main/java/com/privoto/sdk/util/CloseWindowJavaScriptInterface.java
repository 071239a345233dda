/*
 * Object exposed to a web page's script; calling its closeWindow finishes the Activity held in
 * ctx.
 */
package com.privoto.sdk.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页中的lb_web对象，供页面关闭窗口
 */
public class CloseWindowJavaScriptInterface {
	/**
	 * Must be assigned before the page calls closeWindow.
	 */
	public Activity ctx;
	public WebView wv;

	@JavascriptInterface
	public void closeWindow() {
		// JavaScript interface calls arrive on a background thread, so finish is posted to the UI
		// thread.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ctx.finish();
			}
		});
	}
}
