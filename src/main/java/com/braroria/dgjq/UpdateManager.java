/*
 * Downloads an APK, resuming a partial file, and then installs it. initDownload sets the URL and
 * file name, and showDownloadDialog creates the progress dialog and starts run on a new thread.
 * run reports progress and outcome through g_Handler, which updates the dialog on the thread whose
 * looper the handler was built with. When the download finishes, installApk removes the downRes
 * folder, opens the package installer and kills the process.
 */
package com.braroria.dgjq;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class UpdateManager implements Runnable {
	// Message codes that run sends from the worker thread to g_Handler.
	public final int EM_NEED_UPDATE = 0;
	public final int EM_ERROR = 1;
	public final int EM_DOWNLOAD_DONE = 2;
	public final int EM_DOWNLOADING = 3;
	public final int EM_USER_CUT = 4;
	public String m_Url = "";
	public String m_SavePath = "";
	public String m_SaveName = "";
	// Checked between reads in run; setting it stops the loop, and the short count is then
	// reported as EM_USER_CUT.
	public boolean m_IsCancel = false;
	public ProgressDialog m_ProgressBarDialog = null;

	@SuppressLint("HandlerLeak")
	public Handler g_Handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EM_NEED_UPDATE:
				break;
			case EM_ERROR:
			case EM_USER_CUT:
				m_ProgressBarDialog.dismiss();
				System.out.println("Download Exception !!");
				Toast.makeText(MainGame.s_AppContext,
						"下载错误,请检查网络状态并重启游戏!", 5).show();
				break;
			case EM_DOWNLOADING:
				// The message arguments are in bytes. The bar gets whole megabytes, while the
				// label shows two decimals: 5767168 bytes gives progress 5 and "5.50MB".
				m_ProgressBarDialog.setProgress(msg.arg1 / 1024 / 1024);
				m_ProgressBarDialog.setMax(msg.arg2 / 1024 / 1024);
				String str = String.format("%1.2fMB / %2.2fMB", msg.arg1 / 1024f / 1024f, msg.arg2 / 1024f
						/ 1024f);
				m_ProgressBarDialog.setProgressNumberFormat(str);
				break;
			case EM_DOWNLOAD_DONE:
				installApk(MainGame.s_AppContext, m_SavePath, m_SaveName);
				break;
			}
		}
	};
	
	private void checkDownloading(int downlength,int length)
    {
        Message msg = new Message();
        msg.what = EM_DOWNLOADING;
        msg.arg1 = downlength;
        msg.arg2 = length;
        g_Handler.sendMessage(msg);
    }
	
	/*
	 * 安装apk
	 */
	public static void installApk(Context mContext, String savePathName,String saveName) {
		// Returns without effect if the file is missing.
		File file = new File(savePathName, saveName);
		if (!file.exists())
			return;
		
		//删除资源文件夹
		CJniToolkit.DeleteForAll(new File(Cocos2dxHelper.getCocos2dxWritablePath()+"/downRes"));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		// The process is ended right after the installer activity is started.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// Returns true only when external storage is mounted. In that case m_SavePath becomes
	// <external>/download, and the folder is created if it is missing.
	boolean checkPathInfo(){
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			m_SavePath = Environment.getExternalStorageDirectory() + "/download";
			File file = new File(m_SavePath);
			if (!file.exists()) {
				file.mkdir();
			}
			flag = true;
		}
		return flag;
	}
	
	public void initDownload(String url,String filename){
		m_Url = url;
		m_SaveName = filename;
		g_Handler.sendEmptyMessage(EM_NEED_UPDATE);
		
	}
	
    // The size of an existing file is treated as bytes already downloaded. If it equals the full
    // content length, the download counts as done without reading anything. Otherwise a Range
    // request resumes from that offset; with a 3000000-byte file and a 10000000-byte APK it asks
    // for "bytes=3000000-", gets 7000000 bytes and totals 10000000. A reply that is not 206
    // restarts from 0 and overwrites the file.
    public void run() {
    	InputStream is = null;
    	FileOutputStream fos = null;
    	HttpURLConnection conn = null, rangeConn = null;
    	try {
    		if(checkPathInfo()){
    			File apkFile = new File(m_SavePath, m_SaveName);
    			int len = 0; // 已下载长度
    			if(apkFile.exists()){
    				len = (int) apkFile.length();
    			}
    			URL url = new URL(m_Url);
    			conn = (HttpURLConnection) url.openConnection();
    			conn.connect();
    			int length = conn.getContentLength();
    			if(length == len){
    				conn.disconnect();
    				g_Handler.sendEmptyMessage(EM_DOWNLOAD_DONE);
    				return;
    			}else{
    				rangeConn = (HttpURLConnection) url.openConnection();  
    				rangeConn.setRequestProperty("Range", "bytes="+len+"-"); //设置从哪开始下载
    				rangeConn.connect();
    				is = rangeConn.getInputStream();
    				length = rangeConn.getContentLength(); // 新增下载长度
    				if (rangeConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
    					len = 0; // 服务器没有按Range续传，返回的是整个文件：重新写入
    				fos = new FileOutputStream(new File(m_SavePath, m_SaveName), len > 0);
    				int totalLength = length + len; // 更新长度
    				byte[] buf = new byte[2*1024*1024];
    				// The total size is known now, so the dialog switches from indeterminate to a
    				// measured bar.
    				m_ProgressBarDialog.setIndeterminate(false);
    				long lastTime = 0;
    				while (true) {
    					int numread = is.read(buf);
    					if(numread > 0) {
    						fos.write(buf, 0, numread);
    						len += numread;
    					} else if (numread < 0)
    						break; // 连接提前关闭：下载不完整
    					// Progress messages are limited to one every 100 ms.
    					long curTime = System.currentTimeMillis();
    					if(curTime - lastTime > 100)
    					{
    						checkDownloading(len, totalLength);
    						lastTime = curTime;
    					}
    					// The loop ends when len reaches totalLength, when the stream ends, or
    					// when a cancel is seen after the 40 ms pause.
    					if (len < totalLength) {
    			    		Thread.sleep(40);
							if (m_IsCancel)
								break;
						}else break;
					}
    				// A cancel and an early end of the stream are both reported as EM_USER_CUT,
    				// which the handler treats like an error.
    				if (len < totalLength)
    					g_Handler.sendEmptyMessage(EM_USER_CUT);
    				else
    					g_Handler.sendEmptyMessage(EM_DOWNLOAD_DONE);
    				fos.flush();
    				fos.close();
    				is.close();
    				rangeConn.disconnect();
    				conn.disconnect();
    			}
    			
    		} else
    			g_Handler.sendEmptyMessage(EM_ERROR); // 没有外部存储：不能下载
		} catch (Exception e) {
				// Any network, file or interrupt failure reports EM_ERROR and then releases the
				// streams and connections.
				g_Handler.sendEmptyMessage(EM_ERROR);
			e.printStackTrace();
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception ignored) {
			}
			if (rangeConn != null) rangeConn.disconnect();
			if (conn != null) conn.disconnect();
		}
    }
    
    // The message has the form "title,text". The dialog cannot be cancelled, and it is created
    // before the thread starts, so run finds it set.
    public void showDownloadDialog(String message){
    	//创建ProgressDialog对象  
    	String[] infos=message.split(",");
    	m_ProgressBarDialog = new ProgressDialog(MainGame.s_Game);  
    	// 设置进度条风格，风格为长形，有刻度的  
    	m_ProgressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
    	// 设置ProgressDialog 标题  
    	m_ProgressBarDialog.setTitle(infos[0]);
    	// 设置ProgressDialog 提示信息  
    	m_ProgressBarDialog.setMessage(infos[1]);
    	
    	m_ProgressBarDialog.setProgressNumberFormat(String.format("%1.2fMB / %2.2fMB", 0f, 0f));
    	// 设置ProgressDialog 是否可以按退回按键取消  
    	m_ProgressBarDialog.setCancelable(false);
    	// 设置布局形式 
    	m_ProgressBarDialog.setIndeterminate(true);
    	// 让ProgressDialog显示  
    	m_ProgressBarDialog.show();
    	new Thread(this).start();
    }
}
