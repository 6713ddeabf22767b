/*
 * Holds a mobile sign-up request that carries a verification code and a user id, and renders it as
 * a URL-encoded form body. toFormString writes five required fields in a fixed order, then an
 * optional invite code and up to five device IDs. If encoding fails, it returns only the five
 * required fields.
 */
package cn.galsavo.core.common.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistBean {
	
	/**
	 * 邀请码
	 */
	private String invite_code;
	
	/** 手机号码 */
	private String mobile;
	
	/** 用户密码 */
	private String password;
	
	/** 应用编号 */
	private String app_no;
	
	/** 验证码 */
	private String ver_code;
	
	/** 用户id */
	private String user_id;
	
	/** 设备ID1 */
	private String device_id1;
	
	/** 设备ID2 */
	private String device_id2;
	
	/** 设备ID3 */
	private String device_id3;
	
	/** 设备ID4 */
	private String device_id4;
	
	/** 设备ID5 */
	private String device_id5;
	

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getApp_no() {
		return app_no;
	}

	public void setApp_no(String app_no) {
		this.app_no = app_no;
	}
	
	public String getVer_code() {
		return ver_code;
	}

	public void setVer_code(String ver_code) {
		this.ver_code = ver_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDevice_id1() {
		return device_id1;
	}

	public void setDevice_id1(String device_id1) {
		this.device_id1 = device_id1;
	}

	public String getDevice_id2() {
		return device_id2;
	}

	public void setDevice_id2(String device_id2) {
		this.device_id2 = device_id2;
	}

	public String getDevice_id3() {
		return device_id3;
	}

	public void setDevice_id3(String device_id3) {
		this.device_id3 = device_id3;
	}

	public String getDevice_id4() {
		return device_id4;
	}

	public void setDevice_id4(String device_id4) {
		this.device_id4 = device_id4;
	}

	public String getDevice_id5() {
		return device_id5;
	}

	public void setDevice_id5(String device_id5) {
		this.device_id5 = device_id5;
	}

	/**
	 * A null field is sent empty, so that the server refuses it rather than taking the text
	 * "null". Returns an empty string also if UTF-8 is unsupported.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(value == null ? "" : String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 转换成form表单字符串
	 */
	public StringBuffer toFormString(){
		// A null mobile, password or user_id makes URLEncoder.encode throw and skips straight to
		// the fallback, so none of the optional fields are sent in that case.
		try{
		StringBuffer sb = new StringBuffer();
		sb.append("mobile");
		sb.append("=");
		sb.append(URLEncoder.encode(mobile, "utf-8"));
		sb.append("&");
		sb.append("password");
		sb.append("=");
		sb.append(URLEncoder.encode(password, "utf-8"));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		// Appending "" makes a null app_no or ver_code read as the text null, so neither of these
		// two fields can throw here.
		sb.append(URLEncoder.encode(app_no + "", "utf-8"));
		sb.append("&");
		sb.append("ver_code");
		sb.append("=");
		sb.append(URLEncoder.encode(ver_code + "", "utf-8"));
		sb.append("&");
		sb.append("user_id");
		sb.append("=");
		// user_id has no "" guard, so it must be set before calling. For example, mobile "1",
		// password "a b", app_no "3", ver_code "1234" and user_id "9" give
		// mobile=1&password=a+b&app_no=3&ver_code=1234&user_id=9.
		sb.append(URLEncoder.encode(user_id, "utf-8"));
		
		//非必填项
		if(!TextUtils.isEmpty(invite_code)){
			// The key starts with & because the required fields above never end with one. An empty
			// or null invite code leaves the key out entirely.
			sb.append("&invite_code");
			sb.append("=");
			sb.append(URLEncoder.encode(invite_code, "utf-8"));
		}
		
		// Device IDs are appended without URL encoding, so each value must already be form-safe.
		if(!TextUtils.isEmpty(device_id1)){
			sb.append("&device_id1");
			sb.append("=");
			sb.append(device_id1);
		}
		if(!TextUtils.isEmpty(device_id2)){
			sb.append("&device_id2");
			sb.append("=");
			sb.append(device_id2);
		}
		if(!TextUtils.isEmpty(device_id3)){
			sb.append("&device_id3");
			sb.append("=");
			sb.append(device_id3);
		}
		
		if(!TextUtils.isEmpty(device_id4)){
			sb.append("&device_id4");
			sb.append("=");
			sb.append(device_id4);
		}
		if(!TextUtils.isEmpty(device_id5)){
			sb.append("&device_id5");
			sb.append("=");
			sb.append(device_id5);
		}
		
		// The caught exception is discarded, so a caller can tell which body it got only from the
		// body's content.
		return sb;}catch (Exception e) {
		}
		
		// The fallback uses the same five keys in the same order as the try block, and encodeValue
		// sends null fields as empty values instead of throwing.
		StringBuffer sb = new StringBuffer();
		sb.append("mobile");
		sb.append("=");
		sb.append(encodeValue(mobile));
		sb.append("&");
		sb.append("password");
		sb.append("=");
		sb.append(encodeValue(password));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		sb.append(encodeValue(app_no));
		sb.append("&");
		sb.append("ver_code");
		sb.append("=");
		sb.append(encodeValue(ver_code));
		sb.append("&");
		sb.append("user_id");
		sb.append("=");
		sb.append(encodeValue(user_id));
		
		return sb;
	}
	
	
}
