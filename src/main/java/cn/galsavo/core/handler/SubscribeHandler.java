/*
 * Single order callback with a status code, description and outTradeNo.
 */
package cn.galsavo.core.handler;

import cn.galsavo.core.common.OrderStatusCode;

public interface SubscribeHandler {

	void onResult(OrderStatusCode resultCode, String resultDesc, String outTradeNo);
}
