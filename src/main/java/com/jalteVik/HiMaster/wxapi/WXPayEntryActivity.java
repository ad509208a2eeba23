/*
 * Receives the WeChat payment result. onCreate and onNewIntent hand the incoming intent to the
 * SDK, which calls onResp back. A successful payment toasts and returns either to the card screen
 * or to the course detail screen, chosen by the static tag that the paying screen sets beforehand.
 * A cancel or failure only toasts, and every response closes the activity.
 */
package com.jalteVik.HiMaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.activity.CardBuyCourseActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调. tag is set by the pay screen before it sends the request: 0 = course order,
 * 1 = interest card.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so the paying screen can set it and it keeps its value until set again; any value
     * other than 1 is handled as a course order.
     */
    public static int tag = 0;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtil.APP_ID);
        // When the SDK does not take the intent, no callback will come, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses show anything; other types still reach finish().
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                Intent it;
                if (tag == 1) {
                    it = new Intent(this, CardBuyCourseActivity.class);
                } else {
                    // 回到发起购买的课程详情页 (the open one keeps its cid)
                    AppUtil.cardName = null;
                    it = new Intent(this, NewCourseDetailActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                // With SINGLE_TOP, the course detail already in the stack receives the intent in
                // onNewIntent and keeps its course. The card screen has CLEAR_TOP alone, so it is
                // finished and created again.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, getString(R.string.cancle_pay), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
