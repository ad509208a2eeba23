/*
 * A header view for a course list: a LinearLayout that inflates new_courselist_headview into
 * itself and holds no state. Every constructor routes to initViews, which ignores its arguments
 * and inflates with the view's own context.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;

public class NewCourseListHeadView extends LinearLayout{

    public NewCourseListHeadView(Context context) {
        super(context);
        initViews(context, null);
    }

    public NewCourseListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NewCourseListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NewCourseListHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        initViews(context, attrs);
    }


    private void initViews(Context context, AttributeSet attrs) {
        // attachToRoot true makes the inflated content children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.new_courselist_headview, this, true);
    }
}
