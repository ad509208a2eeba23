/*
 * Inflates duty_head_view into this LinearLayout as it is created. Every constructor passes
 * through the same initViews call.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

public class DutyHeadView extends LinearLayout {

    /**
     * defStyleAttr and defStyleRes are accepted but not passed on; only attrs reaches super.
     */
    public DutyHeadView(Context context,  AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    public DutyHeadView(Context context) {
        super(context);
        this.initViews(context, null);
    }

    public DutyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    public DutyHeadView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become direct children of this view.
        inflater.inflate(R.layout.duty_head_view, this, true);
    }
}
