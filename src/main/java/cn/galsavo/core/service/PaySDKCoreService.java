package cn.galsavo.core.service;

import android.app.Activity;
import android.content.Context;

import cn.galsavo.core.OldPaySDKCore;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.handler.OldPaySDKCoreHandler;

public class PaySDKCoreService {

	private static PaySDKCoreService instance;

	public static void init(Activity activity, OldPaySDKCoreHandler handler) {
		// TODO issue 4
	}

	public static PaySDKCoreService getInstance() {
		return instance;
	}

	public void cancellation(Context context, MyHttpResponseHandler handler) {
		// TODO issue 4
	}
}
