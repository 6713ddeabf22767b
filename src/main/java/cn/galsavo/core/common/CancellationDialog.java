/*
 * Shows a modal account-cancellation confirm dialog built entirely in code, then submits the
 * cancellation request and reports the outcome. showDialog builds and shows the dialog, and the
 * submit button posts a message to the handler, which calls cancellation(). That method shows a
 * spinner and calls PaySDKCoreService, whose callbacks post a success or failure message back to
 * the same handler. On success the handler closes both dialogs, calls the caller's
 * CancellationInterface.finish() and shows a toast; on failure only the spinner closes, so the
 * user can submit again from the still-open dialog.
 */
package cn.galsavo.core.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.constants.ScreenCoefficient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.service.PaySDKCoreService;
import cn.galsavo.volley.VolleyError;

import org.json.JSONObject;

public class CancellationDialog {
	
	/**
	 * Current confirm dialog; showDialog replaces it with a new instance on each call unless it is
	 * still showing.
	 */
	private Dialog cancellation;
	private CancellationInterface mCancellationInterface;
	private Context mContext;
	/**
	 * Spinner shown while the request runs; it is created lazily and set back to null once a
	 * result arrives, so the next submit builds a fresh one.
	 */
	private ProgressDialog progressDialog;
	private final String GREEN = "#66dec3";
	private final String WHITE = "#efe7e7";
	private final float fontSize = 15;
	
	/**
	 * Handler message codes: 0 and 1 carry the text to toast in obj, and 2 starts the request with
	 * no payload.
	 */
	private final static int HANDLER_CANCELLATION_SUCCESS = 0;
	private final static int HANDLER_CANCELLATION_FAIL = 1;
	private final static int HANDLER_CANCELLATION = 2;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * network callbacks that post here have their dialog and toast work run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_CANCELLATION_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The confirm dialog is closed only on success; the failure branch leaves it open
				// for another try.
				cancellation.dismiss();
				if(mCancellationInterface != null){
					mCancellationInterface.finish();
				}
				// obj is a String in every message built below: a fixed success text, the server's
				// resultDesc, or a fixed error text.
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_CANCELLATION_FAIL:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_CANCELLATION:
				cancellation();
				break;
			}
		};
	};

	public CancellationDialog(Context context) {
		mContext = context;
	}
	
	public void showDialog(final CancellationInterface cancellationInterface) {
		
		// The callback is stored before the showing check, so a call that returns early still
		// replaces the callback that a later result will use.
		mCancellationInterface = cancellationInterface;
		
		// A dialog that exists but is hidden is not reused; a new one is built below.
		if (cancellation != null) {
			if (cancellation.isShowing()) return;
		}
		
		int dialog_w = ScreenCoefficient.getWidthForDialog(mContext);
		
		cancellation = new Dialog(mContext);
		cancellation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background so only the rounded white drawable set on rootView is
		// visible.
		cancellation.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
		// Not cancelable: the back key does not close it; only the close button or a successful
		// cancellation does.
		cancellation.setCancelable(false);
		
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setPadding(5, 5, 5, 5);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setCornerRadius(30);
		gd.setStroke(1, Color.parseColor(GREEN));
		rootView.setBackgroundDrawable(gd);
		
		LinearLayout rootLayout = new LinearLayout(mContext);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout iconLayout = new RelativeLayout(mContext);
		iconLayout.setPadding(0, 0, 0, 10);
		
		TextView title = new TextView(mContext);
		title.setText("注销账号");
		title.setTextColor(Color.BLACK);
		title.setTextSize(20);
		iconLayout.addView(title);
		 
		 
		// The cast holds only after addView, because a view added without params gets default
		// params of the parent's type, RelativeLayout.LayoutParams here.
		RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayoutParams.setMargins(0, 50, 0, 20);
		
		ImageButton backBtn = new ImageButton(mContext);
		backBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		backBtn.setPadding(5, 5, 5, 5);
		iconLayout.addView(backBtn);
		
		RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconLayoutParams.height = 85;
		iconLayoutParams.width = 85;
		
		rootLayout.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout lineLayout = new LinearLayout(mContext);
		rootLayout.addView(lineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		lineLayout.setBackgroundColor(Color.GRAY);
			
		rootLayout.setPadding(10, 10, 10, 10);
		
		LinearLayout bodyLayout = new LinearLayout(mContext);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView promptContent = new TextView(mContext);
		promptContent.setText("此操作不可逆，注销之后账号不可恢复，请问您是否确定注销账号");
		promptContent.setTextColor(Color.BLACK);
		promptContent.setTextSize(18);
		promptContent.setPadding(30, 30, 30, 30);
		rootLayout.addView(promptContent);
		
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Button submitButton = new Button(mContext);
		submitButton.setText("注销账号");
		submitButton.setTextSize(fontSize);
		submitButton.setPadding(0, 5, 0, 5);
		
		GradientDrawable submitButtonGd = new GradientDrawable();
		submitButtonGd.setColor(Color.parseColor(GREEN));
		submitButtonGd.setCornerRadius(30);
		submitButtonGd.setStroke(1, Color.parseColor(GREEN));
		submitButton.setBackgroundDrawable(submitButtonGd);
		// The button is 90 px tall; with weight 1 and 50 px margins on every side it fills the row
		// minus 100 px of width.
		buttonLayout.addView(submitButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90));
		
		LinearLayout.LayoutParams payButtonLp = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
		payButtonLp.setMargins(50, 50, 50, 50);
		payButtonLp.weight = 1;
		
		rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The content width comes from ScreenCoefficient, so the dialog size follows the screen
		// rather than its children's wrap-content size.
		rootView.addView(rootLayout, new LinearLayout.LayoutParams(dialog_w, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.sendEmptyMessage(HANDLER_CANCELLATION);
			}
		});
		
		cancellation.setContentView(rootView);
		cancellation.show();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing here calls no callback and leaves the stored interface in place.
				cancellation.dismiss();
			}
		});
	}
	

	/** 注销账号 **/
	private void cancellation() {
		// An existing spinner is reused; otherwise one is built that the user cannot dismiss by
		// back key or outside touch.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在提交，请稍等...");
		}
		progressDialog.show();
		PaySDKCoreService.getInstance().cancellation(mContext, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jo = new JSONObject(response);
					int resultCode = jo.getInt("resultCode");
					String resultDesc = jo.getString("resultDesc");
					// Only a resultCode equal to Config.SUCCESS counts as done; any other code
					// shows the server's resultDesc, and a missing key or malformed JSON falls
					// into the catch with the generic retry message.
					if (resultCode == Config.SUCCESS) {
						msg.what = HANDLER_CANCELLATION_SUCCESS;
						msg.obj = "账号注销成功";
					} else {
						msg.what = HANDLER_CANCELLATION_FAIL;
						msg.obj = resultDesc;
					}
				} catch (Exception e) {
					msg.what = HANDLER_CANCELLATION_FAIL;
					msg.obj = "系统错误，请重试";
				}
				msg.sendToTarget();
			}
			@Override
			public void onFailure(VolleyError error, String errMsg) {
				// Transport errors get the same generic message as unparsable responses; errMsg is
				// not shown to the user.
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_CANCELLATION_FAIL;
				msg.obj = "系统错误，请重试";
				msg.sendToTarget();
			}
		});
	}
	
}
