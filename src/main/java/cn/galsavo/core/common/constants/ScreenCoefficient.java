/*
 * Computes a dialog width from the display metrics: 45% of the screen's longer side, capped below
 * the shorter side.
 */
package cn.galsavo.core.common.constants;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenCoefficient {
	private final static float COEFFICIENT = 0.45f;

	
	/**
	 * Dialog里面的活动宽度比例
	 * @param mContext
	 * @return
	 */
	public static int getWidthForDialog(Context mContext) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// For example, 1920x1080 gives 864, which is kept. 2560x1080 gives 1152, which is larger
		// than 1080, so the width becomes 1060. The orientation does not matter, because max and
		// min are used.
		int dialog_w = (int) (Math.max(dm.widthPixels, dm.heightPixels) * COEFFICIENT);
		if (dialog_w > Math.min(dm.widthPixels, dm.heightPixels))
			dialog_w = Math.min(dm.widthPixels, dm.heightPixels) - 20;
		return dialog_w;
	}

	
}
