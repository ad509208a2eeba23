package com.jalteVik.HiMaster.util;

import android.app.Activity;

import com.jalteVik.HiMaster.UI.views.CustomProgressDialog;

public class ProgressDialogUtil {
	Activity act;
	CustomProgressDialog myDialog;

	/**
	 * The dialog is created once per activity. Later calls with the same activity keep the first
	 * message and back-key setting.
	 */
	public ProgressDialogUtil init(Activity act, String text, boolean b) {
		boolean sameAct = this.act == act;
		this.act = act;
		if (myDialog == null || !sameAct) {
			// 设置ProDialog
			myDialog = CustomProgressDialog.createDialog(act);
			myDialog.setMessage(text);
			myDialog.setRespondKeyBack(b);
		}
		return this;
	}

	public void showWaitDialog() {
		// Requires init first. Showing on a finishing activity is skipped.
		if (!act.isFinishing()) {
			myDialog.show();
		}
	}

	public void dismissWaitDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
}
