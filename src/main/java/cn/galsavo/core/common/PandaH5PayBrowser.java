package cn.galsavo.core.common;

import android.app.Activity;

import cn.galsavo.core.handler.SubscribeHandler;

public class PandaH5PayBrowser {

	public static void jumpToH5Pay(Activity activity, String userId, String app_trade_no, String goods_name,
								   String goods_info, float sale_price, SubscribeHandler handler) {
		// TODO issue 5
	}
}
