/*
 * Builds the ranking screen, fetches the list once in onCreateView and again on each pull-down.
 * Each fetch reads the stored latitude, longitude and city code from SharedPreferencesUtil, then
 * calls HttpManager.queryCourseTopTen. A reply with code 200 replaces the contents of mData in
 * place; this is the same list the adapter holds. finish then stops the refresh indicator.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HotBoardActivity tab 1: the popular-course ranking (flag 0) of the current city. The ranking
 * is one page, so a pull down reloads it.
 */
public class HotCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HotCourseFragment";
    private SwipeRefreshLayout freshLayout;
    private NewCourseListFragmentAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private List<CourseAndUserBean> mData = new ArrayList<CourseAndUserBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_course, container, false);
        freshLayout = (SwipeRefreshLayout) view.findViewById(R.id.hot_course_fresh);
        freshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) view.findViewById(R.id.hot_course_listview);
        adapter = new NewCourseListFragmentAdapter(getActivity(), mData);
        listView.setAdapter(adapter);
        // The first load starts only after the adapter and list are in place, because the callback
        // uses both.
        queryCourseTopTen();
        return view;
    }

    private void queryCourseTopTen() {
        // With the empty defaults, a location that was never stored is sent as empty strings.
        String latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        String longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        // 4.9E-324 (Double.MIN_VALUE) stands for a missing location
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            // The location is blanked only when both values hold the placeholder. If only one
            // does, both are sent as stored.
            latitude = "";
            longitude = "";
        }
        String cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
        HttpManager.getInstance().queryCourseTopTen(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> model) {
                LogUtil.d(TAG, model.getCode() + "==" + model.getMsg());
                // Any other code leaves the current list on screen; the code and message are
                // logged either way.
                if (model.getCode() == 200) {
                    mData.clear();
                    mData.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Stops the pull-down indicator once the call ends.
                freshLayout.setRefreshing(false);
            }
        }, latitude, longitude, "0", cityCode);
    }

    @Override
    public void onRefresh() {
        queryCourseTopTen();
    }
}
