/*
 * Loads my orders page by page with HttpManager.myOrderV2 and keeps only those that inState
 * accepts, so each subclass shows one state by overriding that single test. A refresh comes from
 * onResume, a pull-down or the "refresh" broadcast; it asks for the first page using the current
 * time and clears the list when the reply arrives. A load-more asks for the page after lastTime,
 * the addtime of the last order received. lastTime advances from the unfiltered reply. The
 * receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.UserOrderAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OrderInfoV2;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态页: my orders (myOrderV2) that are in this tab's state. This one holds the orders
 * waiting for my rating; OrderStateFragment2..5 change only {@link #inState}.
 */
public class OrderStateFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {

    private static final String TAG = "OrderStateFragment";
    /**
     * The page size is sent to the server as a string. Filtering can leave fewer rows than this
     * per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Shared with UserOrderAdapter, and holds only orders that passed inState.
     */
    private ArrayList<OrderInfoV2> orders = new ArrayList<OrderInfoV2>();
    private UserOrderAdapter adapter;
    private SwipeRefreshLayout swipe_container;
    private BroadcastReceiver bcr;
    /** addtime of the last order the server sent, where the next page starts. */
    private String lastTime;

    /** used: 0 待使用, 1 已使用, 2 已过期, 3 已取消; needScore 1: 待评分. */
    protected boolean inState(OrderInfoV2 order) {
        // For example, an order with needScore 1 is kept here whatever its used value.
        return order.getNeedScore() == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
        swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        ListView listView = (ListView) view.findViewById(R.id.order_listView);
        listView.setEmptyView(view.findViewById(R.id.order_empty));
        adapter = new UserOrderAdapter(orders, getActivity());
        listView.setAdapter(adapter);
        // 删除订单后 UserOrderAdapter 发出 "refresh": 重新加载
        bcr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryOrder(true);
            }
        };
        // Registered on the activity, so it must be matched by the unregister call in
        // onDestroyView.
        getActivity().registerReceiver(bcr, new IntentFilter("refresh"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, dropping any later pages loaded before.
        queryOrder(true);
    }

    private void queryOrder(boolean isRefresh) {
        // A load-more before any reply has arrived has no cursor, so it falls back to a fresh
        // load: onLoad with lastTime null sends tag "1" and the current time.
        final boolean fresh = isRefresh || lastTime == null;
        String tag = "1";
        String currentTime = System.currentTimeMillis() + "";
        // A follow-up page sends tag "3", with lastTime as the time argument in place of the
        // current time.
        if (!fresh) {
            tag = "3";
            currentTime = lastTime;
        }
        HttpManager.getInstance().myOrderV2(new MasterHttpListener<BaseModel<List<OrderInfoV2>>>() {
            @Override
            public void success(BaseModel<List<OrderInfoV2>> listBaseModel) {
                if (listBaseModel.getCode() == 200) {
                    // The list is cleared only when a 200 reply arrives, so a failed refresh keeps
                    // the old rows.
                    if (fresh) {
                        orders.clear();
                        // lastTime is reset so that an empty first page leaves no stale cursor.
                        lastTime = null;
                    }
                    List<OrderInfoV2> data = listBaseModel.getData();
                    if (data.size() > 0) {
                        // The cursor comes from the last order in the raw reply, before filtering,
                        // so orders of other states still move paging forward. For example, 20
                        // orders with 3 in state add 3 rows but move lastTime to the 20th order's
                        // addtime.
                        lastTime = data.get(data.size() - 1).getAddtime();
                    }
                    for (OrderInfoV2 order : data) {
                        if (inState(order)) {
                            orders.add(order);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Both indicators are cleared, because either a refresh or a load may have started
                // this call.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, tag, "" + PAGE_SIZE, currentTime);
    }

    @Override
    public void onRefresh() {
        queryOrder(true);
    }

    @Override
    public void onLoad() {
        queryOrder(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView, so each created view has exactly one
        // receiver.
        getActivity().unregisterReceiver(bcr);
    }
}
