/*
 * A bound Android service that downloads one file to LBSDKApplication.saveFileName on pool threads
 * and mirrors its progress in an ongoing notification built from custom RemoteViews. A client
 * binds, sets the URL, handler and callback, then calls start(), which shows the notification; if
 * no DownloadInfo is held, init first creates a file of the server-reported size, then
 * startDownload streams bytes from the saved offset. The worker threads and the notification tap
 * receiver coordinate through the static LBSDKApplication.STATUS, which the loop polls after each
 * chunk, and through the static currentInfo, which carries the completed byte count across
 * resumes. Notification changes are posted to mHandler rather than made on the worker thread.
 */
package com.privoto.sdk.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.ThreadPoolManager;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.bean.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint({"HandlerLeak","SdCardPath","InlinedApi"})
public class DownloadService extends Service{
	private static final String  TAG = DownloadService.class.getSimpleName();
	// Percent from 0 to 100, written by the download thread and read by mHandler and getProgress.
	private int progress = 0;
	private Notification mNotification;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private RemoteViews contentview;
	private ButtonBroadcastReceiver receiver;
	private String downloadUrl;
	// Content-Length read by init; kept across pause and resume because init runs again only when
	// currentInfo is null.
	private int fileSize = 0;
	private Context mContext = DownloadService.this;
	private DownloadBinder binder;
	private Handler notifyHandler;
	// One id for every notify and cancel call, so each update replaces the same notification.
	private static final int NOTIFY_ID = 200;
	private UpdateManager.ICallbackResult callback; 
	// Static, so it outlives this service instance; null means no file has been prepared, and
	// cancelNotify clears it so the next start re-creates the file.
	private static DownloadInfo currentInfo;
	// Created on the thread that builds the service, so all RemoteViews changes run there instead
	// of on the pool threads that send the messages.
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LBSDKApplication.DOWNLOADING:
				// Reuses the views that showNotify attached, so showNotify must have run before
				// any DOWNLOADING or PAUSE message.
				contentview = mNotification.contentView;
				contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_update_percent"), progress+"%");
				contentview.setProgressBar(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), 100,progress, false);
				contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_text_content_layout"), View.GONE);
				contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), View.VISIBLE);
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				// At 100 the progress view is swapped for the finished view and the service stops
				// itself.
				if(progress==100){
					showFinishNotify();
					stopSelf();
				}
				break;
			case LBSDKApplication.PAUSE:
				contentview = mNotification.contentView;
				contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_pause_update"), "已暂停，");
				contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_go_update"), "点击继续下载");
				contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_text_content_layout"), View.VISIBLE);
				contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), View.GONE);
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			case LBSDKApplication.CANCEL:
				cancelNotification();
				stopSelf();
				break;
			default:
				break;
			}
		};
	};
	
	// Returned by onBind; setDownloadUrl and setHandler must be called before start, because init
	// and startDownload read downloadUrl and pauseOnError sends to notifyHandler.
	public class DownloadBinder extends Binder{
		
		
		public void addCallback(UpdateManager.ICallbackResult callbackResult){
			callback = callbackResult;
		}
		
		
		public void cancelNotify(){
			// With currentInfo cleared, the next start goes through init, which deletes and
			// re-creates the file; the running loop itself stops only when STATUS equals CANCEL.
			currentInfo = null;
			mHandler.sendEmptyMessage(LBSDKApplication.CANCEL);
		}
		
		
		public int getProgress(){
			return progress;
		}
		
		
		public void setDownloadUrl(String url){
			downloadUrl = url;
		}
		
		public void setHandler(Handler handler){
			notifyHandler = handler;
		}
		
		
		/**
		 * STATUS is a static shared with the download loop, which checks it after every chunk
		 * written.
		 */
		public void setStatus(int status){
			LBSDKApplication.STATUS = status;
		}
		
		/**
		 * Shows or refreshes the notification, then starts the transfer once the file is sized,
		 * either at once or after init on a pool thread.
		 */
		public void start(){
			showNotify();
			getDownloaderInfo(new CallBack() {
				
				@Override
				public void fileSizeTaken() {
					startDownload();
				}
			});
		}
	}
	
	
	private void cancelNotification(){
		if(mNotificationManager != null){
			mNotificationManager.cancel(NOTIFY_ID);
		}
	}
	
	
	// Runs on a pool thread: reads Content-Length with a GET, replaces any existing file with one
	// of that length, records a fresh DownloadInfo(0, 0, 0), then calls back. On any exception the
	// service pauses and currentInfo stays null, so the next start runs init again.
	private void init(final CallBack callback){
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				HttpURLConnection conn = null;
				RandomAccessFile randomAccessFile = null;
				try {
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(8*1000);
					conn.setRequestMethod("GET");
					fileSize = conn.getContentLength();
					
					File file = new File(LBSDKApplication.saveFileName);
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					
					randomAccessFile = new RandomAccessFile(file, "rwd");
					// Preallocating the full length lets startDownload seek to any offset when
					// resuming.
					randomAccessFile.setLength(fileSize);
					currentInfo = new DownloadInfo(0, 0, 0);
					callback.fileSizeTaken();
					
				} catch (Exception e) {
					Logger.msg("初始化下载文件失败=>"+e.getMessage());
					e.printStackTrace();
					pauseOnError();
				}finally{
					if(randomAccessFile != null){
						try {
							randomAccessFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(conn != null){
						conn.disconnect();
					}
				}
			}
		});
	}
	
	
	// Listens for the TAG action that the notification's PendingIntents broadcast.
	private void initButtonReceiver(){
		receiver = new ButtonBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TAG);
		mContext.registerReceiver(receiver, filter);
	}
	
	// The builder is shared by showNotify and showFinishNotify; ongoing with auto-cancel off keeps
	// the notification in place when tapped.
	private void initNotifyView(){
		mBuilder = new NotificationCompat.Builder(mContext); 
		mBuilder.setTicker("正在下载中") 
								.setPriority(Notification.PRIORITY_DEFAULT)
								.setOngoing(true)
								.setAutoCancel(false) 
								.setSmallIcon(Util.getApplicationIcon(mContext))  
								.setLargeIcon(BitmapFactory.decodeResource(getResources(), Util.getApplicationIcon(mContext))); 
		
	}
	
	private void killReceiver(){
		if(receiver != null){
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				Logger.msg("杀掉通知异常=>"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	
	// Builds fresh views showing the finished text with the progress bar hidden, and sets the tap
	// intent on the whole notification instead of on one view.
	private void showFinishNotify(){
		contentview = new RemoteViews(mContext.getPackageName(),MResource.getIdByName(mContext, "layout", "lb_download_progress"));
		contentview.setImageViewResource(MResource.getIdByName(mContext, "id", "lb_update_icon"), Util.getApplicationIcon(mContext));
		contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_icon_text"), Util.getAppName(mContext));
		contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_pause_update"), "已完成，");
		contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_go_update"), "点击安装");
		contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_update_percent"), "100%");
		contentview.setProgressBar(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), 100, 100, false);
		contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_text_content_layout"), View.VISIBLE);
		contentview.setViewVisibility(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), View.GONE);
		
		mNotification = mBuilder.build();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.contentView = contentview;
		// The receiver decides what a tap does from STATUS at tap time, not from anything carried
		// in this intent.
		mNotification.contentIntent = PendingIntent.getBroadcast(mContext, LBSDKApplication.STATUS, new Intent(TAG), PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager.cancel(NOTIFY_ID);
		mNotificationManager.notify(NOTIFY_ID, mNotification);
		
	}
	
	// The first call builds the notification; later calls only update percent and bar on the
	// existing views.
	private void showNotify(){
		if(mNotification != null){
			contentview = mNotification.contentView;
			contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_update_percent"), progress+"%");
			contentview.setProgressBar(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), 100, progress, false);
		}else{
			contentview = new RemoteViews(mContext.getPackageName(),MResource.getIdByName(mContext, "layout", "lb_download_progress"));
			contentview.setImageViewResource(MResource.getIdByName(mContext, "id", "lb_update_icon"), Util.getApplicationIcon(mContext));
			contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_icon_text"), Util.getAppName(mContext));
			contentview.setTextViewText(MResource.getIdByName(mContext, "id", "lb_update_percent"), progress+"%");
			contentview.setProgressBar(MResource.getIdByName(mContext, "id", "lb_progressBar_notify"), 100, progress, false);
			PendingIntent pintent = PendingIntent.getBroadcast(mContext, LBSDKApplication.STATUS, new Intent(TAG), PendingIntent.FLAG_UPDATE_CURRENT);
			contentview.setOnClickPendingIntent(MResource.getIdByName(mContext, "id", "lb_download_progress_layout"), pintent);
			
			mNotification = mBuilder.build();
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotification.contentView = contentview;
		}
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
	
	// Runs on a pool thread and writes from the saved offset until end of stream, 100 percent,
	// pause, cancel or error.
	private void startDownload(){
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				HttpURLConnection conn = null;
				RandomAccessFile  randomAccessFile = null;
				InputStream is = null;
				// set when the download was cancelled, so the notification is removed after cleanup
				boolean cancelled = false;
				try {
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(8*1000);
					conn.setRequestMethod("GET");
					// Example: startPos 0, completed 40960, fileSize 102400 gives the header
					// "bytes=40960-102400".
					conn.setRequestProperty("Range", "bytes="+(currentInfo.getStartPos()+currentInfo.getCompeleteSize())+"-"+fileSize);
					conn.connect();
					randomAccessFile = new RandomAccessFile(LBSDKApplication.saveFileName, "rwd");
					// Seeks to the same offset as the Range start so resumed bytes land after
					// those already written.
					randomAccessFile.seek(currentInfo.getStartPos()+currentInfo.getCompeleteSize());
					is = conn.getInputStream();
					
					byte[] buffer = new byte[1024];
					int length = -1;
					// Starting from the saved count makes progress measure the whole file, not
					// just this session.
					int size = currentInfo.getCompeleteSize();
					while ((length = is.read(buffer))!=-1) {
						randomAccessFile.write(buffer, 0, length);
						size += length;
						currentInfo.setCompeleteSize(size);
						// The count is saved before this check, so a later resume continues right
						// after the last chunk written.
						if(LBSDKApplication.STATUS == LBSDKApplication.CANCEL){
							cancelled = true;
							return;
						}else if(LBSDKApplication.STATUS == LBSDKApplication.PAUSE){
							mHandler.sendEmptyMessage(LBSDKApplication.PAUSE);
							return;
						}else{
							// Example: size 51200 of fileSize 102400 gives 50.
							progress = (int) (((float)size/fileSize)*100);
							// Posts only when the percent rises by at least one, so a large file
							// sends about a hundred updates instead of one per 1 KB read.
							if(progress >= lastRate+1){
								mHandler.sendEmptyMessage(LBSDKApplication.DOWNLOADING);
								lastRate = progress;
								if(callback != null){
									callback.OnBackResult(progress);
								}
							}
							// Breaking here leaves length not equal to -1, so the check below is
							// skipped and STATUS becomes FINISH.
							if(progress == 100){
								break;
							}
						}
					}
					// end of stream before reaching 100%: paused, so that a tap downloads the rest
					if(length == -1){
						pauseOnError();
						return;
					}
					// FINISH makes the next notification tap install the file.
					LBSDKApplication.STATUS = LBSDKApplication.FINISH;
					if(callback != null){
						// The FINISH constant goes to the same callback method that receives
						// percentages.
						callback.OnBackResult(LBSDKApplication.FINISH);
					}
				} catch (Exception e) {
					Logger.msg("下载apk异常==>"+e.getMessage());
					e.printStackTrace();
					pauseOnError();
				}finally{
					try {
						if(is != null){
							is.close();
						}
						if(randomAccessFile != null){
							randomAccessFile.close();
						}
						if(conn != null){
							conn.disconnect();
						}
						// CANCEL is posted only after the stream, file and connection are closed.
						if(cancelled){
							mHandler.sendEmptyMessage(LBSDKApplication.CANCEL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	// Last percent reported, used to throttle DOWNLOADING messages.
	private int lastRate=0;
	
	/**
	 * 下载失败时与暂停相同：通知栏和更新框都显示继续，点击后接着下载
	 */
	private void pauseOnError(){
		// Requires notifyHandler to have been set through setHandler before any failure.
		LBSDKApplication.STATUS = LBSDKApplication.PAUSE;
		mHandler.sendEmptyMessage(LBSDKApplication.PAUSE);
		notifyHandler.sendEmptyMessage(LBSDKApplication.PAUSE);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same binder, created in onCreate.
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Binder, manager, builder and receiver all exist before any client can call start.
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initNotifyView();
		initButtonReceiver();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Failures while unregistering are only logged.
		killReceiver();
	}
	
	// A tap while downloading pauses, a tap while paused resumes, and a tap when finished installs
	// the file.
	private class ButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(TAG)){
				switch (LBSDKApplication.STATUS) {
				case LBSDKApplication.DOWNLOADING:
					LBSDKApplication.STATUS = LBSDKApplication.PAUSE;
					mHandler.sendEmptyMessage(LBSDKApplication.STATUS);
					notifyHandler.sendEmptyMessage(LBSDKApplication.PAUSE);
					break;
				case LBSDKApplication.PAUSE:
					LBSDKApplication.STATUS = LBSDKApplication.DOWNLOADING;
					// currentInfo is still set here, so start skips init and resumes from the
					// saved byte count.
					binder.start();
					mHandler.sendEmptyMessage(LBSDKApplication.STATUS);
					notifyHandler.sendEmptyMessage(LBSDKApplication.DOWNLOADING);
					break;
				case LBSDKApplication.FINISH:
					Util.installApk(mContext, LBSDKApplication.saveFileName);
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	// When currentInfo exists the callback runs at once on the caller's thread; otherwise it runs
	// on a pool thread after init succeeds.
	public void getDownloaderInfo(CallBack callback){
		if(currentInfo == null){
			init(callback);
		}else{
			callback.fileSizeTaken();
		}
	}
	
	private interface CallBack{
		
		void fileSizeTaken();
		
	}
}
