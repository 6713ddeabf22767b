package cn.galsavo.core.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsavo.core.common.bean.UserCenterBean;
import cn.galsavo.core.common.constants.ScreenCoefficient;
import cn.galsavo.core.handler.SwitchAccountHandler;

/**
 * 用户中心：用户信息、切换账号、注销账号，全部在代码里构建。
 */
public class PandaCenterView {

	private Context mContext;
	private final String GREEN = "#66dec3";
	private final float fontSize = 15;

	public PandaCenterView(Context context) {
		mContext = context;
	}

	/**
	 * 关闭按钮 cancel 对话框，由 onCancelListener 处理（重新显示悬浮按钮）。
	 */
	public void showView(final UserCenterBean bean, final SwitchAccountHandler switchAccountHandler,
						 DialogInterface.OnCancelListener onCancelListener) {
		int dialog_w = ScreenCoefficient.getWidthForDialog(mContext);

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setOnCancelListener(onCancelListener);

		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setPadding(5, 5, 5, 5);

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setCornerRadius(30);
		gd.setStroke(1, Color.parseColor(GREEN));
		rootView.setBackgroundDrawable(gd);

		LinearLayout rootLayout = new LinearLayout(mContext);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(10, 10, 10, 10);

		RelativeLayout iconLayout = new RelativeLayout(mContext);
		iconLayout.setPadding(0, 0, 0, 10);

		TextView title = new TextView(mContext);
		title.setText("用户中心");
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		iconLayout.addView(title);
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLp.setMargins(0, 20, 0, 10);

		ImageButton backBtn = new ImageButton(mContext);
		backBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		backBtn.setPadding(5, 5, 5, 5);
		iconLayout.addView(backBtn);
		RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
		backLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backLp.height = 60;
		backLp.width = 60;
		rootLayout.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout lineLayout = new LinearLayout(mContext);
		lineLayout.setBackgroundColor(Color.GRAY);
		rootLayout.addView(lineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		addInfo(rootLayout, "昵称：" + bean.getNick_name());
		addInfo(rootLayout, "用户ID：" + bean.getUser_id());
		addInfo(rootLayout, "手机号：" + bean.getMobile());
		addInfo(rootLayout, "竹子：" + bean.getCoin_count());
		addInfo(rootLayout, "代金券：" + bean.getCoupon_count());

		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button switchButton = addButton(buttonLayout, "切换账号");
		Button cancellationButton = addButton(buttonLayout, "注销账号");
		rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		rootView.addView(rootLayout, new LinearLayout.LayoutParams(dialog_w, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(rootView);
		dialog.show();

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});

		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				switchAccountHandler.switchAccount(bean.getUser_id());
			}
		});

		cancellationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new CancellationDialog(mContext).showDialog(new CancellationInterface() {
					@Override
					public void finish() {
						dialog.dismiss();
						switchAccountHandler.logout();
					}
				});
			}
		});
	}

	private void addInfo(LinearLayout layout, String text) {
		TextView info = new TextView(mContext);
		info.setText(text);
		info.setTextSize(fontSize);
		info.setTextColor(Color.BLACK);
		info.setPadding(30, 10, 30, 10);
		layout.addView(info, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(mContext);
		button.setText(text);
		button.setTextSize(fontSize);
		button.setPadding(0, 5, 0, 5);
		GradientDrawable buttonGd = new GradientDrawable();
		buttonGd.setColor(Color.parseColor(GREEN));
		buttonGd.setCornerRadius(30);
		buttonGd.setStroke(1, Color.parseColor(GREEN));
		button.setBackgroundDrawable(buttonGd);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 90, 1);
		lp.setMargins(30, 40, 30, 40);
		layout.addView(button, lp);
		return button;
	}
}
