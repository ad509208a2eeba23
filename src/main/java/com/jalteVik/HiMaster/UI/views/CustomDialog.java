/*
 * Builds a dialog with a title, a content text and a centered message. It has two kinds of
 * buttons: a bottom bar with cancel and confirm, and a single "known" button. Whether each is
 * shown is fixed by the constructor flags. The layout is inflated in the constructor, so the
 * setters can be called right after construction. setPositiveButton targets the "known" button
 * when showKnow is set, and the confirm button otherwise.
 */
package com.jalteVik.HiMaster.UI.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

public class CustomDialog extends Dialog {
    private TextView title;
    private TextView content;
    private TextView message;
    private Button negativeButton;
    private Button positiveButton;
    private Button known;
    private LinearLayout buttom_btn;

    /**
     * The constructor overwrites both defaults before initView reads them.
     */
    private boolean showButtom = true;
    private boolean showKnow = false;
    /**
     * @param context
     * @param showButtom whether the bottom buttons are shown
     * @param showKnow whether the single "known" button is shown
     */
    public CustomDialog(Context context, boolean showButtom, boolean showKnow) {
        super(context, R.style.myDialogTheme);
        this.showButtom = showButtom;
        this.showKnow = showKnow;
        initView();
    }

    private void initView() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog, null );


        title = (TextView) v.findViewById(R.id.title);
        message = (TextView) v.findViewById(R.id.center_content);
        content = (TextView) v.findViewById(R.id.content);


        buttom_btn = (LinearLayout)v.findViewById(R.id.buttom_btn);
        // The two flags are independent, so passing both as true shows the bar and the "known"
        // button together.
        if (showButtom) {
            buttom_btn.setVisibility(View.VISIBLE);
        } else {
            buttom_btn.setVisibility(View.GONE);
        }
        negativeButton = (Button) v.findViewById(R.id.cancel_btn);
        positiveButton = (Button)v.findViewById(R.id.btn_sure);
        known = (Button)v.findViewById(R.id.known);

        if (showKnow) {
            known.setVisibility(View.VISIBLE);
        } else {
            known.setVisibility(View.GONE);
        }
        // super is called directly to set the layout that the fields were looked up in.
        super.setContentView(v);
    }
    @Override
    public void setContentView(View view) {
        // Passing a new view replaces the layout built in initView, while the title, text and
        // button fields keep referring to the first layout.
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
    }

    public void setPositiveButton(String okText, View.OnClickListener clickListener){
        // With showKnow, the text and listener go to the "known" button, and the confirm button
        // keeps its layout text with no listener.
        if (showKnow) {
            known.setOnClickListener(clickListener);
            known.setText(okText);
        } else {
            positiveButton.setText(okText);
            positiveButton.setOnClickListener(clickListener);
        }

    }


    /**
     * This always targets the cancel button, even when the bottom bar is hidden.
     */
    public void setNegativeButton(String cancleText, View.OnClickListener clickListener){
        negativeButton.setText(cancleText);
        negativeButton.setOnClickListener(clickListener);
    }

    public void setTitle(String singleTitle, boolean shownuller) {
        // A false flag hides the view and leaves its earlier text unchanged. The same rule holds
        // for setContent and setMessage.
        if (shownuller) {
            title.setVisibility(View.VISIBLE);
            title.setText(singleTitle);
        } else{
            title.setVisibility(View.GONE);
        }
    }
    public void setContent(String dialogContent, boolean shownuller) {
        if (shownuller) {
            content.setVisibility(View.VISIBLE);
            content.setText(dialogContent);
        } else{
            content.setVisibility(View.GONE);
        }
    }

    public void setMessage(String dialogMessage, boolean shownuller) {
        if (shownuller) {
            message.setVisibility(View.VISIBLE);
            message.setText(dialogMessage);
        } else {
            message.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }
}
