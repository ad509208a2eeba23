/*
 * Shows a pull-to-refresh list of orders fetched through HttpManager.myOrderV2, with a back button
 * and a dialog that offers a customer-service call. The list orderBeans is shared by the adapter,
 * the network callbacks and a broadcast receiver that removes one order by position when a
 * "refresh" broadcast arrives. onCreate only builds the views and shows the wait dialog. The first
 * fetch runs from onResume, which reloads from scratch each time the screen returns, and that
 * request's success or error callback dismisses the dialog. The receiver registered in onCreate is
 * unregistered in onDestroy.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.UserOrderAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OrderInfoV2;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 *
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MyOrderActivity";
    private SwipeRefreshLayout swipe_container;
    private TextView top_title;
    private UserOrderAdapter adapter;
    private ProgressDialogUtil pduUtil;
    private TextView cusomerserve;
    /**
     * Number of orders asked for per request, sent to the server as a string.
     */
    private int refreshPageSize = 10;
    private ImageButton back;
    private ListView listView;
    private BroadcastReceiver bcr;
    /**
     * Backing list of the adapter; it is changed in place and then followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private ArrayList<OrderInfoV2> orderBeans = new ArrayList<OrderInfoV2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        // The dialog stays up until the success or error callback of the first queryOrder call,
        // which onResume makes.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        AppUtil.addActivity(this);
        initView();
        // Registered once per created activity and unregistered in onDestroy.
        deleteItem();
    }


    /**
     * 初始化组件
     */
    private void initView() {
        cusomerserve = (TextView) findViewById(R.id.cusomer_server);
        cusomerserve.setVisibility(View.VISIBLE);
        cusomerserve.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.top_left_button);
        back.setImageResource(R.drawable.back_btn);
        back.setOnClickListener(this);
        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText(getString(R.string.order));
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new UserOrderAdapter(orderBeans, this);
        listView.setAdapter(adapter);
    }

    private void deleteItem() {
        bcr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, so a bare broadcast removes the first order. Indexes
                // outside 0..size-1 are ignored; with 5 orders, position 5 does nothing.
                int position = intent.getIntExtra("position", 0);
                if (position < 0 || position >= orderBeans.size()) {
                    return;
                }
                orderBeans.remove(position);
                adapter.notifyDataSetChanged();
            }
        };
        IntentFilter bfilter = new IntentFilter("refresh");
        registerReceiver(bcr, bfilter);
    }

    /**
     * 获取订单信息
     *
     * @param isRefresh
     */
    private void queryOrder(final boolean isRefresh) {
        // Builds the request arguments: a mode tag, the page size and a time cursor read from the
        // orders already held. Mode 1 sends the current time in milliseconds on an empty list,
        // mode 2 sends the first held order's addtime, and mode 3 (load) sends the last held
        // order's addtime, or the current time if nothing is held.
        String currentTime;
        int tag = 1;
        currentTime = System.currentTimeMillis() + "";
        if (isRefresh) {
            if (orderBeans.size() != 0) { // 说明是刷新
                tag = 2;
                currentTime = orderBeans.get(0).getAddtime();//拿第一条数据时间
            }
            // The cursor has already been read above, so clearing here only makes the response
            // rebuild the list from nothing.
            orderBeans.clear();
        } else {// 说明是加载
            tag = 3;
            if (orderBeans.size() > 0) {
                currentTime = orderBeans.get(orderBeans.size() - 1).getAddtime(); //拿最后一条数据时间
            }
        }


        HttpManager.getInstance().myOrderV2(new MasterHttpListener<BaseModel<List<OrderInfoV2>>>() {
            @Override
            public void success(BaseModel<List<OrderInfoV2>> listBaseModel) {
                // Only a 200 code with a non-empty list changes the screen; new orders are
                // appended after those already shown.
                if (listBaseModel.getCode() == 200) {
                    ArrayList<OrderInfoV2> orderBean = (ArrayList<OrderInfoV2>) listBaseModel.getData();
                    if (orderBean.size() > 0) {
                        orderBeans.addAll(orderBean);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Dismissed whatever code came back; the error path below dismisses it too.
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void error(Exception e) {
                pduUtil.dismissWaitDialog();
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Stops only the indicator that started this request: the pull-down spinner for a
                // refresh, the footer loader for a load.
                if (isRefresh) {
                    swipe_container.setRefreshing(false);
                } else {
                    swipe_container.setLoading(false);
                }
            }
        }, "" + tag, "" + refreshPageSize, currentTime);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.cusomer_server:
                // Back presses and outside touches cannot dismiss the dialog. The positive button
                // only closes it; the negative one starts ACTION_CALL, which dials directly and
                // needs the call-phone permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("客服提醒")
                        .setMessage("如遇问题，请拨打客服热线提问，客服在线服务时间为9:00-21:00。\n" +
                                "Master达人祝您玩的开心！")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("拨打客服", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            }
                        }).setCancelable(false);
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        queryOrder(false);
    }

    @Override
    public void onRefresh() {
        // After this clear, queryOrder sees an empty list, so a pull-down refresh sends mode 1
        // with the current time.
        orderBeans.clear();
        queryOrder(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Serves as the initial load after onCreate and reloads the whole list each time the
        // screen becomes visible again.
        orderBeans.clear();
        queryOrder(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bcr);
    }
}
