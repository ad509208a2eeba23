/*
 * Shows a paged list of recommended courses. onCreate shows a wait dialog, then initView reads the
 * intent extras, sets the title, and may end a duty through MasterApplication when the ad id
 * matches the duty id. It then attaches the adapter over mData and requests page 1.
 * queryRecommendCourse reads the stored latitude and longitude, appends the results to mData when
 * the code is 200, and on error steps pageNo back. onRefresh clears the list and restarts at page
 * 1, while onLoad asks for the next page.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程推荐列表
 */

public class RecommendActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    public static final String TAG = "RecommendActivity";

    private ImageButton finish;
    private TextView title;
    private SwipeRefreshLayout swipe_container;
    /**
     * The last requested page, counting from 1. onLoad raises it, onRefresh resets it, and a
     * failed request lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String cityCode;
    private ListView listView;
    /**
     * Shared with the adapter; each successful request appends to it, and onRefresh empties it.
     */
    ArrayList<CourseAndUserBean> mData = new ArrayList<>();
    private NewCourseListFragmentAdapter adapter;
    private ProgressDialogUtil pduUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        // The wait dialog shown here is dismissed in both the success and error callbacks.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        initView();
    }

    private void initView() {
        cityCode = getIntent().getStringExtra("cityCode");
        String top_title = getIntent().getStringExtra("title");

        String adsDataId1 = getIntent().getStringExtra("adsDataId1");

        String dutyId = getIntent().getStringExtra("dutyId");
        String task_id = getIntent().getStringExtra("task_id");


        finish = (ImageButton) findViewById(R.id.top_left_button);
        title = (TextView) findViewById(R.id.top_title_buy);
        title.setText(top_title);
        finish.setOnClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);

        // EndDuty is called only when both duty extras are present and adsDataId1 equals dutyId.
        if (dutyId != null && task_id != null) {
            if (adsDataId1.equals(dutyId)) {
                MasterApplication.getInstance().EndDuty(task_id, swipe_container, this);
            }
        }

        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new NewCourseListFragmentAdapter(this, mData);
        listView.setAdapter(adapter);
        queryRecommendCourse(pageNo, pageSize, cityCode);
    }

    private void queryRecommendCourse(final int pageNo, int pageSize, String cityCode) {
        // Empty strings are used when no location is stored, and the server receives them as they
        // are.
        String latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        String longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        if ("4.9E-324".equals(latitude) && ("4.9E-324".equals(longitude))) {  // 经纬度为 Double.MIN_VALUE 时视为无效位置
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryCourseRecommend(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {

            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (200 == listBaseModel.getCode()) {
                    List<CourseAndUserBean> data = listBaseModel.getData();
                    // Results are appended after the existing items; onRefresh clears mData first,
                    // so page 1 starts from an empty list.
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();

                }
                // Dismissed whatever the code, so the dialog does not stay up after a non-200
                // reply.
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void error(Exception e) {
                pduUtil.dismissWaitDialog();
                LogUtil.e(TAG, e.getMessage());
                // The page is stepped back only if pageNo still equals the failed request's page,
                // so a stale failure cannot undo a newer step. For example, if page 3 fails while
                // pageNo is 3, pageNo drops to 2 and the next onLoad requests 3 again. A failure
                // on page 1 never decrements.
                if (pageNo > 1 && RecommendActivity.this.pageNo == pageNo) {
                    RecommendActivity.this.pageNo--;
                }
            }

            @Override
            public void finish() {
                // Both indicators are cleared because this callback cannot tell whether a refresh
                // or a load started the request.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, pageNo + "", pageSize + "", cityCode, latitude, longitude);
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
        // Pre-increment requests the next page. A failed request steps pageNo back.
        queryRecommendCourse(++pageNo, pageSize, cityCode);
    }

    @Override
    public void onRefresh() {
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // right away.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        queryRecommendCourse(pageNo, pageSize, cityCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to time the screen.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
