/*
 * Shows the user centre from a UserCenterBean that the caller has already filled: five info rows,
 * then the switch-account and cancel-account buttons side by side. The close button or Back
 * cancels the dialog, which runs the caller's cancel listener. Switching dismisses the dialog and
 * hands the user id to switchAccount. Cancelling the account opens a CancellationDialog, whose
 * finish dismisses the centre and calls logout. Both of those paths use dismiss, which does not
 * run the cancel listener, so only a cancel reaches it.
 */
package cn.galsavo.core.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsavo.core.common.bean.UserCenterBean;
import cn.galsavo.core.handler.SwitchAccountHandler;

/**
 * 用户中心：用户信息、切换账号、注销账号，全部在代码里构建。
 */
public class PandaCenterView {

	private Context mContext;
	private final float fontSize = 15;

	public PandaCenterView(Context context) {
		mContext = context;
	}

	/**
	 * 关闭按钮 cancel 对话框，由 onCancelListener 处理（重新显示悬浮按钮）。
	 */
	public void showView(final UserCenterBean bean, final SwitchAccountHandler switchAccountHandler,
						 DialogInterface.OnCancelListener onCancelListener) {
		final DialogFrame frame = new DialogFrame(mContext, "用户中心");
		final Dialog dialog = frame.dialog;
		dialog.setOnCancelListener(onCancelListener);
		LinearLayout rootLayout = frame.body;

		// The rows are built by string concatenation, so an unset string field shows as the text
		// null and an unset count shows as 0.
		addInfo(rootLayout, "昵称：" + bean.getNick_name());
		addInfo(rootLayout, "用户ID：" + bean.getUser_id());
		addInfo(rootLayout, "手机号：" + bean.getMobile());
		addInfo(rootLayout, "竹子：" + bean.getCoin_count());
		addInfo(rootLayout, "代金券：" + bean.getCoupon_count());

		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button switchButton = addButton(frame, buttonLayout, "切换账号");
		Button cancellationButton = addButton(frame, buttonLayout, "注销账号");
		rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		frame.show();

		frame.closeButton.setOnClickListener(new View.OnClickListener() {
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
				// The centre stays open behind the cancellation dialog and is dismissed only if
				// finish is called.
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

	private Button addButton(DialogFrame frame, LinearLayout layout, String text) {
		Button button = frame.button(text);
		// A width of 0 with weight 1 gives each of the two buttons an equal half of the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 90, 1);
		lp.setMargins(30, 40, 30, 40);
		layout.addView(button, lp);
		return button;
	}
}
