// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so pay() answers at once with
// an unpaid result in Alipay's format, resultStatus 4000 (payment failed). Only a test, from code
// in this package among the tests, may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus
                + "};memo={Alipay is not available};result={}";
    }
}
