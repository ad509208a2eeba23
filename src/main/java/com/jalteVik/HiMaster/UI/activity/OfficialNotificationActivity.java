/*
 * Shows official notices in a pull-to-refresh list with load-more, fetched through
 * HttpManager.queryNotificationList. The field pageNo holds the last requested page. initView
 * requests page 1, onLoad advances the field before asking, and onRefresh resets it. Each request
 * takes its page as a parameter that shadows the field, so its callbacks can compare the page they
 * asked for with the field's current value.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.OfficialNotificationAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.NotificationListBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfficialNotificationActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {


    public static final String TAG = "OfficialNotificationActivity";
    private ImageButton top_left_button;
    private TextView top_title;
    private SwipeRefreshLayout swipe_container;
    private ListView listView;
    private ArrayList<NotificationListBean> mData = new ArrayList<>();
    /**
     * 1-based; the request made from initView asks for page 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private OfficialNotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        top_left_button = (ImageButton) findViewById(R.id.top_left_button);
        top_left_button.setOnClickListener(this);
        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText("官方讯息");
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new OfficialNotificationAdapter(this, mData);
        listView.setAdapter(adapter);
        queryOfficialNotification(pageNo, pageSize);


    }

    private void queryOfficialNotification(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryNotificationList(new MasterHttpListener<BaseModel<List<NotificationListBean>>>() {

            @Override
            public void success(BaseModel<List<NotificationListBean>> listBaseModel) {
                // Logs the code and message of every response, including non-200 ones, which leave
                // the list unchanged.
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());


                if (listBaseModel.getCode() == 200) {
                    List<NotificationListBean> data = listBaseModel.getData();
                    // The first page replaces the list; later pages are appended. A 200 response
                    // must carry a non-null list here.
                    if (pageNo == 1) {
                        mData.clear();
                    }
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // A failed load rolls the field back only if no other request has moved it since.
                // Page 3 failing while pageNo is 3 sets it to 2; if a refresh has already reset it
                // to 1, it stays 1. A failed first page leaves it at 1.
                if (pageNo > 1 && OfficialNotificationActivity.this.pageNo == pageNo) {
                    OfficialNotificationActivity.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void finish() {
                // Both indicators are cleared, whichever gesture started the request.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, "" + pageNo, "" + pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        // The pre-increment stores the new page in the field before sending, which the error
        // handler's comparison relies on.
        queryOfficialNotification(++pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // The list is replaced when the first page arrives, so old items stay until then.
        pageNo = 1;
        queryOfficialNotification(pageNo, pageSize);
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
