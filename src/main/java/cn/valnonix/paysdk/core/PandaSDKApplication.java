package cn.valnonix.paysdk.core;

import android.app.Application;

import cn.galsavo.core.common.tool.SharedPreferUtil;

/**
 * The application class that the pay SDK needs: it records under APPLICATION_KEY that it ran, and
 * PandaSDK.CallLogin refuses to log in where it did not.
 */
public class PandaSDKApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferUtil.write(this, "APPLICATION_KEY", getClass().getName());
	}
}
