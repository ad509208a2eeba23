/*
 * Shows the mentor's orders in a list that pulls to refresh and loads more at the bottom, fetched
 * through HttpManager.queryMasterOrders. onCreate builds the views and fires the first load;
 * onRefresh and onLoad both go through queryAllOrder, which picks a query tag and a timestamp
 * cursor from the rows already held. Each response appends to mData, which the adapter displays,
 * and the request's finish callback stops whichever indicator started it.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.OrderManageAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OrderMaster;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 导师-订单管理
 */
public class OrderManagerActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener{
    public static final String TAG="OrderManagerActivity";

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows shown in the list; queryAllOrder adds to it and onRefresh clears it, each change
     * followed by notifyDataSetChanged.
     */
    private ArrayList<OrderMaster> mData=new ArrayList<>();
    private OrderManageAdapter adapter;

    //标题
    private ImageButton finish;
    private TextView title;

    private int pageSize=10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        finish= (ImageButton) findViewById(R.id.top_left_button);
        title= (TextView) findViewById(R.id.top_title_buy);
        title.setText("订单管理");

        listView= (ListView) findViewById(R.id.news_center_listView);
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        finish.setOnClickListener(this);

        adapter=new OrderManageAdapter(this,mData);
        listView.setAdapter(adapter);
        queryAllOrder(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
    }
    /**
     * 查询订单数据,1为首次加载,2为刷新最新的订单,3为加载更早的订单
     * @param isRefresh				是否需要重新刷新
     */
    private void queryAllOrder(boolean isRefresh){
        // Defaults cover the first load: tag 1 with the current time in milliseconds as the
        // cursor.
        int tag=1;
        String currentTime=""+System.currentTimeMillis();
        if(isRefresh){
            // A refresh with rows already held uses tag 2 and the newest row's addtime, then drops
            // the old rows; when called from onRefresh the list is already empty, so the request
            // goes out as tag 1.
            if(mData.size()==0){
            }else{
                tag=2;
                currentTime=mData.get(0).getAddtime();
            }
            mData.clear();
        }else{
            // Load-more uses tag 3 with the last row's addtime as the cursor, or the current time
            // if nothing is loaded yet.
            tag=3;
            if(mData.size()>0)
                currentTime=mData.get(mData.size()-1).getAddtime();
        }

        HttpManager.getInstance().queryMasterOrders(new MasterHttpListener<BaseModel<List<OrderMaster>>>() {
            @Override
            public void success(BaseModel<List<OrderMaster>> listBaseModel) {
                // Only a code of 200 with a non-empty page changes the list; other codes and empty
                // pages leave it as it is.
                if (listBaseModel.getCode()==200){
                    ArrayList<OrderMaster> data= (ArrayList<OrderMaster>) listBaseModel.getData();
                    if (data.size()>0){

                        mData.addAll(data);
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
                // isRefresh picks which indicator to stop, matching the gesture that started the
                // request.
                if (isRefresh){
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    swipeRefreshLayout.setLoading(false);
                }
            }
        },tag+"",pageSize+"",currentTime);
    }


    @Override
    public void onLoad() {
        queryAllOrder(false);
    }

    @Override
    public void onRefresh() {
        // Clearing here, before queryAllOrder runs, empties the list on screen at once while the
        // new page is fetched.
        mData.clear();
        adapter.notifyDataSetChanged();
        queryAllOrder(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
