/*
 * Shows notifications as a paged pull-to-refresh list, with no user id. onCreateView shows a wait
 * dialog and requests page 1. Reaching the last row requests the page held in pageNo. Pulling down
 * empties the list right away, resets pageNo to 1 and requests again. Each request runs
 * HttpRunnable on a new thread, and its CodeBeanHandler callbacks append rows, create or notify
 * the adapter and advance pageNo.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.NM_NotifyJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.NM_NotifyXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class NM_NotifyFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	ProgressDialogUtil pdutil;
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * Backing list that the adapter wraps directly.
	 */
	ArrayList<NM_NotifyJSONBean.Data.NotifyBean> beanArray;
	NM_NotifyXListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only calls the superclass; all setup happens in onCreateView.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment, container,
				false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray = new ArrayList<NM_NotifyJSONBean.Data.NotifyBean>();
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		pdutil.showWaitDialog();
		queryNotify(pageNo, pageSize);
		return view;
	}

	/**
	 * The request body is the Gson JSON of page number and size. The pageNo parameter shadows the
	 * field.
	 */
	private void queryNotify(int pageNo, int pageSize) {
		String url = HttpRequest.getNotifyNew();
		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = new Gson().toJson(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {

					@Override
					public void success(String json) {
						NM_NotifyJSONBean ret = new Gson().fromJson(json, NM_NotifyJSONBean.class);
						ArrayList<NM_NotifyJSONBean.Data.NotifyBean> retlist = (ArrayList<NM_NotifyJSONBean.Data.NotifyBean>) ret.getData().getList();
						// A page with no rows changes neither the adapter nor pageNo, so the next
						// scroll requests the same page again.
						if (retlist.size() > 0) {
							addData(retlist);
							if (adapter == null) {
								// Created on the first page with rows, so there is no adapter
								// while the list is empty.
								adapter = new NM_NotifyXListAdapter(getActivity(), beanArray);
								ListView actualListView = xListView.getRefreshableView();
								actualListView.setAdapter(adapter);
							}else {
								adapter.notifyDataSetChanged();
							}
							// Advances the field, not the parameter, so the next scroll asks for
							// the following page.
							NM_NotifyFragment.this.pageNo++;
						}
						xListView.onRefreshComplete();
					}

					@Override
					public void fail() {
						xListView.onRefreshComplete();
					}

					@Override
					public void all() {
						// Dismisses the wait dialog that onCreateView showed.
						pdutil.dismissWaitDialog();

					}
				}))).start();

	}

	private void addData(ArrayList<NM_NotifyJSONBean.Data.NotifyBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}
	}

	@Override
	public void onLastItemVisible() {
		// pageNo already points one past the last page that had rows.
		queryNotify(pageNo, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared before the request, so it stays empty until page 1 returns.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryNotify(pageNo, pageSize);
	}
}
