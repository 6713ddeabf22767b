package cn.galsavo.core.common.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 重置用户bean
 */
public class ResetBean {
	/** 手机号码 */
	private String mobile;

	/** 新密码 */
	private String new_password;
	
	/** 用户id */
	private String user_id;

	/** 验证码 */
	private String ver_code;
	

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVer_code() {
		return ver_code;
	}

	public void setVer_code(String ver_code) {
		this.ver_code = ver_code;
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
	public StringBuffer toFormString() {
		// A null mobile, new_password or ver_code makes URLEncoder throw. The fallback below then
		// sends the same four keys in the same order, with nulls empty.
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("nick_name");
			sb.append("=");
			sb.append(URLEncoder.encode(mobile, "utf-8"));
			sb.append("&");
			sb.append("new_password");
			sb.append("=");
			sb.append(URLEncoder.encode(new_password, "utf-8"));
			sb.append("&");
			sb.append("user_id");
			sb.append("=");
			// A null user_id is sent as "null" here rather than throwing.
			sb.append(URLEncoder.encode(user_id + "", "utf-8"));
			sb.append("&");
			sb.append("ver_code");
			sb.append("=");
			sb.append(URLEncoder.encode(ver_code, "utf-8"));
			
			return sb;
		} catch (Exception e) {
		}

		StringBuffer sb = new StringBuffer();
		sb.append("nick_name");
		sb.append("=");
		sb.append(encodeValue(mobile));
		sb.append("&");
		sb.append("new_password");
		sb.append("=");
		sb.append(encodeValue(new_password));
		sb.append("&");
		sb.append("user_id");
		sb.append("=");
		sb.append(encodeValue(user_id));
		sb.append("&");
		sb.append("ver_code");
		sb.append("=");
		sb.append(encodeValue(ver_code));
		
		return sb;
	}
	
}
