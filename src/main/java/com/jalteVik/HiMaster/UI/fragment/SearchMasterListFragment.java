/*
 * Searches users by keyword and shows them in a paged list through a
 * SearchMasterAndFansListAdapter. The view is built once and cached, and a refresh is scheduled
 * 500 ms after first creation or after SearchActivity passes a new key to freshFragment. onRefresh
 * resets pageNo to 1 and replaces the list, and onLoad pre-increments pageNo and appends. Only an
 * error steps pageNo back; a 200 response with an empty page keeps the incremented value. Any task
 * result in a 200 response opens a centered popup.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
import com.jalteVik.HiMaster.UI.adapter.SearchMasterAndFansListAdapter;
import com.jalteVik.HiMaster.UI.views.CenterPopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.SpecialUserBean;

import java.util.ArrayList;
import java.util.List;

public class SearchMasterListFragment extends BaseFragment implements SearchActivity.FragmentFresh, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private ListView listView;

    private SwipeRefreshLayout freshLayout;

    private SearchMasterAndFansListAdapter adapter;

    /**
     * Shared with the adapter, so it is cleared and refilled in place.
     */
    private ArrayList<SpecialUserBean> beanArray;

    private String key;

    /**
     * Page last requested; it is reset to 1 on each refresh.
     */
    private int pageNo=1;
    private int pageSize=10;

    private Handler handler=new Handler();

    private Handler mHandler=new Handler();

    private View view;

    private ImageView testImageView;

    public SearchMasterListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment SearchMasterListFragment.
     */
    public static SearchMasterListFragment newInstance() {
        SearchMasterListFragment fragment = new SearchMasterListFragment();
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
        // Setup and the delayed first refresh run only while no view is cached.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_search_user_list, container, false);
            key=getActivity().getIntent().getStringExtra("key");
            listView= (ListView) view.findViewById(R.id.fragment_user_listview);
            freshLayout= (SwipeRefreshLayout) view.findViewById(R.id.fragment_user_fresh);
            freshLayout.setOnRefreshListener(this);
            freshLayout.setOnLoadListener(this);
            beanArray=new ArrayList<SpecialUserBean>();
            adapter=new SearchMasterAndFansListAdapter(getActivity(),beanArray);
            listView.setAdapter(adapter);
            // The first query starts through the layout's refresh rather than a direct call.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    freshLayout.startRefresh();
                }
            }, 500);

        }
        // Detaches the cached view from its earlier parent, since Android does not allow adding a
        // view that already has one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Takes the page number and key as parameters but always sends the pageSize field. The pageNo
     * parameter shadows the field.
     */
    private void querySearchMaster(int pageNo,String key,final Boolean isRefresh){
        HttpManager.getInstance().querySpecialUser(new MasterHttpListener<BaseModel<List<SpecialUserBean>>>() {

            @Override
            public void success(BaseModel<List<SpecialUserBean>> listBaseModel) {

                if(listBaseModel.getCode()==200){
                    // The cast requires getData to return an ArrayList instance.
                    ArrayList<SpecialUserBean> data= (ArrayList<SpecialUserBean>) listBaseModel.getData();
                    // A non-empty page is merged. An empty page keeps the current items, except on
                    // refresh.
                    if(data!=null && data.size()>0){
                        if(isRefresh){
                            beanArray.clear();
                        }
                        beanArray.addAll(data);
                        adapter.notifyDataSetChanged();
                        if(isRefresh){
                            // Returns to the top after a refresh so the new results show from
                            // their first row.
                            listView.setSelection(0);
                        }
                    }else{
                        if(isRefresh){
                            beanArray.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Runs for any empty page, whether from a refresh or a load.
                        listView.removeAllViewsInLayout();
                    }
                    if(listBaseModel.getTaskResult() != null){
                        initCenterPop(listBaseModel.getTaskResult());
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // Rolls back the increment made by onLoad. With pageNo at 2, a failed load of page
                // 3 leaves pageNo at 2, so the next load tries page 3 again.
                if(!isRefresh){
                    SearchMasterListFragment.this.pageNo--;
                }

            }

            @Override
            public void finish() {
                // Stops only the indicator that the request started.
                if(isRefresh){
                    freshLayout.setRefreshing(false);
                }else {
                    freshLayout.setLoading(false);
                }
            }
        },pageNo+"",pageSize+"",key);
    }

    private void initCenterPop(BaseModel.TaskResult taskResult) {
        CenterPopupWindow centerPopupWindow = new CenterPopupWindow(getActivity(), taskResult, null);
        centerPopupWindow.setOutsideTouchable(true);
        centerPopupWindow.showAtLocation(freshLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void freshFragment(String key) {
        // Stored first so the delayed refresh queries with the new keyword.
        this.key=key;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freshLayout.startRefresh();
            }
        },500);
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        querySearchMaster(pageNo,key,true);
    }

    @Override
    public void onLoad() {
        // The field is raised before it is passed, so it already holds the requested page.
        querySearchMaster(++pageNo,key,false);
    }
}
