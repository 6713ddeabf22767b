/*
 * Holds the fields of an account sign-up request and turns them into a URL-encoded form body
 * through toFormString. The body is built from whatever the fields hold at call time, so callers
 * set them through the setters first. When encoding fails, a shorter three-field body is returned
 * instead.
 */
package cn.galsavo.core.common.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountRegistBean {
	
	/**
	 * 邀请码
	 */
	private String invite_code;
	
	/** 用户名 */
	private  String nickname;
	
	/** 用户密码 */
	private String password;
	
	/** 应用编号 */
	private String app_no;
	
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
		// A null nickname or password makes URLEncoder.encode throw, and control drops out of this
		// block into the shorter body below. For example, nickname "a b", password "p&1" and
		// app_no "7" give a body that starts nick_name=a+b&password=p%261&app_no=7.
		try{
		StringBuffer sb = new StringBuffer();
		sb.append("nick_name");
		sb.append("=");
		sb.append(URLEncoder.encode(nickname, "utf-8"));
		sb.append("&");
		sb.append("password");
		sb.append("=");
		sb.append(URLEncoder.encode(password, "utf-8"));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		// Adding "" turns a null app_no into the text null, so this field never throws.
		sb.append(URLEncoder.encode(app_no + "", "utf-8"));
		
		// TextUtils.isEmpty is true for both null and "", so an unset invite code adds no key at
		// all, and it is encoded only when present, so it can't throw.
		if(!TextUtils.isEmpty(invite_code)){
			sb.append("&invite_code");
			sb.append("=");
			sb.append(URLEncoder.encode(invite_code, "utf-8"));
		}
		
		// Device IDs are appended as they are, without URL encoding, so each value must already be
		// form-safe; each is left out when null or empty.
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
		
		return sb;}catch (Exception e) {
		}
		
		// Reached only after an exception above. It sends password, app_no and nick_name in that
		// order, with no invite code and no device IDs, and encodeValue writes null fields as
		// empty values.
		StringBuffer sb = new StringBuffer();
		sb.append("password");
		sb.append("=");
		sb.append(encodeValue(password));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		sb.append(encodeValue(app_no));
		sb.append("&");
		sb.append("nick_name");
		sb.append("=");
		sb.append(encodeValue(nickname));
		
		
		
		return sb;
	}
	
	
}
