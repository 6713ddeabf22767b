package cn.galsavo.core.common.tool;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Device ids sent to the pay platform, each as the MD5 of what the device gives; "" where it gives
 * none (no permission, no such slot, no telephony).
 */
public class IMEITool {

	public static String getMD5IMEI1(Context context) {
		return md5(imei(context, 0));
	}

	public static String getMD5IMEI2(Context context) {
		return md5(imei(context, 1));
	}

	public static String getMD5AndroidId(Context context) {
		return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * No OAID provider is linked into this build, so devices give none here.
	 */
	public static String getOAID(Context context) {
		return "";
	}

	private static String imei(Context context, int slot) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? "" : tm.getImei(slot);
		} catch (Exception e) {
			return "";
		}
	}

	static String md5(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
