/*
 * Runs the older login, logout, user-centre and payment flows, and each flow reports back through
 * a handler that the caller passes in. Login shows a phone-and-password dialog built on
 * DialogFrame, and sendLogin then posts the form with device ids and answers the handler from the
 * server's reply. getUser and subscribeOld both read the user_id saved in SharedPreferUtil, which
 * logoutOld clears. subscribeOld refuses with ERR while that id is empty; otherwise the pay dialog
 * either confirms a deduction through excharge or hands the order to PandaH5PayBrowser. Every
 * network reply arrives on the main thread through MyHttpClient, so handlers may touch views.
 */
package cn.galsavo.core;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.galsavo.core.common.DialogForPay;
import cn.galsavo.core.common.DialogFrame;
import cn.galsavo.core.common.OrderStatusCode;
import cn.galsavo.core.common.PandaH5PayBrowser;
import cn.galsavo.core.common.bean.LoginBean;
import cn.galsavo.core.common.bean.SubscribeBean;
import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.IMEITool;
import cn.galsavo.core.common.tool.MacTools;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.volley.VolleyError;

import org.json.JSONObject;

import cn.galsavo.core.handler.ConfirmDialogCallback;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.LogoutHandler;
import cn.galsavo.core.handler.PayDialogCallback;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.UserInfoHandler;

/**
 * The pay platform's core: login, logout, the user centre's data and payment.
 */
public class OldPaySDKCore {

	/**
	 * 登录：手机号和密码的登录框，结果通过 handler 回传
	 */
	public void loginOld(final Activity activity, final LoginHandler handler) {
		final DialogFrame frame = new DialogFrame(activity, "账号登录");
		final Dialog loginDialog = frame.dialog;
		// Back and outside taps cannot close the dialog silently. Only the close button, which
		// reports 取消登录, or a finished request closes it, and both call the handler.
		loginDialog.setCancelable(false);
		LinearLayout rootLayout = frame.body;

		final EditText mobileEdit = new EditText(activity);
		mobileEdit.setHint("请输入手机号");
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileEdit.setTextSize(15);
		LinearLayout.LayoutParams mobileLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mobileLp.setMargins(50, 30, 50, 10);
		rootLayout.addView(mobileEdit, mobileLp);

		final EditText passwordEdit = new EditText(activity);
		passwordEdit.setHint("请输入密码");
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setTextSize(15);
		LinearLayout.LayoutParams passwordLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		passwordLp.setMargins(50, 10, 50, 10);
		rootLayout.addView(passwordEdit, passwordLp);

		Button loginButton = frame.button("登录");
		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90);
		buttonLp.setMargins(60, 40, 60, 50);
		rootLayout.addView(loginButton, buttonLp);
		// show() attaches body to the frame, so every view must be added before it. The listeners
		// can be set afterwards because clicks only arrive once the dialog is up.
		frame.show();

		frame.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loginDialog.dismiss();
				handler.onResultFail("取消登录", "");
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String mobile = mobileEdit.getText().toString().trim();
				// The mobile is trimmed but the password is not, so any spaces typed in a password
				// are sent as entered.
				String password = passwordEdit.getText().toString();
				// If either field is empty, a toast is shown, nothing is sent and the dialog stays
				// open for another try.
				if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
					Toast.makeText(activity, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				sendLogin(activity, loginDialog, mobile, password, handler);
			}
		});
	}

	/**
	 * Posts the login form and calls the handler once per reply: success with data.user_id, or
	 * failure with the server's resultDesc or 登录失败.
	 */
	private void sendLogin(Activity activity, final Dialog loginDialog, String mobile, String password, final LoginHandler handler) {
		final Activity context = activity;
		LoginBean bean = new LoginBean();
		bean.setMobile(mobile);
		bean.setPassword(password);
		bean.setLogin_type(1);
		bean.setApp_no(Tools.getAppNo(activity));
		// device_id1 to device_id3 are MD5 hex digests, or "" when the device gives no value.
		// device_id4 is always "" because getOAID returns "". device_id5 is the MAC text,
		// unhashed.
		bean.setDevice_id1(IMEITool.getMD5IMEI1(activity.getApplicationContext()));
		bean.setDevice_id2(IMEITool.getMD5AndroidId(activity.getApplicationContext()));
		bean.setDevice_id3(IMEITool.getMD5IMEI2(activity.getApplicationContext()));
		bean.setDevice_id4(IMEITool.getOAID(activity.getApplicationContext()));
		bean.setDevice_id5(MacTools.getMacForAll(activity.getApplicationContext()));

		new MyHttpClient(activity).postForm(MyHttpClient.POST, Config.getApiLogin(), bean.toFormString(), new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The dialog closes on every reply, including a refused login, so a retry means
				// calling loginOld again.
				loginDialog.dismiss();
				String resultDesc = "登录失败";
				try {
					JSONObject jo = new JSONObject(response);
					// resultDesc is read before resultCode is checked, so a refusal shows the
					// server's own text. A reply that isn't JSON keeps 登录失败. A reply that lacks
					// resultCode, or a success reply that lacks data.user_id, falls to the catch
					// with whatever resultDesc was read, and ends as a failure.
					resultDesc = jo.optString("resultDesc", resultDesc);
					if (jo.getInt("resultCode") == Config.SUCCESS) {
						String userId = jo.getJSONObject("data").getString("user_id");
						handler.onResultSuccess(resultDesc, userId);
						return;
					}
				} catch (Exception e) {
				}
				// Only failures show a toast here; on success the message is left to the handler.
				Toast.makeText(context, resultDesc, Toast.LENGTH_SHORT).show();
				handler.onResultFail(resultDesc, "");
			}

			@Override
			public void onFailure(VolleyError error, String errMsg) {
				loginDialog.dismiss();
				// A network error shows no toast and does not pass errMsg on; the handler gets the
				// fixed 登录失败.
				handler.onResultFail("登录失败", "");
			}
		});
	}

	/**
	 * 登出：清除保存的登录
	 */
	public void logoutOld(Activity activity, LogoutHandler handler) {
		// The old id is read before it is overwritten, so the handler can still be told which user
		// logged out. Writing "" is what later makes subscribeOld refuse with 请先登录.
		String userId = SharedPreferUtil.read(activity, "user_id");
		SharedPreferUtil.write(activity, "user_id", "");
		handler.onResultSuccess("登出成功", userId);
	}

	/**
	 * 用户中心数据，整个回复交给 handler
	 */
	public void getUser(Activity activity, final UserInfoHandler handler) {
		StringBuffer sb = new StringBuffer();
		sb.append("app_no=");
		sb.append(Tools.getAppNo(activity));
		sb.append("&user_id=");
		// The user_id is whatever SharedPreferUtil holds; after logoutOld it is the empty string.
		sb.append(SharedPreferUtil.read(activity, "user_id"));
		new MyHttpClient(activity).postForm(MyHttpClient.POST, Config.getUserCenter(), sb, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The raw reply text goes to the handler unparsed, with an empty message, so any
				// resultCode check is left to the handler.
				handler.onResultSuccess("", response);
			}

			@Override
			public void onFailure(VolleyError error, String errMsg) {
				// Network errors pass MyHttpClient's message through; a non-2xx status gives, for
				// example, HTTP 500 followed by the url.
				handler.onResultFail(errMsg);
			}
		});
	}

	/**
	 * 支付：选择支付方式后，竹子或代金券直接扣除，支付宝或微信走 H5 收银台
	 */
	public void subscribeOld(final Activity activity, final String app_trade_no, final String goods_name, final String goods_info,
							 final int count, final float sale_price, final SubscribeHandler handler) {
		final String userId = SharedPreferUtil.read(activity, "user_id");
		// Without a saved user_id nothing is shown and the order ends at once. This is the only
		// place in the class that reports ERR.
		if (TextUtils.isEmpty(userId)) {
			handler.onResult(OrderStatusCode.ERR, "请先登录", app_trade_no);
			return;
		}
		final DialogForPay d = new DialogForPay(activity);
		d.showChoosePayDialog(activity, false, new PayDialogCallback() {
			@Override
			public void payButtonCallback(int type) {
				// The bean is built only after a channel is chosen, so pay_channel is the chosen
				// button's type. The same bean then feeds either excharge or the H5 order.
				final SubscribeBean bean = new SubscribeBean();
				bean.setUser_id(userId);
				bean.setApp_no(Tools.getAppNo(activity));
				bean.setApp_trade_no(app_trade_no);
				bean.setGoods_name(goods_name);
				bean.setGoods_info(goods_info);
				bean.setCount(count);
				bean.setSale_price(sale_price);
				bean.setPay_channel(type);
				if (type == 4 || type == 5) {
					// Types 4 and 5 go to excharge only after a confirmation that shows the whole
					// order rounded up. For example, sale_price 6.5 with count 3 gives 19.5, shown
					// as 20. The bean itself keeps the float price and the count.
					d.confirmDialog(activity, (int) Math.ceil(sale_price * count), type, new ConfirmDialogCallback() {
						@Override
						public void confirm() {
							excharge(activity, bean, handler);
						}

						@Override
						public void cancel() {
							// Declining the confirmation ends the order as FAIL, the same as
							// cancelling the channel choice.
							handler.onResult(OrderStatusCode.FAIL, "取消支付", app_trade_no);
						}
					});
				} else {
					// Every other type goes to the H5 cashier, which creates a signed order first.
					PandaH5PayBrowser.pay(activity, bean, handler);
				}
			}

			@Override
			public void cancelButtonCallback() {
				handler.onResult(OrderStatusCode.FAIL, "取消支付", app_trade_no);
			}
		});
	}

	/**
	 * 竹子或代金券支付：服务器扣除余额，resultCode 100 即成功
	 */
	private void excharge(final Activity activity, final SubscribeBean bean, final SubscribeHandler handler) {
		new MyHttpClient(activity).postForm(MyHttpClient.POST, Config.getExcharge(), bean.toFormString(), new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// resultCode starts at 0, so a reply that can't be parsed falls to the FAIL
				// branch.
				int resultCode = 0;
				String resultDesc = "支付失败";
				try {
					JSONObject jo = new JSONObject(response);
					resultCode = jo.getInt("resultCode");
					resultDesc = jo.optString("resultDesc", resultDesc);
					// the balances left, which the floating button's user centre shows
					JSONObject data = jo.optJSONObject("data");
					// Balances are saved only on success with a data object present. A missing
					// count field is written as "", because optString defaults to it.
					if (resultCode == Config.SUCCESS && data != null) {
						SharedPreferUtil.write(activity, "user_icon", data.optString("coin_count"));
						SharedPreferUtil.write(activity, "user_coupon", data.optString("coupon_count"));
					}
				} catch (Exception e) {
				}
				// The handler is called after the balances are written, so it can read them back
				// at once.
				if (resultCode == Config.SUCCESS) {
					handler.onResult(OrderStatusCode.SUCCESS, resultDesc, bean.getApp_trade_no());
				} else {
					handler.onResult(OrderStatusCode.FAIL, resultDesc, bean.getApp_trade_no());
				}
			}

			@Override
			public void onFailure(VolleyError error, String errMsg) {
				// Network errors fail with a fixed message; errMsg is not passed on.
				handler.onResult(OrderStatusCode.FAIL, "支付失败：网络错误", bean.getApp_trade_no());
			}
		});
	}
}
