/*
 * Shows a pull-to-refresh list of popularity entries fetched from the server. onCreateView sets up
 * the list and its refresh listener, shows a wait dialog and calls queryPopular. queryPopular runs
 * the request on a new thread without parameters. Its success callback appends the entries to
 * beanArray, and creates the list adapter on the first success or notifies it afterwards.
 * onRefresh clears the list and reloads it, while onLastItemVisible requests again and appends
 * whatever comes back.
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
import com.jalteVik.HiMaster.bean.fetch.S_PopularityBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.S_PopularityXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class S_PopularityFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	private PullToRefreshListView xListView;
	/**
	 * Counter raised after each non-empty response and reset to 1 on refresh.
	 */
	private int pageNo = 1;
	private int pageSize = 15;

	S_PopularityXListAdapter adapter;
	/**
	 * Entries shown by the adapter. It is shared by reference, so it is modified in place and
	 * never reassigned after onCreateView.
	 */
	ArrayList<S_PopularityBean> beanArray;

	ProgressDialogUtil pdutil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment,
				container, false);
		// Created before the first query because that query's all callback dismisses it.
		pdutil = new ProgressDialogUtil().init(this.getActivity(), "注册中", true);

		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray = new ArrayList<>();
		xListView.setOnRefreshListener(this);

		pdutil.showWaitDialog();
		queryPopular();

		return view;
	}

	/**
	 * 查询人气王列表
	 * 
	 */
	private void queryPopular() {
		String url = HttpRequest.getQueryPopular();
		// No paging values are sent with this request.
		String params = null;

		new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this.getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {

								ArrayList<S_PopularityBean> ret = JSONUtil
										.getS_PopularityBean(json);

								// An empty response leaves the list and the counter unchanged but
								// still completes the refresh.
								if (ret.size() > 0) {
									addData(ret);
									pageNo++;
								}
								// The first success binds a new adapter over beanArray to the
								// inner ListView. Later successes only notify it.
								if (adapter == null) {
									adapter = new S_PopularityXListAdapter(
											getActivity(), beanArray);
									ListView actualListView = xListView
											.getRefreshableView();
									actualListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								
								xListView.onRefreshComplete();

							}

							@Override
							public void fail() {
								// The pull indicator is stopped on failure too, so the list does
								// not stay in the refreshing state.
								xListView.onRefreshComplete();
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();

	}

	/**
	 * Keeps the order of the response while appending to the shared list.
	 */
	private void addData(ArrayList<S_PopularityBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}

	}

	@Override
	public void onLastItemVisible() {
		// Each call appends a fresh response to the existing entries rather than replacing them.
		queryPopular();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears in place and notifies at once, so the list empties before the reload arrives. The
		// counter then restarts at 1.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryPopular();

	}

}
