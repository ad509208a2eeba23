/*
 * Card pool screen: a list of courses below a header pager of card images. onCreate shows a wait
 * dialog and starts querySoyPool. A 200 reply replaces mCourseData and mCardData, then rebuilds
 * both adapters from them. The finish callback runs after success or failure and hides the dialog
 * and both pull indicators. Pull-to-refresh and load-more rerun the same query, so each replaces
 * the whole data set instead of paging. The header arrows step the pager, and matching task ids
 * from the intent report a task as completed.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.adapter.SoyHeadAdapter;
import com.jalteVik.HiMaster.UI.adapter.SoyPoolAdapter;
import com.jalteVik.HiMaster.UI.views.CenterPopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.MasterCardPoolBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SoyPoolActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "SoyPoolActivity";

    private ListView listView;

    private SoyHeadAdapter pagerAdapter;

    private SoyPoolAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View headView;

    private ViewPager view_pager;

    private ArrayList<MasterCardPoolBean.CourseInfo> mCourseData = new ArrayList<MasterCardPoolBean.CourseInfo>();

    private ArrayList<MasterCardPoolBean.CardInfo> mCardData = new ArrayList<MasterCardPoolBean.CardInfo>();

    private ProgressDialogUtil pduUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soy_pool_activity);
        // The dialog stays up until the request's finish callback dismisses it.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        // The query starts before initView, but its callbacks use listView, view_pager and
        // swipeRefreshLayout, which initView assigns. They must not run until initView has
        // returned.
        querySoyPool();
        initView();
    }

    private void initView() {
        initHeadView();
        findViewById(R.id.back_finish).setOnClickListener(this);
        String top_title = getIntent().getStringExtra("title");
        String adsDataId4 = getIntent().getStringExtra("adsDataId4");
        String dutyId = getIntent().getStringExtra("dutyId");
        String task_id = getIntent().getStringExtra("task_id");
        TextView title = (TextView) findViewById(R.id.title_style);
        title.setText(top_title);
        findViewById(R.id.right_top_title).setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Task completion is reported only when both dutyId and task_id are present and adsDataId4
        // equals dutyId.
        if (dutyId != null && task_id != null) {
            if (adsDataId4.equals(dutyId)) {
                MasterApplication.getInstance().EndDuty(task_id, swipeRefreshLayout, SoyPoolActivity.this);// 完成任务
            }
        }
        listView = (ListView) findViewById(R.id.listView);
        // The header is added here, before initData sets the adapter; on older platform versions
        // addHeaderView must come before setAdapter.
        listView.addHeaderView(headView);
    }

    private void initHeadView() {
        headView = LayoutInflater.from(this)
                .inflate(R.layout.soy_pool_head, null);
        view_pager = (ViewPager) headView.findViewById(R.id.view_pager);
        headView.findViewById(R.id.page_before).setOnClickListener(this);
        headView.findViewById(R.id.next_page).setOnClickListener(this);
    }

    /**
     * Runs on every 200 reply and creates fresh adapters each time. Pager pages and card ids are
     * both built from mCardData in the same order, so page i belongs to card i.
     */
    private void initData() {
        adapter = new SoyPoolAdapter(this, mCourseData);
        pagerAdapter = new SoyHeadAdapter(this, getImageViews(getImageurl()), getCardId());
        view_pager.setAdapter(pagerAdapter);
        listView.setAdapter(adapter);
    }

    /**
     * Collects card ids in list order, parallel to getImageurl; with three cards, index 2 gives
     * the third card's id and image.
     */
    private ArrayList<String> getCardId() {
        ArrayList<String> mCardId = new ArrayList<String>();
        for (int i = 0; i < mCardData.size(); i++) {
            mCardId.add(mCardData.get(i).getCardId());
        }
        return mCardId;
    }

    private void querySoyPool() {
        String cityCode = SharedPreferencesUtil.getInstance().getCityCode();
        String latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        String longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        // Both stored coordinates must equal this string to be sent as empty; if only one matches,
        // both are sent as stored.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryMasterCardPool(new MasterHttpListener<BaseModel<MasterCardPoolBean>>() {
            @Override
            public void success(BaseModel<MasterCardPoolBean> masterCardaseModel) {
                if (masterCardaseModel.getCode() == 200) {
                    // The lists are emptied in place before refilling, so a refresh replaces old
                    // entries instead of appending to them.
                    if (mCardData != null) {
                        mCardData.clear();
                    }
                    if (mCourseData != null) {
                        mCourseData.clear();
                    }
                    if (masterCardaseModel.getData().getCourseList().size() > 0) {
                        mCourseData.addAll(masterCardaseModel.getData().getCourseList());
                    }
                    if (masterCardaseModel.getData().getCardList().size() > 0) {
                        mCardData.addAll(masterCardaseModel.getData().getCardList());
                    }
                    // Adapters are rebuilt from the refilled lists before the notify calls below.
                    initData();
                    // A task result in the reply is shown as a centered popup.
                    if (masterCardaseModel.getTaskResult() != null) {
                        initCenterPop(masterCardaseModel.getTaskResult());
                    }
                    adapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Runs for success and failure alike, so the dialog and both pull indicators are
                // always cleared.
                pduUtil.dismissWaitDialog();
                swipeRefreshLayout.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, cityCode, latitude, longitude);
    }

    /**
     * The popup is centered over the swipe layout and closes on an outside touch.
     */
    private void initCenterPop(BaseModel.TaskResult taskResult) {
        CenterPopupWindow popupWindow = new CenterPopupWindow(this, taskResult, null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_finish:
                finish();
                break;
            case R.id.page_before:
                // Stops at page 0; a tap on the first page does nothing.
                if (view_pager.getCurrentItem() > 0) {
                    view_pager.setCurrentItem(view_pager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.next_page:
                // Moves forward only while the current index is below the card count.
                if (view_pager.getCurrentItem() < mCardData.size()) {
                    view_pager.setCurrentItem(view_pager.getCurrentItem() + 1, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        querySoyPool();
    }

    @Override
    public void onRefresh() {
        querySoyPool();
    }

    private List<String> getImageurl() {
        ArrayList<String> imageUrl = new ArrayList<String>();
        for (int i = 0; i < mCardData.size(); i++) {
            imageUrl.add(mCardData.get(i).getPicUrl());
        }
        return imageUrl;
    }

    private List<View> getImageViews(List<String> imgUrls) {
        List<View> imageViews = new ArrayList<View>();
        for (String imgUrl : imgUrls) {
            imageViews.add(createImageView(imgUrl));
        }
        return imageViews;
    }

    /**
     * Inflates one header page and loads its image from the fixed host prefix plus the card's
     * picUrl.
     */
    private View createImageView(String imgUrl) {
        View imageHead = getLayoutInflater().inflate(R.layout.soy_head, null);
        ImageView headImage = (ImageView) imageHead.findViewById(R.id.soy_head_view);
        BaseApplication.getInstance().loadImageView(headImage, "http://img.example/attms/" + imgUrl);
        return imageHead;
    }


}
