/*
 * Runs the H5 payment in three steps. pay posts the signed order form; showCashier loads the
 * returned pay_url in a WebView inside a DialogFrame; and dismissing the cashier triggers
 * queryStatus, which maps trade_status to the handler's result. jumpToH5Pay is the single-item
 * entry point, filling a bean with count 1 and pay_channel 0. The server's out_trade_no is carried
 * from pay through the dismiss listener into the status query. Each order ends in a single handler
 * call.
 */
package cn.galsavo.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.galsavo.core.common.bean.SubscribeBean;
import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.constants.ScreenCoefficient;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.volley.VolleyError;

import org.json.JSONObject;

/**
 * The H5 cashier: creates the order, shows its pay_url in a WebView, and asks the order's status
 * when the cashier is closed. Every outcome reports app_trade_no as outTradeNo.
 */
public class PandaH5PayBrowser {

	public static void jumpToH5Pay(Activity activity, String userId, String app_trade_no, String goods_name,
								   String goods_info, float sale_price, SubscribeHandler handler) {
		SubscribeBean bean = new SubscribeBean();
		bean.setUser_id(userId);
		bean.setApp_no(Tools.getAppNo(activity));
		bean.setApp_trade_no(app_trade_no);
		bean.setGoods_name(goods_name);
		bean.setGoods_info(goods_info);
		bean.setCount(1);
		bean.setSale_price(sale_price);
		bean.setPay_channel(0);
		pay(activity, bean, handler);
	}

	/**
	 * Creates the order with the bean's pay_channel and opens the cashier on its pay_url.
	 */
	public static void pay(final Activity activity, final SubscribeBean bean, final SubscribeHandler handler) {
		// The signed form is used for creating the order, while excharge posts the plain form.
		new MyHttpClient(activity).postForm(MyHttpClient.POST, Config.getSubscribe(), bean.toFormStringWithSign(), new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				String desc = "创建订单失败";
				String out_trade_no = null;
				String pay_url = null;
				try {
					JSONObject jo = new JSONObject(response);
					desc = jo.optString("resultDesc", desc);
					if (jo.getInt("resultCode") == Config.SUCCESS) {
						// resultDesc is kept only for a refusal. On a success code it is reset, so
						// a success reply that lacks data, out_trade_no or pay_url reports 创建订单失败.
						desc = "创建订单失败";
						JSONObject data = jo.getJSONObject("data");
						out_trade_no = data.getString("out_trade_no");
						pay_url = data.getString("pay_url");
					}
				} catch (Exception e) {
				}
				// pay_url is set last, so a non-null value means out_trade_no was read as well.
				if (pay_url == null) {
					handler.onResult(OrderStatusCode.FAIL, desc, bean.getApp_trade_no());
				} else {
					showCashier(activity, bean, out_trade_no, pay_url, handler);
				}
			}

			@Override
			public void onFailure(VolleyError error, String errMsg) {
				handler.onResult(OrderStatusCode.FAIL, "支付失败：网络错误", bean.getApp_trade_no());
			}
		});
	}

	private static void showCashier(final Activity activity, final SubscribeBean bean, final String out_trade_no,
									String pay_url, final SubscribeHandler handler) {
		DialogFrame frame = new DialogFrame(activity, "收银台");
		final Dialog dialog = frame.dialog;
		// Only the close button closes the cashier, and closing is what asks for the status.
		dialog.setCancelable(false);

		final WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages open inside the cashier rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The WebView is as tall as the dialog is wide, giving a square area sized by
		// getWidthForDialog.
		frame.body.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenCoefficient.getWidthForDialog(activity)));
		webView.loadUrl(pay_url);


		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The WebView is destroyed so its page stops once the cashier is gone. The status
				// query runs whatever the page showed, because closing the cashier is the only
				// sign that payment may be done.
				webView.destroy();
				queryStatus(activity, bean, out_trade_no, handler);
			}
		});
		frame.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// The listeners are set before show(), which attaches the body and opens the dialog.
		frame.show();
	}

	/**
	 * trade_status 1 is paid and 0 unpaid; anything else, a refusal or no answer is a failure.
	 */
	private static void queryStatus(Activity activity, final SubscribeBean bean, String out_trade_no, final SubscribeHandler handler) {
		StringBuffer sb = new StringBuffer();
		sb.append("out_trade_no=");
		// The query uses the server's out_trade_no from the order reply, not the caller's
		// app_trade_no.
		sb.append(Tools.encode(out_trade_no));
		sb.append("&user_id=");
		sb.append(Tools.encode(bean.getUser_id()));
		sb.append("&app_no=");
		sb.append(Tools.encode(bean.getApp_no()));
		new MyHttpClient(activity).postForm(MyHttpClient.POST, Config.getStatus(), sb, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The default is FAIL with 支付失败. Only a success reply with a readable trade_status
				// of 1 or 0 changes it.
				OrderStatusCode code = OrderStatusCode.FAIL;
				String desc = "支付失败";
				try {
					JSONObject jo = new JSONObject(response);
					// As in pay, resultDesc survives only for refusals; a success reply with a
					// missing data or trade_status field reports 支付失败.
					desc = jo.optString("resultDesc", desc);
					if (jo.getInt("resultCode") == Config.SUCCESS) {
						desc = "支付失败";
						int status = jo.getJSONObject("data").getInt("trade_status");
						if (status == 1) {
							code = OrderStatusCode.SUCCESS;
							desc = "支付成功";
						} else if (status == 0) {
							code = OrderStatusCode.WAITTOPAY;
							desc = "等待支付";
						}
					}
				} catch (Exception e) {
				}
				handler.onResult(code, desc, bean.getApp_trade_no());
			}

			@Override
			public void onFailure(VolleyError error, String errMsg) {
				handler.onResult(OrderStatusCode.FAIL, "支付失败：网络错误", bean.getApp_trade_no());
			}
		});
	}
}
