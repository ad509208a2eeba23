package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

/**
 * Header of the user centre list: avatar, level, M points, counts of fans, follows, collections and posts. Inflates user_center_header_view into itself.
 */
public class UserCenterHeaderView extends LinearLayout {

    public UserCenterHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_center_header_view, this, true);
    }
}
