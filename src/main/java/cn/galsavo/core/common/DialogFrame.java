/*
 * Builds the shared dialog frame in code: a Dialog with a transparent window whose content is a
 * rounded white rootView holding body. body starts with a header, holding the title and the close
 * button, followed by a one-pixel grey line. Callers get dialog, body and closeButton directly, so
 * they set the cancel rules, add their views and wire the close action themselves; the frame gives
 * closeButton no listener. body is attached to rootView only in show(), at the width
 * ScreenCoefficient gives for dialogs. So show() must come after the caller's views are added, and
 * it can run only once, since adding body a second time would give a child that already has a
 * parent.
 */
package cn.galsavo.core.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsavo.core.common.constants.ScreenCoefficient;

/**
 * The frame that the SDK's code-built dialogs share, drawn as DialogForPay draws its own: a white
 * rounded box, a centred title with a close button at the right, and a line under them. Callers add
 * their views to body, then call show().
 */
public class DialogFrame {

	/**
	 * The green used for the frame's border and for the button fill.
	 */
	private final static String GREEN = "#66dec3";

	public final Dialog dialog;
	public final LinearLayout body;
	public final ImageButton closeButton;
	private final LinearLayout rootView;
	private final Context mContext;

	public DialogFrame(Context context, String titleText) {
		mContext = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets rootView's rounded corners show in place of the
		// default dialog box.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		rootView = new LinearLayout(context);
		rootView.setPadding(5, 5, 5, 5);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setCornerRadius(30);
		gd.setStroke(1, Color.parseColor(GREEN));
		rootView.setBackgroundDrawable(gd);

		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(10, 10, 10, 10);

		RelativeLayout iconLayout = new RelativeLayout(context);
		iconLayout.setPadding(0, 0, 0, 10);

		TextView title = new TextView(context);
		title.setText(titleText);
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		iconLayout.addView(title);
		// addView without params gives the title RelativeLayout.LayoutParams, so this cast holds
		// and the centring rule can be added after the view is added.
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLp.setMargins(0, 20, 0, 10);

		closeButton = new ImageButton(context);
		closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setPadding(5, 5, 5, 5);
		iconLayout.addView(closeButton);
		RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The close button is fixed at 60 by 60 pixels at the header's right edge.
		closeLp.height = 60;
		closeLp.width = 60;
		body.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setBackgroundColor(Color.GRAY);
		body.addView(lineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** A green rounded button, as DialogForPay's pay button. */
	public Button button(String text) {
		Button button = new Button(mContext);
		button.setText(text);
		button.setTextSize(15);
		button.setPadding(0, 5, 0, 5);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(GREEN));
		gd.setCornerRadius(30);
		gd.setStroke(1, Color.parseColor(GREEN));
		button.setBackgroundDrawable(gd);
		return button;
	}

	public void show() {
		// body's width comes from ScreenCoefficient and its height wraps the caller's views.
		rootView.addView(body, new LinearLayout.LayoutParams(ScreenCoefficient.getWidthForDialog(mContext), LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(rootView);
		dialog.show();
	}
}
