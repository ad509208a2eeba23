/*
 * Shows lessons for one category, given by the "cid" argument, in a pull-to-refresh staggered
 * grid, 14 per page. onCreateView makes the first request, a pull calls reQuery to clear the list
 * and restart at page 1, and reaching the end requests the next page. queryRecomm posts the page
 * number, page size and category on a new thread. A CodeBeanHandler listener appends the results,
 * notifies the adapter and advances pageNo. onStart, onCreateView and onResume share the isFirst
 * flag, which decides whether resuming reloads.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.QueryLessonBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeCidBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.CourseActivitiesFlowAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseActivitiesFlowFragment extends Fragment {
    /**
     * Argument key that onCreate reads to get the category id string.
     */
    public static final String CID_KEY = "cid";
    CourseActivitiesFlowAdapter adapter;
    private List<QueryLessonBean> beanArray;
    private FragmentHandler fragmentHandler;
    private DisplayImageOptions options;;
    ProgressDialogUtil pdutil;
    PullToRefreshStaggeredGridView waterfallFlowView;
    private int pageNo = 1;
    private int pageSize = 14;
    boolean isRefresh = false;
    /**
     * Set true by onStart and onCreateView, and cleared by onResume after its check.
     */
    boolean isFirst = false;
    private String cid;

    @Override
    public void onCreate (android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments holding CID_KEY must be set before the fragment is created; with no arguments,
        // getArguments() returns null and this line throws NullPointerException.
        this.cid = getArguments().getString(CID_KEY);
    }

    @Override
    public void onResume () {
        super.onResume();
        // Reloads from page 1 only when isFirst is false at this point.
        if (!isFirst) {
            reQuery();
        }
        isFirst = false;
    }

    @Override
    public void onStart () {
        super.onStart();
        isFirst = true;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_pull_waterfallflow_fragment, container,
                false);
        setOptions();
        pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
        this.beanArray = new ArrayList<QueryLessonBean>();
        this.waterfallFlowView =  (PullToRefreshStaggeredGridView)view.findViewById(R.id.waterfallFlowView);
        this.adapter = new CourseActivitiesFlowAdapter(getActivity(), beanArray, options);
        this.waterfallFlowView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.waterfallFlowView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.waterfallFlowView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener <StaggeredGridView>() {

            @Override
            public void onRefresh (PullToRefreshBase <StaggeredGridView> refreshView) {
            	reQuery();
            }
        });
        this.waterfallFlowView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

            public void onLoadmore () {
                isRefresh = false;
                queryRecomm(pageNo, pageSize);
            }
        });
        pdutil.showWaitDialog();
        isFirst = true;
        queryRecomm(pageNo, pageSize);
        return view;
    }

    private void setOptions () {
        this.options = AppUtils.getDefaultLoadImgOptions(getActivity(), 5.0F);
    }

    /**
     * Shared by pull-to-refresh and onResume; it needs onCreateView to have run, because it uses
     * beanArray and adapter.
     */
    private void reQuery() {
    	beanArray.clear();
        // Notifying right after the clear empties the grid before the response arrives; pageNo and
        // isRefresh are then set for a page-1 refresh.
        adapter.notifyDataSetChanged();
        pageNo = 1;
        isRefresh = true;
        queryRecomm(pageNo, pageSize);
    }
    
    private void queryRecomm (int pageNo, int pageSize) {
        String url = HttpRequest.getQueryUserByCategoryId();
        PageNoSizeCidBean bean = new PageNoSizeCidBean();
        bean.setPageNo(pageNo);
        bean.setPageSize(pageSize);
        // The string is parsed on every request; a null or non-numeric cid throws
        // NumberFormatException here, on the calling thread, before any worker starts.
        bean.setCid(Integer.valueOf(this.cid));
        String params = JSONUtil.fromObject(bean);
        Thread thread =
                new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),
                        Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

                    @Override
					public void success (String data) {
						ArrayList <QueryLessonBean> ret =
								JSONUtil.getQueryLessonBean(data);
						// On an empty result nothing is added and pageNo is kept, so load-more
						// asks for the same page again; after pages 1 and 2, it stays at 3.
						if (ret.size() > 0) {
							addData(ret);
							if (adapter == null) {
								adapter =
										new CourseActivitiesFlowAdapter(getActivity(),
												beanArray, options);
								waterfallFlowView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							else {
								adapter.notifyDataSetChanged(isRefresh);
							}
							// The outer field is named explicitly because the parameter pageNo
							// shadows it.
							CourseActivitiesFlowFragment.this.pageNo++;
						}
						waterfallFlowView.onRefreshComplete();
					}

                    @Override
                    public void fail () {
                        // Failure leaves the list and pageNo unchanged and only stops the refresh
                        // header.
                        waterfallFlowView.onRefreshComplete();
                    }

                    @Override
                    public void all () {
                        pdutil.dismissWaitDialog();
                    }
                })));
        thread.start();
    }

    private void addData (ArrayList <QueryLessonBean> list) {
        this.beanArray.addAll(list);
    }

    /**
     * handleMessage has only a default case, so every message is ignored.
     */
    class FragmentHandler extends Handler {
        public FragmentHandler () {}

        public FragmentHandler (Looper L) {
            super(L);
        }

        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
