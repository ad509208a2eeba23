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
import com.jalteVik.HiMaster.bean.fetch.NM_MessageJSONBean;
import com.jalteVik.HiMaster.bean.fetch.PageNoBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.NM_MessageXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * Paged message list. Pages of 15 are appended on scroll, and pull-to-refresh restarts from page
 * 1.
 */
public class NM_MessageFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	ProgressDialogUtil pdutil;
	private int pageNo = 1;
	private int pageSize = 15;
	ArrayList<NM_MessageJSONBean.Data.MessageBean> beanArray;
	NM_MessageXListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment, container,
				false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray = new ArrayList<NM_MessageJSONBean.Data.MessageBean>();
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		pdutil.showWaitDialog();
		queryMessage(pageSize, pageNo);
		return view;
	}

	/**
	 * Argument order is (pageSize, pageNo), the reverse of the field order. Swapping them at a
	 * call site would send 1 as the page size.
	 */
	private void queryMessage(int pageSize, int pageNo) {
		String url = HttpRequest.getQueryMessage();
		PageNoBean bean = new PageNoBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {

					@Override
					public void success(String json) {
						NM_MessageJSONBean ret = new Gson().fromJson(json, NM_MessageJSONBean.class);
						ArrayList<NM_MessageJSONBean.Data.MessageBean> retlist = (ArrayList<NM_MessageJSONBean.Data.MessageBean>) ret.getData().getList();
						// The page advances only when items came back, so an empty page is
						// requested again on the next scroll.
						if (retlist.size() > 0) {
							addData(retlist);
							NM_MessageFragment.this.pageNo++;
						}
						// The adapter is attached on the first response even when it is empty, so
						// the list view always gets one.
						if (adapter == null) {
							adapter = new NM_MessageXListAdapter(getActivity(), beanArray);
							ListView actualListView = xListView.getRefreshableView();
							actualListView.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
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
				}))).start();

	}

	private void addData(ArrayList<NM_MessageJSONBean.Data.MessageBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}
	}

	@Override
	public void onLastItemVisible() {
		queryMessage(pageSize, pageNo);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page resets to 1 and the list is cleared before the query, so old messages vanish
		// until the reply.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryMessage(pageSize, pageNo);
	}

	/**
	 * This counts only messages loaded so far, and returns true when their read counts sum to
	 * non-zero. It must be called after onCreateView, since beanArray is null before that.
	 */
	public boolean hasUnread() {
		int unReadCount = 0;
		for (NM_MessageJSONBean.Data.MessageBean bean : beanArray) {
			unReadCount += bean.getReadCount();
		}
		if (unReadCount == 0) {
			return false;
		} else {
			return true;
		}
	}
}
