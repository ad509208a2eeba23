/*
 * Shows a paged list of users for the id passed in the "cid" extra, using MasterTopTenAdapter over
 * the shared mData list. queryMoreStudy fetches one page and appends it on a 200 reply.
 * Pull-to-refresh clears the list and restarts at page 1, while load-more advances pageNo before
 * it requests. The listener's finish callback stops both the refreshing and the loading state of
 * the SwipeRefreshLayout.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.MasterTopTenAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****************以XX也在学** 界面***********/
public class MoreStudyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MoreStudyActivity";
    private ImageButton finish;
    private TextView title;
    private SwipeRefreshLayout swipe_container;
    private ListView listView;
    /**
     * Page counter starting at 1; onLoad increments it before requesting, and a failed load rolls
     * it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String cid;
    private MasterTopTenAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<UserListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        //先找到Id
        cid = getIntent().getStringExtra("cid");
        finish = (ImageButton) findViewById(R.id.top_left_button);
        title = (TextView) findViewById(R.id.top_title_buy);
        title.setText("他们也在学");
        finish.setOnClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new MasterTopTenAdapter(this, mData);
        listView.setAdapter(adapter);
        queryMoreStudy(pageNo, pageSize, cid);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
        }


    }

    /**
     * pageno is the page this request asked for; it is kept separate from the field pageNo so the
     * error branch can tell whether a newer request has since moved the counter.
     */
    private void queryMoreStudy(final int pageno, int pagesize, String id) {
        HttpManager.getInstance().queryMoreStudy(new MasterHttpListener<BaseModel<List<UserListBean>>>() {
            @Override
            public void success(BaseModel<List<UserListBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<UserListBean> data = listBaseModel.getData();
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, e.getMessage());
                // Example: load-more moves pageNo from 2 to 3 and page 3 fails; pageNo is still 3,
                // so it drops back to 2 and the next load-more asks for page 3 again. A failed
                // page 1 is left alone, and if a refresh has already reset pageNo to 1, nothing is
                // decremented.
                if (pageno > 1 && pageNo == pageno) {
                    pageNo--;
                }
            }

            @Override
            public void finish() {
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, pageno + "", pagesize + "", id);
    }

    @Override
    public void onLoad() {
        queryMoreStudy(++pageNo, pageSize, cid);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Clearing before the request leaves the list empty on screen until page 1 comes back.
        mData.removeAll(mData);
        adapter.notifyDataSetChanged();
        queryMoreStudy(pageNo, pageSize, cid);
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
