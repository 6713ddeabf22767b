/*
 * Builds the bind-phone dialog on DialogFrame and talks to two endpoints through one MyHttpClient.
 * The code button asks rebindVer to send a verification code to the mobile. The bind button posts
 * the mobile, the typed code, the saved user_id and app_no to rebind, with every form value passed
 * through Tools.encode. A successful bind saves the number under bind_number before closing and
 * calling finish; refusals and network errors only show a toast and leave the dialog open for
 * another try.
 */
package cn.galsavo.core.common;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.core.handler.BindForPayHandler;
import cn.galsavo.volley.VolleyError;

import org.json.JSONObject;

/**
 * Binds a mobile number before paying: a code is sent to the number, then the number and code are
 * bound to the logged-in user. A bind calls finish, the close button calls cancel.
 */
public class BindDialog {

	private Context mContext;
	/**
	 * Both buttons' requests share this one client for the dialog's life.
	 */
	private MyHttpClient client;
	/**
	 * Text size for both input fields, in sp, as setTextSize takes it.
	 */
	private final float fontSize = 15;

	public BindDialog(Context context) {
		mContext = context;
		client = new MyHttpClient(context);
	}

	public void showDialogForPay(final BindForPayHandler callback) {
		final DialogFrame frame = new DialogFrame(mContext, "绑定手机号");
		final Dialog bindDialog = frame.dialog;
		// Only binding or the close button leave the dialog, and each of them calls back.
		bindDialog.setCancelable(false);
		LinearLayout rootLayout = frame.body;

		final EditText mobileEdit = new EditText(mContext);
		mobileEdit.setHint("请输入手机号");
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileEdit.setTextSize(fontSize);
		LinearLayout.LayoutParams mobileLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mobileLp.setMargins(20, 30, 20, 0);
		rootLayout.addView(mobileEdit, mobileLp);

		LinearLayout codeLayout = new LinearLayout(mContext);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);

		final EditText codeEdit = new EditText(mContext);
		codeEdit.setHint("请输入验证码");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setTextSize(fontSize);
		// A width of 0 with weight 1 lets the code field take all the row that the button leaves.
		codeLayout.addView(codeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		Button codeButton = frame.button("获取验证码");
		// The button is as wide as its text and 90 pixels high, the same height as the bind
		// button.
		codeLayout.addView(codeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90));

		LinearLayout.LayoutParams codeLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		codeLayoutLp.setMargins(20, 20, 20, 0);
		rootLayout.addView(codeLayout, codeLayoutLp);

		Button bindButton = frame.button("绑定");
		LinearLayout.LayoutParams bindLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90);
		bindLp.setMargins(60, 50, 60, 50);
		rootLayout.addView(bindButton, bindLp);

		frame.show();

		frame.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bindDialog.dismiss();
				callback.cancel();
			}
		});

		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String mobile = mobileEdit.getText().toString().trim();
				// Only an empty mobile is stopped here; any other text goes to the server, whose
				// resultDesc is then shown.
				if (mobile.length() == 0) {
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("mobile=");
				sb.append(Tools.encode(mobile));
				sb.append("&user_id=");
				sb.append(Tools.encode(SharedPreferUtil.read(mContext, "user_id")));
				sb.append("&app_no=");
				sb.append(Tools.encode(Tools.getAppNo(mContext)));
				client.postForm(MyHttpClient.POST, Config.rebindVer(), sb, new MyHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Whatever the server answers, sent or refused, is only shown as a toast;
						// nothing is stored.
						Toast.makeText(mContext, resultDesc(response), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(VolleyError error, String errMsg) {
						Toast.makeText(mContext, "系统错误，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mobile is captured in a final variable, so the reply handler saves the
				// number that was sent, not what the field holds when the reply arrives.
				final String mobile = mobileEdit.getText().toString().trim();
				StringBuffer sb = new StringBuffer();
				sb.append("user_id=");
				sb.append(Tools.encode(SharedPreferUtil.read(mContext, "user_id")));
				sb.append("&mobile=");
				sb.append(Tools.encode(mobile));
				sb.append("&ver_code=");
				sb.append(Tools.encode(codeEdit.getText().toString().trim()));
				sb.append("&app_no=");
				sb.append(Tools.encode(Tools.getAppNo(mContext)));
				client.postForm(MyHttpClient.POST, Config.rebind(), sb, new MyHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// A reply that comes after the dialog was closed has already been answered by cancel.
						if (!bindDialog.isShowing()) {
							return;
						}
						int resultCode = 0;
						try {
							// A reply that can't be read leaves resultCode at 0 and is treated as
							// a refusal.
							resultCode = new JSONObject(response).getInt("resultCode");
						} catch (Exception e) {
						}
						if (resultCode == Config.SUCCESS) {
							// The number is saved before finish is called, so the callback already
							// sees bind_number.
							SharedPreferUtil.write(mContext, "bind_number", mobile);
							bindDialog.dismiss();
							callback.finish();
						} else {
							Toast.makeText(mContext, resultDesc(response), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(VolleyError error, String errMsg) {
						// The dialog stays open after a network error, so the user can tap again.
						Toast.makeText(mContext, "系统错误，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/** The server's resultDesc, or a generic message when the reply can't be read. */
	private static String resultDesc(String response) {
		try {
			// getString throws when resultDesc is missing, so a JSON reply without that field also
			// gets the generic text.
			return new JSONObject(response).getString("resultDesc");
		} catch (Exception e) {
			return "系统错误，请重试";
		}
	}
}
