/*
 * Collects the SDK's default server address, result codes, relative request paths, storage key
 * names and Android resource type names.
 */
package com.privoto.sdk;

/**
 * 定义全部请求信息
 * 
 */
public final class Configs {
	/**
	 * Not final: LBSDKApplication uses this value for each of its three server addresses whose
	 * named metadata value comes back empty.
	 */
	public static  String LB_HTTP_ADDR = "http://sdk.example/";

	/**
	 * Integer result codes, kept apart from the string return code SUCCESS below.
	 */
	public static final int RESULT_CODE_SUCCESS = 1;	// 成功

	public static final int RESULT_CODE_ERROR = 0;		// 失败

	public static final String SUCCESS = "200";			// 返回码

	/**
	 * The request paths below are relative and have no leading slash, because the default base
	 * address already ends with one.
	 */
	public static final String URL_CHECK_VERSION = "game/checkGameVersion.action";			// 检查版本

	public static final String DELETE_USER_BY_IMEI = "sdk/login/deleteImeiLoginInfo.action";	// 删除用户信息
	
	public static final String SEARCH_USER_BY_IMEI = "sdk/login/getloginImeiList.action";	// 查询用户信息

	public static final String ONE_KEY_REGISTER = "sdk/login/registerOneKey.action";		// 一键注册
	
	public static final String USER_REGISTER = "sdk/login/register.action";			// 用户注册
	
	public static final String USER_LOGIN = "sdk/login/login.action";					// 用户登录
	
	public static final String URL_EXIT = "sdk/login/logout.action";								// 用户退出/注销
	
	public static final String URL_MEMBER_INFO = "sdk/login/getMemeberInfo.action";					// 获取用户信息
	
	public static final String USER_ALIPAY_PAY = "sdk/pay/send.action";					// 用户支付
	
	public static final String URL_TOKEN_PAY = "member/goAccount_sdk.action";						// 登录免密
	
	public static final String URL_Float_USER = "member/beforeUserCenter_sdk.action";				// 用户中心
	
	public static final String URL_Float_Kefu = "cysdkfloat/kefu.php";							// 客服中心

	/**
	 * These are key names, not addresses: they label a saved login name, a saved password and a
	 * first-install flag.
	 */
	public static final String LOGIN_USER_USERNAME = "login_user_username";					// 记录用户登陆名
	
	public static final String LOGIN_USER_PWD = "login_user_pwd";						// 记录用户密码
	
	public static final String URL_USER_AGREMENT = "page/member/xieyi.html";					// 用户协议
	
	public static final String URL_Forgetpwd = "member/beforeFindPwd_sdk.action";					// 忘记密码
	
	public static final String URL_TOKEN_PAY_MONEY = "member/getAccountMoney.action";					// 查询用户的虚拟币

	public static final String ISFIRST_INSTALL = "isfirst_install_config";		// 是否首次安装
	
	public static final String URL_PAY_HELP = "page/member/helpcenter.html";					// 支付常见问题

	/**
	 * String codes that tell exit, logout and account switching apart.
	 */
	public static final String TYPE_RESULT_CODE_EXIT = "1";

	public static final String TYPE_RESULT_CODE_LOGOUT = "2";

	public static final String TYPE_RESULT_CODE_SWITCH_ACCOUNT = "3";


	
	// 资源类型
	public static final String ID = "id";

	public static final String LAYOUT = "layout";

	public static final String ANIM = "anim";

	public static final String COLOR = "color";

	public static final String DRAWABLE = "drawable";

	public static final String STYLE = "style";

	public static final String DIMEN = "dimen";

	public static final String CONFIG = "config";

}
