package cn.galsavo.core.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that keeps one RadioButton checked among those nested anywhere under it. Buttons
 * are hooked when the subtree holding them is added, so they must be in it by then.
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener mListener;
	private CompoundButton mChecked;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!isChecked || button == mChecked) {
				return;
			}
			check(button);
			if (mListener != null) {
				mListener.onCheckedChanged(MyRadioGroup.this, button.getId());
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		hook(child);
	}

	private void hook(View view) {
		if (view instanceof RadioButton) {
			RadioButton rb = (RadioButton) view;
			rb.setOnCheckedChangeListener(childListener);
			if (rb.isChecked()) {
				check(rb);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hook(group.getChildAt(i));
			}
		}
	}

	/** Makes button the checked one and unchecks the one before it. */
	private void check(CompoundButton button) {
		CompoundButton old = mChecked;
		mChecked = button;
		if (old != null && old != button) {
			old.setChecked(false);
		}
	}
}
