/*
 * Holds four request values and writes them as an ampersand-joined key=value body. toFormString
 * emits the pairs in a fixed order. toFormStringWithSign puts the same pairs in a map, lets
 * Tools.sort build the string, signs that exact string with RSA.encryptWithRSA and appends the
 * result as sign. Both methods fall back to raw, unsigned pairs if anything throws, so the setters
 * should fill the fields first.
 */
package cn.galsavo.core.common.bean;

import android.text.TextUtils;

import cn.galsavo.core.common.tool.RSA;
import cn.galsavo.core.common.tool.Tools;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SubscribePandaBean {
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getApp_no() {
		return app_no;
	}

	public void setApp_no(String app_no) {
		this.app_no = app_no;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPay_channel() {
		return pay_channel;
	}

	public void setPay_channel(int pay_channel) {
		this.pay_channel = pay_channel;
	}

	private String user_id;
	private String app_no;
	private int count;
	private int pay_channel;
	
	/**
	 * Each value is URL-encoded as UTF-8, so user_id "a b" becomes a+b, and count 3 with
	 * pay_channel 1 ends the body with &count=3&pay_channel=1, with no trailing ampersand.
	 */
	public StringBuffer toFormString() {
		try {
			StringBuffer sb = new StringBuffer();

			sb.append("user_id");
			sb.append("=");
			sb.append(URLEncoder.encode(user_id, "utf-8"));
			sb.append("&");

			sb.append("app_no");
			sb.append("=");
			sb.append(URLEncoder.encode(app_no, "utf-8"));
			sb.append("&");

			sb.append("count");
			sb.append("=");
			sb.append(URLEncoder.encode(count +"", "utf-8"));
			sb.append("&");

			sb.append("pay_channel");
			sb.append("=");
			sb.append(URLEncoder.encode(pay_channel + "", "utf-8"));
				
			return sb;

		} catch (Exception e) {
			// Any exception from encoding lands here, and the same four pairs are returned
			// unencoded in the same order.
			return new StringBuffer("user_id=" + user_id + "&app_no="
					+ app_no +"&count="+ count +"&pay_channel="+ pay_channel);
		}
	}

	/**
	 * 按参数名排序后附加RSA签名的表单参数
	 */
	public StringBuffer toFormStringWithSign() {
		// HashMap order is arbitrary, so the order of pairs in the output comes from Tools.sort
		// and not from the order of the put calls.
		try {

			//待签名数据
			Map<String,String> urlParams = new HashMap<String, String>();
			urlParams.put("app_no", URLEncoder.encode(app_no, "utf-8"));
			urlParams.put("count",URLEncoder.encode(String.valueOf(count), "utf-8"));
			urlParams.put("pay_channel",URLEncoder.encode(String.valueOf(pay_channel), "utf-8"));
			urlParams.put("user_id", URLEncoder.encode(user_id, "utf-8"));

			// This one buffer is both the text that gets signed and the body that is returned, so
			// the sign covers exactly the pairs that come before it.
			StringBuffer sb = Tools.sort(urlParams);
			String wait2SignStr = sb.toString();

			String sign = RSA.encryptWithRSA(wait2SignStr);
			// A null or empty sign leaves the body unsigned rather than adding an empty sign pair;
			// a non-empty sign is appended without URL encoding.
			if (!TextUtils.isEmpty(sign)) {
				//参数-签名
				sb.append("&sign");
				sb.append("=");
				sb.append(sign);
			}
			return sb;

		} catch (Exception e) {
			// The fallback drops the sign and returns the raw pairs in toFormString order.
			return new StringBuffer("user_id=" + user_id + "&app_no="
					+ app_no +"&count="+ count +"&pay_channel="+ pay_channel);
		}
	}
}
