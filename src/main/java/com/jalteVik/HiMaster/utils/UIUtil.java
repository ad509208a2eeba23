/*
 * Sets a view's width by editing its current layout params and handing them back.
 */
package com.jalteVik.HiMaster.utils;

import android.view.View;
import android.view.ViewGroup;

public class UIUtil {

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
