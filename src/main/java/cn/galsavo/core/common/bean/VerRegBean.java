/*
 * Holds a mobile number and renders it as a single UTF-8 URL-encoded mobile=value pair, falling
 * back to the raw value if encoding throws.
 */
package cn.galsavo.core.common.bean;

import java.net.URLEncoder;

public class VerRegBean {
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String mobile;

	public StringBuffer toFormString() {
		try {
			StringBuffer sb = new StringBuffer();

			sb.append("mobile");
			sb.append("=");
			sb.append(URLEncoder.encode(mobile, "utf-8"));
			return sb;

		} catch (Exception e) {
			return new StringBuffer("mobile=" + mobile);
		}
	}

}
