package cn.galsavo.core.widget;

import android.content.Context;
import android.widget.ImageView;

public class CustomeMovebutton extends ImageView {

	public CustomeMovebutton(Context context, String iconUrl, boolean showNow) {
		super(context);
	}

	public void showButton() {
		// TODO issue 4
	}

	public void hideButton() {
		// TODO issue 4
	}

	public boolean isShowPanda() {
		return false;
	}
}
