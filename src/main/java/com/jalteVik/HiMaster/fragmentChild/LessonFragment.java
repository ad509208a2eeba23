/*
 * Shows a paged, pull-to-refresh list of lessons, filtered by choices made in a side menu.
 * onCreateView fills the shared menu data, finds the menu fragment and, after a short delay,
 * starts the first refresh; onResume gives the menu its data and a change listener. Each load runs
 * an HTTP request on a new thread, and its handler appends the returned page to beanArray,
 * advances pageNo and updates the adapter. A refresh clears the list and restarts at page 1, while
 * reaching the last row asks for the next page unless a load is already running.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.LessonJSONBean;
import com.jalteVik.HiMaster.bean.push.QueryLessonAndActivityBean;
import com.jalteVik.HiMaster.clazzBase.SlidMenuFragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * Static, so every instance shares these menu lists; initSlideMenuData clears and refills
	 * them, and getParams reads their entries by position.
	 */
	public static ArrayList<String> groupArray = new ArrayList<String>();
	public static ArrayList<List<String>> lessonChildArray = new ArrayList<List<String>>();
	private PullToRefreshListView xListView;
	/**
	 * Next page to request; onRefresh resets it to 1, and it advances only after a page that has
	 * items.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * True from the start of a request until the handler's all callback, so onLastItemVisible does
	 * not start a second page load.
	 */
	private boolean loading;
	ProgressDialogUtil pdutil;
	LessonXListAdapter adapter;
	ArrayList<LessonJSONBean.Data.LessonBean> beanArray;
	private SlidMenuFragment lessonSlideMenu;
	private String province;
	private String condition;

	public LessonFragment() {
	}

	@Override
	public void onResume() {
		// The menu may be null because slideMenuInit looks it up by tag. A menu change stores both
		// filters, which getParams reads, and reloads from page 1.
		if (lessonSlideMenu != null) {
			lessonSlideMenu.setListener(new SlidMenuFragment.OnSlideMenuChangedListener() {

				@Override
				public void onChange(String province, String condition) {
					LessonFragment.this.province = province;
					LessonFragment.this.condition = condition;
					onRefresh(xListView);
				}
			});
			// Passes the static lists by reference and asks the menu to redraw them.
			lessonSlideMenu.setData(groupArray, lessonChildArray);
			lessonSlideMenu.notifyAdapter();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.child_pull_listview_fragment,
				container, false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray = new ArrayList<LessonJSONBean.Data.LessonBean>();
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		// The menu data is filled before the menu is looked up, so onResume has something to pass
		// on.
		initSlideMenuData();
		slideMenuInit();
		// This Handler posts to the creating thread's looper. After 100 ms it shows the list in
		// its refreshing state and starts the first load.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.onRefreshComplete();
				xListView.setRefreshing(true);
				onRefresh(xListView);
			}
		}, 100);
		return view;
	}

	/**
	 * The request body comes from getParams, which reads the pageNo and pageSize fields and the
	 * current filters.
	 */
	private void queryLesson(int pageno, int pagesize) {
		String uri = HttpRequest.getQueryCoureAllMess();
		String params = getParams();
		loading = true;
		// HttpRunnable runs on a new thread, and the handler is given this thread's looper for
		// delivering results.
		Thread thread = new Thread(new HttpRunnable(uri, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								Log.e("course", json);
								LessonJSONBean ret = JSONUtil
										.getLessonBean(json);
								ArrayList<LessonJSONBean.Data.LessonBean> retList = (ArrayList<LessonJSONBean.Data.LessonBean>) ret
										.getData().getList();
								// pageNo moves on only when the page had items, so after an empty
								// page the next request asks for the same page again. For example,
								// 15 items on page 1 make pageNo 2.
								if (retList.size() > 0) {
									addData(retList);
									pageNo++;
								}
								// The adapter is created on the first successful load and holds
								// beanArray itself, so later appends and clears only need
								// notifyDataSetChanged.
								if (adapter == null) {
									adapter = new LessonXListAdapter(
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
								xListView.onRefreshComplete();
							}

							@Override
							public void all() {
								// Clears the busy flag so that reaching the last row can load
								// again.
								loading = false;
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	private void addData(ArrayList<LessonJSONBean.Data.LessonBean> list) {
		for (int i = 0; i < list.size(); i++)
			beanArray.add(list.get(i));
	}

	@Override
	public void onLastItemVisible() {
		if (loading) {
			return;
		}
		queryLesson(pageNo, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Empties and redraws the list before the request so old rows disappear at once. loading
		// is not checked here, so this can start while another load is running.
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		queryLesson(pageNo, pageSize);
	}

	/**
	 * A set condition takes priority, and province is then ignored. Entries are matched by their
	 * position in lessonChildArray, so the lists built by initSlideMenuData must keep their order
	 * and lengths: 3 regions and 7 conditions.
	 */
	String getParams() {
		QueryLessonAndActivityBean bean = new QueryLessonAndActivityBean();
		if(!TextUtils.isEmpty(condition)){
			List<String> childList = lessonChildArray.get(1);
			// Entry 0 of the condition list adds no filter. Entries 1 to 6 each set one field, and
			// entry 3 also sends the coordinates stored in MasterApp.
			if(!condition.equals(childList.get(0))){
				if(condition.equals(childList.get(1))){
					bean.setInterest("1");
				}else if(condition.equals(childList.get(2))){
					bean.setMaster("1");
				}else if(condition.equals(childList.get(3))){
					bean.setPop("2");
					bean.setLng(MasterApp.LNG);
					bean.setLat(MasterApp.LAT);
				}else if(condition.equals(childList.get(4))){
					bean.setPop("1");
				}else if(condition.equals(childList.get(5))){
					bean.setSex("1");
				}else if(condition.equals(childList.get(6))){
					bean.setSex("2");
				}
			}

		}else if(!TextUtils.isEmpty(province)){
			List<String> childList = lessonChildArray.get(0);
			// Entry 0 of the region list sends an empty province; entries 1 and 2 send the entry
			// text with a fixed suffix appended.
			if(province.equals(childList.get(0))){
				bean.setProvince("");
			}else if(province.equals(childList.get(1))){
				bean.setProvince(childList.get(1)+"市");
			}else if(province.equals(childList.get(2))){
				bean.setProvince(childList.get(2)+"市");
			}
		}

		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		// Serializes the bean with Gson to form the request body.
		return new Gson().toJson(bean);
	}

	/**
	 * The lookup returns null when the activity has no fragment with this tag; onResume checks for
	 * that.
	 */
	private void slideMenuInit() {
		lessonSlideMenu = (SlidMenuFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag("slidemenu");
	}

	void initSlideMenuData() {
		{
			// Clearing first stops repeated calls, one per onCreateView, from doubling the shared
			// lists.
			groupArray.clear();
			lessonChildArray.clear();

			groupArray.add("地区");
			groupArray.add("条件");

			List<String> child_1 = new ArrayList<String>();
			List<String> child_2 = new ArrayList<String>();

			child_1.add("全部地区");
			child_1.add("北京");
			child_1.add("上海");

			child_2.add("全部兴趣");
			child_2.add("按我关注的兴趣");
			child_2.add("按我关注的达人");
			child_2.add("按距离");
			child_2.add("按人气");
			child_2.add("男神");
			child_2.add("女神");

			lessonChildArray.add(child_1);
			lessonChildArray.add(child_2);
		}
	}
}
