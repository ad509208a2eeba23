/*
 * Reads the screen size and converts dp and sp to pixels from the resources' display metrics.
 */
package com.jalteVik.HiMaster.utils;

import android.content.Context;

import com.jalteVik.HiMaster.util.AppUtils;

/**
 * Screen size in pixels and unit conversions.
 */
public class DimenUtils {

    public static int getwidthsize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int gethighsize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return AppUtils.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15sp at scaledDensity 1.5 is
        // 22.5, plus 0.5 is 23.0, giving 23.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
