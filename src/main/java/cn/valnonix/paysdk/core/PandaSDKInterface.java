/*
 * The calls a game makes on the pay SDK: activity lifecycle and result callbacks to forward from
 * its own activity, plus login, exit, payment, logout, the user centre and role data, each
 * reporting through its own handler.
 */
package cn.valnonix.paysdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;

/**
 * What the game side calls on the pay SDK: the activity lifecycle and the SDK's calls.
 */
public interface PandaSDKInterface {

	void onCreate(Activity activity);

	void onDestroy(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStart(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onStop(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRestart(Activity activity);

	void onBackPressed(Activity activity);

	void onConfigurationChanged(Configuration newConfig);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void CallLogin(Activity activity, LoginHandler handler);

	void CallExitGame(Activity activity, ExitHandler exitHandler);

	/**
	 * Pays for count items at sale_price under the game's own app_trade_no; the handler gets an
	 * OrderStatusCode, a description and an outTradeNo.
	 */
	void CallPayItem(Activity activity, String app_trade_no, String goods_name, String goods_info,
					 int count, float sale_price, SubscribeHandler handler);

	void CallLogout(Activity activity);

	void CallShowCenter(Activity activity);

	/**
	 * Reports a role in a zone with its creation and level-change times as longs plus an
	 * eventType; the handler learns only success or failure.
	 */
	void SubmitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel,
							long roleCTime, long roleLevelMTime, int eventType, SubmitGameRoleDataHandler handler);
}
