package com.jalteVik.HiMaster.utils;

import android.util.Log;

import com.jalteVik.HiMaster.BuildConfig;

/**
 * Log output that is switched on by BuildConfig.LEO_DEBUG; release builds log nothing.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.LEO_DEBUG) {
            Log.d(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LEO_DEBUG) {
            Log.e(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (BuildConfig.LEO_DEBUG) {
            Log.e(tag, "" + msg, tr);
        }
    }
}
