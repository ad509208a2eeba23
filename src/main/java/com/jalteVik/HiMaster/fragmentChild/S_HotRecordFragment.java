/*
 * Shows a paged grid of hot records loaded from the server, with pull-down to reload from the
 * first page and pull-up to fetch the next one. onCreateView wires the pull-to-refresh grid, shows
 * a wait dialog and requests page 1. queryHotrecord posts the page number and size as JSON on a
 * new thread. Its success callback appends the records to beanArray, advances pageNo, and then
 * either creates the grid adapter or notifies it. beanArray is the single list the adapter shows,
 * so a refresh clears it in place rather than replacing it.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecordBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.S_HotRecordGridAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class S_HotRecordFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	GridView gridview;
	S_HotRecordGridAdapter adapter;
	private PullToRefreshGridView mPullRefreshGridView;
	/**
	 * Next page to request. It starts at 1 and rises only when a page returns records, so after an
	 * empty page the next pull-up asks for the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 40;
	/**
	 * Records accumulated across pages. The adapter is given this same list, so adds and clears
	 * appear once notifyDataSetChanged is called.
	 */
	private ArrayList<S_HotRecordBean> beanArray;
	ProgressDialogUtil pdutil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_xgridview_fragment,
				container, false);

		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.gridview_crashxun);

		mPullRefreshGridView.setOnRefreshListener(this);
		// The dialog must exist before the first request, because that request's all callback
		// dismisses it.
		pdutil = new ProgressDialogUtil().init(this.getActivity(), "注册中", true);

		beanArray = new ArrayList<>();
		pdutil.showWaitDialog();

		queryHotrecord(pageNo, pageSize);
		return view;
	}

	/**
	 * 查询资讯列表
	 */
	private void queryHotrecord(int pageNo, int pageSize) {
		String url = HttpRequest.getHotpost();

		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);

		// The request runs on its own thread, and its results come back through a CodeBeanHandler
		// built on the calling thread's looper.
		new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this.getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {

								ArrayList<S_HotRecordBean> ret = JSONUtil
										.getS_HotRecordBean(json);

								if (ret.size() > 0) {
									addData(ret);
									// The parameter pageNo shadows the field, so the outer
									// instance is named explicitly to advance the field. For
									// example, a first load of 40 records leaves pageNo at 2 for
									// the next pull-up.
									S_HotRecordFragment.this.pageNo++;
								}
								// The adapter is created on the first success, wrapping beanArray.
								// Later successes only notify it.
								if (adapter == null) {
									adapter = new S_HotRecordGridAdapter(
											getActivity(), beanArray);
									GridView gridview = mPullRefreshGridView
											.getRefreshableView();
									gridview.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
	
								// Stops the pull indicator after the data is bound. fail does the
								// same, so a failed pull does not keep spinning.
								mPullRefreshGridView.onRefreshComplete();

							}

							@Override
							public void fail() {
								mPullRefreshGridView.onRefreshComplete();
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Emptying the grid at once and resetting pageNo to 1 makes the reload start over rather
		// than append to stale rows.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryHotrecord(pageNo, pageSize);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// pageNo already points past the last page that returned records.
		queryHotrecord(pageNo, pageSize);

	}

	/**
	 * Appends in response order to the list the adapter holds.
	 */
	private void addData(ArrayList<S_HotRecordBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}
	}

}
