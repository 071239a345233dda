/*
 * Builds a payment screen from the launching activity's intent extras and reports the outcome to
 * every registered OnSDKListener. The constructor reads the extras, binds the views, sets the
 * phone-binding rows and starts a background balance lookup. A click on a payment option sends an
 * order request through GetDataImpl.pay. The "zfb" path signs an order string and runs the Alipay
 * PayTask on a pooled thread, and its result reaches the listeners through the handler. The
 * "yibao" and "ptb" paths open FloatWebActivity instead. The activity and listener list are
 * static, so every instance shares them.
 */
package com.privoto.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.ThreadPoolManager;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.Configs;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.LBSDKManager;
import com.privoto.sdk.bean.PaymentCallbackInfo;
import com.privoto.sdk.bean.PaymentErrorMsg;
import com.privoto.sdk.domain.OnSDKListener;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.FloatViewImpl;
import com.privoto.sdk.util.GetDataImpl;
import com.privoto.sdk.util.sign.AuthCode;
import com.privoto.sdk.util.sign.Md5Util;
import com.privoto.sdk.util.sign.Rsa;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayView extends BaseView {

	/**
	 * Message code that links the pooled Alipay runnable in payTask to the handler; it is the only
	 * case the handler acts on.
	 */
	private static final int RQF_PAY = 1000;

	/**
	 * Values sent as "paytype" and compared again in pay's onPostExecute; PTB has no button of its
	 * own and is reached only through tokenMoneyPay.
	 */
	private static final String ALIPAY = "zfb";
	private static final String PTB = "ptb";
	private static final String UNION = "yibao";
	private RelativeLayout tokenPay;
	private TextView djbBlanceTv;
	private ImageView djbLoadIv;
	private TextView alipayTv;
	private TextView unionPayTv;
	private ImageView deleteIv;
	private TextView payhelp;
	private LinearLayout nobandMobile;
	private LinearLayout bandedMobile;

	/**
	 * Reassigned by every constructor call, so results from any instance's callbacks go to the
	 * most recently built view's activity and listeners.
	 */
	public static Activity acontext;
	public static List<OnSDKListener> listeners;
	private String payPassword;

	private String productname, productdesc, roleid, attach, mobile,
			serverid;
	private int money;

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * view and runs the listener callbacks there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String strRet = "";
			int code = 0;
			switch (msg.what) {
			case RQF_PAY:
				PaymentErrorMsg pm = new PaymentErrorMsg();
				strRet = (String) msg.obj;
				if (strRet != null) {
					// Splits the result on ";" and keeps the text between the first "{" and last
					// "}" of the first two parts; for "resultStatus={9000};memo={done}" this gives
					// code 9000 and message "done".
					String[] retVals = strRet.split(";");
					String resultStatus = retVals[0].substring(
							retVals[0].indexOf("{") + 1,
							retVals[0].lastIndexOf("}"));
					// Needs a numeric status and at least two ";"-separated parts, otherwise
					// parsing throws here before any listener is called.
					code = Integer.parseInt(resultStatus);
					String message = retVals[1].substring(
							retVals[1].indexOf("{") + 1,
							retVals[1].lastIndexOf("}"));
					// Only status 9000 counts as success; every other status is forwarded
					// unchanged as the error code together with the parsed message.
					if (code == 9000) {
						PaymentCallbackInfo pi = new PaymentCallbackInfo();
						pi.setMoney(money);
						pi.setMsg(message);
						for (OnSDKListener l : listeners) {
							l.paymentSuccess(pi);
						}
					} else {
						pm.setCode(code);
						pm.setMsg(message);
						pm.setMoney(money);
						for (OnSDKListener l : listeners) {
							l.paymentError(pm);
						}
					}
				} else {
					// A null result from PayTask cannot be classified, so it is reported as an
					// error with a fixed code and the order amount.
					pm.setCode(88888888);
					pm.setMsg("无法判别充值是否成功！具体请查看后台数据");
					pm.setMoney(money);
					for (OnSDKListener l : listeners) {
						l.paymentError(pm);
					}
				}
				break;

			}
		}
	};

	@SuppressWarnings("deprecation")
	public PayView(Activity acontext, List<OnSDKListener> listener) {
		PayView.acontext = acontext;
		Intent intent = acontext.getIntent();
		listeners = listener;
		inflater = (LayoutInflater) acontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(acontext,
				"layout", "lb_pay"), null);
		init(intent);
		initUI();
		initData();
		initDjbBalance();
	}

	private void init(Intent intent) {
		// Missing extras leave money at 0 and the strings null; these values then flow unchanged
		// into the order request and URLs.
		money = intent.getIntExtra("money", 0);
		serverid = intent.getStringExtra("serverid");
		productname = intent.getStringExtra("productname");
		productdesc = intent.getStringExtra("productdesc");
		roleid = intent.getStringExtra("roleid");
		attach = intent.getStringExtra("attach");
		payPassword = intent.getStringExtra("payPassword");
		mobile = intent.getStringExtra("mobile");
	}

	private void initData() {
		// Three states: the no-response marker hides both rows, and a non-empty number shows the
		// bound row. Only an empty string shows the unbound row. A null mobile fails "".equals, so
		// it also takes the bound branch.
		if (LBSDKManager.NO_NETWORK_RESPONSE.equals(mobile)) {
			nobandMobile.setVisibility(View.GONE);
			bandedMobile.setVisibility(View.GONE);
		} else if (!"".equals(mobile)) {
			nobandMobile.setVisibility(View.GONE);
			bandedMobile.setVisibility(View.VISIBLE);
		} else {
			nobandMobile.setVisibility(View.VISIBLE);
			bandedMobile.setVisibility(View.GONE);
		}

	}

	private void initDjbBalance() {
		// The spinner runs and the balance stays hidden until TokenMoneyPay.onPostExecute stops
		// it, whether or not the lookup succeeds.
		djbLoadIv.startAnimation(DialogUtil.rotaAnimation());
		djbBlanceTv.setVisibility(View.INVISIBLE);
		new TokenMoneyPay().execute();
	}

	private void initUI() {
		alipayTv = (TextView) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_alipay_tv"));
		unionPayTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_union_pay_tv"));
		deleteIv = (ImageView) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_delete_iv"));
		djbLoadIv = (ImageView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_gold_pay_loading"));
		djbBlanceTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_gold_pay_value"));
		tokenPay = (RelativeLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_gold_pay_layout"));
		payhelp = (TextView) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_pay_note_tv"));
		nobandMobile = (LinearLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_noband_mobile"));
		bandedMobile = (LinearLayout) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_banded_mobile"));
		alipayTv.setOnClickListener(this);
		unionPayTv.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
		tokenPay.setOnClickListener(this);
		nobandMobile.setOnClickListener(this);
		bandedMobile.setOnClickListener(this);
		payhelp.setOnClickListener(this);

	}

	@Override
	public View getContentView() {
		return content_view;
	}

	@Override
	public void onClick(View v) {
		// Close is checked before the network and login checks, so cancelling works offline; it
		// reports a cancel error with money 0 to each listener.
		if(deleteIv!=null&&v.getId()==deleteIv.getId()){
			acontext.finish();
			PaymentErrorMsg pm = new PaymentErrorMsg();
			pm.setCode(777777);
			pm.setMsg("支付取消");
			pm.setMoney(0f);
			for (OnSDKListener l : listeners) {
				l.paymentError(pm);
			}
			return;
		}
		// Every other click needs a connection and a logged-in user; failing either only shows a
		// toast.
		if (!NetworkImpl.isNetWorkConneted(acontext)) {
			T.showShort(acontext, "网络连接错误，请检查当前网络状态！");
			return;
		}
		if (!LBAppService.isLogin) {
			T.showShort(acontext, "请先登录！");
			return;
		}
		if (alipayTv != null && v.getId() == alipayTv.getId()) {
			// Disabling the button blocks a second order while one is pending; pay's onPostExecute
			// enables it again on both success and failure.
			alipayTv.setClickable(false);
			pay(ALIPAY);
		} else if (unionPayTv != null && v.getId() == unionPayTv.getId()) {
			unionPayTv.setClickable(false);
			pay(UNION);
		} else if (tokenPay != null && v.getId() == tokenPay.getId()) {
			// tokenPay is enabled again in tokenMoneyPay's callback, or in pay's callback when the
			// member lookup is skipped.
			tokenPay.setClickable(false);
			tokenMoneyPay();
		} else if (payhelp != null && v.getId() == payhelp.getId()) {
			web("帮助", LBSDKApplication.lbHttpAddr + "page/member/helpcenter.html");
		} else if (nobandMobile != null && v.getId() == nobandMobile.getId()) {
			web("个人中心",
					grzxUrl(LBSDKApplication.lbHttpAddr + "member/beforeUserCenter_sdk.action"));
		} else if (bandedMobile != null && v.getId() == bandedMobile.getId()) {
			web("个人中心",
					grzxUrl(LBSDKApplication.lbHttpAddr + "member/beforeUserCenter_sdk.action"));
		}
	}

	/**
	 * Stops the floating view before opening the page; FLAG_ACTIVITY_NEW_TASK is set on the intent
	 * launched from acontext.
	 */
	public void web(final String title, final String url) {
		FloatViewImpl.stop();
		Intent intent = new Intent(acontext, FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		acontext.startActivity(intent);
	}

	/**
	 * Returns "" when logged out. Otherwise sign is the MD5 of a random 0–999 number followed by
	 * the app key; random 42 signs "42" plus the key.
	 */
	public String grzxUrl(String httpUrl) {
		if (!LBAppService.isLogin) {
			return "";
		}
		StringBuilder url = new StringBuilder();
		try {
			String random = (int) (Math.random() * 1000) + "";
			String key = Md5Util.md5(random + AuthCode.appkey);
			// 密码不放在地址里，FloatWebActivity 把它放在请求体中提交
			url.append(httpUrl).append("?").append("gameid=")
					.append(LBAppService.gameid).append("&username=")
					.append(URLEncoder.encode(LBAppService.userinfo.getUsername(), "utf-8"))
					.append("&appid=").append(LBAppService.appid)
					.append("&gamename=")
					.append(URLEncoder.encode(URLEncoder
							.encode(Util.getAppName(acontext), "utf-8"),
							"utf-8")).append("&agent=").append(LBAppService.agentid)
					.append("&gameid=").append(LBAppService.gameid)
					.append("&random=").append(random).append("&sign=")
					.append(key);
			// httpUrl is replaced only once the whole query is built, so an encoding failure
			// returns the bare address rather than a partial one.
			httpUrl = url.toString();
		} catch (Exception e) {
			Logger.msg("url参数拼接异常:" + e.getMessage());
			e.printStackTrace();
		}
		return httpUrl;
	}

	/**
	 * Same signing scheme as grzxUrl, adding the order id and amount; productname is URL-encoded
	 * twice, and on failure the bare address is returned.
	 */
	public String djbUrl(String httpUrl, String orderId) {
		if (!LBAppService.isLogin) {
			return "";
		}
		String url = httpUrl;
		try {
			String random = (int) (Math.random() * 1000) + "";
			String key = Md5Util.md5(random + AuthCode.appkey);
			url = httpUrl + "?productname="
					+ URLEncoder.encode(URLEncoder
							.encode(productname, "utf-8"), "utf-8")
					+ "&amount=" + money + "&userid="
					+ LBAppService.userinfo.getUid() + "&username="
					+ URLEncoder.encode(LBAppService.userinfo.getUsername(), "utf-8") + "&gameid="
					+ LBAppService.gameid + "&orderid=" + orderId + "&random="
					+ random + "&sign=" + key;
		} catch (Exception e) {
			Logger.msg("url参数拼接异常:" + e.getMessage());
			e.printStackTrace();
		}
		Logger.msg("===>url:" + url);
		return url;
	}

	/**
	 * Loads the token balance for the logged-in user and shows it beside the token option; runs
	 * once from the constructor.
	 */
	private class TokenMoneyPay extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("username", LBAppService.userinfo.getUsername());
			maps.put("password", LBAppService.userinfo.getPassword());
			maps.put("gameid", LBAppService.gameid);
			return GetDataImpl.getInstance(acontext).tokenMoneyPay(maps);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			djbLoadIv.clearAnimation();
			djbLoadIv.setVisibility(View.GONE);
			// The balance shows only when code equals Configs.SUCCESS and the amount is above
			// zero; a failed lookup leaves the label invisible.
			if (result != null && !result.isEmpty() && Configs.SUCCESS.equals(String.valueOf(result.get("code")))) {
				// This local money shadows the order amount field; only the balance label uses it.
				int money = Integer.parseInt(result.get("money").toString());
				Logger.msg("代金币余额======>" + money);
				if (money > 0) {
					djbBlanceTv.setText("(" + money + ")");
					djbBlanceTv.setVisibility(View.VISIBLE);
				} else {
					djbBlanceTv.setVisibility(View.INVISIBLE);
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Joins key="value" pairs with "&", such as partner="P"&out_trade_no="O". The product name and
	 * description are URI-decoded, and only notify_url is URL-encoded.
	 */
	private String getOrderInfo(String orderId, String callurl, String partner, String seller) {
		StringBuilder info = null;
		try {
			// 签约合作者身份ID
			info = new StringBuilder();
			info.append("partner=\"");
			info.append(partner);
			// 商户网站唯一订单号
			info.append("\"&out_trade_no=\"");
			info.append(orderId);
			// 商品名称
			info.append("\"&subject=\"");
			info.append(Uri.decode(productname));
			// 商品详情
			info.append("\"&body=\"");
			info.append(Uri.decode(productdesc));
			// 商品金额
			info.append("\"&total_fee=\"");
			info.append(money);
			// 服务器异步通知页面路径
			info.append("\"&notify_url=\"");
			info.append(URLEncoder.encode(callurl, "UTF-8"));
			// 服务接口名称， 固定值
			info.append("\"&service=\"mobile.securitypay.pay");
			// 字符集
			info.append("\"&_input_charset=\"UTF-8");
			// 支付类型
			info.append("\"&payment_type=\"1");
			// 签约支付宝账号或卖家支付宝帐户
			info.append("\"&seller_id=\"");
			info.append(seller);
			// 设置未付款交易的超时时间
			info.append("\"&it_b_pay=\"1m");
			info.append("\"");

		} catch (Exception e) {
			Logger.msg("签名数据异常" + e.getMessage());
		}
		return new String(info);
	}

	/**
	 * Appended after the sign pair, so it is excluded from the signed text.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@SuppressWarnings("deprecation")
	private void pay(final String payType) {
		DialogUtil.showDialog(acontext, "正在加载中...");
		new AsyncTask<Void, Void, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(Void... params) {
				Map<String, Object> pay = null;
				try {
					pay = new HashMap<String, Object>();
					pay.put("paytype", payType);
					pay.put("money", money);
					pay.put("username",
							LBAppService.userinfo.getUsername());
					pay.put("roleid", roleid);
					pay.put("serverid", serverid);
					pay.put("gameid", LBAppService.gameid);
					pay.put("imei", LBAppService.dm.getImei());
					pay.put("appid", LBAppService.appid);
					pay.put("agent", LBAppService.agentid);
					pay.put("productname", productname);
					pay.put("productdesc", productdesc);
					pay.put("attach", attach);
					pay = GetDataImpl.getInstance(acontext).pay(pay);
				} catch (Exception e) {
					Logger.msg("支付失败" + e.getMessage());
					e.printStackTrace();
					pay = null;
				}
				return pay;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
				DialogUtil.dismissDialog();
				// Success needs a non-empty map whose code equals Configs.SUCCESS; the fields read
				// afterwards go through String.valueOf, so a missing key becomes "null".
				if (result != null && !result.isEmpty() && Configs.SUCCESS.equals(String.valueOf(result.get("code")))) {
					if (ALIPAY.equals(payType)) {
						payTask(String.valueOf(result.get("orderid")),
								String.valueOf(result.get("callBackUrl")),
								String.valueOf(result.get("DEFAULT_PARTNER")),
								String.valueOf(result.get("DEFAULT_SELLER")),
								String.valueOf(result.get("PRIVATE")));
						alipayTv.setClickable(true);
					} else if (UNION.equals(payType)) {
						web("一键支付", String.valueOf(result.get("checkOutUrl")));
						unionPayTv.setClickable(true);
					} else if (PTB.equals(payType)) {
						web("代金币支付", djbUrl(
								LBSDKApplication.lbHttpAddr
										+ "member/goAccount_sdk.action",
								String.valueOf(result.get("orderid"))));
						tokenPay.setClickable(true);
					}
					// The activity finishes once the chosen path is started; results for "zfb"
					// still arrive later through the handler and listeners.
					acontext.finish();
				} else {
					T.showShort(acontext, "网络请求失败请重试");
					// Failure enables all three buttons, because the clicked button is not
					// tracked.
					alipayTv.setClickable(true);
					unionPayTv.setClickable(true);
					tokenPay.setClickable(true);
				}

			}
		}.execute();

	}

	/**
	 * The RSA signature is URL-encoded and appended as sign="..." followed by the sign type. A
	 * failure while signing shows only a toast, and no listener is notified.
	 */
	private void payTask(final String orderId, final String callUrl, String partner, String sellerId, String privateKey) {
		try {
			Logger.msg("partner" + partner);
			// 订单信息
			final String orderInfo = getOrderInfo(orderId, callUrl, partner,
					sellerId);

			// 对订单做RSA 签名
			String sign = Rsa.sign(orderInfo, privateKey);
			sign = URLEncoder.encode(sign, "UTF-8");

			// 完整的符合支付宝参数规范的订单信息
			final String info = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();

			Logger.msg("info:" + info);

			// PayTask.pay blocks until the payment UI returns, so it runs on a pool thread and
			// hands its result string to the handler.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(acontext);

					// 调用支付接口，获取支付结果
					String result = alipay.pay(info);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
			// 在后台线程中调用支付接口
			ThreadPoolManager.getInstance().addTask(payRunnable);
		} catch (Exception e) {
			T.showShort(acontext, "支付失败！");
			e.printStackTrace();
		}

	}

	/**
	 * A non-empty payPassword extra skips the member lookup. Otherwise the server's pay_password
	 * decides between prompting the user to set one and proceeding to pay(PTB).
	 */
	private void tokenMoneyPay() {
		if (payPassword != null && !"".equals(payPassword)) {
			pay(PTB);
		} else {
			LoadingUtil.showLoading(acontext);
			new AsyncTask<Void, Void, Map<String, Object>>() {

				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("username", LBAppService.userinfo.getUsername());
					map.put("userid", LBAppService.userinfo.getUid());
					map.put("password", LBAppService.userinfo.getPassword());
					return GetDataImpl
							.getInstance(acontext).getMemberInfo(map);
				}

				@Override
				protected void onPostExecute(Map<String, Object> result) {
					// The button is enabled before the result is checked, so every outcome leaves
					// it clickable.
					tokenPay.setClickable(true);
					LoadingUtil.hideLoading();
					if (result != null && !result.isEmpty() && Configs.SUCCESS.equals(String.valueOf(result.get("code")))) {
						String password = (String) (result.get("pay_password"));
						if (password == null || "".equals(password)) {
							DialogUtil.showDialog(acontext, "请设置支付密码", true, new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {
								// Dialog buttons are matched by ids resolved by name; confirm
								// opens the personal center page, and cancel only closes the
								// dialog.
								if(v.getId()==MResource.getIdByName(acontext,"id", "lb_confirm_tv")){
									DialogUtil.dismissDialog();
									web("个人中心",
											grzxUrl(LBSDKApplication.lbHttpAddr + "member/beforeUserCenter_sdk.action"));
								}else if(v.getId()==MResource.getIdByName(acontext,"id", "lb_cancel_tv")){
									DialogUtil.dismissDialog();
								}
							}
						});
						} else {
							Logger.msg("已设置支付密码，跳转代金币支付页面");
							pay(PTB);
						}
					} else {
						T.showShort(acontext, "网络请求失败请重试");
						Logger.msg("代金币支付网络请求异常");
					}
					super.onPostExecute(result);
				}

			}.execute();
		}
	}

}
