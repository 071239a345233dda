/*
 * Shows a web page given by the starting Intent's url and title extras, inside a titled window
 * with back and close buttons, a progress bar and a JavaScript bridge. Back navigation normally
 * walks a static list of visited URLs that the WebViewClient fills as pages start, and isBack
 * stops reloads of earlier entries from being added again. Pages titled 一键支付 or 代金币支付 use the
 * WebView's own history instead, and when that history is exhausted they report a payment-ended
 * error (code 2, money 0) to the listeners on PayActivity before closing.
 */
package com.privoto.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.bean.PaymentErrorMsg;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.util.CloseWindowJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

/*
 * 悬浮显示充值方式的窗口
 */
@SuppressLint("SetJavaScriptEnabled")
public class FloatWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView wv;
	private String url;
	private String title;
	private LinearLayout goBackTv;
	private LinearLayout cancelIv;
	private TextView titleTv;
	private ProgressBar progress;
	private Handler handler = new Handler();
	/**
	 * Static, so it is shared by every instance of this activity and outlives it unless one of the
	 * exit paths clears it.
	 */
	public static List<String> loadHistoryUrls = new ArrayList<String>();// 用来保存历史路径
	/**
	 * True while an earlier history entry is being reloaded; shouldOverrideUrlLoading sets it back
	 * to false when a link is followed.
	 */
	private boolean isBack = false;// 判断返回键

	/**
	 * The super call already finishes the activity; clearing the list keeps stale URLs from the
	 * next window that opens.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loadHistoryUrls.clear();
		finish();

	}

	/**
	 * Handles both title-bar buttons, and which branch runs depends on the Intent's title, not the
	 * page title shown on screen.
	 */
	@Override
	public void onClick(View v) {
		Logger.msg("loadHistoryUrls.size=" + loadHistoryUrls.size());
		if (goBackTv != null && v.getId() == goBackTv.getId()) {
			if (title.equals("一键支付")) {// 添加退出代码
				PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
				paymentErrorMsg.setCode(2);
				paymentErrorMsg.setMsg("支付结束");
				paymentErrorMsg.setMoney( 0);
				for (OnSDKListener onSDKListener : PayActivity.listeners) {
					// The check is inside the loop, so listeners are told only when the web page
					// has no history left, meaning the payment window is actually closing.
					if (!wv.canGoBack()) {// 页面关闭时才算支付结束
						onSDKListener.paymentError(paymentErrorMsg);
					}
				}
				if (!wv.canGoBack()) {
					finish();
				} else {
					wv.goBack();
					return;// 只回退一次，不再按历史地址加载
				}
			}
			if (title.equals("代金币支付")) {// 添加退出代码
				PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
				paymentErrorMsg.setCode(2);
				paymentErrorMsg.setMsg("支付结束");
				paymentErrorMsg.setMoney( 0);
				for (OnSDKListener onSDKListener : PayActivity.listeners) {
					if (!wv.canGoBack()) {// 页面关闭时才算支付结束
						onSDKListener.paymentError(paymentErrorMsg);
					}
				}
				if (!wv.canGoBack()) {
					finish();
				} else {
					wv.goBack();
					return;// 只回退一次，不再按历史地址加载
				}
			}
			// Example: history [A, B, C] drops C and reloads B with isBack set, giving [A, B];
			// with a single entry the window closes instead.
			if (loadHistoryUrls.size() <= 1) {
				loadHistoryUrls.clear();
				finish();
			} else {
				isBack = true;
				loadHistoryUrls.remove(loadHistoryUrls.size() - 1);// 移除回退的那一笔地址
				wv.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
			}
		}
		// Unlike the back button, closing the window ends a payment page at once, whatever web
		// history remains.
		if (cancelIv != null && v.getId() == cancelIv.getId()) {

			if (title.equals("一键支付")) {// 添加退出代码
				PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
				paymentErrorMsg.setCode(2);
				paymentErrorMsg.setMsg("支付结束");
				paymentErrorMsg.setMoney( 0);
				for (OnSDKListener onSDKListener : PayActivity.listeners) {
					onSDKListener.paymentError(paymentErrorMsg);
				}
			}
			loadHistoryUrls.clear();
			finish();

		}
		if (cancelIv != null && v.getId() == cancelIv.getId()) {

			if (title.equals("代金币支付")) {// 添加退出代码
				PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
				paymentErrorMsg.setCode(2);
				paymentErrorMsg.setMsg("支付结束");
				paymentErrorMsg.setMoney( 0);
				for (OnSDKListener onSDKListener : PayActivity.listeners) {
					onSDKListener.paymentError(paymentErrorMsg);
				}
			}
			loadHistoryUrls.clear();
			finish();

		}

	}

	/**
	 * Views are looked up by resource name through MResource, so the layout must define
	 * lb_content_wv, lb_go_back_tv, lb_cancel_iv, lb_title_tv and lb_myProgressBar.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"lb_float_web"));
		Intent it = getIntent();
		url = it.getStringExtra("url");
		title = it.getStringExtra("title");
		wv = (WebView) findViewById(MResource.getIdByName(getApplication(),
				"id", "lb_content_wv"));
		goBackTv = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "lb_go_back_tv"));
		cancelIv = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "lb_cancel_iv"));
		titleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "lb_title_tv"));
		progress = (ProgressBar) findViewById(MResource.getIdByName(
				getApplication(), "id", "lb_myProgressBar"));
		titleTv.setText(title);
		goBackTv.setOnClickListener(this);
		cancelIv.setOnClickListener(this);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.msg("WebView请求====》"+ url);
				// Entries are added only for forward navigation; a reload from the history list
				// would otherwise be appended again and undo the back step.
				if (!isBack)
					loadHistoryUrls.add(url);
				Logger.msg("loadHistoryUrls.size="
						+ loadHistoryUrls.size());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every navigation inside this WebView; tel: links are
				// neither loaded nor passed on to another app.
				if (!url.startsWith("tel:")) {
					// tel: 链接不在当前页面加载
					Logger.msg("webview加载页面地址：" + url);
					view.loadUrl(url);
					isBack = false;// 设置返回为false；
				}
				return true;// 不返回true会弹出调用其他浏览器的选择框
			}
		});
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLoadsImagesAutomatically(true);
		// 关闭应用缓存
		ws.setAppCacheEnabled(false);
		// 尝试从网络上加载资源，无论缓存中是否存在。
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
				// The bar is hidden 200 ms after a load reaches 100 and shown again as soon as a
				// later load reports less.
				if (newProgress >= 100) {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							progress.setVisibility(View.GONE);
						}
					}, 200);
				} else {
					if (progress.getVisibility() == View.GONE) {
						progress.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				Logger.msg("获取title：" + title);
				super.onReceivedTitle(view, title);
				// Only the displayed text changes; the title field keeps the Intent value that the
				// payment checks compare against.
				titleTv.setText(title);
			}
		});
		// The bridge is given this activity and the WebView through its fields, and is exposed to
		// every page loaded here under the JavaScript name lb_web.
		CloseWindowJavaScriptInterface cwjs = new CloseWindowJavaScriptInterface();
		cwjs.ctx = this;
		cwjs.wv = wv;
		wv.addJavascriptInterface(cwjs, "lb_web");
		if ("个人中心".equals(title) && LBAppService.isLogin) {// 密码放在请求体中，不出现在地址和历史里
			// Uri.encode percent-escapes the password so characters such as & or = cannot break
			// the pwd form field.
			wv.postUrl(url, ("pwd=" + Uri.encode(LBAppService.userinfo.getPassword())).getBytes());
		} else {
			wv.loadUrl(url);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed only after the activity's own teardown; nothing else releases
		// it.
		wv.destroy();
		finish();
	}

	/**
	 * Mirrors the back button in onClick, but a consumed key returns true so Activity's default
	 * back handling does not also run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && title.equals("一键支付")) {// 添加退出代码
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.setCode(2);
			paymentErrorMsg.setMsg("支付结束");
			paymentErrorMsg.setMoney( 0);
			for (OnSDKListener onSDKListener : PayActivity.listeners) {
				if (!wv.canGoBack()) {// 页面关闭时才算支付结束
					onSDKListener.paymentError(paymentErrorMsg);
				}
			}
			if (!wv.canGoBack()) {
				finish();
			} else {
				wv.goBack();
				return true;// 只回退一次，不再按历史地址加载
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && title.equals("代金币支付")) {// 添加退出代码
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.setCode(2);
			paymentErrorMsg.setMsg("支付结束");
			paymentErrorMsg.setMoney( 0);
			for (OnSDKListener onSDKListener : PayActivity.listeners) {
				if (!wv.canGoBack()) {// 页面关闭时才算支付结束
					onSDKListener.paymentError(paymentErrorMsg);
				}
			}
			if (!wv.canGoBack()) {
				finish();
			} else {
				wv.goBack();
				return true;// 只回退一次，不再按历史地址加载
			}
		}
		Logger.msg("loadHistoryUrls.size=" + loadHistoryUrls.size());
		// Back with one or zero history entries falls through to super, which leads to
		// onBackPressed clearing the list and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadHistoryUrls.size() > 1) {
			isBack = true;
			loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
			wv.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
