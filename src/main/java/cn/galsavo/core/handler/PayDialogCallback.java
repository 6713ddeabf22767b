package cn.galsavo.core.handler;

public interface PayDialogCallback {

	/** payType: 0 alipay, 3 wechat, 4 bamboo, 5 coupon */
	void payButtonCallback(int payType);

	void cancelButtonCallback();
}
