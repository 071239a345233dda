/*
 * Connects the game to the SFOnlineHelper channel SDK. init registers the login listener and reads
 * the channel id from the manifest meta-data "com.belsanex.channelId", so it must run before login
 * or any channel-dependent call. Login results are stored in MainGame's static fields and passed
 * to native code on the GL thread through Cocos2dxGLSurfaceView.queueEvent. SdkUploadUserInfo and
 * SdkPayment split comma-separated strings from the game and pick the SDK call by comparing the
 * stored channel id with the constants below.
 */
package com.braroria.dgjq;

import android.app.Activity;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkTools {
	/**
	 * Compared against m_PlatformName to decide which SDK calls SdkUploadUserInfo and SdkPayment
	 * make.
	 */
	private static final String PLATFORM_NAME_PPS = "{57ADC33A-8E62A919}";
	private static final String PLATFORM_NAME_MEIZU = "{8DD43FEC-E77A64DE}";
	private static final String PLATFORM_NAME_YAYA = "{739B4522-E6151085}";
	private static final String PLATFORM_NAME_CAOHUA = "{71DCD3C3-68FB7F00}";
	private static final String PLATFORM_NAME_SHOUMENG = "{3481F08B-F45DB0D6}";
	private static final String PLATFORM_NAME_COOLWO = "{C12A391C-3075D56B}";
	private static final String PLATFORM_NAME_OPPO = "{164B940D-82A0EC42}";
	
	/**
	 * Stays null until init runs, and then every isPlatformNamed check is false, so the default
	 * branches are taken.
	 */
	String m_PlatformName = null;
	/**
	 * Keeps the channel user id of the last successful login so that a switch to a different
	 * account can be detected.
	 */
	SFOnlineLoginListener m_Listener = new SFOnlineLoginListener() {
		String m_ChannelUserID = null;
	    @Override
	    public void onLoginFailed(String msg, Object bean) {
	    	System.out.println("Login Error"+msg);
	    }

	    // A first login, or a login by the same user, stores the credentials and reports them to
	    // native code. A different user id is recorded and routed through onLogout instead. For
	    // example, if the last id was "A" and the new one is "B", the game is logged out rather
	    // than silently switched.
	    @Override
	    public void onLoginSuccess(SFOnlineUser user, Object bean) {
	        // 调用切换账号，重新登录之后如果登录账号与上次不同，这里需要做重登操作
	        if (m_ChannelUserID == null || m_ChannelUserID.equals(user.getChannelUserId())) {
	        	m_ChannelUserID = user.getChannelUserId();
	        	// Builds the game's UID as "channelUserId,channelId,productCode".
	        	MainGame.s_GameSDKUID = user.getChannelUserId()+","+user.getChannelId()+","+user.getProductCode();
	        	MainGame.s_GameSessionID = user.getToken();
	        	MainGame.s_IsLoginWin = true;
				// Queued so the native callback runs on the GL thread. The string it passes is
				// "0|uid|token".
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						MainGame.J2CLoginBack("0"+"|"+MainGame.s_GameSDKUID+"|"+MainGame.s_GameSessionID);
						System.out.println(("LoginSuccess: "+MainGame.s_GameSDKUID+"|"+MainGame.s_GameSessionID));
					}
				});
	        	
	        } else {
	            //和上次登录的用户不同，需要执行重登操作
	        	m_ChannelUserID = user.getChannelUserId();
	            onLogout(null);
	        }
	        
	    }

	    @Override
	    public void onLogout(Object bean) {
			// The static state is cleared first, so the queued native call already sees a
			// logged-out user.
			MainGame.s_IsLoginWin = false;
			MainGame.s_GameSDKUID = "";
			MainGame.s_GameSessionID = "";
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					String str = MainGame.J2CGetStringByType(2929, null);					
					System.out.println("ChangeAccount:"+str);
				}
			});
	    }
	};

	/**
	  * 充值的回调接口，在调用充值接口时传入
	  */
	SFOnlinePayResultListener m_PayBack = new SFOnlinePayResultListener() {

	     // Pay results are only logged. Nothing is forwarded to the game.
	     @Override
	     public void onSuccess(String msg) {
	    	 System.out.println("Pay Success");
	     }

	     @Override
	    public void onOderNo(String msg) {
	    	System.out.println("Pay No"+msg);
	    	
	    }

	    @Override
	    public void onFailed(String msg) {
	    	System.out.println("Pay Failed"+msg);
	    }
	};
	
	/**
	 * SFOnlineHelper.onCreate is called before the listener is registered.
	 */
	public void init(Activity activity,String userID,String appKey){
		SFOnlineHelper.onCreate(activity);
		SFOnlineHelper.setLoginListener(activity, m_Listener);
		m_PlatformName = IUtils.getMetaDataString(activity, "com.belsanex.channelId");
	}
	
	public void SdkWakeUp(Intent intent){
		
	}
	
	public void SdkExit(final MainGame activity){
		System.out.println("Exit Pressed");
		// If the SDK has no exit window of its own, the game's dialog is shown. Otherwise
		// onSDKExit(true) finishes the activity, and false leaves it running.
		SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
			@Override
			public void onNoExiterProvide() {
				//没有第三方退出窗口，显示游戏自己的退出窗口
				CJniToolkit.ExitDialog(MainGame.s_Game);
			}
			
			@Override
			public void onSDKExit(boolean b) {
				//此处游戏退出操作
				if(b)MainGame.s_Game.finish();
			}
		});
	}
	
	public void SdkLogin(Activity activity){
		SFOnlineHelper.login(activity, "Login");
	}
	
	public void SdkLogOut(Activity activity){
		SFOnlineHelper.logout(activity, "LoginOut");
	}
	
	private boolean isPlatformNamed(String str) {
		if (m_PlatformName != null) {
			return m_PlatformName.equals(str);
		}
		else return false;
	}

	/**
	 * The info string has the form "stage,roleId,roleName,roleLevel,zoneId,zoneName". Stage 0
	 * means first entry, 1 means role creation or login, and 2 means a level-up; any other stage
	 * does nothing. A non-numeric stage throws NumberFormatException, and missing fields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void SdkUploadUserInfo(Activity activity,String info){
		String[] infos = info.split(",");
		int stageType = Integer.parseInt(infos[0]);
		if(stageType == 0)
		{		//首次进入游戏 调用一次 
			// At stage 0, only the PPS and COOLWO channels receive role data; every other channel
			// only logs.
			if(isPlatformNamed(PLATFORM_NAME_PPS) || isPlatformNamed(PLATFORM_NAME_COOLWO)) {
				SFOnlineHelper.setRoleData(activity, infos[1], infos[2], infos[3], infos[4],infos[5]);
			}
			
			System.out.println("First Create");
		}
		else if(stageType == 1){
			String event_str = null;
			if(isPlatformNamed(PLATFORM_NAME_CAOHUA)) {
				event_str = "entrygame";
			} else {
				event_str = "gameinfo";
			}

			// PPS and COOLWO receive the five role fields as JSON through setData. Every other
			// channel receives the same fields through setRoleData.
			if(isPlatformNamed(PLATFORM_NAME_PPS) || isPlatformNamed(PLATFORM_NAME_COOLWO)) {
				// 创建角色或登陆游戏时调用一次
				JSONObject roleObj = new JSONObject();
				try {
					roleObj.put("roleId", infos[1]);
					roleObj.put("roleName", infos[2]);
					roleObj.put("roleLevel", infos[3]);
					roleObj.put("zoneId", infos[4]);
					roleObj.put("zoneName", infos[5]);

					SFOnlineHelper.setData(activity, event_str, roleObj.toString());

				} catch (JSONException e) {
					System.out.println("UploadDataErr: " + e);
				}
			} else {
				// 创建角色或登陆游戏时调用一次
				SFOnlineHelper.setRoleData(activity, infos[1], infos[2], infos[3], infos[4],infos[5]);
			}

	    	System.out.println("Every Create");
	    }
	    else if(stageType == 2){
			// At level-up, only CAOHUA (a JSON "uplevel" event) and YAYA are told; other channels
			// only log.
			if(isPlatformNamed(PLATFORM_NAME_CAOHUA)) {
				// 玩家等级变化 调用
				JSONObject roleObj = new JSONObject();
				try {
					roleObj.put("roleId", infos[1]);
					roleObj.put("roleName", infos[2]);
					roleObj.put("roleLevel", infos[3]);
					roleObj.put("zoneId", infos[4]);
					roleObj.put("zoneName", infos[5]);

					SFOnlineHelper.setData(activity, "uplevel", roleObj.toString());

				} catch (JSONException e) {
					System.out.println("UploadDataErr2: " + e);
				}
			} else if(isPlatformNamed(PLATFORM_NAME_YAYA)) {
				// YAYA receives the role name and role level as the two setData arguments.
				SFOnlineHelper.setData(activity, infos[2], infos[3]);
			}
	    	System.out.println("Lv Up Create");
	    }
	}
	
	/**
	 * The payInfo string has the form "amount,orderName,orderId,desc"; for example "6,gems,ord1,x"
	 * pays 6 at scale 1 with order id "ord1". OPPO, MEIZU and SHOUMENG use a fixed order name
	 * instead of infos[1]. The payment always goes through MainGame.s_Game. The length check only
	 * rejects strings such as ",,,", because split drops trailing empty strings.
	 */
	public void SdkPayment(Activity activity,String payInfo){
		String[] infos = payInfo.split(",");
		if(infos.length > 0) {
			if(isPlatformNamed(PLATFORM_NAME_OPPO) || isPlatformNamed(PLATFORM_NAME_MEIZU)
					|| isPlatformNamed(PLATFORM_NAME_SHOUMENG)) {
							//　充值货币
					         int money = Integer.parseInt(infos[0]);
					         String orderName = "宝石";                    // 游戏内订单名称，如6元宝，6充值币
							 // 游戏内兑换比例
					         int scale = 1;
					         String orderId = infos[2];      // 自己订单号  唯一
					         String desc = infos[3];                      // 订单描述信息
							SFOnlineHelper.pay(MainGame.s_Game, money, orderName, scale, orderId, desc, m_PayBack);
				
			} else	{
			         int money = Integer.parseInt(infos[0]);
			         String orderName = infos[1];                    // 游戏内订单名称，如6元宝，6充值币
					 // 游戏内兑换比例
			         int scale = 1;
			         String orderId = infos[2];      // 自己订单号  唯一
			         String desc = infos[3];                      // 订单描述信息
					SFOnlineHelper.pay(MainGame.s_Game, money, orderName, scale, orderId, desc, m_PayBack);
			}
		}
	}
}
