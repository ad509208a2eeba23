/*
 * Reads the entered text and tries to parse it as a QR payload through AppUtil.getDESMap. It then
 * calls the order verification request with order id, buyer id and code, or with only the code if
 * parsing gives null. A 200 reply with data opens StudentApplyActivity with the returned
 * SweepBean; anything else shows a toast and keeps this screen.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.SweepBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.Map;

/**
 * 扫一扫: the master enters the code under a student's order QR (or pastes the QR payload),
 * the order is verified and shown in StudentApplyActivity.
 */
public class SweepActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SweepActivity";
    private EditText sweep_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep);
        // StudentApplyActivity closes this screen through AppUtil.finishAll().
        AppUtil.addActivity(this);
        sweep_code = (EditText) findViewById(R.id.sweep_code);
        findViewById(R.id.sweep_back).setOnClickListener(this);
        findViewById(R.id.sweep_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweep_back:
                finish();
                break;
            case R.id.sweep_confirm:
                String text = sweep_code.getText().toString().trim();
                // Text that is empty after trimming never reaches the server.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A pasted QR payload carries code, buyer id ("id") and order id ("oid");
                // a typed code is sent alone.
                Map<String, String> payload = AppUtil.getDESMap(text);
                if (payload != null) {
                    verify(payload.get("oid"), payload.get("id"), payload.get("code"));
                } else {
                    // Empty strings rather than null are sent for the unknown order and buyer ids.
                    verify("", "", text);
                }
                break;
        }
    }

    /**
     * Arguments reach orderVerification in the order oid, buyerUid, code; a payload missing a key
     * passes null for that value.
     */
    private void verify(String oid, String buyerUid, String code) {
        HttpManager.getInstance().orderVerification(new MasterHttpListener<BaseModel<SweepBean>>() {
            @Override
            public void success(BaseModel<SweepBean> model) {
                // A 200 reply without data is treated like a failure and only shows the server's
                // message.
                if (model.getCode() == 200 && model.getData() != null) {
                    Intent intent = new Intent(SweepActivity.this, StudentApplyActivity.class);
                    intent.putExtra("sweepBean", model.getData());
                    startActivity(intent);
                } else {
                    Toast.makeText(SweepActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                // Only the exception message is logged; the user sees a generic network toast.
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(SweepActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            // No wait dialog is shown, so nothing needs closing here, and the user can tap confirm
            // again while a request is still running.
            @Override
            public void finish() {
            }
        }, oid, buyerUid, code);
    }
}
