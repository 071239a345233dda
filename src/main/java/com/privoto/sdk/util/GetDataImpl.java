/*
 * Sends each SDK server action through NetworkImpl.doRequestPost, one method per action, and
 * returns the reply parsed by JsonUtil.jsonToMap. Each method posts the given params to a path
 * under a base address from LBSDKApplication; a null or empty reply and any exception both return
 * null, with the exception only logged. Callers therefore cannot tell a failed request from an
 * empty answer and must check for null.
 */
package com.privoto.sdk.util;

import android.content.Context;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.NetworkImpl;
import com.privoto.sdk.LBSDKApplication;

import java.util.Map;

public class GetDataImpl {
	
	private static GetDataImpl getdataImpl;
	
	private Context ctx;
	
	/**
	 * The stored context is passed to every request.
	 */
	private GetDataImpl(Context context){
		ctx = context;
	}
	
	/**
	 * Lazily created without synchronization; the first caller's context is kept, and contexts
	 * passed later are ignored.
	 */
	public static GetDataImpl getInstance(Context context){
		if(getdataImpl == null){
			getdataImpl = new GetDataImpl(context);
		}
		return getdataImpl;
	}
	
	
	/**
	 * The only method that uses lbVersionAddr; all the others use lbHttpAddr.
	 */
	public Map<String, Object> checkVersion(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(this.ctx, LBSDKApplication.lbVersionAddr+"game/checkGameVersion.action", params);
			// An empty or null body returns null instead of calling the JSON parser.
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("检测版本异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Same pattern as checkVersion; only the path and the logged message differ.
	 */
	public Map<String, Object> deleteUserByImei(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/deleteImeiLoginInfo.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("根据mac/imei信息删除所对应的用户信息=>" + e.getMessage());
		}
		return null;
	}
	
	
	
	/**
	 * Same post, parse and null-on-failure pattern under lbHttpAddr.
	 */
	public Map<String, Object> getMemberInfo(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/getMemeberInfo.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("获取是否绑定手机号码，是否有支付密码==>" + e.getMessage());
		}
		return null;
	}
	
	
	
	/**
	 * Returns null both when the request throws and when the reply is empty.
	 */
	public Map<String, Object> login(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/login.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("登录异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Same pattern; the returned map is whatever the server's JSON contains.
	 */
	public Map<String, Object> logout(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/logout.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("注销帐号异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	
	/**
	 * Same pattern as register, against a different path.
	 */
	public Map<String, Object> oneRegister(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/registerOneKey.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("一键注册异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	
	/**
	 * A null result can come from a thrown exception as well as from an empty reply.
	 */
	public Map<String, Object> pay(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/pay/send.action",params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("支付异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	
	/**
	 * Same post, parse and null-on-failure pattern.
	 */
	public Map<String, Object> register(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/register.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("注册异常=>" + e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Same pattern; the params map is passed through unchanged.
	 */
	public Map<String, Object> searchUserByImei(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "sdk/login/getloginImeiList.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("根据imei号搜索用户信息异常=>"+e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Same pattern, but the path sits under a member prefix instead of the sdk prefix the others
	 * use.
	 */
	public Map<String, Object> tokenMoneyPay(Map<String, Object> params){
		String result = null;
		try {
			result = NetworkImpl.doRequestPost(ctx, LBSDKApplication.lbHttpAddr + "member/getAccountMoney.action", params);
			if(result != null && !("".equals(result))){
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg("代金币支付异常==>"+e.getMessage());
		}
		return null;
	}
	
}
