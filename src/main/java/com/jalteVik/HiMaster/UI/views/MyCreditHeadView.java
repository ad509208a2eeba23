package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

/**
 * Header of the M points list: the points the user holds. Inflates my_credit_head_view into itself.
 */
public class MyCreditHeadView extends LinearLayout {

    public MyCreditHeadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.my_credit_head_view, this, true);
    }
}
