/*
 * Searches courses by keyword, city code and stored coordinates, and shows the results in a paged
 * list; tapping a row opens the course detail screen. SearchActivity hands in new keywords through
 * freshFragment, which, like first creation, asks the swipe layout to start a refresh half a
 * second later. onRefresh resets pageNo to 1 and replaces beanArray, while onLoad pre-increments
 * pageNo and appends. The callbacks step pageNo back when a load returns nothing or fails, so the
 * same page is asked for next time. A task result in any 200 response is shown as a centered
 * popup.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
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

public class SearchCourseListFragment extends BaseFragment implements SearchActivity.FragmentFresh, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private final String TAG="SearchCourseListFragment";

    private ListView listView;

    private SwipeRefreshLayout freshLayout;

    private NewCourseListFragmentAdapter adapter;

    /**
     * Backing list shared with the adapter and indexed by onItemClick, so it is cleared and filled
     * in place, never replaced.
     */
    private ArrayList<CourseAndUserBean> beanArray;

    private String key;

    /**
     * Number of the page last requested; it is set back to 1 by every refresh.
     */
    private int pageNo=1;
    private int pageSize=10;

    private String  cityCode;

    private Handler handler=new Handler();

    private Handler mHandler=new Handler();

    private View view;

    private ImageView testImageView;

    public SearchCourseListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment SearchCourseListFragment.
     */
    public static SearchCourseListFragment newInstance() {
        SearchCourseListFragment fragment = new SearchCourseListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup happens only on the first call. That
        // includes reading the key and cityCode and scheduling the delayed first refresh.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_search_course_list, container, false);
            key=getActivity().getIntent().getStringExtra("key");
            // Read once here and reused for every later query.
            cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
            listView= (ListView) view.findViewById(R.id.fragment_course_listview);
            freshLayout= (SwipeRefreshLayout) view.findViewById(R.id.fragment_course_fresh);
            freshLayout.setOnRefreshListener(this);
            freshLayout.setOnLoadListener(this);
            beanArray=new ArrayList<CourseAndUserBean>();
            adapter=new NewCourseListFragmentAdapter(getActivity(),beanArray);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // The first search is not called directly; the layout is asked to begin a refresh
            // after 500 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    freshLayout.startRefresh();
                }
            }, 500);
        }
        // A cached view may still belong to the container it was returned to before. Android lets
        // a view have only one parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    //去后台获取搜索结果
    private void querySearchCourse(int pageNo,int pageSize,String key,final Boolean isRefresh){
        MasterApplication masterApplication=(MasterApplication)getActivity().getApplication();
        masterApplication.getLocation();
        // Coordinates are read back as strings from preferences and are empty when absent.
        String latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        String longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        // When both stored values equal this exact string, empty strings are sent instead of
        // coordinates.
        if("4.9E-324".equals(latitude)&&"4.9E-324".equals(longitude)){
            latitude="";
            longitude="";
        }
        HttpManager.getInstance().querySearchCourse(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
            @Override
            public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {

                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());

                if(listBaseModel.getCode()==200){
                    List<CourseAndUserBean> data=listBaseModel.getData();
                    // A null or empty page empties beanArray on refresh and leaves it as it is on load.
                    if(data== null || data.size() <= 0){
                        listView.removeAllViewsInLayout();
                        if(isRefresh){
                            beanArray.clear();
                            adapter.notifyDataSetChanged();
                        }else{
                            // Undoes the increment made by onLoad. With pageNo at 3, a load asks
                            // for page 4 and gets nothing, so pageNo returns to 3 and the next
                            // load asks for page 4 again.
                            SearchCourseListFragment.this.pageNo--;
                        }
                    }else{
                        // A refresh replaces the list and a load appends to it.
                        if(isRefresh){
                            beanArray.clear();
                        }
                        beanArray.addAll(data);
                        adapter.notifyDataSetChanged();
                        LogUtil.d(TAG, pageNo + "");
                        if(isRefresh){
                            // Scrolls back to the top so refreshed results start at their first
                            // row.
                            listView.setSelection(0);
                        }
                    }
                    // Checked whether or not the page had items.
                    if(listBaseModel.getTaskResult() != null){
                        initCenterPop(listBaseModel.getTaskResult());
                    }
                }

                }
            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, "querySearchCourse error: " + e);
                // Only a failed load rolls pageNo back; a failed refresh leaves it at 1.
                if(!isRefresh){
                    SearchCourseListFragment.this.pageNo--;
                }
                }
            @Override
            public void finish() {
                // Only the spinner that the request started is cleared.
                if(isRefresh){
                    freshLayout.setRefreshing(false);
                }else {
                    freshLayout.setLoading(false);
                }
            }
        }, pageNo + "", pageSize + "", cityCode, latitude, longitude, key);
    }


    private void initCenterPop(BaseModel.TaskResult taskResult) {
        // The popup is centered over freshLayout with no offset.
        CenterPopupWindow centerPopupWindow = new CenterPopupWindow(getActivity(), taskResult, null);
        centerPopupWindow.setOutsideTouchable(true);
        centerPopupWindow.showAtLocation(freshLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void freshFragment(String key) {
        // The key is stored before the delayed refresh, so the query it leads to uses the new
        // keyword.
        this.key=key;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freshLayout.startRefresh();
            }
        },500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewCourseDetailActivity.class);
        // position is used directly as an index into beanArray.
        intent.putExtra("cid", beanArray.get(position).getCourseId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        querySearchCourse(pageNo, pageSize, key, true);
    }

    @Override
    public void onLoad() {
        // pageNo is raised before the call, so the request asks for the next page and the field
        // already holds that number.
        querySearchCourse(++pageNo, pageSize, key, false);
    }
}
