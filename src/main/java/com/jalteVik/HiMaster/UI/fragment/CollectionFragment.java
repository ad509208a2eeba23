/*
 * Shows one user's collected courses in a paged, pull-to-refresh list, with the user id taken from
 * the host activity's "uid" intent extra. onCreateView binds the adapter to mData, wires the swipe
 * listeners and requests page 1. onLoad appends the next page, and onRefresh empties the list and
 * starts again from page 1. Every query rereads the stored coordinates, and its listener appends
 * non-empty results and rolls pageNo back on failure.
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

public class CollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout
        .OnLoadListener {
    private static final String TAG = "CollectionFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private NewCourseListFragmentAdapter adapter;
    ArrayList<CourseAndUserBean> mData = new ArrayList<CourseAndUserBean>();
    /**
     * This is the page last requested. It starts at 1, is raised by onLoad, is reset by onRefresh
     * and is lowered by error.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String userId;
    private String latitude;
    private String longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_list, container, false);
        // A missing extra leaves userId null, and that null is passed as fid to each query.
        userId = getActivity().getIntent().getStringExtra("uid");
        listview = (ListView) view.findViewById(R.id.collection_listview);
        adapter = new NewCourseListFragmentAdapter(getActivity(), mData);
        listview.setAdapter(adapter);
        //刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.collection_fresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // The first page is requested as soon as the view is built, before the view is returned.
        queryCollectionCourse(userId, pageNo, pageSize);

        //处理冲突
        ViewGroup parent = (ViewGroup) view.getParent();
        // The view is detached if it already has a parent, because adding a child that already has
        // a parent throws when the framework places it in the container.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void queryCollectionCourse(String fid, int pageNo, int pageSize) {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // Double.MIN_VALUE coordinates mean no location fix
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals
                (longitude)) {
            longitude = "";
            latitude = "";
        }
        MasterHttpListener<BaseModel<List<CourseAndUserBean>>> masterHttpListener = new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CourseAndUserBean> data = listBaseModel.getData();
                    // An empty page changes nothing, so a load-more past the last page leaves the
                    // list as it is, while pageNo stays advanced.
                    if (data.size() > 0) {
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // Failures are logged and a failed load-more page is requested again next time.
                // finish still clears the indicators.
                LogUtil.e(TAG, e.getMessage());
                // This uses the field's current value, not the page this request asked for, and
                // page 1 is never lowered.
                if (CollectionFragment.this.pageNo > 1) {
                    CollectionFragment.this.pageNo--;
                }
            }

            @Override
            public void finish() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }
        };
        // Page values are sent as decimal strings along with the coordinates, which are empty
        // strings when there is no fix.
        HttpManager.getInstance().queryCollectCourse(masterHttpListener, fid, pageNo + "", pageSize + "",
                latitude, longitude
        );
    }


    @Override
    public void onLoad() {
        //加载更多
        pageNo++;
        queryCollectionCourse(userId, pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // Clearing before the request leaves the list empty until page 1 arrives. Since success
        // only appends, skipping this would duplicate rows.
        mData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        queryCollectionCourse(userId, pageNo, pageSize);
    }
}
