/*
 * Shows the user's M point records grouped by month in an ExpandableListView, with a header
 * showing the balance passed in the "have_m" extra. queryMyCredit fetches one page and hands it to
 * initData. initData folds the records into parentItem and childItemMap, which MyCreditAdapter
 * shares. Refresh and load-more both go through queryMyCredit. The wait dialog shown in onCreate
 * is dismissed in the listener's finish callback.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.MyCreditAdapter;
import com.jalteVik.HiMaster.UI.views.MyCreditHeadView;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.MyCreditBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 用途：我的M点
 */
public class MyCreditActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    public static final String TAG = "MyCreditActivity";
    private TextView title;
    private ExpandableListView expandablelistview;
    /**
     * Month keys in display order, in order of first appearance; initData adds each key here
     * together with its entry in childItemMap, so the two stay in step.
     */
    private ArrayList<String> parentItem = new ArrayList<>();
    /**
     * Records for each month, keyed by the same string that is stored in parentItem.
     */
    private Map<String, List<MyCreditBean.Credit>> childItemMap = new HashMap<>();
    private MyCreditHeadView headView;
    private MyCreditAdapter adapter;
    /**
     * Balance string from the launching intent; it is shown in the header and passed unchanged to
     * DonationActivity.
     */
    private String have_m;
    private SwipeRefreshLayout swipe_layout;
    private int pageNo = 1;
    private int pageSize = 10;
    private ProgressDialogUtil pduUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_credit);
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        initView();
        // initView must run first so that adapter and swipe_layout exist before the request
        // callbacks use them.
        queryMyCredit(pageNo, pageSize);
    }

    private void initView() {
        // headView is built first because addHeaderView below needs it.
        initHeadView();
        title = (TextView) findViewById(R.id.top_title_buy);
        //设置标题
        title.setText("我的M点");
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.detail_line).setVisibility(View.GONE);
        //设置如何赚M点
        TextView comment_complete = (TextView) findViewById(R.id.comment_complete);
        comment_complete.setVisibility(View.VISIBLE);
        comment_complete.setTextColor(Color.parseColor("#333333"));
        comment_complete.setText("说明");
        comment_complete.setOnClickListener(this);

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipe_layout.setOnRefreshListener(this);
        swipe_layout.setOnLoadListener(this);
        expandablelistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        //赠送好友和M群课程
        findViewById(R.id.send_people).setOnClickListener(this);
        findViewById(R.id.M_course).setOnClickListener(this);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        expandablelistview.addHeaderView(headView);
        adapter = new MyCreditAdapter(this, childItemMap, parentItem, expandablelistview);

        expandablelistview.setAdapter(adapter);
    }

    //设置listview 头部
    private void initHeadView() {
        have_m = getIntent().getStringExtra("have_m");
        headView = new MyCreditHeadView(this);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView my_m_number = (TextView) headView.findViewById(R.id.my_m_number);
        my_m_number.setText(have_m);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            //点击 如何赚m点说明
            case R.id.comment_complete:
                Intent comment_intent = new Intent(this, WebViewActivity.class);
                comment_intent.putExtra("url", "make_M");
                startActivity(comment_intent);
                break;
            //赠送好友
            case R.id.send_people:
                Intent m_intent = new Intent(this, DonationActivity.class);
                m_intent.putExtra("have_m", have_m);
                startActivity(m_intent);
                break;
            //M点课程
            case R.id.M_course:
                Intent intent = new Intent(this, FreeActivity.class);
                intent.putExtra("title", "M点课程");
                startActivity(intent);
                break;

        }
    }

    /**
     * The parameter pageNo shadows the field. initData reads the field, so whether it clears the
     * data depends on the current counter, not on the page this reply was for.
     */
    private void queryMyCredit(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryMyCredit(new MasterHttpListener<BaseModel<List<MyCreditBean>>>() {
            @Override
            public void success(BaseModel<List<MyCreditBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<MyCreditBean> data = listBaseModel.getData();
                    initData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply shows the server's message as a toast and leaves the grouped
                    // data unchanged.
                    Toast.makeText(MyCreditActivity.this, listBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, "queryMyCredit error: " + e);
                // Same rollback rule as the other lists: only pages above 1, and only if no newer
                // request has moved the counter.
                if (pageNo > 1 && MyCreditActivity.this.pageNo == pageNo) {
                    MyCreditActivity.this.pageNo--;
                }
                Toast.makeText(MyCreditActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                swipe_layout.setLoading(false);
                swipe_layout.setRefreshing(false);
                pduUtil.dismissWaitDialog();
            }
        }, pageNo + "", pageSize + "");
    }

    // 按月份分组，第一页时清空旧数据
    private void initData(List<MyCreditBean> data) {
        // Clearing happens when the reply arrives, not in onRefresh, so the old groups stay on
        // screen during a refresh.
        if (pageNo == 1) {
            childItemMap.clear();
            parentItem.clear();
        }
        // Example: page 1 returns month A with 3 records and month B with 2, so parentItem is [A,
        // B]. Page 2 returns B with 4 and C with 1. B's list grows to 6 and C is appended, giving
        // [A, B, C], so a month split across pages stays one group.
        for (int i = 0; i < data.size(); i++) {
            List<MyCreditBean.Credit> values = childItemMap.get(data.get(i).getMonth());
            if (values == null) {
                values = new ArrayList<>();
                childItemMap.put(data.get(i).getMonth(), values);
                parentItem.add(data.get(i).getMonth());
            }
            // Within a month, records keep the server's order and are appended after those from
            // earlier pages.
            values.addAll(data.get(i).getCredits());
        }
    }


    @Override
    public void onLoad() {
        queryMyCredit(++pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // Unlike the other lists, nothing is cleared here; initData clears both collections once
        // the page-1 reply comes back.
        pageNo = 1;
        queryMyCredit(1, pageSize);
    }
}
