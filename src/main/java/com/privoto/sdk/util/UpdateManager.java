/*
 * Runs an in-app update. showDialog asks the user first. download then shows a progress dialog
 * that cannot be cancelled and binds DownloadService. When the service connects, its binder gets
 * the URL, the callback and the handler, and then starts. Progress sent to the callback becomes
 * message 1 on the main-thread handler, which moves the bar or, on the finish value, closes the
 * dialog, unbinds and installs the saved file. Pause taps broadcast to the service, which reports
 * its state back as PAUSE or DOWNLOADING so the button label can change. download stores the
 * context, URL and views in shared fields, so it must run before the connection callbacks.
 */
package com.privoto.sdk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.LBSDKApplication;

/**
 * SDK升级：提示框 → DownloadService下载(对话框中显示进度、暂停/继续) → 安装
 */
public class UpdateManager {
	/**
	 * One shared instance; each download call overwrites its context, URL and views.
	 */
	private static UpdateManager instance;
	private Context context;
	private String url;
	private Dialog progressDialog;
	private ProgressBar progressBar;
	private TextView percentTv;
	private TextView pauseTv;
	private DownloadService.DownloadBinder binder;

	public interface ICallbackResult {
		void OnBackResult(Object result);
	}

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 主线程处理：1 下载进度(-3为完成)，-1 继续下载，-2 已暂停
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int progress = (Integer) msg.obj;
				// The finish value is checked before the percentage is used, so it never reaches
				// the progress bar.
				if (progress == LBSDKApplication.FINISH) {
					finish();
					Util.installApk(context, LBSDKApplication.saveFileName);
				} else {
					progressBar.setProgress(progress);
					percentTv.setText(progress + "%");
				}
			} else if (msg.what == LBSDKApplication.PAUSE) {
				pauseTv.setText("继续");
			} else if (msg.what == LBSDKApplication.DOWNLOADING) {
				pauseTv.setText("暂停");
			}
		}
	};

	private final ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// Sends the result through the main-looper handler, so handleMessage updates the views
			// on the main thread whichever thread calls back.
			handler.obtainMessage(1, result).sendToTarget();
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The URL, callback, handler and status are all set before start, so start runs with
			// them in place.
			binder = (DownloadService.DownloadBinder) service;
			binder.setDownloadUrl(url);
			binder.addCallback(callback);
			binder.setHandler(handler);
			binder.setStatus(LBSDKApplication.DOWNLOADING);
			binder.start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only drops the binder reference; the progress dialog stays as it is.
			binder = null;
		}
	};

	/**
	 * 有新版本时的提示框
	 */
	public void showDialog(final Context ctx, final String downloadUrl) {
		new AlertDialog.Builder(ctx).setTitle("发现新版本").setMessage("是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(ctx, downloadUrl);
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void download(Context ctx, String downloadUrl) {
		context = ctx;
		url = downloadUrl;
		View view = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "layout", "lb_update"), null);
		progressBar = (ProgressBar) view.findViewById(MResource.getIdByName(ctx, "id", "lb_update_progress"));
		percentTv = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "lb_update_percent_tv"));
		pauseTv = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "lb_update_pause_tv"));
		pauseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与通知栏点击相同：DownloadService按当前状态暂停或继续
				context.sendBroadcast(new Intent(DownloadService.class.getSimpleName()).setPackage(context.getPackageName()));
			}
		});
		progressDialog = new Dialog(ctx, MResource.getIdByName(ctx, "style", "Translucent_NoTitle_Dialog"));
		progressDialog.setContentView(view);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// BIND_AUTO_CREATE creates the service if needed; the download itself begins in
		// onServiceConnected, not here.
		ctx.bindService(new Intent(ctx, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	private void finish() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Unbinds with the context saved by download, so finish assumes a download was started.
		context.unbindService(connection);
	}
}
