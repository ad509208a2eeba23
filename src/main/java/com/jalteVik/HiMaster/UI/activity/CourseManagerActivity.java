/*
 * Lists the current user's courses one page at a time, with pull-to-refresh and load-more. The
 * user id comes from preferences and the title from the launching Intent. The first page is
 * requested on creation, and each response is appended to mData, which the adapter reads directly.
 * pageNo tracks the last requested page: onLoad advances it before asking, onRefresh clears the
 * list and resets it to 1, and a failed load rolls it back.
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
* 课程管理的activity
 */
public class CourseManagerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG="CourseManagerActivity";
    private ImageButton finish;
    private TextView title;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter; responses are appended here and the adapter is notified.
     */
    ArrayList<CourseAndUserBean> mData=new ArrayList<>();
    private String userId;
    /**
     * Starts at 1; every request asks for pageSize, 10 rows.
     */
    private int pageNo=1;
    private int pageSize=10;
    private NewCourseListFragmentAdapter adapter;
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        String top_title=getIntent().getStringExtra("title");
        userId = SharedPreferencesUtil.getInstance().getUserId();
        finish = (ImageButton) findViewById(R.id.top_left_button);
        title= (TextView) findViewById(R.id.top_title_buy);
        title.setText(top_title);
        listView= (ListView) findViewById(R.id.news_center_listView);
        adapter=new NewCourseListFragmentAdapter(this,mData);
        listView.setAdapter(adapter);
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        finish.setOnClickListener(this);
        // The first page is requested last, after the adapter and the swipe listeners are in
        // place.
        postCourse(userId,pageNo,pageSize);
    }

    /**
     * 请求课程数据
     * @param fid
     * @param pageNo
     * @param pageSize
     */
    private void postCourse(String fid, final int pageNo, int pageSize) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // When both stored values equal this sentinel string, the request goes out with empty
        // coordinates.
        if ("4.9E-324".equals(latitude)&&"4.9E-324".equals(longitude)) {
            latitude="";
            longitude="";
        }
        HttpManager.getInstance().CourseManage(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());
                if (listBaseModel.getCode()==200){
                    List<CourseAndUserBean> data = listBaseModel.getData();
                    // An empty page leaves mData and the adapter untouched.
                    if (data.size()>0){
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
                // Rolls back a failed load-more only while pageNo still equals the page this call
                // asked for; e.g. if page 3 fails, pageNo returns to 2, but if a refresh has
                // already reset it to 1 it is left alone, and page 1 is never decremented.
                if (pageNo>1&&CourseManagerActivity.this.pageNo==pageNo) CourseManagerActivity.this.pageNo--;
            }

            @Override
            public void finish() {
                // Both indicators are cleared after success or failure.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }
        },fid,pageNo+"",pageSize+"",latitude,longitude);
    }


    @Override
    public void onLoad() {
        // pageNo is advanced before the request, so a second load started before the first returns
        // asks for the following page.
        int add = ++ pageNo;
        postCourse(userId,add,pageSize);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and redrawn before the request, so the screen stays empty until page
        // 1 arrives.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        postCourse(userId,1,pageSize);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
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
