/*
 * Shows a paged, pull-to-refresh list of lessons a given user has signed up for, with an
 * empty-state layout when there are none. getInstance stores the user id both in a field and in
 * the fragment arguments, and onCreateView falls back to the arguments when the field is empty.
 * The first page is requested with a wait dialog shown. Each success appends its page to
 * beanArray, advances pageNo and updates the adapter. The empty-state layout is hidden once rows
 * exist and shown again when a reload finds none.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.LessonJoinJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonJoinXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class LessonJoinFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView xListView;
	private int pageNo = 1;
	private int pageSize = 15;
	private boolean loading;
	ProgressDialogUtil pdutil;
	LessonJoinXListAdapter adapter;
	String uid;
	ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> beanArray;
	/**
	 * Empty-state layout; it starts visible and is hidden as soon as a page has rows.
	 */
	RelativeLayout join_like_layout;
	private int flag = 3;
	RelativeLayout mine_layout;
	private TextView nullText;

	public static LessonJoinFragment getInstance(String uid){
		LessonJoinFragment instance = new LessonJoinFragment();
		instance.uid = uid;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		// The framework keeps arguments when the fragment is recreated, unlike the uid field.
		instance.setArguments(args);
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.child_pull_listview_join_like_mine_fragment, container,
				false);
		// After recreation the field is null, so the id is read back from the arguments.
		if (uid == null && getArguments() != null) {
			uid = getArguments().getString("uid");
		}
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		nullText = (TextView) view.findViewById(R.id.text2);
		nullText.setText("您还没有参加课程");
		beanArray = new ArrayList<LessonJoinJSONBean.Data.LessonJoinBean>();
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		join_like_layout = (RelativeLayout) view.findViewById(R.id.join_like_layout);
		join_like_layout.setVisibility(View.VISIBLE);
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		pdutil.showWaitDialog();
		queryJoinLesson(pageNo, pageSize, uid);
		return view;
	}

	private void queryJoinLesson(int pageno, int pagesize, String uid) {
		String uri = HttpRequest.getQueryOtherSignCourse();
		PageNoSizeUidBean bean = new PageNoSizeUidBean();
		bean.setPageNo(pageno);
		bean.setPageSize(pagesize);
		// Throws if uid is null or not a decimal integer.
		bean.setUid(Integer.parseInt(uid));
		String params = JSONUtil.fromObject(bean);
		loading = true;
		Thread thread = new Thread(new HttpRunnable(uri, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								Gson gson = new Gson();
								LessonJoinJSONBean retbean = gson.fromJson(json, LessonJoinJSONBean.class);
								ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> ret = (ArrayList<LessonJoinJSONBean.Data.LessonJoinBean>) retbean.getData().getList();
								// Only a non-empty page creates or refreshes the adapter and
								// advances pageNo; for example, 15 rows on page 1 move pageNo to
								// 2.
								if (ret.size() > 0) {
									addData(ret);
									if (adapter == null) {
										adapter = new LessonJoinXListAdapter(
												getActivity(), beanArray);
										ListView actualListView = xListView.getRefreshableView();
										actualListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
									pageNo++;
									join_like_layout.setVisibility(View.INVISIBLE);
								} else if (adapter != null) {
									adapter.notifyDataSetChanged();
									if (beanArray.isEmpty()) {
										join_like_layout.setVisibility(View.VISIBLE);
									}
								}
								xListView.onRefreshComplete();
							}

							@Override
							public void fail() {
								xListView.onRefreshComplete();
							}

							@Override
							public void all() {
								// Clears the busy flag and hides the wait dialog shown in
								// onCreateView.
								loading = false;
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	private void addData(ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> list) {
		for (int i = 0; i < list.size(); i++)
			beanArray.add(list.get(i));
	}

	@Override
	public void onLastItemVisible() {
		if (loading) {
			return;
		}
		queryJoinLesson(pageNo, pageSize, uid);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears and redraws the rows before reloading from page 1. loading is not checked, so
		// this may overlap a running request.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryJoinLesson(pageNo, pageSize, uid);
	}
}
