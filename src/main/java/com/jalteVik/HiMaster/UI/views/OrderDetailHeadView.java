package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

/**
 * Header of the order detail list: the buyer, the course bought and the order's number, price and time. Inflates order_detail_head_view into itself.
 */
public class OrderDetailHeadView extends LinearLayout {

    public OrderDetailHeadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.order_detail_head_view, this, true);
    }
}
