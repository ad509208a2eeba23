/*
 * Lists the bookings for one published course, with pull-to-refresh and load-more. onCreateView
 * reads the course id from the host intent and binds the adapter to the shared mdata list, then
 * requests the first page. queryCourseDetailOrder sends the course id, a request type, the page
 * size and a time anchor. The reply replaces or extends mdata before the adapter is notified, and
 * finish stops the spinner for that request kind.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.PublishOrderListAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseOrderBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询当前发布的课程的预约
 */
public class PublishCourseOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private final static String TAG = "PublishCourseOrderFragment";
    private View view;
    private String cid;
    private ListView listview;
    private Handler mHandler = new Handler();
    /**
     * Page size, sent as a string with every request.
     */
    private int refreshPageSize = 10;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PublishOrderListAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so it is cleared and filled in place
     * rather than replaced.
     */
    private ArrayList<CourseOrderBean> mdata;
    private String currentTime;
    private boolean isNotification;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.publish_order_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        cid = getActivity().getIntent().getStringExtra("cid");
        // Defaults to false when the intent carries no isNotification extra; only then is addtime
        // read.
        isNotification = getActivity().getIntent().getBooleanExtra("isNotification",false);
        if (isNotification) {
            currentTime = getActivity().getIntent().getStringExtra("addtime");
        }
        listview = (ListView) view.findViewById(R.id.publish_order_listView);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        mdata = new ArrayList<>();
        adapter = new PublishOrderListAdapter(getActivity(), mdata);
        listview.setAdapter(adapter);
        // Runs last, after the list, adapter and listeners exist, because the reply writes into
        // mdata and finish uses swipeRefreshLayout.
        queryCourseDetailOrder(true);
        return view;
    }

    private void queryCourseDetailOrder(final boolean isRefresh)
    {
        // A refresh always sends type 1 anchored at the current time. A load sends type 3 anchored
        // at the last row's addtime, or at the current time if the list is empty; for example, a
        // load on an empty list sends type 3 with the current time.
        int refreshType = 1; //默认刷新最新数据
        String currentTime = ""+System.currentTimeMillis();
        if (!isRefresh)   //刷新更多数据
        {
            refreshType = 3;
            if (mdata.size()>0)
            {
                CourseOrderBean bean = mdata.get(mdata.size() - 1);
                currentTime = bean.getAddtime();
            }
        }
        HttpManager.getInstance().queryCourseOrder(new MasterHttpListener<BaseModel<List<CourseOrderBean>>>()
        {
            @Override
            public void success(BaseModel<List<CourseOrderBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+" == "+listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200)
                {
                    ArrayList<CourseOrderBean> data = (ArrayList<CourseOrderBean>) listBaseModel.getData();
                    if (isRefresh)
                    {
                        // A refresh replaces the whole list; a reply with code 200 and null data
                        // leaves it empty.
                        mdata.clear();
                        if (data != null)
                        {
                            mdata.addAll(data);
                        }
                    }
                    else if (data != null)
                    {
                        // A load appends the page after the existing rows.
                        mdata.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }

            @Override
            public void finish() {
                // isRefresh is captured by the listener, so only the indicator for this request's
                // kind is stopped.
                if (isRefresh)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        },cid,refreshType+"",refreshPageSize+"",currentTime);
    }


    @Override
    public void onLoad() {
        queryCourseDetailOrder(false);
    }

    @Override
    public void onRefresh() {
        queryCourseDetailOrder(true);
    }
}
