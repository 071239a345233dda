/*
 * Cocos2d-x activity that loads the native game library and exposes static entry points for SDK
 * login and payment, web page overlays, notifications, updates and device queries. onCreate stores
 * this instance in s_Game and the application context in s_AppContext; every static method and
 * CJniToolkit use these, so they need onCreate to have run first. Web pages follow static_OpenUrl,
 * then OpenUrl on the UI thread, then setWebViewParams, after which s_WebViewParmsString becomes
 * "Done" and static_IsOpenWebDone reports 11. SDK and dialog calls are moved onto the UI thread,
 * with their arguments passed through static fields.
 */
package com.braroria.dgjq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({"SetJavaScriptEnabled", "InlinedApi", "NewApi"})
public class MainGame extends Cocos2dxActivity {
	static {
		// Loads libgame.so when the class loads, before any J2C native method can be called.
		System.loadLibrary("game");
	}
	// While empty, static_GetPackageVersion reports the installed version name; any other value is
	// reported instead.
	public final static String LOCK_VERSION = "";
	public final static boolean IS_CAN_PAY = true;
	public static String m_webUrl;
	public static String s_GameSDKUID = "";//SDK用户ID
	public static String s_GameSessionID = "";//SDK登录时生成的SessionID
	// Carries the layout string from static_OpenUrl to the UI-thread runnable in OpenUrl, which
	// replaces it with "Done" once applied.
	public static String s_WebViewParmsString = "";
	public static boolean s_IsLoginWin = false;
	public static MainGame s_Game = null;
	public static Context s_AppContext = null;
	public static UpdateManager s_UpdateManager = null;
	public static final String TAG = "OurGame";
	public static SdkTools s_SdkXmTools = null;
	// These fields hand arguments to runnables queued on the UI thread; a second call made before
	// the first runnable runs overwrites the value the first one reads.
	public static String s_StrText = null;
	public static String s_StrUrl = null;
	public static String s_StrName = null;
	public static String s_PayItemXM = null;
	public static String s_PayXM = null;
	
	// Calls into the native library for a string selected by type, e.g. 0 and 1 in initSdk and
	// 2888 in JpushReceiver.
	public static native String J2CGetStringByType(int aType, String aParams);
	public static native void   J2CLoginBack(String aString);
	public static native void   J2CPayBack(String aString);
	
	protected WebView m_webView = null;
	protected FrameLayout m_webLayout = null;
	private ProgressDialog mAutoLoginWaitingDlg = null; 
	boolean m_IsClosing = false;
	
	// ------------------------------------------GamePlatform------------------------------------------
	public static void static_DeleteForAll(String aFullPath) {
		System.out.println("Deleting Original Path: " + aFullPath);
		CJniToolkit.DeleteForAll(new File(aFullPath));
	}
	
	public static boolean static_IsWifi(){
		return CJniToolkit.getWifiStatus(MainGame.s_AppContext);
	}

	public static byte[] static_GetPackageVersion() {
		byte[] ret;
		// An empty LOCK_VERSION gives the installed version name's bytes, e.g. "1.2.0".
		if (LOCK_VERSION.length() == 0)
			ret = CJniToolkit.getPackageVersion().getBytes();
		else
			ret = LOCK_VERSION.getBytes();
		return ret;
	}

	public static void static_InstallApk(String message, String PATH_WEBSITE) {
		UpdateManager.installApk(s_Game, message, PATH_WEBSITE);
	}

	public static void static_ShowNoticeUpdate(String Title, String WebSite, String SaveName) {
		s_Game.ShowNoticeUpdate(Title, WebSite, SaveName);
	}
	
	private void ShowNoticeUpdate(String Title, String WebSite, String SaveName) {
		s_StrText = Title;
		s_StrUrl = WebSite;
		s_StrName = SaveName;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The download is prepared before the dialog is shown, so the positive button can
				// open the progress dialog straight away.
				s_UpdateManager.initDownload(s_StrUrl, s_StrName);
				// Title must hold at least four comma-separated parts (title, message, yes label,
				// no label), e.g. "Update,New version found,Download,Quit".
				String[] aNoticeUppdate = s_StrText.split(",");
				AlertDialog.Builder builder = new AlertDialog.Builder(s_Game);
				builder.setTitle(aNoticeUppdate[0]);
				builder.setMessage(aNoticeUppdate[1]);
				builder.setPositiveButton(aNoticeUppdate[2], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						s_UpdateManager.showDownloadDialog(s_AppContext.getResources().getString(R.string.notice_download_game));
					}
				});
				builder.setNegativeButton(aNoticeUppdate[3], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining the update ends the process.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.create().show();
			}
		});
	}
	// ------------------------------------------GamePlatform------------------------------------------
	public static int static_IsOpenWebDone() {
		// Returns 11 only after an OpenUrl runnable has applied its parameters, and 0 before the
		// first page and while one is pending.
		if (s_WebViewParmsString.equals("Done")) {
			return 11;
		} else
			return 0;
	}

	public static void static_OpenUrl(String $Url, String $MsgJson) {
		// Only http and https URLs are accepted; anything else is ignored without opening a page.
		if (URLUtil.isNetworkUrl($Url)) {
			m_webUrl = $Url;
			s_WebViewParmsString = $MsgJson;
			s_Game.OpenUrl(m_webUrl);
		}
	}

	public static void static_CloseUrl() {
		s_Game.CloseUrl();
	}

	// tool------------------ tool------------------tool------------------
	public static void static_NotifyRemove(final int id)	{
		// -1 stops the whole service; any other id sends a message with a null title and message
		// and time 0, which the service takes as removing that id's waiting messages.
		if (id == -1)
			CJniToolkit.SendNotificationService(null);
		else
			CJniToolkit.SendNotificationService(new NotificationMessage(id, null, null, 0));
	}
	
	public static void static_NotifyAdd(final int id, final String aTag, final String message, final long time) {
		Resources res = s_AppContext.getResources();
		// time is a delay in milliseconds from now, so a time of 60000 makes the message due one
		// minute after this call; the title is always the app name.
		CJniToolkit.SendNotificationService(new NotificationMessage(id, res.getString(R.string.app_name), message, System.currentTimeMillis()+time));
	}
	
	// sdk------------------ sdk------------------ sdk------------------
	public static void static_SdkLoginXM(){
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkLogin(s_Game);
			}
		});
	}
	
	public static void static_SdkLogout(){
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkLogOut(s_Game);
			}
		});
	}
	
	public static void static_SdkPayItemXM(String aPayMsg){
		s_PayItemXM = aPayMsg;
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkUploadUserInfo(s_Game, s_PayItemXM);
			}
		});
	}
	
	public static void static_SdkPayXM(String aPayMsg){
		s_PayXM = aPayMsg;
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkPayment(s_Game, s_PayXM);
			}
		});
	}
	
	public static byte[] static_SdkGetString() {
		String aResultString = "";
		// After login the result is "uid|session", e.g. "123|abc"; otherwise it is empty.
		if (s_IsLoginWin) {
			aResultString = s_GameSDKUID + "|" + s_GameSessionID;
		}
		return aResultString.getBytes();
	}
	
	public static void static_SdkLogin() {// 登陆
	}

	public static void static_SdkContactUs() {
	}

	public static void static_SdkBind() {
	}

	public static void static_SdkPayment(String gift_id, String price) {
	}

	public static void static_SdkRecharge(String sms_id, String price) {
	}

	public static void static_AndroidInit() {
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public MainGame() {
		// The update manager is created with the activity, so it exists before ShowNoticeUpdate
		// uses it.
		s_UpdateManager = new UpdateManager();
	}

	// Runs on the UI thread after every OpenUrl runnable queued before it, so the page it removes
	// is already built; waiting here for a later OpenUrl would block that OpenUrl's runnable.
	public void removeWebView() {
		int count = 0;
		// With no page present, this waits up to 100 rounds of 100 ms, about ten seconds, sleeping
		// on the calling thread.
		while (count < 100) {
			if (m_webView != null) {
				m_webView.setFocusable(false);
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
				m_webView = null;
				System.out.println("Destroy WebView");
				break;
			} else {
				System.out.println("Waiting Remove ... ");
				count++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// The flag makes repeated closes no-ops until the next OpenUrl clears it. The close is queued
	// behind an OpenUrl still on its way, and removes whatever page is there when it runs.
	public void CloseUrl() {
		if (m_IsClosing == true)
			return;
		m_IsClosing = true;
		// The removal is posted to the layout's queue, which runs on the UI thread after runnables
		// queued before it.
		m_webLayout.post(new Runnable() {
			@Override
			public void run() {
				if (m_webView != null) {
					System.out.println("Close Once");
					s_Game.removeWebView();
				}
			}
		});
	}

	public void OpenUrl(String aUrl) {
		// Clearing the flag lets the next CloseUrl act again.
		m_IsClosing = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView aWebView = new WebView(s_Game);
				// A software layer and a transparent background let the game show through the
				// page's empty areas.
				aWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				aWebView.setBackgroundColor(Color.TRANSPARENT);
				aWebView.getSettings().setJavaScriptEnabled(true);
				aWebView.getSettings().setSupportZoom(true);
				aWebView.getSettings().setBuiltInZoomControls(true);
				aWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning true for every URL keeps the WebView from navigating by
						// itself: URLs containing "tel:" are dropped, the opened URL reloads in
						// place, and any other URL is handed to an outside app.
						if (url.indexOf("tel:") < 0) {
							if (url.equals(m_webUrl)) {
								view.loadUrl(url);
							} else {
								try {
									view.getContext().startActivity(
											new Intent(Intent.ACTION_VIEW, Uri
													.parse(url)));
								} catch (ActivityNotFoundException e) {
									System.out.println("No app opens " + url);
								}
							}
						}
						return true;
					}
				});
				// Loading starts before the view is attached; the URL is the m_webUrl value at the
				// time this runnable runs.
				aWebView.loadUrl(m_webUrl);
				// A page still open is replaced, not left behind.
				if (m_webView != null)
					removeWebView();
				m_webLayout.addView(aWebView);
				m_webView = aWebView;
				// Must follow addView and the assignment: setWebViewParams returns early without
				// m_webView and reads the layout params that addView supplies.
				setWebViewParams(s_WebViewParmsString);
				s_WebViewParmsString = "Done";
			}
		});
	}

	public void initSdk() {
		s_SdkXmTools = new SdkTools();
		// The SDK takes two strings from the native library, types 0 and 1, so the library must
		// answer before the SDK can start.
		s_SdkXmTools.init(this, J2CGetStringByType(0, null), J2CGetStringByType(1, null));
		s_SdkXmTools.SdkWakeUp(this.getIntent());
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainGame.s_Game = this;
		MainGame.s_AppContext = this.getApplicationContext();
		System.out.println("WritePath:" + Cocos2dxHelper.getCocos2dxWritablePath());
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A full-screen FrameLayout over the GL view holds the web pages that OpenUrl adds.
		m_webLayout = new FrameLayout(this);
		FrameLayout.LayoutParams paramsLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		addContentView(m_webLayout, paramsLayout);

		// Runs last, after s_Game is set, because the SDK setup uses this activity.
		initSdk();
	}

	private void setWebViewParams(String aParams) {
		if (aParams == null || aParams.length() < 1)
			return;
		if (m_webView == null)
			return;
		// Only the first ';' group is used, as six integers: top, bottom, left and right margins,
		// then width and height. For example, "10,20,0,0,640,480" gives a 640 by 480 view 10 px
		// from the top; the loop returns when it reaches a second group.
		String[] Params = aParams.split(";");
		for (int i = 0; i < Params.length; i++) {
			String[] p = Params[i].split(",");
			if (i!=0)
				return;
			FrameLayout.LayoutParams p_layout = (FrameLayout.LayoutParams) m_webView.getLayoutParams();
			p_layout.topMargin = Integer.parseInt(p[0]);
			p_layout.bottomMargin = Integer.parseInt(p[1]);
			p_layout.leftMargin = Integer.parseInt(p[2]);
			p_layout.rightMargin = Integer.parseInt(p[3]);
			p_layout.width = Integer.parseInt(p[4]);
			p_layout.height = Integer.parseInt(p[5]);
			if (i==0)
				m_webView.setLayoutParams(p_layout);
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
		// The process is killed after teardown, so the native game state is never reused by a
		// later launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(s_SdkXmTools!=null)
			s_SdkXmTools.SdkWakeUp(intent);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		SFOnlineHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		SFOnlineHelper.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		SFOnlineHelper.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		SFOnlineHelper.onStop(this);
		super.onStop();
	}
	
	@Override
	public boolean onKeyUp(int KeyCode,KeyEvent event) {
		boolean result = true;
		// Only a non-repeated release of the back key goes to the SDK's exit flow and is reported
		// as handled; every other key goes to the default handling.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			s_SdkXmTools.SdkExit(this);
		}else{
			result = super.onKeyUp(KeyCode,event);
		}
		return result;
	}
	
	public void startWaiting()
    {
		// Any earlier dialog is dismissed first, so at most one waiting dialog is ever held.
		stopWaiting();
		mAutoLoginWaitingDlg = new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("自动登录中...");
		mAutoLoginWaitingDlg.show();
    }
	
	public void stopWaiting()
    {
		if (mAutoLoginWaitingDlg != null)
		{
			if ( mAutoLoginWaitingDlg.isShowing() )
				mAutoLoginWaitingDlg.dismiss();
			mAutoLoginWaitingDlg = null;
		}
    }
}
