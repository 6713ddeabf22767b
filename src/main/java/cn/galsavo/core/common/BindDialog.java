package cn.galsavo.core.common;

import android.content.Context;

import cn.galsavo.core.handler.BindForPayHandler;

public class BindDialog {

	public BindDialog(Context context) {
	}

	public void showDialogForPay(BindForPayHandler callback) {
		// TODO issue 5
	}
}
