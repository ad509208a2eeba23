/*
 * Shows recommended posts in a paged, pull-to-refresh staggered grid, requesting 14 per page with
 * no category filter. onCreateView sets up the grid, the adapter over the shared beanArray and
 * both listeners, then requests pageNo 1. queryRecomm runs each request on a new thread. On a
 * non-empty result it appends to beanArray, notifies the adapter and advances pageNo. Pull-down
 * clears the list and restarts at page 1, and scrolling to the end requests the current pageNo.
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
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.RecommendWaterfallBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.RecommendWaterfallFlowAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendFlowFragment extends Fragment{
	
	
	ProgressDialogUtil pdutil;
	PullToRefreshStaggeredGridView waterfallFlowView;
	/**
	 * Next page to request, counting from 1; only a successful non-empty page raises it, so after
	 * an empty or failed load-more the same page is requested again.
	 */
	private int pageNo=1;
	private int pageSize=14;
	/**
	 * Marks the pending result as a refresh (true) or an append (false); the success path passes
	 * it to notifyDataSetChanged(boolean).
	 */
	boolean isRefresh=false;
	private DisplayImageOptions options;
	RecommendWaterfallFlowAdapter adapter;
	
	private List<RecommendWaterfallBean> beanArray;
	private FragmentHandler fragmentHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.child_pull_waterfallflow_fragment, container,false);
		setOptions();
		pdutil=new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray=new ArrayList<RecommendWaterfallBean>();
		waterfallFlowView=(PullToRefreshStaggeredGridView) view.findViewById(R.id.waterfallFlowView);
		// The adapter holds the beanArray instance itself, so addData and clear change its
		// contents; each is followed by a notify call.
		adapter=new RecommendWaterfallFlowAdapter(getActivity(), beanArray,options);
		
		
		// PULL_FROM_START leaves only pull-down to the refresh listener; paging is driven by the
		// load-more listener.
		waterfallFlowView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		waterfallFlowView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	
		waterfallFlowView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Clears the list and notifies before the request so old rows vanish at once;
				// pageNo and isRefresh are reset before queryRecomm reads them.
				beanArray.clear();
				adapter.notifyDataSetChanged(true);
				pageNo=1;
				isRefresh=true;
				queryRecomm(pageNo, pageSize);
			}
		
		});
		
		
		//监听滑倒
		waterfallFlowView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			
			@Override
			public void onLoadmore() {
				// A load-more appends, so isRefresh is false and the current pageNo is the first
				// page not yet loaded.
				isRefresh=false;
				queryRecomm(pageNo, pageSize);
				
			}
		});
		
		// Dismissed by the all() callback of this first request.
		pdutil.showWaitDialog();
		queryRecomm(pageNo, pageSize);
		fragmentHandler=new FragmentHandler();
		return view;
	}

	private void setOptions()
	{
		options=AppUtils.getDefaultLoadImgOptions(this.getActivity(), 5.0F);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming never reloads the list; when the static PictureDetail.isDelete flag is set,
		// message 1 is posted to FragmentHandler, which calls reloadForDelete.
		if(adapter != null&& PictureDetail.isDelete) {
			Message message=new Message();
			message.what=1;
			fragmentHandler.sendMessage(message);
			
		}
	}
	

	//查询推荐
	private void queryRecomm(int pageNo,int pageSize) {
		String url = HttpRequest.getQueryInterestPost();
		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);
		// The handler is bound to the calling thread's Looper, while the HTTP work runs in
		// HttpRunnable on a new Thread.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String josn) {
				ArrayList<RecommendWaterfallBean> ret = JSONUtil.getRecommendWaterfallBean(josn);
				
				// Example: with pageNo 3 and two full pages (28 rows) loaded, 14 new items are
				// appended after them, the adapter is notified with false, and pageNo becomes 4;
				// an empty response leaves pageNo at 3.
				if(ret.size()>0){
					addData(ret);
					if(adapter==null){
						adapter = new RecommendWaterfallFlowAdapter(getActivity(), beanArray,options);
						waterfallFlowView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
					}else{
						adapter.notifyDataSetChanged(isRefresh);
					}
					RecommendFlowFragment.this.pageNo++;
				}
				// The refresh indicator is cleared whether or not the page had rows; fail() clears
				// it too.
				waterfallFlowView.onRefreshComplete();
			}

			@Override
			public void fail() {
				waterfallFlowView.onRefreshComplete();
			}

			
			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}
		})

		)).start();
		
	}

	private void addData(ArrayList<RecommendWaterfallBean> list) {
		beanArray.addAll(list);
	}
	
	/**
	 * Acts only on what == 1. It is created in onCreateView with the no-arg constructor, which
	 * binds it to that thread's Looper.
	 */
	class FragmentHandler extends Handler
	{
		public FragmentHandler() {}
		public FragmentHandler(Looper L){
			super(L);
			
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				if(adapter!=null)
					adapter.reloadForDelete();
				break;
				
			}
		}
	}
}
