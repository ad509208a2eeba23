/*
 * Shows recommended entries in a pull-to-refresh ListView, loading pages of 14. queryRecomm sends
 * the page number and size as JSON on a new thread. Each non-empty result is kept in beanArray as
 * its own inner list, one per page, and pageNo advances. The adapter is created on the first
 * non-empty result and attached to the inner ListView; later results only notify it. Pull-down
 * clears everything and restarts at page 1, and reaching the last visible item requests the next
 * page.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.RecommendBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.RecommendXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class RecommendFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener{

	private PullToRefreshListView xListView;
	private int pageNo=1;
	private int pageSize=14;
	/**
	 * One inner list per loaded page, in load order; the adapter gets this outer list, so it works
	 * with pages rather than a flat list of items.
	 */
	ArrayList<ArrayList<RecommendBean>> beanArray;
	ProgressDialogUtil pdutil;
	RecommendXListAdapter adapter;
	boolean isRefresh=false;
	private DisplayImageOptions options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.child_pull_listview_fragment, container,false);
		setOptions();
		pdutil=new ProgressDialogUtil().init(getActivity(), "注册中", true);
		xListView=(PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray=new ArrayList<ArrayList<RecommendBean>>();
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
			} );
		
		pdutil.showWaitDialog();
		queryRecomm(pageNo, pageSize);
		
		return view;
	}
	private void setOptions()
	{
		// default_bg is shown while loading, for an empty URI and on failure; images are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()  
		.showImageOnLoading(R.drawable.default_bg)
		.showImageForEmptyUri(R.drawable.default_bg)
		.showImageOnFail(R.drawable.default_bg).cacheInMemory(true)  
		.cacheOnDisk(true).considerExifParams(true)  
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// adapter stays null until the first non-empty page arrives, so the notify is guarded;
		// isRefresh is set for the success path that follows.
		beanArray.clear();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		pageNo=1;
		isRefresh=true;
		queryRecomm(pageNo, pageSize);
	}
	private void queryRecomm(int pageNo,int pageSize) {
		String url = HttpRequest.getQueryEntityPost();
		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);
		// The handler is bound to the calling thread's Looper, while the request itself runs on a
		// new Thread.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String josn) {
				ArrayList<RecommendBean> ret = JSONUtil.getRecommendBean(josn);
				if(ret.size()>0){
					addData(ret);
					// On the first non-empty page the adapter is built over beanArray and set on
					// the ListView inside the pull-to-refresh wrapper; it starts with the data, so
					// no notify is needed.
					if(adapter==null){
						adapter = new RecommendXListAdapter(getActivity(), beanArray,options);
						ListView actualListView = xListView.getRefreshableView();
						actualListView.setAdapter(adapter);
					}else{
						// isRefresh is true after a pull-down and false after onLastItemVisible.
						adapter.notifyDataSetChanged(isRefresh);
					}
					RecommendFragment.this.pageNo++;
				}
				// Runs after every success, even an empty one, so the pull indicator never stays
				// on after a reply.
				xListView.onRefreshComplete();
			}

			@Override
			public void fail() {
				xListView.onRefreshComplete();
			}

			
			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}
		})

		)).start();
		
	}
	// each loaded page is kept as its own list
	private void addData(ArrayList<RecommendBean> list) {
		beanArray.add(list);
	}
	/**
	 * Fires when the last row comes into view and requests the current pageNo, which the previous
	 * success already advanced; for example, after pages 1 and 2 have loaded it asks for page 3.
	 */
	@Override
	public void onLastItemVisible() {
		isRefresh=false;
		queryRecomm(pageNo, pageSize);
	}

}
