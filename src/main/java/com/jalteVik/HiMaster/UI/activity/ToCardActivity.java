/*
 * Lists the user's cards page by page, with pull-to-refresh and load-more, and has a button that
 * opens InterestCardActivity. queryMyCardList appends each returned page to mData, the list the
 * adapter shares, and only then records that page number. So pageNo names the last page that
 * actually arrived with rows. onRefresh empties the list and starts again from page 1, and
 * onDestroy clears AppUtil.cardName.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.UserCenterCardAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ToCardActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
    public static final String TAG = "ToCardActivity";
    private ImageButton finish;
    private TextView title,comment_complete;
    private ListView listView;
    private UserCenterCardAdapter adapter;
    private SwipeRefreshLayout swipe_container;
    private List<CardBean> mData;
    /**
     * pageNo is the last page that came back with rows, starting at 1, and pageSize sends 10 rows
     * per page.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        // mData is created before initView because the adapter is built around this same list and
        // sees every later addAll and clear.
        mData = new ArrayList<CardBean>();
        initView();
    }

    private void initView() {
        finish = (ImageButton) findViewById(R.id.top_left_button);
        finish.setOnClickListener(this);
        title = (TextView) findViewById(R.id.top_title_buy);
        title.setText("兴趣酱油卡");
        comment_complete = (TextView) findViewById(R.id.comment_complete);
        // This hidden text view in the shared layout is turned into a "购买" button that opens the
        // card purchase screen.
        comment_complete.setVisibility(View.VISIBLE);
        comment_complete.setText("购买");
        comment_complete.setOnClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new UserCenterCardAdapter(listView,ToCardActivity.this,mData);
        listView.setAdapter(adapter);

        queryMyCardList(pageNo, pageSize);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.comment_complete:
                startActivity(new Intent(ToCardActivity.this,InterestCardActivity.class));
                break;
        }
    }

    /**
     * pageNo is final because the listener copies it into the field once the page arrives.
     */
    private void queryMyCardList(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryMyCardList(new MasterHttpListener<BaseModel<List<CardBean>>>() {
            @Override
            public void success(BaseModel<List<CardBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CardBean> data = listBaseModel.getData();
                    // A null or empty page leaves pageNo unchanged, so the next load-more asks for
                    // the same page again.
                    if (data != null && data.size() > 0) {
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                        ToCardActivity.this.pageNo = pageNo;
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Both indicators are stopped because either a refresh or a load may have started
                // this request.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, pageNo + "", pageSize + "");
    }

    @Override
    public void onLoad() {
        // The page after the last loaded one is fetched, and pageNo advances only when it
        // arrives. After the first page, for example, this asks for page 2.
        queryMyCardList(pageNo + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        // pageNo is reset after clearing so the first page is fetched again and the next load-more
        // asks for page 2.
        pageNo = 1;
        queryMyCardList(pageNo, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static card name kept in AppUtil is cleared when this screen is destroyed.
        AppUtil.cardName = null;
    }
}
