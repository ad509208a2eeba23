/*
 * Shows a paged, pull-to-refresh staggered grid of posts for the category id given in the fragment
 * arguments. onCreateView builds the grid, its adapter over the shared beanArray and both
 * listeners, then requests page 1. queryRecomm sends the page number, the page size and the cid as
 * JSON on a new thread; on a non-empty result it appends to beanArray, notifies the adapter and
 * advances pageNo. Pull-down goes through reQuery to restart at page 1, while scrolling to the end
 * asks for the current pageNo. onResume either reloads or asks FragmentHandler to rebuild after a
 * deletion.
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
import com.jalteVik.HiMaster.bean.fetch.QueryPostBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeCidBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.QueryPostFlowAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryPostFlowFragment extends Fragment
{
	/**
	 * Argument key for the category id, stored as a String; onCreate reads it and queryRecomm
	 * parses it with Integer.valueOf, so it must hold a decimal integer.
	 */
	public final static String CID_KEY="cid";
	QueryPostFlowAdapter adapter;
	private List<QueryPostBean> beanArray;
	ProgressDialogUtil pdutil;
	PullToRefreshStaggeredGridView waterfallFlowView;
	/**
	 * Next page to request, counting from 1. It is reset to 1 by reQuery and raised only after a
	 * non-empty page arrives, so an empty or failed response leaves it unchanged and the next
	 * load-more asks for the same page.
	 */
	private int pageNo=1;
	private int pageSize=14;
	/**
	 * Handed to the adapter's notifyDataSetChanged(boolean) on success: true after reQuery, false
	 * after a load-more.
	 */
	boolean isRefresh=false;
	private String cid;
	private DisplayImageOptions options;
	private FragmentHandler fragmentHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getArguments() must be non-null and contain CID_KEY, otherwise this line or the later
		// Integer.valueOf throws.
		cid=this.getArguments().getString(CID_KEY);
	
	}
	
	boolean isFirst=false;
	@Override
	public void onResume() {
		super.onResume();
		
		// The static PictureDetail.isDelete flag is not handled here directly; message 1 is posted
		// to FragmentHandler, which calls reloadForDelete.
		if(adapter != null&& PictureDetail.isDelete) {
			Message message=new Message();
			message.what=1;
			fragmentHandler.sendMessage(message);
			
		}
		
		// reload when coming back, but not right after the initial load
		if(!isFirst) {
			// onStart and onCreateView both set isFirst to true and every resume clears it, so
			// this reload runs only on a resume that had no onStart before it, such as a pause
			// followed by a resume.
			reQuery();
		}
		isFirst=false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		isFirst=true;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.child_pull_waterfallflow_fragment, container,false);
		setOptions();
		// The wait dialog is shown before the first request and dismissed in that request's all()
		// callback.
		pdutil=new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray=new ArrayList<QueryPostBean>();
		pageNo=1;
		waterfallFlowView=(PullToRefreshStaggeredGridView) view.findViewById(R.id.waterfallFlowView);
		// The adapter holds the same list instance that addData fills and reQuery clears, so those
		// changes appear once the adapter is notified.
		adapter=new QueryPostFlowAdapter(getActivity(), beanArray,options);
		
		
		// Only a pull from the top triggers a refresh; further pages come from the grid's
		// load-more callback.
		waterfallFlowView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		waterfallFlowView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	
		waterfallFlowView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				reQuery();
			}
		
		});
		
		
		//监听滑倒
		waterfallFlowView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			
			@Override
			public void onLoadmore() {
				isRefresh=false;
				queryRecomm(pageNo, pageSize);
				
			}
		});
		
		pdutil.showWaitDialog();
		// Makes the onResume that follows creation skip reQuery, so page 1 is not requested twice.
		isFirst=true;
		queryRecomm(pageNo, pageSize);
		fragmentHandler=new FragmentHandler();
		return view;
	}

	private void setOptions()
	{
		options=AppUtils.getDefaultLoadImgOptions(this.getActivity(), 5.0F);
	}
	
	private void reQuery()
	{
		// Empties the shared list and notifies with true before the request, so the grid clears at
		// once instead of waiting for the response.
		beanArray.clear();
		adapter.notifyDataSetChanged(true);
		pageNo=1;
		isRefresh=true;
		queryRecomm(pageNo, pageSize);
	}
	

	//查询推荐
	private void queryRecomm(int pageNo,int pageSize) {
		String url = HttpRequest.getQueryPostById();
		PageNoSizeCidBean bean = new PageNoSizeCidBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		bean.setCid(Integer.valueOf(cid));
		String params = JSONUtil.fromObject(bean);
		// The CodeBeanHandler is built with the calling thread's Looper and passed to an
		// HttpRunnable that runs on a new Thread; success, fail and all report the outcome of that
		// one request.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String josn) {
				ArrayList<QueryPostBean> ret = JSONUtil.getQueryPostBean(josn);
				
				// An empty page adds nothing and does not advance pageNo, but the refresh
				// indicator is still cleared below.
				if(ret.size()>0){
					addData(ret);
					if(adapter==null){
						adapter = new QueryPostFlowAdapter(getActivity(), beanArray,options);
						waterfallFlowView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
					}else{
						adapter.notifyDataSetChanged(isRefresh);
					}
					// Example: after pages 1 and 2 each return rows, pageNo becomes 3, and the
					// next load-more requests page 3 with size 14.
					QueryPostFlowFragment.this.pageNo++;
				}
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

	private void addData(ArrayList<QueryPostBean> list) {
		beanArray.addAll(list);
	}
	
	
	/**
	 * Acts only on what == 1. The no-arg constructor used in onCreateView binds the handler to
	 * that thread's Looper.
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
