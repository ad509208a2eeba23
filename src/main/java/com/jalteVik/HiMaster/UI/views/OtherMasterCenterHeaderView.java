package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

/**
 * Header of another user's centre list: avatar, follow and private-letter buttons and the counts. Inflates other_master_center_header_view into itself.
 */
public class OtherMasterCenterHeaderView extends LinearLayout {

    public OtherMasterCenterHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.other_master_center_header_view, this, true);
    }
}
