/*
 * Shows a paged, pull-to-refresh list of lessons for the user id given to getInstance; the id is
 * kept across recreation through the saved-state bundle. Each request gets a sequence number, and
 * the handler applies a response only while that number is still the latest. That way a refresh
 * that overlaps an older load discards the older result. A non-empty page is appended to beanArray
 * and advances pageNo, and reaching the last row asks for the next page unless a load is in
 * flight.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.HisLessonBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonHisXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class LessonHisFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * Counts requests; only the newest request's results are applied.
	 */
	private int requestSeq = 0;
	private boolean loading = false;
	ProgressDialogUtil pdutil;
	LessonHisXListAdapter adapter;
	ArrayList<HisLessonBean> beanArray;
	private String uid;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so that getSavedInstanceData can restore the id when the fragment is rebuilt
		// without getInstance.
		outState.putString("uid", uid);
		super.onSaveInstanceState(outState);
	}

	public static LessonHisFragment getInstance(String uid){
		LessonHisFragment instance = new LessonHisFragment();
		instance.uid = uid;
		return instance;
	}

	void getSavedInstanceData(Bundle savedInstanceState){
		// With no bundle or no stored id, the field keeps whatever getInstance set.
		if(savedInstanceState!=null){
			String uid = savedInstanceState.getString("uid");
			if(uid!=null){
				this.uid = uid;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment, container, false);
		// Restores uid before the first query, which needs it.
		getSavedInstanceData(savedInstanceState);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray = new ArrayList<HisLessonBean>();
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		queryHisLesson(pageNo, pageSize,uid);
		return view;
	}

	private void queryHisLesson(int pageno, int pagesize,String uid) {
		String uri = HttpRequest.getQueryCourseByUid();
		PageNoSizeUidBean bean = new PageNoSizeUidBean();
		bean.setPageNo(pageno);
		bean.setPageSize(pagesize);
		// uid must be a decimal integer string; null or any other text makes parseInt throw.
		bean.setUid(Integer.parseInt(uid));
		String params = JSONUtil.fromObject(bean);
		loading = true;
		// Captured for each request so the callbacks can tell whether a newer request has been
		// made since.
		final int seq = ++requestSeq;
		Thread thread = new Thread(new HttpRunnable(uri, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								// A stale response is dropped so it cannot append onto a list that
								// a later refresh has cleared.
								if (seq != requestSeq) {
									return;
								}
								ArrayList<HisLessonBean> ret = JSONUtil.getHisLessonBean(json);
								if (ret.size()>0) {
									addData(ret);
									pageNo++;
								}
								if (adapter == null) {
									adapter = new LessonHisXListAdapter(getActivity(), beanArray);
									ListView actualListView = xListView.getRefreshableView();
									actualListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								xListView.onRefreshComplete();
							}

							@Override
							public void fail() {
								if (seq == requestSeq) {
									xListView.onRefreshComplete();
								}
							}

							@Override
							public void all() {
								// The wait dialog is hidden for any response, but only the latest
								// request clears loading.
								pdutil.dismissWaitDialog();
								if (seq == requestSeq) {
									loading = false;
								}
							}

						})));
		thread.start();
	}

	private void addData(ArrayList<HisLessonBean> list) {
		for (int i = 0; i < list.size(); i++)
			beanArray.add(list.get(i));
	}

	@Override
	public void onLastItemVisible() {
		if (loading) {
			return;
		}
		queryHisLesson(pageNo, pageSize,uid);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts at page 1; the next call bumps requestSeq, which makes any running request
		// stale.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryHisLesson(pageNo, pageSize,uid);
	}
}
