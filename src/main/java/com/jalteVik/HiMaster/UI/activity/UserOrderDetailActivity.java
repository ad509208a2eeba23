/*
 * Shows one order: a header view with buyer, course, price, order number and purchase time,
 * followed by a list of sub-orders. The order is fetched in onResume through orderDetail, whose
 * success callback fills the header via initData and replaces the sub-order list. initData also
 * stores uid, cid and masterMobile, which the click handler later uses to open the buyer's
 * profile, open the course, or dial the master. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy shows a confirmation dialog when another screen announces a changed
 * date.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.adapter.OrderDetailAdapter;
import com.jalteVik.HiMaster.UI.views.OrderDetailHeadView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OrderDetailBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面
 */
public class UserOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserOrderDetailActivity";
    private OrderDetailHeadView headView;
    private ListView listView;
    private TextView order_number,order_course_name,order_count,buy_time,user_nikeName,order_price,order_count_detail;
    private RelativeLayout show_buy_time;
    private ImageView user_icon,order_image;
    /**
     * Sub-order rows shared with the adapter; orderDetail replaces its contents on each successful
     * fetch.
     */
    List<OrderDetailBean.subOrder> mData = new ArrayList<OrderDetailBean.subOrder>();
    private OrderDetailAdapter adapter;
    private String orderId;
    /**
     * mainOrderFlag comes from the intent extra of the same name and defaults to 0. uid and cid
     * stay 0 until the first successful fetch, so clicks made before then pass "0".
     */
    private int mainOrderFlag,uid,cid;
    private BroadcastReceiver bcr;
    /**
     * First phone number taken from the order's course contact field; it is null until initData
     * runs.
     */
    private String masterMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        // Registers the receiver here so it listens for the whole life of the activity, including
        // while another activity is on top.
        showDialog();
    }
    private void initView(){
        mainOrderFlag = getIntent().getIntExtra("mainOrderFlag", 0);
        orderId = getIntent().getStringExtra("orderId");
        ImageButton back = (ImageButton) findViewById(R.id.top_left_button);
        back.setImageResource(R.drawable.back_btn);
        back.setOnClickListener(this);
        TextView top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText(getString(R.string.order_deteil));
        initHeadView();
        listView = (ListView) findViewById(R.id.order_detail_listView);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set. With the header in place, list positions are
        // offset by one against mData.
        listView.addHeaderView(headView);
        adapter = new OrderDetailAdapter(mData,this,listView);
        listView.setAdapter(adapter);
    }
    private void initHeadView(){
        headView = new OrderDetailHeadView(this);
        // A view added as a ListView header needs AbsListView.LayoutParams rather than the params
        // of its own layout.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        show_buy_time = (RelativeLayout) headView.findViewById(R.id.show_buy_time);
        show_buy_time.setVisibility(View.VISIBLE);
        //设置用户基本信息headView

        user_icon = (ImageView) headView.findViewById(R.id.user_logo);
        user_nikeName = (TextView) headView.findViewById(R.id.user_nikeName);
        order_image = (ImageView) headView.findViewById(R.id.order_image);
        order_course_name = (TextView) headView.findViewById(R.id.order_course_name);
        order_price = (TextView) headView.findViewById(R.id.order_price);
        order_count_detail  = (TextView) headView.findViewById(R.id.order_count_detail);
        order_number = (TextView) headView.findViewById(R.id.order_number);
        buy_time = (TextView) headView.findViewById(R.id.buy_time);
        order_count = (TextView) headView.findViewById(R.id.order_count);
        // Both call_master and btn_call_master lead to the same confirmation dialog.
        headView.findViewById(R.id.call_master).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.call_master).setOnClickListener(this);
        headView.findViewById(R.id.btn_call_master).setOnClickListener(this);
        headView.findViewById(R.id.click_user).setOnClickListener(this);
        LinearLayout main_content = (LinearLayout) headView.findViewById(R.id.main_content);
        main_content.setOnClickListener(this);
    }
    /**
     * 订单详情
     * @param mainOrderFlag
     * @param orderId
     */
    private void orderDetail(String mainOrderFlag , String orderId){
        HttpManager.getInstance().queryOrderDetail(new MasterHttpListener<BaseModel<OrderDetailBean>>() {
            @Override
            public void success(BaseModel<OrderDetailBean> orderDetailBeanBaseModel) {
                LogUtil.d(TAG,orderDetailBeanBaseModel.getCode()+"=="+orderDetailBeanBaseModel.getMsg());
                if (orderDetailBeanBaseModel.getCode() == 200){
                    OrderDetailBean.mainOrder data = orderDetailBeanBaseModel.getData().getMainOrder();
                    initData(data);
                    // Clearing before adding keeps the fetch repeated on each onResume from
                    // stacking duplicate sub-orders.
                    if (mData.size() > 0){
                        mData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    List<OrderDetailBean.subOrder> subOrder = orderDetailBeanBaseModel.getData().getSubOrder();

                    if (subOrder.size() > 0){
                        mData.addAll(subOrder);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }

            @Override
            public void finish() {

            }
        },mainOrderFlag,orderId);
    }
    /**
     * 初始化用户信息 课程基本信息
     */
    private void initData(OrderDetailBean.mainOrder data){
        user_nikeName.setText(data.getNikeName());
        BaseApplication.getInstance().loadImageView(order_image, "http://img.example/attms/" + data.getCover());
        BaseApplication.getInstance().loadImageView(user_icon, "http://img.example/attms/" + data.getImgTop());
        order_course_name.setText(data.getCourseTitle());
        // zfType 0 shows amounts in M points, and any other value shows them in yuan. Example:
        // price 30 with zfType 0 gives "30M点", otherwise "￥30". A card title "T" with eachPrice 25
        // adds "T, 实付：25M点" or "T 实付：￥25".
        if (data.getZfType() == 0){
            order_price.setText(data.getPrice()+"M点");
            // When the card title is null or empty, order_count_detail is not written and keeps
            // its previous text.
            if (data.getCardTitle() != null && !data.getCardTitle().equals("")){
                order_count_detail.setText(data.getCardTitle()+", 实付：" +data.getEachPrice()+"M点");
            }
        }else {
            order_price.setText("￥"+data.getPrice());
            if (data.getCardTitle() != null && !data.getCardTitle().equals("")){
                String content = data.getCardTitle()+" "+"实付："+"￥"+data.getEachPrice();
                order_count_detail.setText(content);
            }
        }
        order_number.setText("订单号: "+data.getOrderId());
        order_count.setText("x"+data.getNum());
        buy_time.setText(data.getbuyDateTime());
        uid = data.getUid();
        cid = data.getCid();
        String courseMobile = data.getCourseMobile();
        // Full-width commas and enumeration commas are both turned into ASCII commas, and only the
        // first entry is kept; for example "A，B、C" becomes "A".
        courseMobile = courseMobile.replace("，", ",");
        masterMobile = courseMobile.replace("、",",").split(",")[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        //订单详情
        orderDetail(mainOrderFlag+"",orderId);
    }
    private void showDialog() {
        bcr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the isShowDialog extra, or with it set to false, is ignored.
                boolean isShowDialog = intent.getBooleanExtra("isShowDialog", false);
                if (isShowDialog){
                    BaseApplication.getInstance().showDialog(UserOrderDetailActivity.this, false, true, null, false, null, false, "修改日期成功", true, "知道了", null);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("showDialog");
        registerReceiver(bcr, intentFilter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:      //返回按钮
                finish();
                break;
            case R.id.click_user:       //查看用户
                // The buyer's uid is passed as a string under "fid".
                Intent intent = new Intent(this , OtherUserCenterActivity.class);
                intent.putExtra("fid",uid+"");
                startActivity(intent);
                break;
            case R.id.call_master:      //联系达人
                callMaster();
                break;
            case R.id.btn_call_master:      //联系达人
                callMaster();
                break;
            case R.id.main_content:     //跳转到课程详情
                Intent i = new Intent(this , NewCourseDetailActivity.class);
                i.putExtra("cid",cid+"");
                startActivity(i);
                break;
        }
    }

    /**
     * 联系达人
     */
    private void callMaster() {
        new AlertDialog.Builder(this)
                .setTitle("联系达人")
                .setMessage("是否拨打达人电话")
                .setPositiveButton("取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once and needs the CALL_PHONE permission, which is
                        // why SecurityException is caught below.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+masterMobile));
                        try {
                            startActivity(callIntent);
                        } catch (SecurityException e) {
                            // Without the permission, open the dialer with the number filled in.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+masterMobile)));
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in showDialog; without this call the receiver would leak
        // with the activity.
        unregisterReceiver(bcr);
    }

}
