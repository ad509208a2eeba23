/*
 * Lets a user confirm and pay for chosen course time slots. onCreate reads the course, price and
 * slots from the launching intent, binds the views, then fetches payment info for the course id.
 * initData fills the order summary, picks a discount condition and computes the total, either in M
 * points or in yuan less the discount. The pay button sends one purchase request, and the selected
 * method decides what follows: M-point orders finish or open a shortfall popup, while Alipay,
 * UnionPay and WeChat hand the returned key to their SDKs. Results come back through a Handler or
 * onActivityResult, and each success path clears the saved card name and returns to the course
 * detail page.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.adapter.ChooseCourseTimeAdapter;
import com.jalteVik.HiMaster.UI.views.ListViewForScrollView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;
import com.jalteVik.HiMaster.models.bean.PayBean;
import com.jalteVik.HiMaster.models.bean.PayInfoBean;
import com.jalteVik.HiMaster.pay.PayResult;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击购买
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ConfirmOrderActivity";
    private ImageView close;
    private EditText input;
    private TextView make_M;
    private ListViewForScrollView list_course;
    private ChooseCourseTimeAdapter adapter;
    /**
     * Replaced in onCreate by the list from the intent extra, and that list is the one the adapter
     * shows and the order request sends.
     */
    private List<CouseGroupBean.DateList.TimeList> timeList=new ArrayList<CouseGroupBean.DateList.TimeList>();
    private TextView organization_name;
    private TextView order_course_introduce;
    private ImageView order_cover;
    private TextView price;
    private EditText input_order_phone_number;
    private TextView total_money;
    private RadioGroup rg_choose_pay;
    private Button pay_sure_order;
    /**
     * Course id from the intent, used for both the pay-info query and the purchase request, and
     * passed back to the detail page.
     */
    private String cid;
    /**
     * Null until queryPayInfo succeeds with code 200; the pay button does nothing while it is
     * null.
     */
    private PayInfoBean bean;
    private ProgressDialogUtil pdutil;
    private RelativeLayout show_have_layout;
    private TextView show_have;
    private TextView show_mprice;
    /**
     * Sum of chooseNumber times unit price over all slots, accumulated in initData; it starts at
     * 0, so any allPrice call made before that loop runs shows ￥0.
     */
    float totalPrice=0f;
    private String groupId;
    private String nickName;
    private String showPrice;
    private String imgTop;
    private String title;
    private PopupWindow popupWindow;
    private TextView make_money;
    private TextView lost_m;
    /**
     * Last purchase response, read later by the Alipay thread, the UnionPay thread, WeChat request
     * building and the shortfall popup.
     */
    private PayBean paybean;
    private RelativeLayout show_choose_type;
    private TextView choose_type;
    /**
     * Type of the chosen discount condition, sent as a string with the order; it also decides how
     * rmb and cardId are derived.
     */
    private int preferentiaType;
    /**
     * Snapshot of AppUtil.cardName; when it equals a condition title, that condition is
     * preselected instead of the first one.
     */
    private String cardName;
    /**
     * Discount subtracted from totalPrice in yuan; a type 1 condition sets it to one full unit
     * price instead of the condition's own amount.
     */
    private double rmb=0;
    /**
     * Sent with the order as the discount identifier: the condition title for type 3, the
     * condition id otherwise.
     */
    private String cardId;
    private TextView conditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        // Shared wait dialog, shown before each network request and dismissed in that request's
        // finish callback.
        pdutil = new ProgressDialogUtil().init(this, "Loading......", true);
        cardName = AppUtil.cardName;
        // The caller must supply all of these extras; showPrice is parsed as a float later, so a
        // missing or non-numeric value fails there.
        timeList= (List<CouseGroupBean.DateList.TimeList>) getIntent().getSerializableExtra("timeList");
        nickName = getIntent().getStringExtra("nickName");
        title = getIntent().getStringExtra("title");
        imgTop = getIntent().getStringExtra("imgtop");
        showPrice = getIntent().getStringExtra("showPrice");
        cid = getIntent().getStringExtra("cid");
        groupId = getIntent().getStringExtra("groupId");
        // Must run after timeList is read, because initView builds the adapter from that list.
        initView();

        // The order summary stays mostly empty until this request returns and initData fills it.
        querypayInfo();

    }

    //网络请求支付信息
    private void querypayInfo() {
        pdutil.showWaitDialog();



        HttpManager.getInstance().queryPayInfo(new MasterHttpListener<BaseModel<PayInfoBean>>() {
            @Override
            public void success(BaseModel<PayInfoBean> payInfoBeanBaseModel) {

                LogUtil.d(TAG,payInfoBeanBaseModel.getCode()+" == "+payInfoBeanBaseModel.getMsg());

                // Any other code leaves bean null, which keeps the pay button inert.
                if (payInfoBeanBaseModel.getCode() == 200) {
                    bean = payInfoBeanBaseModel.getData();


                    initData(bean);
                }

            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                // On failure no summary is filled and bean stays null, so paying is impossible
                // until the screen is reopened.
                Toast.makeText(ConfirmOrderActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                pdutil.dismissWaitDialog();
                LogUtil.d(TAG, "finish");
            }
        },cid);
    }

    //数据处理
    private void initData(PayInfoBean bean) {

        final List<PayInfoBean.Condition> condition = bean.getCondition();
        // With no conditions the discount row is hidden and rmb stays 0, so the yuan total is the
        // full price.
        if (condition.size()>0) {
            show_choose_type.setVisibility(View.VISIBLE);
            show_choose_type.setEnabled(true);
            if (cardName != null){
                // If a later entry's title matches cardName, that entry is applied and the loop
                // stops; each non-matching entry before it applies the first condition, so with no
                // match the first condition is what remains.
                for (int i = 0; i < condition.size(); i++) {
                    if (cardName.equals(condition.get(i).getTitle())){
                        choose_type.setText("使用"+condition.get(i).getTitle());
                        // Example: a type 1 condition with showPrice "30" gives rmb 30.0, taking
                        // one unit's price off the total.
                        rmb = condition.get(i).getType() == 1 ? Float.parseFloat(showPrice) : condition.get(i).getRmb();
                        cardId = condition.get(i).getType() == 3 ? condition.get(i).getTitle() : condition.get(i).getId();
                        preferentiaType = condition.get(i).getType();

                        // At this point totalPrice has not yet been summed, so the figure shown
                        // here is refreshed by the allPrice call later in this method.
                        allPrice();
                        break;

                    }else {
                        choose_type.setText("使用"+condition.get(0).getTitle());
                        rmb = condition.get(0).getType() == 1 ? Float.parseFloat(showPrice) : condition.get(0).getRmb();
                        if (condition.get(0).getType() == 3){
                            cardId = condition.get(0).getTitle();
                        }else {
                            cardId = condition.get(0).getId();
                        }

                        preferentiaType = condition.get(0).getType();

                        allPrice();
                    }
                }
            }else {
                choose_type.setText("使用"+condition.get(0).getTitle());
                rmb = condition.get(0).getType() == 1 ? Float.parseFloat(showPrice) : condition.get(0).getRmb();
                if (condition.get(0).getType() == 3){
                    cardId = condition.get(0).getTitle();
                }else {
                    cardId = condition.get(0).getId();
                }

                preferentiaType = condition.get(0).getType();

                allPrice();
            }
        }else {
            choose_type.setText("无优惠");
            show_choose_type.setVisibility(View.GONE);
            show_choose_type.setEnabled(false);
        }

        //课程信息展示
        organization_name.setText(nickName);
        order_course_introduce.setText(title);
        // The stored image name from the intent is appended to a fixed base URL.
        BaseApplication.getInstance().loadImageView(order_cover, "http://images.example/attms/" + imgTop);
        //输入手机号码

        if (bean.getMobile().equals("null"))
        {
            input_order_phone_number.setText("");
        }
        else {
            input_order_phone_number.setText(bean.getMobile());
        }

        float mprice =Float.parseFloat(showPrice);


        // Example: slots with chooseNumber 2 and 1 at showPrice "30" give totalPrice 90.
        for (int i = 0; i <timeList.size(); i++) {
            totalPrice += timeList.get(i).getChooseNumber() *mprice;
        }
        // M-point orders show the undiscounted total with no decimals, e.g. 90 becomes "90M点", and
        // hide the discount row and its chooser.
        if (bean.getIsOnlyM() == 1){
            price.setText(showPrice+"M点");
            DecimalFormat fnum = new DecimalFormat("#");
            total_money.setText(fnum.format(totalPrice)+"M点");

            get_M.setVisibility(View.VISIBLE);
            show_have_layout.setVisibility(View.VISIBLE);
            show_choose_type.setVisibility(View.GONE);
        }else if (bean.getIsOnlyM() == 0){
            price.setText("￥" +showPrice);
            // Recomputes the yuan total now that totalPrice is summed; with totalPrice 90 and rmb
            // 20 it shows "￥70.00".
            allPrice();
            get_M.setVisibility(View.GONE);
            show_have_layout.setVisibility(View.GONE);
            rg_choose_pay.setVisibility(View.VISIBLE);
            show_choose_type.setVisibility(View.VISIBLE);

            // Opens the condition picker with the full list; its choice comes back under request
            // code 120.
            show_choose_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConfirmOrderActivity.this,ChoosePreferentialActivity.class);
                    intent.putExtra("cardOrVoucher", (Serializable) condition);
                    intent.putExtra("type","new");
                    startActivityForResult(intent,120);
                }
            });

        }

    }

    /**
     * Writes totalPrice minus rmb to the total field with two decimals, clamping to "￥0" when the
     * discount exceeds the total; e.g. 90 minus 100 shows "￥0".
     */
    private void allPrice() {
        DecimalFormat fnum = new DecimalFormat("#0.00");

        if (totalPrice-rmb < 0){
            total_money.setText("￥"+"0");
        }else {
            total_money.setText("￥" +fnum.format(totalPrice-rmb));
        }
    }

    /**
     * Row for learning how to get M points; shown only for M-point orders.
     */
    private RelativeLayout get_M;

    //获取控件
    private void initView() {
        close = (ImageView) findViewById(R.id.back_end);
        close.setOnClickListener(this);
        conditions = (TextView) findViewById(R.id.conditions);
        // Bound to the same view as input_order_phone_number below.
        input = (EditText) findViewById(R.id.input_order_phone_number);

        get_M = (RelativeLayout) findViewById(R.id.how_M);
        // This activity is the click listener for every view wired in this method and in the
        // shortfall popup, all dispatched by id in onClick.
        get_M.setOnClickListener(this);
        make_M = (TextView) findViewById(R.id.get_M);
        list_course = (ListViewForScrollView) findViewById(R.id.list_course);
        adapter=new ChooseCourseTimeAdapter(this,timeList);
        list_course.setAdapter(adapter);
        organization_name = (TextView) findViewById(R.id.organization_name);
        order_course_introduce = (TextView) findViewById(R.id.order_course_introduce);
        order_cover = (ImageView) findViewById(R.id.order_cover);
        price = (TextView) findViewById(R.id.price);
        input_order_phone_number = (EditText) findViewById(R.id.input_order_phone_number);
        total_money = (TextView) findViewById(R.id.total_money);
        rg_choose_pay = (RadioGroup) findViewById(R.id.rg_choose_pay);
        pay_sure_order = (Button) findViewById(R.id.pay_sure_order);
        pay_sure_order.setOnClickListener(this);
        // Buttons are enabled by default; nothing shown here disables it.
        pay_sure_order.setEnabled(true);
        show_have = (TextView) findViewById(R.id.show_have);
        show_mprice = (TextView) findViewById(R.id.show_mprice);

        show_choose_type = (RelativeLayout) findViewById(R.id.show_choose_type);
        choose_type = (TextView) findViewById(R.id.choose_type);
        show_have_layout = (RelativeLayout) findViewById(R.id.show_have_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens a web page keyed by "make_M"; the popup's make_money button opens the same
            // page.
            case R.id.how_M:
                Intent it=new Intent(this,WebViewActivity.class);
                it.putExtra("url","make_M");
                startActivity(it);

                break;
            //确定支付按钮
            case R.id.pay_sure_order:
                // Payment proceeds only once pay info has loaded; checkPayStyle returns true, so
                // bean is the only gate.
                if(bean != null && checkPayStyle()){
                    int types=getTypes();
                    pay(types);
                }

                break;
            case R.id.back_end:
                finish();
                break;
            //充值的按钮
            case R.id.lack_m_cancel: // 取消
                // This id exists only in the popup layout, so popupWindow is already created when
                // this case runs.
                popupWindow.dismiss();
                break;
            case R.id.make_money:

                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("url","make_M");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    //获取支付的方式
    private int getTypes() {
        // Returns 0 for M-point orders; otherwise maps the checked radio button to 1 for Alipay, 2
        // for UnionPay and 4 for WeChat, and yields 5 when none of these is checked.
        int i;

        if (bean.getIsOnlyM() == 1){
            i=0;
        }else {

            i = 5;
            if ((rg_choose_pay.getCheckedRadioButtonId() == R.id.rdb_alipay)) {
                i = 1;
            } else if (rg_choose_pay.getCheckedRadioButtonId() == R.id.rdb_chinaunion) {
                i = 2;
            } else if (bean.getIsOnlyM() == 1 && rg_choose_pay.getCheckedRadioButtonId() == -1) {
                i = 0;
            } else if (rg_choose_pay.getCheckedRadioButtonId() == R.id.rdb_weixin) {
                i = 4;
            }
        }
        return i;
    }

    //完成选课支付跳转到课程详情页面
    private void gotoCourseDetail() {
        Intent it1 = new Intent(this, NewCourseDetailActivity.class);
        // Clearing the saved card name means the next order starts without a preselected
        // condition.
        AppUtil.cardName = null;
        it1.putExtra("cid", cid);
        // 跳转之前确定好跳转的页面。
        it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it1);
    }

    //支付
    private void pay(final int type) {
        final String mobile = input_order_phone_number.getText().toString();
        // An empty number stops here with a toast and no request is sent.
        if ("".equals(mobile)) {
            Toast.makeText(this, getString(R.string.input_phone_number_please), Toast.LENGTH_SHORT).show();
        } else {
            List<Map<String, String>> timeListParam = new ArrayList<Map<String, String>>();
            Map<String, String> timeParam;
            for (int i = 0; i < timeList.size(); i++) {
                timeParam = new HashMap<String, String>();
                // Each slot becomes a map of strings, e.g. id 7 chosen twice gives
                // {"id":"7","num":"2"}.
                timeParam.put("id", String.valueOf(timeList.get(i).getId()));
                timeParam.put("num", String.valueOf(timeList.get(i).getChooseNumber()));
                timeListParam.add(timeParam);
            }
            pdutil.showWaitDialog();

            //支付网络请求
            HttpManager.getInstance().NewBuyCourse(new MasterHttpListener<BaseModel<PayBean>>() {
                @Override
                public void success(BaseModel<PayBean> baseModel) {
                    Log.d(TAG, baseModel.getCode() + "----" + baseModel.getMsg());
                    if (baseModel.getCode() == 200) {
                        // Which branch runs below is decided by calling getTypes again on the
                        // current radio selection, not by the type value sent in the request.
                        paybean =baseModel.getData();
                        //M点用法的处理
                        if(getTypes()==0){
                            // For M-point orders a returned order id means the purchase already
                            // went through; without one, the popup reports how many points are
                            // missing.
                            if(paybean.getOrderId()!=null){
                                //支付成功的话跳转到详情页面
                                Toast.makeText(ConfirmOrderActivity.this,
                                        getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                gotoCourseDetail();
                            }else{
                                initPopuptWindow();
                            }}
                        else if(getTypes()==1){
                            //支付宝
                            if (baseModel.getData().getType() == 5){
                                Toast.makeText(ConfirmOrderActivity.this,
                                        getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                gotoCourseDetail();
                            }else {
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(paybean.getKey());

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }

                        }
                        //银联
                        else if(getTypes()==2){
                            // Same completed-order check as the Alipay branch.
                            if (baseModel.getData().getType() == 5){
                                Toast.makeText(ConfirmOrderActivity.this,
                                        getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                gotoCourseDetail();
                            }else {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The UnionPay result returns to this activity through
                                        // onActivityResult with request code 10.
                                        UPPayAssistEx.startPayByJAR(ConfirmOrderActivity.this, PayActivity.class, null, null, paybean.getKey(), "00");
                                    }
                                }).start();
                            }
                        }  //微信
                        else if (getTypes() == 4) {
                            if (baseModel.getData().getType() == 5){
                                Toast.makeText(ConfirmOrderActivity.this,
                                        getString(R.string.buy_success), Toast.LENGTH_LONG).show();
                                gotoCourseDetail();
                            }else {

                                // Static field on WXPayEntryActivity, set before the request is
                                // sent.
                                WXPayEntryActivity.tag = 0;
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(ConfirmOrderActivity.this,
                                        null);
                                // 将该app注册到微信
                                msgApi.registerApp("YOUR_WX_APP_ID");
                                PayReq req = new PayReq();

                                req.appId = "YOUR_WX_APP_ID";
                                // Every field except appId comes from the purchase response; the
                                // key is used as the signature.
                                req.partnerId = paybean.getMchId();
                                req.prepayId = paybean.getPrepayId();
                                req.packageValue = paybean.getPackageStr();
                                req.nonceStr = paybean.getNonceStr();
                                req.timeStamp =paybean.getTimeStamp();
                                req.packageValue = paybean.getPackageStr();;
                                req.sign =paybean.getKey();
                                boolean b = msgApi.sendReq(req);
                                // sendReq returning false means the request never reached WeChat,
                                // so only a failure toast is shown and the order stays unpaid.
                                if (!b) {
                                    Toast.makeText(ConfirmOrderActivity.this,"微信支付失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A non-200 code shows the server's message and takes no further step.
                        Toast.makeText(ConfirmOrderActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(Exception e) {
                    LogUtil.e(TAG,e.getMessage());
                    Toast.makeText(ConfirmOrderActivity.this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void finish() {
                    pdutil.dismissWaitDialog();
                    LogUtil.d(TAG, "finish");
                }
            }, cid, groupId, String.valueOf(type), mobile, timeListParam,cardId,preferentiaType+"");
        }
    }
    //检测支付方式
    private boolean checkPayStyle() {
        // Always true, so it never blocks payment.
        return true;
    }

    //============支付宝===========================================⬇️
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created as a field while the activity is built, so it handles messages on the main thread,
     * where toasts and starting activities are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string the Alipay thread put in msg.obj.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmOrderActivity.this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        gotoCourseDetail();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // This case neither navigates nor retries; the order state is left to
                            // be settled outside this screen.
                            Toast.makeText(ConfirmOrderActivity.this, getString(R.string.pay_reasult_ensure), Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ConfirmOrderActivity.this, getString(R.string.pay_faild), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows a cancel toast for messages carrying this code.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ConfirmOrderActivity.this, "您已取消了支付", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    //============支付宝===========================================⬆️

    //支付不足弹窗处理开始
    private void initPopuptWindow() {
        // 获取自定义布局文件lack_m_view.xml的视图
        if (popupWindow!=null){
            // The existing window is reused: its text is refreshed with the new shortfall and it
            // is shown again centered on the pay button.
            popupWindow.dismiss();
            lost_m.setText(paybean.getLittleMoney()+"");
            popupWindow.showAtLocation(pay_sure_order, Gravity.CENTER, 0, 0);
        }else {

            View customView = LayoutInflater.from(this).inflate(
                    R.layout.lack_m_view, null);
            make_money = (TextView) customView.findViewById(R.id.make_money);
            TextView cancel = (TextView) customView.findViewById(R.id.lack_m_cancel);


            lost_m = (TextView) customView.findViewById(R.id.lost_m);
            // The shortfall amount comes from the latest purchase response.
            lost_m.setText(paybean.getLittleMoney()+"");

            cancel.setOnClickListener(this);
            make_money.setOnClickListener(this);
            // The popup covers the whole screen using the display's width and height.
            int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

            // 创建PopupWindow实例
            popupWindow = new PopupWindow(customView, mScreenWidth,
                    mScreenHeight);
            // 设置PopupWindow外部区域是否可触摸
            popupWindow.setOutsideTouchable(true);
            // 显示PopupWindow
            popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        }
    }

    //支付不足弹窗处理结束

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // UnionPay result path, as its log lines show; a missing intent or missing extras is
            // ignored.
            case 10:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                String str = data.getExtras().getString("pay_result");
                // Comparison ignores case; any other value falls through with no message.
                if (str.equalsIgnoreCase("success")){
                    Log.d("UPTest","onActivityResult,银联支付成功");
                    Toast.makeText(ConfirmOrderActivity.this,getString(R.string.pay_success),Toast.LENGTH_SHORT).show();
                    gotoCourseDetail();
                }else if (str.equalsIgnoreCase("fail")) {
                    Log.d("UPTest","onActivityResult,银联支付失败");
                    Toast.makeText(ConfirmOrderActivity.this,getString(R.string.pay_faild),Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Log.d("UPTest","onActivityResult,银联支付取消");
                    Toast.makeText(ConfirmOrderActivity.this,getString(R.string.cancle_pay),Toast.LENGTH_SHORT).show();
                }
                break;
            // Result of the condition picker; data is null when it returns without a choice, and
            // then the current discount is kept.
            case 120:
                if (data != null){
                    PayInfoBean.Condition condition = (PayInfoBean.Condition) data.getSerializableExtra("condition");
                    // Applies the chosen condition with the same rules initData uses for rmb,
                    // cardId and type, then recomputes the total.
                    choose_type.setText("使用"+condition.getTitle());
                    if (condition.getType() == 1){
                        rmb = Float.parseFloat(showPrice);
                    }else {
                        rmb = condition.getRmb();
                    }
                    if (condition.getType() == 3){
                        cardId = condition.getTitle();
                    }else {
                        cardId = condition.getId();
                    }
                    preferentiaType = condition.getType();

                    allPrice();
                }

                break;
            default:
                break;
        }

    }
}
