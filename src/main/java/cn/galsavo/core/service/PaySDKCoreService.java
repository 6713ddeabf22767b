/*
 * Keeps one OldPaySDKCore for the process: init makes it on first use and hands it to the handler,
 * and cancellation posts the app number and the stored user id to the cancellation endpoint.
 */
package cn.galsavo.core.service;

import android.app.Activity;
import android.content.Context;

import cn.galsavo.core.OldPaySDKCore;
import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.core.handler.OldPaySDKCoreHandler;

/**
 * Makes the pay platform's core once and hands it to the caller; also sends the account cancellation.
 */
public class PaySDKCoreService {

	private static PaySDKCoreService instance;

	private final OldPaySDKCore core;

	private PaySDKCoreService() {
		core = new OldPaySDKCore();
	}

	public static void init(Activity activity, OldPaySDKCoreHandler handler) {
		if (instance == null) {
			instance = new PaySDKCoreService();
		}
		// The handler is called on every init, always with the same core.
		handler.initCallback(instance.core);
	}

	public static PaySDKCoreService getInstance() {
		// Null until init has run.
		return instance;
	}

	/** 注销账号 */
	public void cancellation(Context context, MyHttpResponseHandler handler) {
		StringBuffer sb = new StringBuffer();
		// Values are appended raw, not URL-encoded; a missing stored user_id is sent empty.
		sb.append("app_no=");
		sb.append(Tools.getAppNo(context));
		sb.append("&user_id=");
		sb.append(SharedPreferUtil.read(context, "user_id"));
		new MyHttpClient(context).postForm(MyHttpClient.POST, Config.cancellation(), sb, handler);
	}
}
