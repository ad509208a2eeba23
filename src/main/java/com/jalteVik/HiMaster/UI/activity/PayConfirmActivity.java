/*
 * Shows the order confirmation screen for the course named by the "cid" extra, loads its payment
 * info and lets the user pick a quantity, a discount condition and a pay method before buying.
 * querypayInfo stores the response in bean and hands it to initData, which fills the views,
 * applies a default condition and prices the order. The quantity buttons, the quantity text
 * watcher and the condition picker result all feed back into calPrice. The pay button runs
 * checkPayStyle and then pay, which posts the order and, depending on getTypes, completes with M
 * points, Alipay, UnionPay or WeChat. Alipay results return through mHandler and UnionPay results
 * through onActivityResult, and the successes handled here end in gotoCourseDetail.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.PayBean;
import com.jalteVik.HiMaster.models.bean.PayInfoBean;
import com.jalteVik.HiMaster.pay.PayResult;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class PayConfirmActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG="PayConfirmActivity";
    private View use_m_add_reduce_layout,back;
    private TextView top_title_buy,user_have_text;
    private Button pay_sure,btn_plus,btn_reduce;
    private ImageView course_image;
    private RadioGroup pay_way_group;
    private RadioButton alipay_radio,yinlian_radio;
    private TextView order_master_name,user_have_M;
    private EditText m_count,input_number,input_number_agin;
    private TextView course_introduce,money_symbol,money,choose;
    private TextView show_M,all_money,lost_m,get_M,make_money;
    private RelativeLayout show_choose_type;
    private TextView choose_type_old;
    private LinearLayout show_choose;
    /**
     * cid comes from the launching intent and is sent with both requests. cardId is the chosen
     * condition's id, or its title when the condition type is 3, and buyCourse receives it
     * together with preferentiaType.
     */
    private String cid,mprice,price,cardId,isOnlyM,cardName;
    private int preferentiaType;
    /**
     * Stays null until queryPayInfo answers with code 200; calPrice does nothing and checkPayStyle
     * refuses to pay while it is null.
     */
    private PayInfoBean bean;
    /**
     * Holds the latest buyCourse response; the popup reads the shortfall from it and the Alipay,
     * UnionPay and WeChat paths read their keys from it.
     */
    private PayBean paybean;
    /**
     * Created on the first shortfall and reused afterwards, so its views and listeners are set up
     * only once.
     */
    private PopupWindow popupWindow;

    /**
     * Values of Message.what that mHandler distinguishes; SDK_PAY_FLAG carries the raw Alipay
     * result string in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Discount subtracted from the cash total in calPrice; it stays 0 until a condition is
     * applied.
     */
    private double rmb=0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string that PayTask.pay returned; only its status
                    // code decides the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayConfirmActivity.this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        // Success leaves this screen for the course detail and clears the
                        // remembered card name.
                        gotoCourseDetail();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.pay_reasult_ensure), Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayConfirmActivity.this, getString(R.string.check_result) + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_layout);
        cid = getIntent().getStringExtra("cid");

        // The request starts before initView, but the success callback calls initData, which
        // writes into the views that initView looks up, so the response has to be handled after
        // initView has returned.
        querypayInfo();
        initView();
    }
    /**
     * Looks up every view and wires the click listeners. Fields such as lost_m and make_money live
     * in the popup layout and are set later in initPopuptWindow instead.
     */
    private void initView(){
        // A card name remembered in AppUtil lets initData preselect the matching condition;
        // gotoCourseDetail clears it again.
        cardName = AppUtil.cardName;
        use_m_add_reduce_layout = findViewById(R.id.use_m_add_reduce_layout);
        top_title_buy = (TextView) findViewById(R.id.top_title_buy);
        back = findViewById(R.id.top_left_button);
        pay_sure = (Button) findViewById(R.id.pay_sure);
        all_money = (TextView) findViewById(R.id.all_money);
        course_image = (ImageView) findViewById(R.id.course_image);
        order_master_name = (TextView) findViewById(R.id.order_master_name);
        btn_plus = (Button) findViewById(R.id.m_count_add);
        btn_reduce = (Button) findViewById(R.id.m_count_reduce);
        m_count = (EditText) findViewById(R.id.m_count);
        show_choose_type = (RelativeLayout) findViewById(R.id.old_show_choose_type);
        choose_type_old = (TextView) findViewById(R.id.choose_type_old);
        user_have_M = (TextView) findViewById(R.id.user_have_M);
        user_have_text = (TextView) findViewById(R.id.user_have_text);
        course_introduce = (TextView) findViewById(R.id.course_introduce);
        money_symbol = (TextView) findViewById(R.id.money_symbol);
        money = (TextView) findViewById(R.id.money);
        show_M = (TextView) findViewById(R.id.show_Md);
        input_number = (EditText) findViewById(R.id.input_buy_number);
        input_number_agin = (EditText) findViewById(R.id.input_buy_number_agin);
        // The repeat phone field stays hidden, but initData still fills it with the same number.
        input_number_agin.setVisibility(View.GONE);
        choose = (TextView) findViewById(R.id.choose_pay_style);
        show_choose = (LinearLayout) findViewById(R.id.show_choose);
        pay_way_group = (RadioGroup) findViewById(R.id.pay_way_radio);
        get_M = (TextView) findViewById(R.id.get_M);
        alipay_radio= (RadioButton) findViewById(R.id.alipay_radio);
        yinlian_radio= (RadioButton) findViewById(R.id.yinlian_radio);
        get_M.setOnClickListener(this);
        back.setOnClickListener(this);
        pay_sure.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_reduce.setOnClickListener(this);

        m_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipping empty text keeps calPrice from calling Integer.parseInt on "" while the
                // user clears the field to type a new number.
                if (!TextUtils.isEmpty(m_count.getText().toString().trim())){
                    calPrice();
                }
            }
        });
    }
    /**
     * Fills the screen from the payment info and picks the initial discount condition. The list
     * captured here is the one the condition picker receives when the row is tapped.
     */
    private void initData(final PayInfoBean payInfo){
        final List<PayInfoBean.Condition> condition = payInfo.getCondition();
        // A missing mobile arrives as the literal text "null", which is turned into empty fields
        // so pay's empty-phone check applies.
        if(payInfo.getMobile().equals("null")){
            input_number.setText("");
            input_number_agin.setText("");
        }else{
            input_number.setText(payInfo.getMobile());
            input_number_agin.setText(payInfo.getMobile());
        }

        // With a remembered cardName, each non-matching entry reapplies condition 0 and the loop
        // continues; a matching entry overrides it and stops the loop. If nothing matches,
        // condition 0 stays applied. Without a cardName, condition 0 is used directly.
        if(condition.size() > 0){
            if(cardName != null){
                for (int i = 0; i < condition.size(); i++) {
                    if(cardName.equals(condition.get(i).getTitle())){
                        choose_type_old.setText("使用" + condition.get(i).getTitle());
                        rmb = condition.get(i).getRmb();
                        // Type 3 conditions are identified to the server by their title rather
                        // than their id; the same rule is repeated below and in onActivityResult.
                        if (condition.get(i).getType() == 3){
                            cardId = condition.get(i).getTitle();
                        }else {
                            cardId = condition.get(i).getId();
                        }
                        preferentiaType = condition.get(i).getType();
                        calPrice();
                        break;
                    }else{
                        choose_type_old.setText("使用" + condition.get(0).getTitle());
                        rmb = condition.get(0).getRmb();
                        if (condition.get(0).getType() == 3){
                            cardId = condition.get(0).getTitle();
                        }else {
                            cardId = condition.get(0).getId();
                        }
                        preferentiaType = condition.get(0).getType();
                        calPrice();
                    }
                }
            }else{
                choose_type_old.setText("使用" + condition.get(0).getTitle());
                rmb = condition.get(0).getRmb();
                if (condition.get(0).getType() == 3){
                    cardId = condition.get(0).getTitle();
                }else {
                    cardId = condition.get(0).getId();
                }
                preferentiaType = condition.get(0).getType();
                calPrice();
            }


        }
        BaseApplication.getInstance().loadImageView(course_image,"http://static.example/attms/" + payInfo.getCover());
        course_introduce.setText(payInfo.getTitle());
        order_master_name.setText("达人: " + getIntent().getStringExtra("nickName"));

        // isOnlyM 1 is an M-point purchase: cash symbol, pay choices and the quantity controls are
        // hidden, the user's balance comes from the "user_have_M" extra (default 0), and since no
        // radio is checked getTypes yields 0.
        if (payInfo.getIsOnlyM() == 1){
            money_symbol.setVisibility(View.INVISIBLE);
            show_M.setVisibility(View.VISIBLE);
            choose.setVisibility(View.INVISIBLE);
            get_M.setVisibility(View.GONE);
            show_choose.setVisibility(View.GONE);
            use_m_add_reduce_layout.setVisibility(View.GONE);
            top_title_buy.setText("订单支付");
            user_have_M.setText(getIntent().getIntExtra("user_have_M", 0) + "M点");
            user_have_M.setVisibility(View.VISIBLE);
            user_have_text.setVisibility(View.VISIBLE);
            money.setText(payInfo.getmPrice());
        }else if (payInfo.getIsOnlyM() == 0){
            money_symbol.setVisibility(View.VISIBLE);
            top_title_buy.setText("订单支付");
            money.setText(payInfo.getPrice());
            alipay_radio.setChecked(true);
        }
        if (payInfo.getCondition().size() > 0){
            show_choose_type.setVisibility(View.VISIBLE);
        }else {
            show_choose_type.setVisibility(View.GONE);
        }
        // Opens the picker with the full condition list; its choice comes back in onActivityResult
        // under request code 130.
        show_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayConfirmActivity.this,ChoosePreferentialActivity.class);
                intent.putExtra("type", "old");
                intent.putExtra("cardOrVoucher", (Serializable) condition);
                startActivityForResult(intent, 130);
            }
        });
        // Setting the text fires the watcher, so this line is what prices a freshly loaded order
        // at quantity 1; setSelection puts the cursor after the single digit.
        m_count.setText("1");
        m_count.setSelection(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
            case R.id.m_count_add:
                // currentCount reads an empty field as 0, so pressing plus on an empty field gives
                // 1.
                int nowCount=currentCount()+1;
                m_count.setText(String.valueOf(nowCount));
                m_count.setSelection(String.valueOf(nowCount).length());
                // setText already fires the watcher, which calls calPrice; this explicit call
                // computes the same total again.
                calPrice();
                break;
            case R.id.m_count_reduce:
                // Quantity never drops below 1: from 1 the result would be 0, so the field is
                // reset to "1" instead.
                int nowCount2=currentCount()-1;
                if (nowCount2>0){
                    m_count.setText(String.valueOf(nowCount2));
                    m_count.setSelection(String.valueOf(nowCount2).length());
                }else{
                    m_count.setText(String.valueOf(1));
                    m_count.setSelection(1);
                }
                calPrice();
                break;
            case R.id.pay_sure:
                input_number.getText().toString();

                // For M-only orders, checkPayStyle blocks payment when the quantity is empty; pay
                // then checks the phone field.
                if(checkPayStyle()){
                        pay(getTypes());
                }
                break;
            // The two popup buttons share this listener; their ids exist only in the lack_m_view
            // layout, so these cases only fire once the popup has been built.
            case R.id.lack_m_cancel:
                popupWindow.dismiss();
                break;
            case R.id.make_money:
                    Intent intent = new Intent(this,WebViewActivity.class);
                    intent.putExtra("url","make_M");
                    startActivity(intent);
                break;
            case R.id.get_M:
                    Intent it = new Intent(this,WebViewActivity.class);
                    it.putExtra("url","make_M");
                    startActivity(it);
                break;
        }
    }

    /**
     * Returns 0 for empty text. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int currentCount(){
        String text=m_count.getText().toString().trim();
        return TextUtils.isEmpty(text)?0:Integer.parseInt(text);
    }

    /**
     * Computes the order total from bean, the quantity and rmb, and shows it in all_money; nothing
     * happens before bean is loaded.
     */
    private void calPrice() {
        DecimalFormat fnum = new DecimalFormat("#0.00");
        if (bean != null){
            if (bean.getIsOnlyM() == 1){
                // The M-point total is not formatted: an mPrice of "2.5" and a quantity of 3 give
                // "7.5", shown as "7.5M点". The result is kept in the price field.
                price=""+Double.parseDouble(bean.getmPrice())*Integer.parseInt(m_count.getText().toString().trim());
                all_money.setText(price + "M点");

            }else {
                // Cash total is unit price times quantity minus the discount: price "99", quantity
                // 2 and rmb 20 give 178, formatted "178.00".
                double v = Double.parseDouble(bean.getPrice()) * Integer.parseInt(m_count.getText().toString().trim()) - rmb;
                String price = fnum.format(v);
                // A discount larger than the total is shown as ￥0 rather than a negative amount;
                // for example, price 10, quantity 1 and rmb 20 give -10.
                if(v < 0){
                    all_money.setText("￥0");

                }else {
                    all_money.setText("￥" + price);

                }
            }
        }
    }
    /**
     * Shows the full-screen shortfall popup with paybean's getLittleMoney. A popup that already
     * exists is dismissed, updated and shown again; otherwise it is inflated and wired here.
     */
    private void initPopuptWindow(){
        if(popupWindow !=null){
            popupWindow.dismiss();
            lost_m.setText("" + paybean.getLittleMoney());
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);
        }else{
            View view = LayoutInflater.from(this).inflate(R.layout.lack_m_view, null);
            make_money = (TextView) view.findViewById(R.id.make_money);
            TextView cancel = (TextView) view.findViewById(R.id.lack_m_cancel);
            lost_m = (TextView) view.findViewById(R.id.lost_m);
            lost_m.setText("" + paybean.getLittleMoney());

            cancel.setOnClickListener(this);
            make_money.setOnClickListener(this);

            // Sizing the popup to the default display's width and height makes it cover the whole
            // screen.
            int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
            popupWindow = new PopupWindow(view, mScreenWidth, mScreenHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * Only code 200 reaches initData; any other code and any exception are only logged, and the
     * screen stays unpopulated.
     */
    private void querypayInfo(){
        HttpManager.getInstance().queryPayInfo(new MasterHttpListener<BaseModel<PayInfoBean>>() {
            @Override
            public void success(BaseModel<PayInfoBean> payInfoBeanBaseModel) {
                LogUtil.d(TAG, payInfoBeanBaseModel.getCode() + " == " + payInfoBeanBaseModel.getMsg());
                if (payInfoBeanBaseModel.getCode() == 200) {
                    bean = payInfoBeanBaseModel.getData();
                    initData(bean);
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        }, cid);
    }

    /**
     * Refuses to continue while the phone field is empty. Otherwise it sends cid, the quantity
     * text, the pay type, the phone number, cardId and preferentiaType to buyCourse and acts on
     * the answer.
     */
    private void pay(int type){
        if (TextUtils.isEmpty(input_number.getText())) {
            Toast.makeText(this, getString(R.string.phone_number_not_null), Toast.LENGTH_SHORT).show();
            return;
        }

        HttpManager.getInstance().buyCourse(new MasterHttpListener<BaseModel<PayBean>>() {
            @Override
            public void success(BaseModel<PayBean> baseModel) {
                Log.d(TAG, baseModel.getCode()+"----"+baseModel.getMsg());
                if(baseModel.getCode() == 200){
                    paybean = baseModel.getData();
                    // getTypes is read again when the response arrives, so the radio state at that
                    // moment decides which branch runs.
                    if (getTypes() == 0){
                        // An M-point order answered without an order id opens the shortfall popup;
                        // a present id means the points purchase completed.
                        if(paybean.getOrderId() == null || paybean.getOrderId().equals("")){
                            initPopuptWindow();
                        }else{
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                            gotoCourseDetail();
                        }
                    }else if(getTypes() == 1){
                        // A response type of 5 is treated as already paid, so no payment SDK is
                        // launched.
                        if (baseModel.getData().getType() == 5){
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                            gotoCourseDetail();
                        }else {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread and posts the result string to mHandler.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayConfirmActivity.this);
                                    String result = alipay.pay(paybean.getKey());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }else if(getTypes() == 2){
                        if (baseModel.getData().getType() == 5){
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                            gotoCourseDetail();
                        }else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The UnionPay plugin is started from a worker thread with
                                    // paybean's key as the order info; its result returns through
                                    // onActivityResult under request code 10.
                                    UPPayAssistEx.startPayByJAR(PayConfirmActivity.this,
                                            PayActivity.class, null, null,
                                            paybean.getKey(),
                                            "00");
                                }
                            }).start();
                        }
                    }else if (getTypes() == 4){
                        if (baseModel.getData().getType() == 5){
                            Toast.makeText(PayConfirmActivity.this, getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                            gotoCourseDetail();
                        }else {
                            // The WeChat SDK reports the result to WXPayEntryActivity, not to this
                            // activity; its static tag is set to 0 before the request is sent.
                            WXPayEntryActivity.tag=0;
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayConfirmActivity.this, null);
                            msgApi.registerApp("YOUR_WX_APP_ID");
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = paybean.getMchId();
                            req.prepayId = paybean.getPrepayId();
                            req.packageValue = paybean.getPackageStr();
                            req.nonceStr = paybean.getNonceStr();
                            req.timeStamp = paybean.getTimeStamp();
                            // The signature sent to WeChat is paybean's key; the partner, prepay
                            // id, package, nonce and timestamp also come from the server response.
                            req.sign = paybean.getKey();
                            msgApi.sendReq(req);
                        }

                    }
                }else{
                    // Any code other than 200 shows the server's message and stops the purchase.
                    Toast.makeText(PayConfirmActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception exception) {
                LogUtil.e(TAG, exception.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        }, cid, m_count.getText().toString(), getTypes() + "", input_number.getText().toString(),cardId,preferentiaType + "");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){

            case 130:
                if (data != null){
                    PayInfoBean.Condition condition = (PayInfoBean.Condition) data.getSerializableExtra("condition");
                    choose_type_old.setText("使用" + condition.getTitle());
                    // Type 1 sets the discount to one unit's price, so quantity 1 totals ￥0.00,
                    // and quantity 2 at price 99 totals ￥99.00.
                    if (condition.getType() == 1){
                        rmb = Double.parseDouble(bean.getPrice());
                    }else {
                        rmb = condition.getRmb();

                    }
                    if (condition.getType() == 3){
                        cardId = condition.getTitle();
                    }else {
                        cardId = condition.getId();
                    }
                    preferentiaType = condition.getType();
                    // Recomputes the total for the new condition; the cardId and type chosen here
                    // are sent with the next buyCourse.
                    calPrice();
                }
                break;
            case 10:
                // A cancelled or empty result carries no extras, so nothing is shown.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                String str = data.getExtras().getString("pay_result");
                // Only "success", "fail" and "cancel" are recognised; any other value is ignored
                // without a message.
                if (str.equalsIgnoreCase("success")) {
                    Log.d("UPTest", "onActivityResult,银联支付成功");
                    Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                    gotoCourseDetail();
                } else if (str.equalsIgnoreCase("fail")) {
                    Log.d("UPTest", "onActivityResult,银联支付失败");
                    Toast.makeText(this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Log.d("UPTest", "onActivityResult,银联支付取消");
                    Toast.makeText(this, getString(R.string.cancle_pay), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Maps the checked radio to the code sent to the server. Alipay gives 1 and UnionPay gives 2.
     * An M-only order with nothing checked gives 0, and WeChat gives 4. Anything else falls
     * through to 5. The order matters: M-only is tested before WeChat.
     */
    private int getTypes(){
        int type=5;
        if(pay_way_group.getCheckedRadioButtonId()==R.id.alipay_radio){
            type=1;
        }else if (pay_way_group.getCheckedRadioButtonId()==R.id.yinlian_radio){
            type=2;
        }else if(bean.getIsOnlyM()==1&& pay_way_group.getCheckedRadioButtonId()==-1){
            type=0;
        }else if(pay_way_group.getCheckedRadioButtonId()==R.id.weixin_radio){
            type=4;
        }
        return type;
    }
    /**
     * Returns false while bean is null, and for M-only orders it returns false, with a prompt,
     * when the quantity text is empty. Orders with isOnlyM 0 reach pay, which still checks the
     * phone number.
     */
    private boolean checkPayStyle(){
        boolean flag=false;
        if(bean==null){
            return false;
        }
        if(bean.getIsOnlyM()==0){
            if(bean.getIsOnlyM()==1&&pay_way_group.getCheckedRadioButtonId()==-1){
                Toast.makeText(PayConfirmActivity.this, getString(R.string.choose_pay_way), Toast.LENGTH_LONG).show();
            }else{
                flag=true;
            }
        }else{
            if(m_count.getText().toString().equals("")){
                Toast.makeText(PayConfirmActivity.this, getString(R.string.input_buy_number_please), Toast.LENGTH_LONG).show();
            }else{
                flag=true;
            }
        }

        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired in onResume and onPause so that Umeng can
        // measure time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Clears AppUtil.cardName so the next confirmation screen does not preselect the old card,
     * then opens the course detail with FLAG_ACTIVITY_CLEAR_TOP, so an existing detail instance in
     * the task comes to the top with the activities above it closed.
     */
    private void gotoCourseDetail() {
        Intent it = new Intent(this, NewCourseDetailActivity.class);
        AppUtil.cardName=null;
        it.putExtra("cid", cid);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }


}
