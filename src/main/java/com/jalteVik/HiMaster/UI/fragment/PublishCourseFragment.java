/*
 * Shows the courses the stored user has published, in a list that supports pull-to-refresh and
 * load-more. onCreateView builds the list and adapter around one shared ArrayList, then asks for
 * the first page. Each later pull or load calls queryPubCourse, which picks a request type and a
 * time anchor from the ends of the current list. It sends these with the user id, page size and
 * stored coordinates. Replies are written into that same list, the adapter is notified, and finish
 * turns off the swipe layout's spinner for that request kind.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.PublishCourseAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.PostCourseBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询发布的课程列表
 */
public class PublishCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener
{
    private static final String TAG = "PublishCourseFragment";
    private View view;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PublishCourseAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; the shown code only changes it in place
     * with addAll, so the adapter always sees the current rows.
     */
    private ArrayList<PostCourseBean> postCourseBeans;
    private String latitude;
    private String longitude;
    private String userId;


    /**
     * Page size, sent to the server as a string on every request.
     */
    private String size="10";   //limit

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.publish_order_list, container, false);
        // initView must run first, because queryPubCourse reads postCourseBeans and the adapter's
        // list, which initView creates.
        initView();
        queryPubCourse(true);
        return view;
    }

    private void initView()
    {
        listView = (ListView) view.findViewById(R.id.publish_order_listView);
        // Read once here and reused by every later refresh and load.
        userId = SharedPreferencesUtil.getInstance().getUserId();
        postCourseBeans = new ArrayList<>();
        adapter = new PublishCourseAdapter(getActivity(),postCourseBeans);
        listView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
    }

    private void queryPubCourse(final boolean isRefresh)
    {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude","");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude","");
        LogUtil.d(TAG,latitude+","+longitude);
        // 4.9E-324 is String.valueOf(Double.MIN_VALUE); only when both stored coordinates hold it
        // are empty strings sent instead.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude))
        {
            latitude = "";
            longitude = "";
        }
        // With nothing shown yet, a refresh sends type 1 anchored at the current time. A refresh
        // on a non-empty list sends type 2 anchored at the first row's add time. A load sends type
        // 3 anchored at the last row's add time, or at the current time if the list is empty.
        int refreshType = 1;
        String currentTime = "" + System.currentTimeMillis();
        if (isRefresh)
        {
            if (postCourseBeans.size() != 0) {
                refreshType = 2;
                PostCourseBean bean = postCourseBeans.get(0);
                currentTime = bean.getAddTime();
            }
        }
        else
        {
            refreshType = 3;
            if (postCourseBeans.size() > 0)
            {
                PostCourseBean bean = postCourseBeans.get(postCourseBeans.size() - 1);
                currentTime = bean.getAddTime();

            }
        }

        HttpManager.getInstance().postCourse(new MasterHttpListener<BaseModel<List<PostCourseBean>>>()
        {
            @Override
            public void success(BaseModel<List<PostCourseBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+" == "+listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200)
                {
                    ArrayList<PostCourseBean> data = (ArrayList<PostCourseBean>) listBaseModel.getData();
                    // isRefresh is captured by the anonymous listener, so each reply is merged
                    // according to the kind of request that produced it.
                    if (isRefresh)
                    {
                        if (data!=null && data.size()>0)
                        {
                            // New rows are inserted at the top without clearing, so the rows
                            // already shown stay below them.
                            postCourseBeans.addAll(0, data);
                        }

                    }
                    else if (data != null)
                    {
                        // A load appends to the end; an empty or null page changes nothing, but
                        // the adapter is still notified.
                        postCourseBeans.addAll(data);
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
                // Stops only the indicator that matches this request's kind: the refresh spinner
                // for a pull, the loading footer for a load.
                if (isRefresh)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        },userId,refreshType+"",size,currentTime,latitude,longitude);
    }

    @Override
    public void onLoad() {
        queryPubCourse(false);
    }

    @Override
    public void onRefresh() {
        queryPubCourse(true);
    }
}
