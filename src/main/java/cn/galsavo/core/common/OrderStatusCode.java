/*
 * Order outcomes that the pay flows report through SubscribeHandler.
 */
package cn.galsavo.core.common;

public enum OrderStatusCode {
	SUCCESS, WAITTOPAY, FAIL, ERR
}
