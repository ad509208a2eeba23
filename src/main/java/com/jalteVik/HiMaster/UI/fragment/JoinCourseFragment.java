/*
 * Shows a paged list of courses for the id in the host activity's "uid" extra, sending the stored
 * latitude and longitude with each request. A refresh clears the rows and asks for page 1. A
 * load-more asks for pageNo + 1, and the field moves to the requested page only when that page
 * returns rows. An error or an empty page leaves both the rows and pageNo as they were.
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

public class JoinCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private final static String TAG = "JoinCourseFragment";
    private ListView listview;
    private NewCourseListFragmentAdapter adapter;
    ArrayList<CourseAndUserBean> mData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private int pageNo = 1;
    private int pageSize = 10;
    private String fid;
    private String latitude;
    private String longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_list, container, false);
        // Read from the activity's intent; it is null when the extra is absent, and it is passed
        // to every request as is.
        fid = getActivity().getIntent().getStringExtra("uid");
        listview = (ListView) view.findViewById(R.id.collection_listview);
        adapter = new NewCourseListFragmentAdapter(getActivity(), mData);
        listview.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.collection_fresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        // The first page loads when the view is created and no rows are kept. mData is a field, so
        // rows survive a view rebuild.
        if (mData.isEmpty()) {
            queryJoinCourse(fid, pageNo, pageSize);
        }
        return view;
    }

    /**
     * The pageNo parameter is captured by the listener and copied to the field only on a non-empty
     * success.
     */
    private void queryJoinCourse(String fid, final int pageNo, int pageSize){
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG,latitude+","+longitude);
        // 定位失败时坐标为 Double.MIN_VALUE，此时不传坐标
        if (String.valueOf(Double.MIN_VALUE).equals(latitude) && String.valueOf(Double.MIN_VALUE).equals(longitude)) {
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryJoinCourse(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {

            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CourseAndUserBean> data = listBaseModel.getData();
                    if (data.size() > 0) {
                        // Rows are always appended; a refresh depends on onRefresh clearing mData
                        // first.
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                        JoinCourseFragment.this.pageNo = pageNo;
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Both indicators are stopped because this listener does not know whether a
                // refresh or a load-more started it.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }
        }, fid, "" + pageNo, "" + pageSize, latitude, longitude);
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before the response arrives, so a failed or empty refresh leaves the
        // list empty.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        queryJoinCourse(fid, 1, pageSize);
    }

    @Override
    public void onLoad() {
        // The next page number is sent; the counter advances only when that page returns rows.
        queryJoinCourse(fid, pageNo + 1, pageSize);
    }
}
