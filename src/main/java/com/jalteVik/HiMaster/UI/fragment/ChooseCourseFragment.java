/*
 * Shows a paged course list that grows on pull-up and restarts on pull-down, querying by stored
 * coordinates and city code. onCreateView inflates the layout, and initView wires the swipe
 * listeners, binds the adapter to mData and asks for page 1. After that, onLoad and onRefresh move
 * pageNo and send further queries. Each query's listener captures its page number and the
 * requestGeneration current when it was sent, so only replies from the latest refresh cycle change
 * mData or pageNo.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.CenterPopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    public static final String TAG = "ChooseCourseFragment";
    ArrayList<CourseAndUserBean> mData = new ArrayList<>();
    private View view;
    private ListView listView;
    private SwipeRefreshLayout swipe_container;
    private NewCourseListFragmentAdapter adapter;
    private View top;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Only onRefresh raises this counter. A listener whose captured value no longer matches
     * ignores its result, so a load-more reply sent before a refresh cannot append to the new
     * list.
     */
    private int requestGeneration;
    private String latitude;
    private String longitude;
    private String cityCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_news_center, null);
        initView();
        return view;
    }

    private void initView() {
        // The city code is read once per view creation, while the coordinates are reread on every
        // query.
        cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
        top = view.findViewById(R.id.top);
        top.setVisibility(View.GONE);
        swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.news_center_listView);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        adapter = new NewCourseListFragmentAdapter(getActivity(), mData);
        listView.setAdapter(adapter);
        queryChooseCourse(pageNo, pageSize);
    }

    private void queryChooseCourse(int pageNo, int pageSize) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // Double.MIN_VALUE coordinates mean no location fix
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals
                (longitude)) {
            longitude = "";
            latitude = "";
        }

        // These are captured copies, because pageNo and requestGeneration may change before the
        // reply comes back.
        final int requestedPage = pageNo;
        final int generation = requestGeneration;
        MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener = new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {

            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (generation != requestGeneration) {
                    return;
                }
                if (listBaseModel.getCode() == 200) {
                    if (listBaseModel.getCode() == 200) {
                        List<CourseAndUserBean> data = listBaseModel.getData();
                        // Rows are appended; page 1 replaces the list. After pages 1 and 2, mData
                        // holds up to 20 rows.
                        if (requestedPage == 1) {
                            mData.clear();
                        }
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                        // A non-null task result opens a centered popup on any page, not only the
                        // first.
                        if (listBaseModel.getTaskResult() != null) {
                            initCenterPop(listBaseModel.getTaskResult());
                        }
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // This rolls back the increment done by onLoad so the same page is asked for
                // again. If page 3 fails, pageNo becomes 2 and the next onLoad requests page 3.
                // Page 1 failures and stale replies leave pageNo alone.
                if (requestedPage > 1 && generation == requestGeneration) {
                    ChooseCourseFragment.this.pageNo = requestedPage - 1;
                }
            }

            @Override
            public void finish() {
                // This is not gated by generation, so any reply, even a discarded one, clears both
                // indicators.
                swipe_container.setRefreshing(false);
                swipe_container.setLoading(false);
            }
        };
        // Page values are sent as decimal strings. Latitude and longitude are empty strings when
        // nothing is stored or there is no fix.
        HttpManager.getInstance().queryChooseCourse(masterHttpListener, null, pageNo + "",
                pageSize + "", latitude, longitude, cityCode, null, null
        );
    }

    private void initCenterPop(BaseModel.TaskResult taskResult) {
        CenterPopupWindow mPopupWindow = new CenterPopupWindow(getActivity(), taskResult, null);
        mPopupWindow.setOutsideTouchable(true);
        // swipe_container is only used as the anchor for its window; Gravity.CENTER with zero
        // offsets centers the popup on screen.
        mPopupWindow.showAtLocation(swipe_container, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onLoad() {
        // pageNo is incremented before sending, and error rolls it back on failure. The generation
        // is not raised here, so a load-more does not invalidate a pending refresh.
        pageNo++;
        queryChooseCourse(pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // The list is replaced when page 1 arrives, so old rows are not duplicated.
        requestGeneration++;
        pageNo = 1;
        queryChooseCourse(pageNo, pageSize);
    }
}
