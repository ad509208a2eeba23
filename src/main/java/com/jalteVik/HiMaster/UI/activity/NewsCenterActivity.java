/*
 * Shows the user's message list with pull-to-refresh and load-more, fetched page by page through
 * HttpManager.queryUserNewsList. messagePage is the only paging state: a refresh resets it to 1, a
 * load advances it, and the callbacks keep it in step with what the list holds. onCreate makes the
 * first refresh after initView has attached the adapter to beans.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewsCenterAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息页面
 *
 */
public class NewsCenterActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private static final String TAG = "NewsCenterActivity";
    private NewsCenterAdapter addpter;
    private ImageButton back;
    private TextView top_title;
    private SwipeRefreshLayout swipe_container;
    private ListView listView;
    /**
     * 1-based number of the last requested page.
     */
    private int messagePage = 1;
    private int refreshPageSize = 10;
    private ArrayList<UserNewsListBean> beans = new ArrayList<UserNewsListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
        queryMessage(true);
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.top_left_button);
        back.setOnClickListener(this);
        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText(getString(R.string.news_center));
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        // The adapter keeps beans; the callbacks change that list in place and then notify it.
        addpter = new NewsCenterAdapter(this, beans);
        listView.setAdapter(addpter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onLoad() {
        queryMessage(false);
    }

    @Override
    public void onRefresh() {
        queryMessage(true);
    }

    private void queryMessage(final boolean isRefresh) {

        if (isRefresh) {
            messagePage = 1;
        } else {
            // The page advances before the request is sent; a failed load steps it back so the
            // next load asks for the same page again.
            messagePage++;
        }
        HttpManager.getInstance().queryUserNewsList(new MasterHttpListener<BaseModel<List<UserNewsListBean>>>() {
            @Override
            public void success(BaseModel<List<UserNewsListBean>> listBaseModel) {
                int code = listBaseModel.getCode();
                if (200 == code) {
                    // An empty page changes nothing, so a refresh that returns no messages keeps
                    // the old ones on screen. A non-empty refresh replaces the list, and a load
                    // appends after the current items.
                    if (listBaseModel.getData().size() > 0) {
                        if (isRefresh) {
                            beans.clear();
                        }
                        LogUtil.d("个人信息", listBaseModel.getData().toString());
                        beans.addAll(listBaseModel.getData());
                        addpter.notifyDataSetChanged();
                    }
                } else if (!isRefresh) {
                    // A load answered with a non-200 code also counts as failed: if page 3 was
                    // requested and refused, messagePage goes back to 2.
                    messagePage--;
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (!isRefresh) {
                    messagePage--;
                }
            }

            @Override
            public void finish() {
                // Only the indicator that started this request is stopped.
                if (isRefresh) {
                    swipe_container.setRefreshing(false);
                } else {
                    swipe_container.setLoading(false);
                }
                LogUtil.d(TAG, "finish");
            }
        }, "" + messagePage, "" + refreshPageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's visible periods to MobclickAgent for session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
