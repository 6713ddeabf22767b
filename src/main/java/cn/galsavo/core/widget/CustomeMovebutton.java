/*
 * A round, draggable icon button that lays itself over an activity's content FrameLayout. The icon
 * loads through Picasso with a tinted oval placeholder; showButton attaches it once and raises it,
 * while hideButton only hides it. onTouchEvent moves the view by translation once the finger
 * passes the touch slop, and clicks only when it never moved.
 */
package cn.galsavo.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 悬浮按钮：加在 activity 的内容层之上，可拖动，点击（未移动）时触发 click。
 */
public class CustomeMovebutton extends ImageView {

	/** 按钮边长 dp */
	private final static int SIZE_DP = 48;

	private final int touchSlop;
	private float downX;
	private float downY;
	private float startTranslationX;
	private float startTranslationY;
	private boolean moved;

	public CustomeMovebutton(Context context, String iconUrl, boolean showNow) {
		super(context);
		// System touch slop in pixels; moves smaller than this still count as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 图标未加载时显示的占位图
		GradientDrawable placeholder = new GradientDrawable();
		placeholder.setShape(GradientDrawable.OVAL);
		placeholder.setColor(Color.parseColor("#66dec3"));
		setScaleType(ScaleType.FIT_CENTER);
		Picasso.with(context).load(iconUrl).placeholder(placeholder).error(placeholder).into(this);

		if (showNow) {
			showButton();
		}
	}

	public void showButton() {
		// Attaches only once, and only for an Activity context whose content view is a
		// FrameLayout; otherwise the button just becomes visible.
		if (getParent() == null && getContext() instanceof Activity) {
			View content = ((Activity) getContext()).findViewById(android.R.id.content);
			if (content instanceof FrameLayout) {
				// 48 dp in pixels, e.g. density 2.0 gives a 96 by 96 pixel square at the top-left.
				int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
				((FrameLayout) content).addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
			}
		}
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public void hideButton() {
		setVisibility(View.GONE);
	}

	public boolean isShowPanda() {
		// True only while attached and VISIBLE; hideButton keeps it attached, so this turns false
		// without detaching.
		return getParent() != null && getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			// Drag is measured from raw screen coordinates and added to the starting translation,
			// so the layout position itself never changes.
			startTranslationX = getTranslationX();
			startTranslationY = getTranslationY();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// With a slop of 16, a move of 10 px in x and 5 in y is ignored; once either reaches
			// 16 the drag starts and stays on until the next down.
			if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
				return true;
			}
			moved = true;
			setTranslationX(startTranslationX + dx);
			setTranslationY(startTranslationY + dy);
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return super.onTouchEvent(event);
	}
}
