/*
 * Finds a MAC address string for the login form, trying the interface list before the Wi-Fi
 * manager, swallowing each failure and falling back to "".
 */
package cn.galsavo.core.common.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacTools {

	/**
	 * The wlan0 hardware address where the system lists it, else the Wi-Fi manager's; "" where
	 * the device gives neither.
	 */
	public static String getMacForAll(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				// Only wlan0 with a non-empty address counts; a null or empty address moves on to
				// the next interface.
				if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Bytes become upper-case hex joined by colons; for example, bytes 0x02
						// and 0xAB give 02:AB.
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
