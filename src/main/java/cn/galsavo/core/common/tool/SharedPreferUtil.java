package cn.galsavo.core.common.tool;

import android.content.Context;

/**
 * The pay SDK's stored strings, in one private preferences file. A missing key reads as "".
 */
public class SharedPreferUtil {

	private static final String NAME = "paysdk";

	public static String read(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void write(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
