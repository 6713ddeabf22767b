/*
 * Holds one purchase order and serializes it in three ways: as JSON; as a form body in fixed key
 * order with a sign from RSA.encryptWhitSortRSA; or as a form body built from a map passed through
 * Tools.sort, with a sign from RSA.encryptWithRSA. Both form methods derive excharge_type from
 * pay_channel the same way. On any exception, both return the same unsigned nine-field body. The
 * goods setters strip spaces when they store a value, and toFormStringWithSign also strips
 * punctuation through filter.
 */
package cn.galsavo.core.common.bean;

import android.text.TextUtils;
import android.util.Log;

import cn.galsavo.core.common.tool.RSA;
import cn.galsavo.core.common.tool.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeBean {
	
	/** 用户编号 */
	private String user_id;

	/** 应用编号 */
	private String app_no;
	
	/** 商户订单号 */
	private String app_trade_no;
	
	/** 商品名称 */
	private String goods_name;
	
	/** 商品描述 */
	private String goods_info;

	/** 购买数量 */
	private int count;
	
	/** 商品价格 */
	private float sale_price;

	/** 支付通道 */
	private int pay_channel;
	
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

	public String getApp_trade_no() {
		return app_trade_no;
	}

	public void setApp_trade_no(String app_trade_no) {
		this.app_trade_no = app_trade_no;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		// A null argument throws on replaceAll and the exception is swallowed, so the field keeps
		// its previous value. "Gold Pack" is stored as "GoldPack". Only the plain space character
		// is removed, not tabs or full-width spaces.
		try {
			goods_name = goods_name.replaceAll(" ", "");
			this.goods_name = goods_name;
		} catch (Exception e) {
			
		}
	}

	public String getGoods_info() {
		return goods_info;
	}
	
	public void setGoods_info(String goods_info) {
		try {
			goods_info = goods_info.replaceAll(" ", "");
			this.goods_info = goods_info;
		} catch (Exception e) {
			
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getSale_price() {
		return sale_price;
	}

	public void setSale_price(float sale_price) {
		this.sale_price = sale_price;
	}

	public int getPay_channel() {
		return pay_channel;
	}

	public void setPay_channel(int pay_channel) {
		this.pay_channel = pay_channel;
	}

	@Override
	public String toString() {
		return "SubscribeBean [user_id=" + user_id + ", app_no=" + app_no
				+ ", app_trade_no=" + app_trade_no + ", goods_name="
				+ goods_name + ", goods_info=" + goods_info + ", count="
				+ count + ", sale_price=" + sale_price + ", pay_channel="
				+ pay_channel + "]";
	}

	public String toJsonString(){
		// JSONObject.put removes the key when the value is null, so unset strings are left out of
		// the result rather than written as null.
		JSONObject jo = new JSONObject();
		try {
			jo.put("user_id", user_id);
			jo.put("app_no", app_no);
			jo.put("app_trade_no", app_trade_no);
			jo.put("goods_name", goods_name);
			jo.put("goods_info", goods_info);
			jo.put("count", count);
			// The float is widened to double here. put throws JSONException if the value is NaN or
			// infinite, which switches to the quoted fallback below.
			jo.put("sale_price", sale_price);
			jo.put("pay_channel", pay_channel);
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// The fallback wraps every value in single quotes, numbers included, and writes null
			// fields as the text null.
			return "{'user_id':'" + user_id + "',"
					+ "'app_no':'" + app_no + "',"
					+ "'app_trade_no':'" + app_trade_no  + "',"
					+ "'goods_name':'" + goods_name  + "',"
					+ "'goods_info':'" + goods_info  + "',"
					+ "'count':'" + count + "',"
					+ "'sale_price':'" + sale_price  + "',"
					+ "'pay_channel':'" + pay_channel + "'" 
					+ "}";
		}
	}
	
	public StringBuffer toFormString(){
		
		// Only pay_channel 5 gives excharge_type 1; every other channel, including the default 0,
		// gives 0.
		int excharge_type = 0;
		
		if(pay_channel == 5){
			excharge_type = 1;
		}
		
		try{
		// A null user_id, app_no, app_trade_no, goods_name or goods_info makes URLEncoder.encode
		// throw, as does any exception from the signing call. In either case the catch below falls
		// back to the unsigned body.
		StringBuffer sb = new StringBuffer();
		sb.append("user_id");
		sb.append("=");
		sb.append(URLEncoder.encode(user_id, "utf-8"));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		sb.append(URLEncoder.encode(app_no, "utf-8"));
		sb.append("&");
		sb.append("app_trade_no");
		sb.append("=");
		sb.append(URLEncoder.encode(app_trade_no, "utf-8"));
		sb.append("&");
		sb.append("goods_name");
		sb.append("=");
		sb.append(URLEncoder.encode(goods_name, "utf-8"));
		sb.append("&");
		sb.append("goods_info");
		sb.append("=");
		sb.append(URLEncoder.encode(goods_info, "utf-8"));
		sb.append("&");
		sb.append("count");
		sb.append("=");
		sb.append(URLEncoder.encode(count + "", "utf-8"));
		sb.append("&");
		sb.append("sale_price");
		sb.append("=");
		sb.append(URLEncoder.encode(sale_price + "", "utf-8"));
		sb.append("&");
		sb.append("pay_channel");
		sb.append("=");
		sb.append(URLEncoder.encode(pay_channel + "", "utf-8"));
		sb.append("&");
		sb.append("excharge_type");
		sb.append("=");
		sb.append(URLEncoder.encode(excharge_type + "", "utf-8"));
		
		
		
		// 签名start
		String signStr = sb.toString();
		/**
		 * 加密内容
		 */
		String sign = RSA.encryptWhitSortRSA(signStr, false);
		// The sign is taken over the nine fields exactly as built so far, before the sign key is
		// added. It is appended without URL encoding, and an empty result leaves the sign off.
		if(!TextUtils.isEmpty(sign)){
			
			sb.append("&");
			sb.append("sign");
			sb.append("=");
			sb.append(sign);
		}
		// 签名end

		
		return sb;}catch (Exception e) {
		}
		
		// Sends the same nine keys in the same order, never signed.
		StringBuffer sb = new StringBuffer();
		sb.append("user_id");
		sb.append("=");
		sb.append(encodeValue(user_id));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		sb.append(encodeValue(app_no));
		sb.append("&");
		sb.append("app_trade_no");
		sb.append("=");
		sb.append(encodeValue(app_trade_no));
		sb.append("&");
		sb.append("goods_name");
		sb.append("=");
		sb.append(encodeValue(goods_name));
		sb.append("&");
		sb.append("goods_info");
		sb.append("=");
		sb.append(encodeValue(goods_info));
		sb.append("&");
		sb.append("count");
		sb.append("=");
		sb.append(encodeValue(count));
		sb.append("&");
		sb.append("sale_price");
		sb.append("=");
		sb.append(encodeValue(sale_price));
		sb.append("&");
		sb.append("pay_channel");
		sb.append("=");
		sb.append(encodeValue(pay_channel));
		sb.append("&");
		sb.append("excharge_type");
		sb.append("=");
		sb.append(encodeValue(excharge_type));
		
		return sb;
	}

	
	public StringBuffer toFormStringWithSign(){
		int excharge_type = 0;
		
		if(pay_channel == 5){
			excharge_type = 1;
		}
		
		
		
		try{
			// 排序然后拼接字符串
			Map<String, String> urlParams = new HashMap<>();
			urlParams.put("app_no", URLEncoder.encode(app_no, "utf-8"));
			urlParams.put("app_trade_no", URLEncoder.encode(app_trade_no, "utf-8"));
			urlParams.put("count", URLEncoder.encode(String.valueOf(count), "utf-8"));
			urlParams.put("excharge_type", URLEncoder.encode(String.valueOf(excharge_type), "utf-8"));
			// filter throws on a null goods_info or goods_name, which sends control to the
			// fallback.
			urlParams.put("goods_info", URLEncoder.encode(filter(goods_info), "utf-8"));
			urlParams.put("goods_name", URLEncoder.encode(filter(goods_name), "utf-8"));
			urlParams.put("pay_channel", URLEncoder.encode(String.valueOf(pay_channel), "utf-8"));
			urlParams.put("sale_price", URLEncoder.encode(String.valueOf(sale_price), "utf-8"));
			// String.valueOf turns a null user_id into the text null, so this entry never throws,
			// unlike app_no.
			urlParams.put("user_id", URLEncoder.encode(String.valueOf(user_id), "utf-8"));
			
			
			// The values were URL-encoded before Tools.sort sees them, and HashMap keeps no order,
			// so the key order of the resulting string comes from Tools.sort alone.
			StringBuffer sb = Tools.sort(urlParams);
			
			
			
			// 签名start
			String signStr = sb.toString();
			/**
			 * 加密内容
			 */
			String sign = RSA.encryptWithRSA(signStr);
			Log.e("devlog", "加密内容：" + signStr);
			Log.e("devlog", "加密结果：" + sign);
			if(!TextUtils.isEmpty(sign)){
				
				// Line breaks are removed so the sign stays one unbroken value in the form body.
				sign = sign.replaceAll("\n", "");
				
				Log.e("devlog", "去回车，加密结果：" + sign);
				sb.append("&");
				sb.append("sign");
				sb.append("=");
				sb.append(sign);
			}
			// 签名end
			
			
		return sb;}catch (Exception e) {
		}
		
		// This fallback uses neither the sorted order nor filter, so goods names keep their
		// punctuation here.
		StringBuffer sb = new StringBuffer();
		sb.append("user_id");
		sb.append("=");
		sb.append(encodeValue(user_id));
		sb.append("&");
		sb.append("app_no");
		sb.append("=");
		sb.append(encodeValue(app_no));
		sb.append("&");
		sb.append("app_trade_no");
		sb.append("=");
		sb.append(encodeValue(app_trade_no));
		sb.append("&");
		sb.append("goods_name");
		sb.append("=");
		sb.append(encodeValue(goods_name));
		sb.append("&");
		sb.append("goods_info");
		sb.append("=");
		sb.append(encodeValue(goods_info));
		sb.append("&");
		sb.append("count");
		sb.append("=");
		sb.append(encodeValue(count));
		sb.append("&");
		sb.append("sale_price");
		sb.append("=");
		sb.append(encodeValue(sale_price));
		sb.append("&");
		sb.append("pay_channel");
		sb.append("=");
		sb.append(encodeValue(pay_channel));
		sb.append("&");
		sb.append("excharge_type");
		sb.append("=");
		sb.append(encodeValue(excharge_type));
		
		return sb;
	}
	
	
	private static String encodeValue(Object value) {
		try {
			// String.valueOf maps null to "null", so a null field is sent as that text rather than
			// as an empty value.
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	/**
	 * Removes ASCII punctuation, several full-width punctuation marks and all whitespace matched
	 * by \s, then trims; for example, "Gold (x10)!" becomes "Goldx10". A null argument throws from
	 * matcher.
	 */
	public String filter(String str) {
		
		String regEx = "[`~!@#$%^&*()\\-+={}\':;,\\[\\].<>/?￥%…（）_+|【】‘；：”“’。，、？\\s]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	
	
}
