/*
 * Small helpers for the pay SDK: reading the app number from manifest meta-data, checking whether
 * the WeChat package is installed, and building request text, either by joining parameters in key
 * order or by URL-encoding single values as UTF-8.
 */
package cn.galsavo.core.common.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class Tools {

	/** The manifest meta-data that holds the app number given by the pay platform. */
	private static final String META_APP_NO = "PAY_APP_NO";

	public static String getAppNo(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(META_APP_NO) != null) {
				// String.valueOf keeps numeric meta-data too, e.g. an integer 1001 becomes "1001";
				// a missing bundle, key or package gives "".
				return String.valueOf(meta.get(META_APP_NO));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 是否安装了微信 */
	public static boolean isWeixinAvilible(Context context) {
		try {
			// Asks the package manager for com.tencent.mm, which throws NameNotFoundException when
			// that package is absent.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Joins the pairs as "k=v&k=v", ordered by key.
	 */
	public static StringBuffer sort(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		// A TreeMap copy orders keys by case-sensitive String order, e.g. {b=2, a=1} gives
		// "a=1&b=2"; values are not encoded, and an empty map gives an empty buffer.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}
		return sb;
	}

	/**
	 * A form value, URL-encoded as UTF-8; null is sent empty.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
