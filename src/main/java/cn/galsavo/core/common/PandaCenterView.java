package cn.galsavo.core.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.galsavo.core.common.bean.UserCenterBean;
import cn.galsavo.core.handler.SwitchAccountHandler;

public class PandaCenterView {

	public PandaCenterView(Context context) {
	}

	public void showView(UserCenterBean bean, SwitchAccountHandler switchAccountHandler,
						 DialogInterface.OnCancelListener onCancelListener) {
		// TODO issue 4
	}
}
