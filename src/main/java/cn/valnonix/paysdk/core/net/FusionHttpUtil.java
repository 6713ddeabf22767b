/*
 * Builds form bodies as key=value pairs joined by "&" and posts each one to an endpoint supplied
 * by Config through a single MyHttpClient, handing the response to the caller's
 * MyHttpResponseHandler. Each public method makes one POST and returns at once; results arrive
 * only through the handler. The client is static, so the first constructor call creates it with
 * its context and every later instance and call shares it.
 */
package cn.valnonix.paysdk.core.net;

import android.content.Context;
import android.text.TextUtils;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.Tools;

public class FusionHttpUtil {

	private Context context;
	/**
	 * Shared by all instances; a later constructor call with a different context keeps the first
	 * client.
	 */
	private static MyHttpClient client = null;
	
	public FusionHttpUtil(Context mContext) {
		
		this.context = mContext;
		
		if(client == null){
			client = new MyHttpClient(context);
		}
		
	}
	
	/**
	 * Appending a null String writes the text "null", so a null userId is sent as
	 * fusion_user_id=null rather than being left out.
	 */
	public void sendFusionUserId(String userId, String app_no, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("fusion_user_id");
		stringBuffer.append("=");
		stringBuffer.append(userId);
		stringBuffer.append("&fusion_app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		client.postForm(MyHttpClient.POST, Config.getApiSendUserid(), stringBuffer, handler);
	}
	
	/**
	 * app_no is always the first field, and each device id is added only when TextUtils.isEmpty is
	 * false, so the body holds one to six fields. Example: app_no "a1", device_id1 "d1" and the
	 * rest empty give app_no=a1&device_id1=d1.
	 */
	public void myInit(String app_no, String device_id1, String device_id2, String device_id3, String device_id4, String device_id5, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		if(!TextUtils.isEmpty(device_id1)){
			stringBuffer.append("&device_id1");
			stringBuffer.append("=");
			stringBuffer.append(device_id1);
		}
		if(!TextUtils.isEmpty(device_id2)){
			stringBuffer.append("&device_id2");
			stringBuffer.append("=");
			stringBuffer.append(device_id2);
		}
		if(!TextUtils.isEmpty(device_id3)){
			stringBuffer.append("&device_id3");
			stringBuffer.append("=");
			stringBuffer.append(device_id3);
		}
		if(!TextUtils.isEmpty(device_id4)){
			stringBuffer.append("&device_id4");
			stringBuffer.append("=");
			stringBuffer.append(device_id4);
		}
		if(!TextUtils.isEmpty(device_id5)){
			stringBuffer.append("&device_id5");
			stringBuffer.append("=");
			stringBuffer.append(device_id5);
		}
		client.postForm(MyHttpClient.POST, Config.getInit(), stringBuffer, handler);
	}
	
	/**
	 * Builds the same body as myInit, field for field, but posts it to the Config.getAppState
	 * endpoint.
	 */
	public void getAppState(String app_no, String device_id1, String device_id2, String device_id3, String device_id4, String device_id5, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		if(!TextUtils.isEmpty(device_id1)){
			stringBuffer.append("&device_id1");
			stringBuffer.append("=");
			stringBuffer.append(device_id1);
		}
		if(!TextUtils.isEmpty(device_id2)){
			stringBuffer.append("&device_id2");
			stringBuffer.append("=");
			stringBuffer.append(device_id2);
		}
		if(!TextUtils.isEmpty(device_id3)){
			stringBuffer.append("&device_id3");
			stringBuffer.append("=");
			stringBuffer.append(device_id3);
		}
		if(!TextUtils.isEmpty(device_id4)){
			stringBuffer.append("&device_id4");
			stringBuffer.append("=");
			stringBuffer.append(device_id4);
		}
		if(!TextUtils.isEmpty(device_id5)){
			stringBuffer.append("&device_id5");
			stringBuffer.append("=");
			stringBuffer.append(device_id5);
		}
		client.postForm(MyHttpClient.POST, Config.getAppState(), stringBuffer, handler);
	}
	
	/**
	 * Sends app_no as the only field to the Config.bindSwitch endpoint.
	 */
	public void bindSwitch(String app_no, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		client.postForm(MyHttpClient.POST, Config.bindSwitch(), stringBuffer, handler);
	}
	
	/** 上报玩家角色信息**/
	public void updateRoleInfo(String app_no, String userId, String zoneId, String zoneName, String roleId, String roleName, String roleLevel, long roleCTime, long roleLevelMTime, int eventType, MyHttpResponseHandler handler) {
		// Ten fields go out in fixed order; only zone_name and role_name pass through
		// Tools.encode, the other strings are appended as given, and the long and int values
		// become decimal text, e.g. eventType 2 gives event_type=2.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		stringBuffer.append("&user_id");
		stringBuffer.append("=");
		stringBuffer.append(userId);
		stringBuffer.append("&zone_id");
		stringBuffer.append("=");
		stringBuffer.append(zoneId);
		stringBuffer.append("&zone_name");
		stringBuffer.append("=");
		stringBuffer.append(Tools.encode(zoneName));
		stringBuffer.append("&role_id");
		stringBuffer.append("=");
		stringBuffer.append(roleId);
		stringBuffer.append("&role_name");
		stringBuffer.append("=");
		stringBuffer.append(Tools.encode(roleName));
		stringBuffer.append("&role_level");
		stringBuffer.append("=");
		stringBuffer.append(roleLevel);
		stringBuffer.append("&role_c_time");
		stringBuffer.append("=");
		stringBuffer.append(roleCTime);
		stringBuffer.append("&role_level_m_time");
		stringBuffer.append("=");
		stringBuffer.append(roleLevelMTime);
		stringBuffer.append("&event_type");
		stringBuffer.append("=");
		stringBuffer.append(eventType);
		client.postForm(MyHttpClient.POST, Config.updateRoleInfo(), stringBuffer, handler);
	}
	
	/**
	 * mem_id is sent twice, once as fusion_user_id and once as mem_id, alongside fusion_app_no,
	 * app_id and user_token.
	 */
	public void sendTokenVerify(String app_no, String app_id, String mem_id, String user_token, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("fusion_user_id");
		stringBuffer.append("=");
		stringBuffer.append(mem_id);
		stringBuffer.append("&fusion_app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		stringBuffer.append("&app_id");
		stringBuffer.append("=");
		stringBuffer.append(app_id);
		stringBuffer.append("&mem_id");
		stringBuffer.append("=");
		stringBuffer.append(mem_id);
		stringBuffer.append("&user_token");
		stringBuffer.append("=");
		stringBuffer.append(user_token);
		// Unlike the other calls here, the endpoint is built from app_no.
		client.postForm(MyHttpClient.POST, Config.sendTokenVerify(app_no), stringBuffer, handler);
	}
	
	/**
	 * Sends the package name and app_no, in that order, to the Config.checkPackage endpoint.
	 */
	public void checkPackage(String packageName, String app_no, MyHttpResponseHandler handler) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("package");
		stringBuffer.append("=");
		stringBuffer.append(packageName);
		stringBuffer.append("&app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		client.postForm(MyHttpClient.POST, Config.checkPackage(), stringBuffer, handler);
	}
	
	/** 下单*/
	public void createPreOrder(String goods_name, String total_amount, String app_trade_no, String app_no, String fusion_user_id, MyHttpResponseHandler handler) {
		// Fields go out in the order goods_name, total_amount, app_trade_no, app_no,
		// fusion_user_id; total_amount is the caller's string with no formatting applied.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("goods_name");
		stringBuffer.append("=");
		stringBuffer.append("商品名称");
		stringBuffer.append("&total_amount");
		stringBuffer.append("=");
		stringBuffer.append(total_amount);
		stringBuffer.append("&app_trade_no");
		stringBuffer.append("=");
		stringBuffer.append(app_trade_no);
		stringBuffer.append("&app_no");
		stringBuffer.append("=");
		stringBuffer.append(app_no);
		stringBuffer.append("&fusion_user_id");
		stringBuffer.append("=");
		stringBuffer.append(fusion_user_id);
		client.postForm(MyHttpClient.POST, Config.createPreOrder(), stringBuffer, handler);
	}
	
	/** 判断是否成年**/
	public void isAdult(String user_id, MyHttpResponseHandler handler) {
		// Sends user_id as the only field to the Config.isAdult endpoint; the answer reaches the
		// caller only through the handler.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("user_id");
		stringBuffer.append("=");
		stringBuffer.append(user_id);
		client.postForm(MyHttpClient.POST, Config.isAdult(), stringBuffer, handler);
	}
	
}
