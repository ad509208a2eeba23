/*
 * Shows a ranking screen with four RadioGroup tabs: three course rankings chosen by flag (0, 1 or
 * 2) and one master ranking. queryCourseTopTen sends the stored latitude and longitude with flag
 * and cityCode, and replaces mData, which NewCourseListFragmentAdapter shows. queryMasterTopTen
 * appends to userListBeans, which MasterTopTenAdapter shows. chooseType swaps the ListView's
 * adapter and, for a course tab, sets flag and starts a refresh. The wait dialog shown in onCreate
 * is dismissed by a course response or error, and MobclickAgent receives the resume and pause
 * events.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.MasterTopTenAdapter;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopBoardActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "TopBoardActivity";
    private ImageButton finish;
    private TextView top_title;
    private ListView listView;
    private MasterTopTenAdapter masterTopTenAdapter;
    private NewCourseListFragmentAdapter adapter;
    private RadioGroup choose_rdg;
    /**
     * flag is 0 for popularity_course, 1 for hot_selling and 2 for paternity_play; it starts at 0,
     * the ranking loaded first.
     */
    private int flag = 0;
    private ProgressDialogUtil pduUtil;
    private SwipeRefreshLayout swipe_container;
    private boolean isMaster = false;
    private List<CourseAndUserBean> mData = new ArrayList<>();
    private List<UserListBean> userListBeans = new ArrayList<>();
    private String cityCode = "";
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_layout);
        // The dialog stays up until the first course query succeeds or fails.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        initView();
    }

    private void initView() {
        // Both values come from the starting intent, and every course query reuses cityCode.
        cityCode = getIntent().getStringExtra("cityCode");
        String title = getIntent().getStringExtra("title");
        finish = (ImageButton) findViewById(R.id.top_left_button);
        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setTextColor(Color.parseColor("#1b1b1b"));
        top_title.setText(title);
        TextPaint paint = top_title.getPaint();
        // Fake bold draws the title in bold without needing a bold typeface.
        paint.setFakeBoldText(true);
        choose_rdg = (RadioGroup) findViewById(R.id.choose_rdg);
        finish.setOnClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        choose_rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                chooseType(checkedId);
            }
        });
        listView = (ListView) findViewById(R.id.news_center_listView);
        listView.setBackgroundColor(Color.parseColor("#eeeeee"));
        adapter = new NewCourseListFragmentAdapter(TopBoardActivity.this, mData);
        listView.setAdapter(adapter);
        // The first load uses flag 0 and counts as a refresh, so only the refresh indicator is
        // cleared when it ends.
        queryCourseTopTen(flag + "", cityCode, true);
    }

    private void chooseType(int checkedId) {
        if (checkedId == R.id.popularity_master) {
            isMaster = true;
            if (isMaster) {
                initMasterTopTen();
            }
        } else if (checkedId == R.id.hot_selling) {
            isMaster = false;
            // Emptying the master list matters because queryMasterTopTen only appends; otherwise,
            // going back to the master tab would show the masters twice.
            userListBeans.removeAll(userListBeans);
            listView.setAdapter(adapter);
            flag = 1;
            // flag is set before startRefresh so that a refresh through onRefresh queries the
            // ranking just chosen.
            swipe_container.startRefresh();

        } else if (checkedId == R.id.paternity_play) {
            userListBeans.removeAll(userListBeans);
            isMaster = false;
            listView.setAdapter(adapter);
            flag = 2;
            swipe_container.startRefresh();

        } else if (checkedId == R.id.popularity_course) {
            userListBeans.removeAll(userListBeans);
            isMaster = false;
            listView.setAdapter(adapter);
            flag = 0;
            swipe_container.startRefresh();
        }
    }

    private void initMasterTopTen() {
        queryMasterTopTen();
        // The indicators are stopped here because the master query's finish callback does nothing.
        swipe_container.setLoading(false);
        swipe_container.setRefreshing(false);
        masterTopTenAdapter = new MasterTopTenAdapter(TopBoardActivity.this, userListBeans);
        listView.setAdapter(masterTopTenAdapter);
    }

    private void queryCourseTopTen(String flag, String cityCode, final boolean isRefresh) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // 4.9E-324 (Double.MIN_VALUE) stands for a missing location
        if (("4.9E-324".equals(latitude)) && ("4.9E-324".equals(longitude))) {
            // Blank strings mean no coordinates are sent with the query.
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryCourseTopTen(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> courseAndUserBeanBaseModel) {
                LogUtil.d(TAG, courseAndUserBeanBaseModel.getCode() + "==" + courseAndUserBeanBaseModel.getMsg());
                if (courseAndUserBeanBaseModel.getCode() == 200) {
                    List<CourseAndUserBean> data = courseAndUserBeanBaseModel.getData();
                    // The ranking is not paged, so the returned rows replace the current ones.
                    mData.clear();
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                // The dialog is dismissed on every success, whatever the code, so a non-200 answer
                // does not leave it showing.
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void error(Exception e) {
                pduUtil.dismissWaitDialog();
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // isRefresh records which indicator started this request: true from initView and
                // onRefresh, false from onLoad.
                if (isRefresh) {
                    swipe_container.setRefreshing(false);
                } else {
                    swipe_container.setLoading(false);
                }
            }
        }, latitude, longitude, flag, cityCode);
    }

    private void queryMasterTopTen() {
        HttpManager.getInstance().queryMasterTopTen(new MasterHttpListener<BaseModel<List<UserListBean>>>() {
            @Override
            public void success(BaseModel<List<UserListBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<UserListBean> data = listBaseModel.getData();
                    // Rows are appended without clearing; the course tabs empty this list, so each
                    // visit to the master tab starts with an empty list.
                    userListBeans.addAll(data);
                    masterTopTenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }

            @Override
            public void finish() {

            }
        });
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
        // The course ranking is not paged, so load-more asks for the same flag again and the
        // result replaces the list instead of extending it.
        queryCourseTopTen(flag + "", cityCode, false);
    }

    @Override
    public void onRefresh() {
        // Because the list is cleared first, it stays blank until the new ranking arrives.
        mData.clear();
        adapter.notifyDataSetChanged();
        queryCourseTopTen(flag + "", cityCode, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with the onPause call below so that the analytics session matches the
        // time this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
