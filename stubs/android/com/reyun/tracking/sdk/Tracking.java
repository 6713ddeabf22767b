package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the Reyun tracking SDK (not served by any registry here): the members the app calls,
 * recording what they are given; the device ids come from the device where it gives them.
 */
public class Tracking {

	private static Context sContext;
	private static String sAppKey;
	private static String sChannelId;
	private static boolean sDebugMode;
	private static String sRegisterAccountId;
	private static String sLoginAccountId;

	public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
		sContext = context;
		sAppKey = parameters.appKey;
		sChannelId = parameters.channelId;
	}

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	public static void setRegisterWithAccountID(String accountId) {
		sRegisterAccountId = accountId;
	}

	public static void setLoginSuccessBusiness(String accountId) {
		sLoginAccountId = accountId;
	}

	/** The device's ANDROID_ID; "" before init. */
	public static String getDeviceId() {
		if (sContext == null) {
			return "";
		}
		String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The second slot's IMEI; "" where the device gives none. */
	public static String getImei2() {
		try {
			String imei = ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getImei(1);
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static String getChannelId() {
		return sChannelId;
	}

	public static boolean isDebugMode() {
		return sDebugMode;
	}

	public static String getRegisterAccountId() {
		return sRegisterAccountId;
	}

	public static String getLoginAccountId() {
		return sLoginAccountId;
	}
}
