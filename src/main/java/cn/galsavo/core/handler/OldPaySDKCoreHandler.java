/*
 * Receives the OldPaySDKCore when ready; PaySDKCoreService.init calls it.
 */
package cn.galsavo.core.handler;

import cn.galsavo.core.OldPaySDKCore;

public interface OldPaySDKCoreHandler {

	void initCallback(OldPaySDKCore sdk);
}
