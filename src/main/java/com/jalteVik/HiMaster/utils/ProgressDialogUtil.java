package com.jalteVik.HiMaster.utils;

import android.app.Activity;

import com.jalteVik.HiMaster.UI.views.CustomProgressDialog;

public class ProgressDialogUtil {
	CustomProgressDialog myDialog;
	Activity act;

    /**
     * ProgressDialog的初始化
     */
	public ProgressDialogUtil init(Activity act,String message, boolean keyback) {
        boolean sameAct = this.act == act;
        this.act = act;
		// Built once per activity; later calls with the same activity keep the first message and
		// back-key setting.
		if (myDialog == null || !sameAct)
        {
			myDialog = CustomProgressDialog.createDialog(act);
			myDialog.setMessage(message);
			myDialog.setRespondKeyBack(keyback);
		}
		return this;
	}

    public void showWaitDialog() {
        // Needs init first; skipped while the activity is finishing.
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
