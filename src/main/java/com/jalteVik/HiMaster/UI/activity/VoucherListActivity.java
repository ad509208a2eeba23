/*
 * Shows the user's vouchers as a paged list with pull-to-refresh and load-more. initView binds the
 * adapter to mData and requests page 1. onLoad asks for the page after pageNo, and onRefresh
 * empties the list and starts over at page 1. queryVoucherList appends each non-empty page of a
 * code-200 response and only then records that page number in pageNo.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.VoucherAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CouponBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券页面
 */

public class VoucherListActivity extends BaseActivity implements View.OnClickListener ,SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener {
    private ImageButton finish;
    private TextView title;
    private SwipeRefreshLayout swipe_container;
    private ListView listView;
    private VoucherAdapter adapter;
    /**
     * Pages are 1-based. pageNo is the last page shown; onLoad requests the next one and onRefresh
     * resets it to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Backing list shared with the adapter; only onRefresh clears it.
     */
    private ArrayList<CouponBean> mData = new ArrayList<>();
    public static final String TAG = "VoucherListActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        finish = (ImageButton) findViewById(R.id.top_left_button);
        title = (TextView)  findViewById(R.id.top_title_buy);
        title.setText("代金券");
        finish.setOnClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter=new VoucherAdapter(this,mData);

        listView.setAdapter(adapter);
        queryVoucherList(pageNo, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
    }
    private void queryVoucherList(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryVoucherList(new MasterHttpListener<BaseModel<List<CouponBean>>>() {
            @Override
            public void success(BaseModel<List<CouponBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200){
                    List<CouponBean> data = listBaseModel.getData();
                    // pageNo moves only when a page actually arrives. Example: pageNo is 2 and
                    // onLoad requests page 3; if that fails or comes back empty, pageNo stays 2
                    // and the next onLoad requests page 3 again.
                    if (data.size() > 0){
                        VoucherListActivity.this.pageNo = pageNo;
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // Failure only logs; pageNo was never advanced, so nothing needs rolling back.
                LogUtil.e(TAG,e.getMessage());
            }

            @Override
            public void finish() {
                // Clears both indicators, whichever gesture started the request.
                swipe_container.setLoading(false);
                swipe_container.setRefreshing(false);
            }
        },pageNo+"",pageSize+"");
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

    @Override
    public void onLoad() {
        queryVoucherList(pageNo + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        // Set here as well as in success, so a load-more started before page 1 returns asks for
        // page 2.
        pageNo = 1;
        queryVoucherList(1,pageSize);
    }
}
