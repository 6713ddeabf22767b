package cn.galsavo.core.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	public MyRadioGroup(Context context) {
		super(context);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// TODO
	}
}
