/*
 * Shows the signed-in user's collected courses as a paged list with pull-to-refresh and load-more.
 * onCreate reads the user id from shared preferences, and initView binds the adapter to mData and
 * requests page 1. onLoad and onRefresh both go through queryCollectionCourse, which appends each
 * non-empty page of a code-200 response to mData. pageNo is moved forward before a request and
 * moved back if that request fails. The listener's finish callback stops both swipe indicators.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的课程
 */
public class UserCollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , SwipeRefreshLayout.OnLoadListener{

    private static final String TAG = "UserCollectionActivity";
    private ImageButton back;
    private TextView top_title_buy;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewCourseListFragmentAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended in the order they arrive, and only
     * onRefresh empties it.
     */
    ArrayList<CourseAndUserBean> mData = new ArrayList<>();
    private String userId;
    private String longitude;
    private String latitude;
    /**
     * 1-based number of the latest page requested, which is not necessarily the latest page
     * received.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_list);
        userId = SharedPreferencesUtil.getInstance().getUserId();
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.top_left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_title_buy = (TextView) findViewById(R.id.top_title_buy);
        top_title_buy.setText("收藏");
        listView = (ListView) findViewById(R.id.collection_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        adapter = new NewCourseListFragmentAdapter(this,mData);
        listView.setAdapter(adapter);
        queryCollectionCourse(userId, pageNo, pageSize);
    }
    /**
     * The location is reread from preferences on every call, so each page is requested with the
     * currently stored position, and an empty string is sent when none is stored.
     */
    private void queryCollectionCourse(String fid, final int pageNo, int pageSize) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG,latitude+","+longitude);
        // Double.MIN_VALUE coordinates mean no location fix
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)){
            latitude="";
            longitude="";
        }
        HttpManager.getInstance().queryCollectCourse(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CourseAndUserBean> data = listBaseModel.getData();
                    // An empty page leaves both the list and pageNo unchanged, so later load-more
                    // gestures keep asking for higher page numbers.
                    if (data.size() > 0) {
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                // Rolls pageNo back only when this failed page is still the newest request and is
                // past page 1. Example: pageNo is 2, onLoad raises it to 3, the request fails,
                // pageNo returns to 2, and the next onLoad asks for page 3 again.
                if (pageNo > 1 && UserCollectionActivity.this.pageNo == pageNo) {
                    UserCollectionActivity.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void finish() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }
        },fid,pageNo+"", pageSize+"",latitude, longitude);
    }

    @Override
    public void onLoad() {
        // Incremented before the request so that the error callback can compare the failed page
        // against it.
        pageNo = pageNo +1;
        queryCollectionCourse(userId, pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // Clears the shown list at once, before the first page arrives, and restarts paging from
        // page 1.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        queryCollectionCourse(userId, 1, pageSize);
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
