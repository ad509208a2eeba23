/*
 * Lists the masters of one category in a pull-to-refresh list, 15 per page, and lets the user
 * follow or unfollow each one. queryData sends a page request on a new thread and appends each
 * non-empty result to beanArray, then advances pageNo. Reaching the last item fetches the next
 * page, and pulling down restarts at page 1. A row's checkbox change reaches commitAttenChange,
 * which posts a follow or unfollow request for that row's uid. Both request methods use fields set
 * in onCreateView, so they cannot run before it.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.QueryMasterByCateIDJSONBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeCidBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.fragmentAct.adapter.QueryMasterByCateXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class MasterByCate_Fragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	/**
	 * Category id sent with every page request; it stays 0 unless getInstance sets it or it is
	 * restored from the arguments.
	 */
	private int cid = 0;

	public static MasterByCate_Fragment getInstance(int cid) {
		MasterByCate_Fragment fileViewFragment = new MasterByCate_Fragment();
		// cid is set on the instance and in the arguments, and sent as the category in every page request.
		fileViewFragment.cid = cid;
		Bundle args = new Bundle();
		args.putInt("cid", cid);
		fileViewFragment.setArguments(args);
		return fileViewFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates the fragment through its no-argument constructor, the field is
		// back to 0, so the "cid" argument restores it; the field's own value is the fallback when
		// the key is absent.
		if (getArguments() != null) {
			cid = getArguments().getInt("cid", cid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.child_pull_listview_fragment, container, false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		beanArray = new ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean>();
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		// The all callback of this first request closes the dialog.
		pdutil.showWaitDialog();
		queryData(pageNo, pageSize);

		return view;
	}

	/**
	 * Next page to request, counted from 1; onRefresh resets it to 1.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * True from sending a page request until its all callback, so onLastItemVisible cannot start a
	 * second request for the same page.
	 */
	private boolean loading;
	QueryMasterByCateXListAdapter adapter;
	ProgressDialogUtil pdutil;

	private void queryData(int pageNo, int pageSize) {
		String url = HttpRequest.getQueryUserById();
		PageNoSizeCidBean bean = new PageNoSizeCidBean();
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		bean.setCid(cid);
		String params = JSONUtil.fromObject(bean);
		loading = true;
		// The handler gets the looper of the calling thread, and every caller here is a UI
		// callback, so the listener methods touch views from that thread.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				QueryMasterByCateIDJSONBean ret = new Gson().fromJson(json, QueryMasterByCateIDJSONBean.class);
				ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean> retlist = (ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean>) ret.getData().getList();
				// An empty page leaves pageNo unchanged, so reaching the bottom again asks for the
				// same page: after a full page 1 of 15 rows pageNo is 2, and an empty page 2 keeps
				// it at 2.
				if (retlist.size() > 0) {
					addData(retlist);
					// The adapter is made once, on the first non-empty page, over beanArray; later
					// pages only notify it.
					if (adapter == null) {
						adapter = new QueryMasterByCateXListAdapter(getActivity(), beanArray);
						adapter.setChanedListener(new OnAttentedChangeListener() {

							@Override
							public void onChange(int position, boolean isAttened, View v) {
								commitAttenChange(position, isAttened, v);
							}
						});
						ListView actualListView = xListView.getRefreshableView();
						actualListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					MasterByCate_Fragment.this.pageNo++;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Ends the pull-down spinner after success and failure alike.
				xListView.onRefreshComplete();
			}

			@Override
			public void fail() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				xListView.onRefreshComplete();
			}

			@Override
			public void all() {
				loading = false;
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean> beanArray;

	/**
	 * The adapter calls this when a row's follow checkbox changes; isAttened is the requested
	 * state and chooses between the follow and unfollow URLs.
	 */
	private void commitAttenChange(final int position, final boolean isAttened, final View v) {
		pdutil.showWaitDialog();
		String url = null;
		if (isAttened) {
			url = HttpRequest.getAtten();
		} else {
			url = HttpRequest.getAttenCancel();
		}
		AttenBean bean = new AttenBean();
		// The request names its target by the uid of the row at position in beanArray.
		bean.setFid(String.valueOf(beanArray.get(position).getUid()));
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			CheckBox temp = (CheckBox) v;

			@Override
			public void all() {
				// The checkbox is enabled again whatever the outcome.
				v.setEnabled(true);
				pdutil.dismissWaitDialog();
			}

			@Override
			public void success(String json) {
				temp.setChecked(isAttened);
				// Records the new state on the row as "1" or "0" so it holds when the row is bound
				// again.
				beanArray.get(position).setId(isAttened ? "1" : "0");
			}

			@Override
			public void fail() {
				// On failure the checkbox returns to its state before the change.
				temp.setChecked(!isAttened);
			}
		}))).start();
	}

	private void addData(ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}
	}

	@Override
	public void onLastItemVisible() {
		// The event is ignored while a page request is in flight.
		if (loading) {
			return;
		}
		queryData(pageNo, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the rows and notifies the adapter first, so the list shows empty until page 1
		// arrives.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryData(pageNo, pageSize);
	}
}
