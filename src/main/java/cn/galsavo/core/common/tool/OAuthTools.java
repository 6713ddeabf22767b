package cn.galsavo.core.common.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receives the login that the pay platform's own app grants: it broadcasts ACTION_OAUTH with the
 * extra "userId" (none when the user refused).
 */
public class OAuthTools {

	public static final String ACTION_OAUTH = "cn.valnonix.paysdk.action.OAUTH_LOGIN";

	public static void registOauthReceiver(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter(ACTION_OAUTH);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregistOauthReceiver(Context context, BroadcastReceiver receiver) {
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}
}
