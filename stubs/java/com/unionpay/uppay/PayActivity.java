// Stand-in for the UnionPay SDK's PayActivity: there is no UnionPay here, so it returns
// pay_result "cancel" at once. Only a test, from code in this package among the tests, may set
// another result.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    static String payResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED,
                new Intent().putExtra("pay_result", payResult));
        finish();
    }
}
