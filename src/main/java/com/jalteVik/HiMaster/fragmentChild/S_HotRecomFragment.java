/*
 * Lists hot recommendations in a pull-to-refresh ListView, fetched 15 per page, and lets the check
 * box on each row follow or unfollow a user. queryHotrecom posts the page number and size as JSON
 * on a new thread, appends a non-empty result to beanArray and advances pageNo. The first such
 * result creates the adapter and connects its attention-change callback to commitAttenChange.
 * commitAttenChange picks the follow or cancel URL from the new check box state and sends the
 * row's uid as fid. On the reply it sets the check box and the row's id field to match.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecomBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.fragmentChild.adapter.S_HotRecomXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class S_HotRecomFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener{

	private PullToRefreshListView listView;
	private int pageNo=1;
	/**
	 * The page size is 15 here, so page n covers the n-th block of 15 items.
	 */
	private int pageSize=15;
	/**
	 * Flat list shared with the adapter; the positions passed to commitAttenChange index into it.
	 */
	ArrayList<S_HotRecomBean> beanArray;
	ProgressDialogUtil pdutil;
	S_HotRecomXListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.child_pull_listview_fragment, container,false);
		// Shown for the first page request and dismissed by its all() callback.
		pdutil=new ProgressDialogUtil().init(getActivity(), "注册中", true);
		listView=(PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray=new ArrayList<S_HotRecomBean>();
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		pdutil.showWaitDialog();
		queryHotrecom(pageNo, pageSize);
		
		return view;
	}

	private void queryHotrecom(int pageNo,int pageSize) {
		String url = HttpRequest.getHottui();
		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String josn) {
				ArrayList<S_HotRecomBean> ret = JSONUtil.getS_HotRecomBean(josn);
				// An empty result neither appends nor advances pageNo, so the next load asks for
				// the same page.
				if(ret.size()>0){
					addData(ret);
					if(adapter==null){
						adapter = new S_HotRecomXListAdapter(getActivity(), beanArray);
						// Attached only once, when the adapter is first created; each onChange
						// reports the row position, the new checked state and the view that
						// changed.
						adapter.setChanedListener(new OnAttentedChangeListener() {
							
							@Override
							public void onChange(int position, boolean isAttened, View v) {
								commitAttenChange(position,isAttened,v);
							}
						});
							
						ListView actualListView = listView.getRefreshableView();
						actualListView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
						// onRefreshComplete is called only on this branch, that is, after a later
						// non-empty page.
						listView.onRefreshComplete();
					}
					S_HotRecomFragment.this.pageNo++;
				}
			}

			@Override
			public void fail() {
				
			}

			
			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}
		})

		)).start();
		
	}
	private void addData(ArrayList<S_HotRecomBean> list) {
		// Appends the items one at a time in their original order, giving the same result as
		// addAll.
		for(int i=0;i<list.size();i++){
			beanArray.add(list.get(i));
		}
	}
//	下拉刷新
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the list and restarts at page 1; the adapter sees the change when the next
		// non-empty page notifies it.
		beanArray.clear();
		pageNo=1;
		queryHotrecom(pageNo, pageSize);
		
	}
	
	//加载更多
	@Override
	public void onLastItemVisible() {
		// Requests the current pageNo, which the last non-empty success has already advanced.
		queryHotrecom(pageNo, pageSize);
	}
	
	private void commitAttenChange(int position,final boolean isAttened,final View v)
	{
		// Shown for the length of the call; all() dismisses it.
		pdutil.showWaitDialog();
		String url;
		// isAttened is the state the user asked for: true calls the follow URL, false the cancel
		// URL.
		if(isAttened)
			url=HttpRequest.getAtten();
		else
			url=HttpRequest.getAttenCancel();
		AttenBean bean = new AttenBean();;
		// The uid of the row at position is sent as fid; position must still be valid in beanArray
		// here and again when success reads it.
		bean.setFid(String.valueOf(beanArray.get(position).getUid()));
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			// v is cast to CheckBox, so the listener must pass the check box view itself.
			CheckBox temp=(CheckBox) v;
			@Override
			public void success(String josn) {
				temp.setChecked(isAttened);
				// Keeps the bean in step with the check box by storing "1" for followed and "0"
				// otherwise in its id field.
				beanArray.get(position).setId(isAttened?"1":"0");
			}

			@Override
			public void fail() {
				// Puts the box back to the opposite of the requested state.
				temp.setChecked(!isAttened);
			}

			
			@Override
			public void all() {
				// Re-enables the view whatever the outcome, after success or fail has set its
				// checked state.
				v.setEnabled(true);
				pdutil.dismissWaitDialog();
			}
		})

		)).start();
	
	}
}
