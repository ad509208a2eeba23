// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the given pay activity for result
// (request code 10, the one the callers read) on the main thread; see uppay.PayActivity.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static int startPayByJAR(final Activity activity, final Class<?> payActivity,
                                    String spId, String sysProvider, final String tn, final String mode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, payActivity)
                        .putExtra("tn", tn).putExtra("mode", mode), 10);
            }
        });
        return 0;
    }
}
