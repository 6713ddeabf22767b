/*
 * Application subclass whose onCreate only runs PandaSDKApplication's own startup.
 */
package com.soltaza.wrapper.imp;

import cn.valnonix.paysdk.core.PandaSDKApplication;

public class HJApplication extends PandaSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
