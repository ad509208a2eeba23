/*
 * Shows a paged list in one of two modes chosen by the "type" extra: 1 loads home-page course data
 * for an interest id into categroyData, and 2 loads search results for that id and keywords into
 * mData. Both modes share pageNo and pageSize; pull-to-refresh resets pageNo to 1 and clears the
 * list, load-more increments pageNo before requesting, and a failed request rolls the counter
 * back. Each request reads the stored latitude and longitude from SharedPreferencesUtil, and every
 * finish callback stops both the refresh and the load indicators. Any other type value sets no
 * adapter and issues no request.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.adapter.SearchResultAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.AdvertiseGroupBean;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.models.bean.HomePageBean;
import com.jalteVik.HiMaster.models.bean.SearchSpecialCourseBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipe_container;
    private ListView listView;
    /**
     * Only one of the two adapters is created, according to type; the other stays null.
     */
    private SearchResultAdapter adapter;
    private NewCourseListFragmentAdapter categroyAdapter;
    private static final String TAG = "SearchResultActivity";
    private String interestId, cityCode, keyWords;
    private ImageButton finish;
    private TextView title;
    private int type;

    //搜索
    private ArrayList<SearchSpecialCourseBean> mData = new ArrayList<>();

    //首页分类展示
    private ArrayList<CourseAndUserBean> categroyData = new ArrayList<>();

    /**
     * One-based page index sent to the server; onLoad raises it and error callbacks may lower it.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        initView();
    }

    private void initView() {
        // Defaults to 0 when the extra is missing, which matches neither mode.
        type = getIntent().getIntExtra("type",0);
        interestId = getIntent().getStringExtra("id");
        String topTitle = getIntent().getStringExtra("title");
        keyWords = getIntent().getStringExtra("keyWords");
        // Read once here and reused by every later request, including refresh and load-more.
        cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");

        finish = (ImageButton) findViewById(R.id.top_left_button);
        title = (TextView) findViewById(R.id.top_title_buy);
        title.setText(topTitle);
        finish.setOnClickListener(this);


        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        switch (type) {
            case 1:
                categroyAdapter = new NewCourseListFragmentAdapter(this, categroyData);
                listView.setAdapter(categroyAdapter);
                queryHomePager(cityCode, pageNo, pageSize, null, null, interestId);
                break;
            case 2:
                adapter = new SearchResultAdapter(this, mData);
                listView.setAdapter(adapter);
                querySearchResult(cityCode, interestId, keyWords, pageNo, pageSize);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
        }
    }

    private void querySearchResult(String cityCode, String interesttagId, String keyWords, final int pageNo, int pageSize) {

        // Coordinates are re-read on each request and kept in fields shared with queryHomePager.
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // Only when both values equal this string are they sent as empty strings; if just one
        // matches, both are sent unchanged.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }

        HttpManager.getInstance().querySearchResult(new MasterHttpListener<BaseModel<List<SearchSpecialCourseBean>>>() {
            @Override
            public void success(BaseModel<List<SearchSpecialCourseBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<SearchSpecialCourseBean> bean = listBaseModel.getData();
                    // Appends the page to the existing list; onRefresh clears it first, so page 1
                    // replaces old results.
                    mData.addAll(bean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // Example: load-more raises pageNo from 2 to 3 and the request fails, so pageNo
                // returns to 2 and the next load asks for page 3 again. If a refresh has since
                // reset pageNo, the values differ and nothing changes.
                if (pageNo > 1 && SearchResultActivity.this.pageNo == pageNo) {
                    SearchResultActivity.this.pageNo--;
                }
                Toast.makeText(SearchResultActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                // Clears both indicators whatever the outcome, since either refresh or load-more
                // may have started this request.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, latitude, longitude, interesttagId, keyWords, cityCode, pageNo + "", pageSize + "");
    }

    @Override
    public void onLoad() {
        switch (type) {
            case 1:
                // Pre-increment updates the field before the call, so the field and the argument
                // both hold the requested page.
                queryHomePager(cityCode, ++pageNo, pageSize, null, null, interestId);
                break;
            case 2:
                querySearchResult(cityCode, interestId, keyWords, ++pageNo, pageSize);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the request so a later load-more continues from page 2.
        pageNo = 1;
        switch (type) {
            case 1:
                // Cleared and redrawn before the request, so the list empties immediately rather
                // than when data arrives.
                categroyData.clear();
                categroyAdapter.notifyDataSetChanged();
                queryHomePager(cityCode, 1, pageSize, null, null, interestId);
                break;
            case 2:
                mData.clear();
                adapter.notifyDataSetChanged();
                querySearchResult(cityCode, interestId, keyWords, 1, pageSize);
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

    /**
     * Empty strings for flag, filter and cid are turned into null before the call; the callers
     * here pass null for flag and filter, so only cid can arrive empty.
     */
    private void queryHomePager(String cityCode,final int pageNo,int pageSize,String flag,String filter,String cid) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);

        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }
        if (flag != null && flag.length() == 0) {
            flag = null;
        }
        if (filter != null && filter.length() == 0) {
            filter = null;
        }
        if (cid != null && cid.length() == 0) {
            cid = null;
        }
        HttpManager.getInstance().queryHomePager(new MasterHttpListener<BaseModel<HomePageBean>>() {
            @Override
            public void success(BaseModel<HomePageBean> homePageBeanBaseModel) {
                LogUtil.d(TAG, homePageBeanBaseModel.getCode() + "==" + homePageBeanBaseModel.getMsg());
                if (homePageBeanBaseModel.getCode() == 200) {
                    List<AdvertiseGroupBean> advertiseGroupBean = homePageBeanBaseModel.getData().getAdvertiseGroup();
                    // The advertise group size is only logged; it is not shown in this list.
                    LogUtil.e(TAG,advertiseGroupBean.size()+"");
                    List<CourseAndUserBean> course = homePageBeanBaseModel.getData().getCourse();
                    // An empty course list adds nothing and skips the adapter refresh.
                    if (course.size() > 0) {
                        categroyData.addAll(course);
                        categroyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageNo > 1 && SearchResultActivity.this.pageNo == pageNo) {
                    SearchResultActivity.this.pageNo--;
                }
                Toast.makeText(SearchResultActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        }, cityCode, latitude, longitude, pageNo + "", pageSize + "", flag, filter, cid);
    }
}
