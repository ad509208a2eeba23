/*
 * Shows a user's lessons in a swipeable pull-to-refresh list, grouped under section headers by
 * audit status. isMine picks between the current user's own courses (no uid in the request, all
 * four statuses, publish buttons) and another user's courses (uid in the request, only status "1"
 * rows kept). Each non-empty response goes through analysisData, which regroups the page by
 * status, then addData, which inserts headers and tags rows, then setUnSwipeablePosition, which
 * recomputes the positions the list will not let the user swipe. When the adapter reports a
 * deleted row, refreshLogicData removes it and its header if that group is now empty, then
 * recomputes those positions.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.SwipePullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.ApplyClassActivity;
import com.jalteVik.HiMaster.bean.fetch.LessonMineJSONBean;
import com.jalteVik.HiMaster.bean.push.LessonMinePushBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.clazzBase.SlidMenuFragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonMineSwipeXListAdapter.ViewHolder;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonMineSwipeXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LessonMineFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<SwipePullToRefreshListView.SwipeListView>,
		PullToRefreshBase.OnLastItemVisibleListener, View.OnClickListener,
		LessonMineSwipeXListAdapter.RefreshLogicListListener {

	/**
	 * Fetched again from xListView before each use and then handed the current unSwipeablePosition
	 * list.
	 */
	private SwipePullToRefreshListView.SwipeListView actualListView;

	/**
	 * Rebuilt in place by setUnSwipeablePosition; the same list object is given to the list view.
	 */
	ArrayList<Integer> unSwipeablePosition;

	/**
	 * Does nothing, so reaching the end loads no more; every request from this class asks for page
	 * 1.
	 */
	@Override
	public void onLastItemVisible() {
	}

	public SwipePullToRefreshListView xListView;

	/**
	 * Both values are stored in the arguments too, and onCreateView reads them back from there.
	 */
	public static LessonMineFragment getInstance(String uid, boolean isMine) {
		LessonMineFragment fileViewFragment = new LessonMineFragment();
		fileViewFragment.uid = uid;
		fileViewFragment.isMine = isMine;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putBoolean("isMine", isMine);
		fileViewFragment.setArguments(args);
		return fileViewFragment;
	}

	ImageButton publishBtn1;
	ImageButton publishBtn2;
	RelativeLayout bottomButtonLayout;
	RelativeLayout join_like_layout;
	LessonMineSwipeXListAdapter adapter;

	String uid;
	TextView nullText;
	RelativeLayout mine_layout;
	boolean isMine = false;

	private void queryMineLesson(int pageNo, int pageSize, String uid) {
		String url;
		String params;
		// Own courses are queried without a uid; another user's courses need uid parsed as an int,
		// which throws NumberFormatException if it is not numeric.
		if (isMine) {
			url = HttpRequest.getQueryCourseByMyUid();
			LessonMinePushBean bean = new LessonMinePushBean();
			bean.setPageNo(pageNo);
			bean.setPageSize(pageSize);
			params = JSONUtil.fromObject(bean);
		} else {
			url = HttpRequest.getQueryCourseByUid();
			PageNoSizeUidBean bean = new PageNoSizeUidBean();
			bean.setPageNo(pageNo);
			bean.setPageSize(pageSize);
			bean.setUid(Integer.parseInt(uid));
			params = JSONUtil.fromObject(bean);
		}
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
				getActivity(), Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String json) {
						LessonMineJSONBean retbean = new Gson().fromJson(json,
								LessonMineJSONBean.class);

						ArrayList<LessonMineJSONBean.Data.LessonMineBean> ret = (ArrayList<LessonMineJSONBean.Data.LessonMineBean>) retbean
								.getData().getList();

						if (ret.size() > 0) {
							xListView.setVisibility(View.VISIBLE);
							analysisData(ret);
							// On the first non-empty page the adapter is created, this fragment is
							// registered to hear about deletions, and the unswipeable positions
							// are set before setAdapter.
							if (adapter == null) {
								adapter = new LessonMineSwipeXListAdapter(
										getActivity(), beanArray);

								adapter.setRefreshLogicListListener(LessonMineFragment.this);

								actualListView = xListView
										.getRefreshableView();

								actualListView
										.setUnSwipeablePositionList(unSwipeablePosition);
								actualListView.setAdapter(adapter);
							} else {
								actualListView = xListView
										.getRefreshableView();
								actualListView
										.setUnSwipeablePositionList(unSwipeablePosition);
								adapter.notifyDataSetChanged();
							}
							// Incremented after a non-empty page, but onRefresh and onCreateView
							// reset it to 1 before each request.
							LessonMineFragment.this.pageNo++;
							mine_layout.setVisibility(View.INVISIBLE);
							if (isMine)
								bottomButtonLayout.setVisibility(View.VISIBLE);
							else
								bottomButtonLayout.setVisibility(View.GONE);
						} else if (beanArray.size() == 0) {
							xListView.setVisibility(View.INVISIBLE);
							if (isMine) {
								publishBtn1.setVisibility(View.VISIBLE);
								mine_layout.setVisibility(View.VISIBLE);
							} else {
								publishBtn1.setVisibility(View.GONE);
							}
							bottomButtonLayout.setVisibility(View.GONE);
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

	/**
	 * Appends the rows of a regrouped page to beanArray, putting a status header just before the
	 * first row of each status.
	 */
	private void addData(ArrayList<LessonMineJSONBean.Data.LessonMineBean> list) {
		if (isMine) {
			for (int i = 0; i < list.size(); i++) {
				LessonMineJSONBean.Data.LessonMineBean item = list.get(i);
				// Each section header is added only if not already in the list, right before the
				// first row of its status; rows then follow in the order analysisData built.
				// Status maps to layout type as "1" to ONLINE, "2" to OFFLINE, "0" to WAIT_CHECK, "3" to REJECT.
				if (item.getIsAudit().equals("1")) {
					if (!beanArray.contains(upSection))
						beanArray.add(upSection);
					list.get(i).setLayoutType(ViewHolder.LAYOUT_TYPE_ONLINE);
				} else if (item.getIsAudit().equals("0")) {
					if (!beanArray.contains(waitSection))
						beanArray.add(waitSection);
					list.get(i).setLayoutType(ViewHolder.LAYOUT_TYPE_WAIT_CHECK);
				} else if (item.getIsAudit().equals("2")) {
					if (!beanArray.contains(downSection))
						beanArray.add(downSection);
					list.get(i).setLayoutType(ViewHolder.LAYOUT_TYPE_OFFLINE);
				} else if (item.getIsAudit().equals("3")) {
					if (!beanArray.contains(rejectSection))
						beanArray.add(rejectSection);
					list.get(i).setLayoutType(ViewHolder.LAYOUT_TYPE_REJECT);
				}
				// ITEM marks a lesson row; setUnSwipeablePosition treats SECTION as a header.
				list.get(i).setType(ViewHolder.ITEM);
				beanArray.add(list.get(i));
			}
		} else {
			// For other users only status "1" rows are kept; rows of any other status are dropped.
			for (int i = 0; i < list.size(); i++) {
				LessonMineJSONBean.Data.LessonMineBean item = list.get(i);
				if (item.getIsAudit().equals("1")) {
					if (!beanArray.contains(upSection))
						beanArray.add(upSection);
					list.get(i).setType(ViewHolder.ITEM);
					list.get(i).setLayoutType(ViewHolder.LAYOUT_TYPE_ONLINE);
					beanArray.add(list.get(i));
				}
			}
		}
		// Positions are recomputed after every append because headers shift the row indexes.
		setUnSwipeablePosition();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments win over the fields set by getInstance, so recreated fragments keep uid and
		// isMine.
		if (getArguments() != null) {
			uid = getArguments().getString("uid");
			isMine = getArguments().getBoolean("isMine");
		}
		View view = inflater.inflate(
				R.layout.child_pull_swipe_listview_join_like_mine_fragment,
				container, false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		publishBtn2 = (ImageButton) view.findViewById(R.id.publish_button2);
		publishBtn1 = (ImageButton) view.findViewById(R.id.publish_button1);
		publishBtn1.setOnClickListener(this);
		publishBtn2.setOnClickListener(this);
		// Starting with an empty list, no adapter and page 1 means a new view always gets a new
		// adapter bound to the new list.
		beanArray = new ArrayList();
		adapter = null;
		pageNo = 1;
		xListView = (SwipePullToRefreshListView) view
				.findViewById(R.id.xlistview);
		mine_layout = (RelativeLayout) view.findViewById(R.id.mine_layout);

		// Stays hidden until a response with no rows shows the empty state.
		mine_layout.setVisibility(View.INVISIBLE);
		bottomButtonLayout = (RelativeLayout) view
				.findViewById(R.id.bottom);

		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);

		queryMineLesson(pageNo, pageSize, uid);

		return view;
	}

	ProgressDialogUtil pdutil;
	SlidMenuFragment menuFrag;

	ArrayList<LessonMineJSONBean.Data.LessonMineBean> beanArray;
	private int pageNo = 1;
	private int pageSize = 15;
	private int flag = 3;

	@Override
	public void onRefresh(
			PullToRefreshBase<SwipePullToRefreshListView.SwipeListView> refreshView) {
		// Same reset as at creation: clear, redraw, back to page 1, then request.
		beanArray.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		pageNo = 1;
		queryMineLesson(pageNo, pageSize, uid);
	}

	@Override
	public void onClick(View v) {
		// Both publish buttons open the same class-application screen.
		switch (v.getId()) {
		case R.id.publish_button1:
			goPublish();
			break;
		case R.id.publish_button2:
			goPublish();
			break;
		}
	}

	void goPublish() {
		Intent intent = new Intent(getActivity(), ApplyClassActivity.class);
		startActivity(intent);
	}

	/**
	 * Buckets used only inside analysisData and emptied at the end of each call.
	 */
	private ArrayList<LessonMineJSONBean.Data.LessonMineBean> waitList = new ArrayList<LessonMineJSONBean.Data.LessonMineBean>();
	private ArrayList<LessonMineJSONBean.Data.LessonMineBean> upList = new ArrayList<LessonMineJSONBean.Data.LessonMineBean>();
	private ArrayList<LessonMineJSONBean.Data.LessonMineBean> downList = new ArrayList<LessonMineJSONBean.Data.LessonMineBean>();
	private ArrayList<LessonMineJSONBean.Data.LessonMineBean> rejectList = new ArrayList<LessonMineJSONBean.Data.LessonMineBean>();

	int currentType = -1;

	/**
	 * Splits a page into four status buckets and rebuilds it in the order online, rejected,
	 * waiting, offline; example: [W1, U1, R1] becomes [U1, R1, W1]. Rows with any other status are
	 * dropped.
	 */
	private void analysisData(
			ArrayList<LessonMineJSONBean.Data.LessonMineBean> list) {
		for (LessonMineJSONBean.Data.LessonMineBean bean : list) {
			if ("0".equals(bean.getIsAudit())) {
				waitList.add(bean);
			} else if ("1".equals(bean.getIsAudit())) {
				upList.add(bean);
			} else if ("2".equals(bean.getIsAudit())) {
				downList.add(bean);
			} else if ("3".equals(bean.getIsAudit())) {
				rejectList.add(bean);
			}
		}
		ArrayList<LessonMineJSONBean.Data.LessonMineBean> rebuild = new ArrayList<LessonMineJSONBean.Data.LessonMineBean>();
		rebuild.addAll(upList);
		rebuild.addAll(rejectList);
		rebuild.addAll(waitList);
		rebuild.addAll(downList);

		upList.clear();
		rejectList.clear();
		waitList.clear();
		downList.clear();

		addData(rebuild);
	}

	/**
	 * One header bean per status, created once per fragment and reused, so addData can test
	 * whether a group's header is already in beanArray.
	 */
	LessonMineJSONBean.Data.LessonMineBean upSection = new LessonMineJSONBean.Data.LessonMineBean(
			ViewHolder.SECTION, ViewHolder.LAYOUT_TYPE_SECTION, "已上架");
	LessonMineJSONBean.Data.LessonMineBean waitSection = new LessonMineJSONBean.Data.LessonMineBean(
			ViewHolder.SECTION, ViewHolder.LAYOUT_TYPE_SECTION, "待审核");
	LessonMineJSONBean.Data.LessonMineBean downSection = new LessonMineJSONBean.Data.LessonMineBean(
			ViewHolder.SECTION, ViewHolder.LAYOUT_TYPE_SECTION, "已下架");
	LessonMineJSONBean.Data.LessonMineBean rejectSection = new LessonMineJSONBean.Data.LessonMineBean(
			ViewHolder.SECTION, ViewHolder.LAYOUT_TYPE_SECTION, "已拒绝");

	/**
	 * 设置不可滑动的position列表
	 */
	public void setUnSwipeablePosition() {
		// Created lazily because addData can run before anything else touches it.
		if (unSwipeablePosition == null) {
			unSwipeablePosition = new ArrayList<Integer>();
		}
		unSwipeablePosition.clear();
		// Headers and rows that are online or waiting for review cannot be swiped; example: [up
		// header, A(ONLINE), reject header, B(REJECT)] gives positions 0, 1 and 2.
		for (int i = 0; i < beanArray.size(); i++) {
			LessonMineJSONBean.Data.LessonMineBean bean = beanArray.get(i);
			if (bean.getType() == ViewHolder.SECTION) {// 分组标题
				unSwipeablePosition.add(i);
			} else if (bean.getLayoutType() == ViewHolder.LAYOUT_TYPE_ONLINE) {// 已上架的图片框
				unSwipeablePosition.add(i);
			} else if (bean.getLayoutType() == ViewHolder.LAYOUT_TYPE_WAIT_CHECK) {// 待审核的图片框
				unSwipeablePosition.add(i);
			}
		}
	}

	/**
	 * 刷新被删除的数据
	 */
	@Override
	public void refreshLogicData(int position) {
		// Removes the row at position; if no row with the same layout type is left, the header is
		// taken to sit just before it and is removed too. Example: [up header, A, reject header,
		// B] with position 3 drops B, finds no REJECT row and drops index 2, leaving [up header,
		// A].
		if (beanArray != null && beanArray.size() > 0) {
			int layoutType = beanArray.get(position).getLayoutType();
			beanArray.remove(position);

			if (check(layoutType)) {
				beanArray.remove(position - 1);
			}
			setUnSwipeablePosition();
			// The new positions must reach the list view before the redraw, or swiping would use
			// the old indexes.
			actualListView = xListView.getRefreshableView();
			actualListView.setUnSwipeablePositionList(unSwipeablePosition);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * 判断是否已没有指定布局类型的数据
	 */
	private boolean check(int layoutType) {
		// Returns true when no remaining item has the given layout type, including when beanArray
		// is empty.
		for (LessonMineJSONBean.Data.LessonMineBean item : beanArray) {
			if (item.getLayoutType() == layoutType) {
				return false;
			}
		}
		return true;
	}

	Handler mHandler = new Handler();
}
