/*
 * Modal waiting dialog that uses the app's own layout and style. Touching outside never closes it.
 * The back key closes it only after setRespondKeyBack(true).
 */
package com.jalteVik.HiMaster.UI.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

/**
 * Small waiting dialog: a spinner with a message. The back key closes it only when allowed.
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Starts false, so the back key is ignored until it is allowed.
     */
    private boolean respondKeyBack;

    /**
     * Private, so dialogs are built only through createDialog.
     */
    private CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.loading_message)).setText(message);
    }

    public void setRespondKeyBack(boolean respondKeyBack) {
        this.respondKeyBack = respondKeyBack;
    }

    @Override
    public void onBackPressed() {
        if (respondKeyBack) {
            super.onBackPressed();
        }
    }
}
