package cn.galsavo.core;

import android.app.Activity;

import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.LogoutHandler;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.UserInfoHandler;

/**
 * The pay platform's core: login, logout, the user centre's data and payment.
 */
public class OldPaySDKCore {

	public void loginOld(Activity activity, LoginHandler handler) {
		// TODO issue 4
	}

	public void logoutOld(Activity activity, LogoutHandler handler) {
		// TODO issue 4
	}

	public void getUser(Activity activity, UserInfoHandler handler) {
		// TODO issue 4
	}

	public void subscribeOld(Activity activity, String app_trade_no, String goods_name, String goods_info, int count,
							 float sale_price, SubscribeHandler handler) {
		// TODO issue 5
	}
}
