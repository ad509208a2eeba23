/*
 * Shows short toasts; the Activity overload skips the toast when that activity is finishing, and
 * DEBUG_FLAG is a public constant fixed at true.
 */
package com.jalteVik.HiMaster.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class DebugUtil {

	public static final boolean DEBUG_FLAG = true;
	
	public static void toast(Activity act, String msg) {
		if (!act.isFinishing()) {
			Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void toast(Context act, String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}
	
}
