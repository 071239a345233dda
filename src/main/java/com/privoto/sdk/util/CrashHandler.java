/*
 * Uncaught-exception handler that logs the throwable and then passes it on to whichever default
 * handler was installed before init. init installs it as the default for the whole process.
 */
package com.privoto.sdk.util;

import android.content.Context;
import android.util.Log;

import com.lb.sdk.utils.Logger;

/**
 * 记录未捕获的异常，然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this handler is already installed keeps previous from being set to this
		// handler, which would make uncaughtException call itself without end.
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.msg("未捕获的异常==>" + ex.getMessage());
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (previous != null) {
			// Delegating lets the earlier handler carry on with its own behaviour; when there was
			// none, nothing further happens here after logging.
			previous.uncaughtException(thread, ex);
		}
	}
}
