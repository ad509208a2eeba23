/*
 * Lets the user buy a card by loading its details and coupons from the server, showing the price
 * after a voucher, then placing an order and starting Alipay, UnionPay or WeChat payment for the
 * payment method picked in the radio group. Setup runs onCreate, initView, queryCardPage,
 * initData, calPrice; a voucher picked on another screen comes back through onActivityResult and
 * updates couponId and voucherPrice. Submitting calls getTypes and then pay, which sends couponId
 * with the order, and the order response decides whether an SDK is started at all. UnionPay
 * results arrive in onActivityResult and Alipay results in mHandler, and both lead to
 * goCardBuyCourse on success; no WeChat result is handled in this class.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CouponBean;
import com.jalteVik.HiMaster.models.bean.NewCard;
import com.jalteVik.HiMaster.models.bean.PayBean;
import com.jalteVik.HiMaster.pay.PayResult;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.wxapi.WXPayEntryActivity;
import com.jalteVik.HiMaster.wxapi.WXPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PayCardActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PayCardActivity";
    /**
     * The what value a worker thread puts on its Message so mHandler knows the obj is an Alipay
     * result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Handled in mHandler by showing the check_result text followed by msg.obj; nothing in this
     * class posts it.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private ImageView back;
    private TextView top_title, card_name, card_price, all_price, card_intro, card_date, have_voucher;
    private RadioGroup pay_way_radio;
    private RadioButton yinlian_radio;
    private EditText choose_number;
    private Button drop, add, pay;
    private RelativeLayout isShow_voucher;
    /**
     * Server response from queryCardPage; it stays null until that request returns 200, and
     * calPrice does nothing while it is null.
     */
    private NewCard cardData;
    private String cardId;
    /**
     * Kept as a field because the Alipay and UnionPay runnables read its key on worker threads
     * after success() returns.
     */
    private PayBean orderdata;
    /**
     * Sent as the last buyCard argument, so an order placed with no coupon sends an empty string;
     * set from the first coupon in initData or from the voucher screen result.
     */
    private String couponId = "";    //代金券Id
    /**
     * Subtracted from the card price in calPrice; it stays 0 until a coupon is loaded or chosen.
     */
    private double voucherPrice = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_card_activity);
        initView();
    }

    private void initView() {
        // cardId comes from the launching Intent and is used both to load the card and to place
        // the order.
        cardId = getIntent().getStringExtra("cardId");
        back = (ImageView) findViewById(R.id.top_left_button);
        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText("支付");
        card_name = (TextView) findViewById(R.id.card_name);
        card_price = (TextView) findViewById(R.id.card_price);
        all_price = (TextView) findViewById(R.id.all_price);
        card_intro = (TextView) findViewById(R.id.card_intro);
        card_date = (TextView) findViewById(R.id.card_date);
        isShow_voucher = (RelativeLayout) findViewById(R.id.isShow_voucher);
        have_voucher = (TextView) findViewById(R.id.have_voucher);

        pay_way_radio = (RadioGroup) findViewById(R.id.pay_way_radio);
        yinlian_radio = (RadioButton) findViewById(R.id.yinlian_radio);
        // UnionPay is checked up front, so getTypes returns 2 unless the user picks another
        // option.
        yinlian_radio.setChecked(true);
        pay = (Button) findViewById(R.id.submit_pay);

        back.setOnClickListener(this);
        // This listener is replaced by the voucher-screen listener in initData when coupons exist,
        // so onClick never sees this view in that case.
        isShow_voucher.setOnClickListener(this);
        pay.setOnClickListener(this);

        // The request is asynchronous; fields are filled later in initData, so the views show
        // layout defaults until the response arrives.
        queryCardPage();
    }

    /*价格计算*/
    private void calPrice() {
        // With the pattern "#0.00" every price keeps two decimals and at least one integer digit,
        // e.g. 5 becomes "5.00".
        DecimalFormat fnum = new DecimalFormat("#0.00");
        if (cardData != null) {
            //总价 = 单价 - 代金券
            double v = (cardData.getCard().getPrice() - voucherPrice);
            String format = fnum.format(v);
            if (v < 0) {
                all_price.setText("￥0.0");
            } else {

                all_price.setText("￥" + format);
            }
        }
    }

    private void queryCardPage() {
        HttpManager.getInstance().queryCardPage(new MasterHttpListener<BaseModel<NewCard>>() {
            @Override
            public void success(BaseModel<NewCard> newCardBaseModel) {
                LogUtil.d(TAG, newCardBaseModel.getCode() + "==" + newCardBaseModel.getMsg());
                // Any code other than 200 is only logged, which leaves cardData null and the card
                // views unfilled.
                if (newCardBaseModel.getCode() == 200) {
                    cardData = newCardBaseModel.getData();
                    initData();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {

            }
        }, cardId);
    }

    private void initData() {
        card_name.setText(cardData.getCard().getCardName());
        card_intro.setText(cardData.getCard().getIntro());
        card_price.setText("￥" + cardData.getCard().getPrice());
        card_date.setText(cardData.getCard().getValidDate());
        //代金券相关信息
        if (cardData.getCouponList().size() > 0) {
            isShow_voucher.setVisibility(View.VISIBLE);
            couponId = cardData.getCouponList().get(0).getCouponId();   //现在只取第一张优惠券
            voucherPrice = cardData.getCouponList().get(0).getPrice();
            have_voucher.setText("使用" + cardData.getCouponList().get(0).getCouponName());
            isShow_voucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳到代金券选择页面
                    Intent intent = new Intent(PayCardActivity.this, VoucherIsBuyCardActivity.class);
                    intent.putExtra("voucher", (Serializable) cardData.getCouponList());
                    // Request code 110 sends the chosen CouponBean back to the matching case in
                    // onActivityResult.
                    startActivityForResult(intent, 110);
                }
            });
        } else {
            isShow_voucher.setVisibility(View.GONE);
        }
        // Runs in both branches, so the total is shown even when there are no coupons and
        // voucherPrice stays 0.
        calPrice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.submit_pay:
                // The order is placed only when submit is tapped; the selected payment method is
                // read at that moment, not cached.
                pay(getTypes());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // Handles request code 10 by reading the "pay_result" extra as success, fail or
                // cancel; any other value shows nothing.
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    Log.d("UPTest", "onActivityResult,银联支付成功");
                    Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                    goCardBuyCourse();
                } else if (str.equalsIgnoreCase("fail")) {
                    Log.d("UPTest", "onActivityResult,银联支付失败");
                    Toast.makeText(this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Log.d("UPTest", "onActivityResult,银联支付取消");
                    Toast.makeText(this, getString(R.string.cancle_pay), Toast.LENGTH_SHORT).show();
                }
                break;
            case 110:
                if (data != null) {
                    CouponBean voucher = (CouponBean) data.getSerializableExtra("voucher");
                    // Replaces the default first-coupon values so the next buyCard call sends this
                    // coupon's id, then the total is recalculated.
                    voucherPrice = voucher.getPrice();
                    couponId = voucher.getCouponId();
                    have_voucher.setText("已使用" + voucher.getCouponName());
                    calPrice();
                }
                break;
        }
    }

    /**
     * 下单并按所选方式发起支付
     */
    private void pay(final int tag) {
        // Arguments after the listener are cardId, the fixed "1", the payment type as text (1, 2,
        // 4 or 5) and couponId.
        HttpManager.getInstance().buyCard(new MasterHttpListener<BaseModel<PayBean>>()
        {
            //当获取成功时，会执行success方法。
            @Override
            public void success(BaseModel<PayBean> orderBeanBaseModel) {
                LogUtil.d(TAG, orderBeanBaseModel.getCode() + "==" + orderBeanBaseModel.getMsg());
                if (orderBeanBaseModel.getCode() == 200) {
                    orderdata = orderBeanBaseModel.getData();
                    switch (tag) {
                        case 1:
                            // When the server returns order type 5, the purchase is treated as
                            // complete with no payment SDK, and the user goes straight to the
                            // course page.
                            if (orderBeanBaseModel.getData().getType() == 5) {
                                Toast.makeText(PayCardActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                goCardBuyCourse();
                            } else {
                                //runnable封装了将要执行的操作，当开启线程执行的时候实际上还是run方法。
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        // PayTask.pay blocks until the Alipay flow returns, which
                                        // is why it runs on this worker thread and the result is
                                        // sent back through mHandler to the UI thread.
                                        PayTask alipay = new PayTask(PayCardActivity.this);

                                        //执行支付宝支付网络请求
                                        String result = alipay.pay(orderdata.getKey());
                                        //将支付宝的result封装到消息中，
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        //并且通过mHandler进行发送请求
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                //建立并开启一个线程
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            break;
                        case 2:
                            if (orderBeanBaseModel.getData().getType() == 5) {
                                Toast.makeText(PayCardActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                goCardBuyCourse();
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The order key is passed as the UnionPay trade number;
                                        // the outcome comes back to this activity through
                                        // onActivityResult, handled under request code 10.
                                        UPPayAssistEx.startPayByJAR(PayCardActivity.this, PayActivity.class,
                                                null, null, orderdata.getKey(), "00");
                                    }
                                }).start();
                            }
                            break;
                        case 4:
                            if (orderBeanBaseModel.getData().getType() == 5) {
                                Toast.makeText(PayCardActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                goCardBuyCourse();
                            } else {
                                // Sets the static field on WXPayEntryActivity before the request
                                // is sent, so it holds 1 when that class runs.
                                WXPayEntryActivity.tag = 1;
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(PayCardActivity.this, null);
                                // The app is registered before sendReq so the request carries
                                // WXPayUtil.APP_ID, which is also copied into req.appId.
                                msgApi.registerApp(WXPayUtil.APP_ID);
                                PayReq req = new PayReq();
                                req.appId = WXPayUtil.APP_ID;
                                req.partnerId = orderdata.getMchId();
                                req.prepayId = orderdata.getPrepayId();
                                req.packageValue = orderdata.getPackageStr();
                                req.nonceStr = orderdata.getNonceStr();
                                req.timeStamp = orderdata.getTimeStamp();
                                // The signature reuses the key field, the same value sent as the
                                // Alipay order string and the UnionPay trade number.
                                req.sign = orderdata.getKey();
                                msgApi.sendReq(req);
                            }
                            break;
                    }
                } else {
                    // A non-200 response shows the server's message, and no payment is started.
                    Toast.makeText(PayCardActivity.this, orderBeanBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(PayCardActivity.this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {

            }
        }, cardId, "1", tag + "", couponId);
    }


    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // The returned value is ignored; only resultStatus decides which message is
                    // shown.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayCardActivity.this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        goCardBuyCourse();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayCardActivity.this, getString(R.string.pay_reasult_ensure), Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayCardActivity.this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayCardActivity.this, getString(R.string.check_result) + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到购卡课程页面
     */
    private void goCardBuyCourse() {
        Intent it1 = new Intent(this, CardBuyCourseActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing CardBuyCourseActivity in the task forward and
        // removes the activities above it, including this one, rather than stacking a new copy.
        it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it1);
    }

    private int getTypes() {
        // Maps the checked radio to the payment code used by pay: Alipay 1, UnionPay 2, WeChat 4.
        int type = 1;

        if (pay_way_radio.getCheckedRadioButtonId() == R.id.alipay_radio) {
            type = 1;
        } else if (pay_way_radio.getCheckedRadioButtonId() == R.id.yinlian_radio) {
            type = 2;
        } else if (pay_way_radio.getCheckedRadioButtonId() == R.id.weixin_radio) {
            type = 4;   //微信支付
        } else {
            // Reached only when no radio, or an unknown one, is checked; pay has no case for 5, so
            // unless the server returns type 5 nothing is started.
            type = 5;
        }

        return type;
    }
}
