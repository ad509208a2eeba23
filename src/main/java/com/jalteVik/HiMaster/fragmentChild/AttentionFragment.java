/*
 * Lists posts from followed users in a pull-to-refresh list, 14 per page. The fragment is its own
 * refresh and last-item listener: reaching the bottom requests the next page, and pulling clears
 * everything and requests page 1. queryAttten sends the request on a new thread. Its
 * CodeBeanHandler listener adds each non-empty response as one inner list and creates the adapter
 * when the first one arrives. Tapping any row opens PictureDetail with no extras.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.content.Intent;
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
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.AttentionBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.AttentionXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class AttentionFragment extends Fragment implements PullToRefreshBase.OnRefreshListener <ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	/**
	 * Holds one inner list per page received, in arrival order, rather than one flat list of
	 * posts.
	 */
	ArrayList <ArrayList <AttentionBean>> beanArray;
	AttentionXListAdapter adapter;
	private int pageNo = 1;
	private int pageSize = 14;
	ProgressDialogUtil pdutil;
	boolean isRefresh = false;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment, container,
				false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);

		// Listeners go on the pull-to-refresh wrapper, but the adapter is later set on the inner
		// ListView returned by getRefreshableView().
		xListView = (PullToRefreshListView)view.findViewById(R.id.xlistview);
		beanArray = new ArrayList <ArrayList <AttentionBean>>();
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView <?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), PictureDetail.class);
				startActivity(intent);
			}
		});

		// No wait dialog is shown before this request, though all() still calls dismissWaitDialog
		// on pdutil.
		queryAttten(pageNo, pageSize);

		return view;
	}

	/** 获取关注人的帖子 **/
	private void queryAttten (int pageNo, int pageSize) {
		String url = HttpRequest.getQueryPostInFocus();
		PageNoSizeBean bean = new PageNoSizeBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);
		Thread thread =
				new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),
						Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

					@Override
					public void success (String data) {
						ArrayList <AttentionBean> ret = JSONUtil.getAttentionBean(data);
						if (ret.size() > 0) {
							addData(ret);
							// The adapter does not exist until the first non-empty page arrives,
							// so an empty first response leaves the list without an adapter.
							if (adapter == null) {
								adapter =
										new AttentionXListAdapter(getActivity(), beanArray,
												MasterApp.getDefaultLoadImgOptions());
								ListView actualListView = xListView.getRefreshableView();
								actualListView.setAdapter(adapter);
							}
							else {
								adapter.notifyDataSetChanged(isRefresh);
							}

							// Named through the outer class because the parameter pageNo shadows
							// the field.
							AttentionFragment.this.pageNo++;
						}
						xListView.onRefreshComplete();
					}

					@Override
					public void all () {
						pdutil.dismissWaitDialog();
					}

					@Override
					public void fail () {
						xListView.onRefreshComplete();
					}
				})));
		thread.start();
	}

	private void addData (ArrayList <AttentionBean> list) {
		this.beanArray.add(list);
	}

	@Override
	public void onLastItemVisible () {
		// Fetches pageNo, which is already one past the last non-empty page.
		isRefresh = false;
		queryAttten(pageNo, pageSize);
	}

	@Override
	public void onRefresh (PullToRefreshBase <ListView> refreshView) {
		beanArray.clear();
		pageNo = 1;
		isRefresh = true;
		// adapter stays null until a page has loaded, so the notify is skipped before then; the
		// clear comes first so the adapter sees the empty list.
		if (adapter != null) {
			adapter.notifyDataSetChanged(isRefresh);
		}
		queryAttten(pageNo, pageSize);
	}
}
