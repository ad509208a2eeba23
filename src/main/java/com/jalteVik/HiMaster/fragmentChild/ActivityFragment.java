/*
 * Shows a paged list of activities in a pull-to-refresh list, fetched from the server with filters
 * picked in a shared slide menu. Pull-down and menu changes go through reQuery, which empties the
 * list and asks for page 1; reaching the last row asks for the next page unless a request is still
 * open. Each request takes a sequence number, and its success and fail callbacks drop the answer
 * once a newer request has started, so an old page never lands in the list. The static label lists
 * feed the menu and are read by position in getParams.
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
import com.jalteVik.HiMaster.bean.fetch.ActivityBean;
import com.jalteVik.HiMaster.bean.push.QueryLessonAndActivityBean;
import com.jalteVik.HiMaster.clazzBase.SlidMenuFragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.ActivityXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshBase.OnLastItemVisibleListener{

	private PullToRefreshListView xListView;
	private SlidMenuFragment lessonSlideMenu;
	
	/**
	 * Next page to ask for: starts at 1, is reset to 1 by reQuery and goes up by one only after an
	 * answer with at least one row.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * Count of requests started; an answer is applied only while its own number still equals this
	 * value.
	 */
	private int requestSeq = 0;
	private boolean loading = false;
	
	ArrayList<ActivityBean> beanArray; 
	ActivityXListAdapter adapter;

	/**
	 * Last labels picked in the menu; getParams uses condition first and looks at province only
	 * when condition is empty.
	 */
	private String province;	//记录筛选
	private String condition;
	private boolean isFirst = false;

	@Override
	public void onResume() {
		if(isFirst){
			reQuery();
		}
		isFirst = false;
		// The menu listener is set again on each resume so its choices reach this fragment, and
		// the menu is given this fragment's labels.
		if(lessonSlideMenu!=null){
			lessonSlideMenu.setListener(new SlidMenuFragment.OnSlideMenuChangedListener() {
				@Override public void onChange(String province,String condition) {
					ActivityFragment.this.province = province;
					ActivityFragment.this.condition = condition;
					onRefresh(xListView);
				}
			});
			lessonSlideMenu.setData(groupArray, activityChildArray);
			lessonSlideMenu.notifyAdapter();
		}
		super.onResume();
	}
	ProgressDialogUtil pdutil;

	/**
	 * Static, so shared by every instance; initSlideMenuData refills both lists on each
	 * onCreateView.
	 */
	public static ArrayList<String> groupArray = new ArrayList<String>();
	public static ArrayList<List<String>> activityChildArray = new ArrayList<List<String>>();
	  
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.child_pull_listview_fragment, container, false);
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		beanArray = new ArrayList<ActivityBean>();
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);
		
		slideMenuInit();
		initSlideMenuData();
		// After 100 ms, setRefreshing(true) shows the refresh header (it does not run the listener)
		// and onRefresh requests page 1.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				xListView.onRefreshComplete();
				xListView.setRefreshing(true);
				onRefresh(xListView);
			}
		}, 100);
		
		return view;
	}
	
	/***
	 * 查询活动:首次或下拉或上拉
	 */
	private void queryActivity(int pageNo,int pageSize){
		String url = HttpRequest.getActivityList();
		String params = getParams();
		// Example: a pull-down starts request 1, and a menu change starts request 2 before 1
		// answers; requestSeq is 2, so request 1's answer is ignored and loading stays true until
		// request 2 answers.
		final int seq = ++requestSeq;
		loading = true;
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			@Override public void success(String json) {
				if(seq != requestSeq){
					return;
				}
				loading = false;
				ArrayList<ActivityBean> ret = JSONUtil.getActivityBean(json);
				// An empty page leaves pageNo unchanged, so the next scroll to the end asks for
				// the same page again.
				if(ret.size()>0){	//往listview中添加数据
					addData(ret);
					// The adapter is built on the first non-empty answer with beanArray; later
					// answers only call notifyDataSetChanged.
					if(adapter == null){
						adapter = new ActivityXListAdapter(getActivity(), beanArray);
						ListView actualListView = xListView.getRefreshableView();
						actualListView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					ActivityFragment.this.pageNo = ActivityFragment.this.pageNo +1;
				}else{
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
				xListView.onRefreshComplete();
			}
			
			@Override public void fail() {
				if(seq != requestSeq){
					return;
				}
				loading = false;
				xListView.onRefreshComplete();
			}
			
			// all does not check the sequence number, so the wait dialog is dismissed even for an
			// ignored answer.
			@Override public void all() {
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}
	
	/***
	 * 往beanlist中添加数据
	 */
	private void addData(ArrayList<ActivityBean> list){
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}
	}
	
	/***
	 * 上拉
	 */
	@Override public void onLastItemVisible() {
		// Scrolling to the end while a request is open is ignored, so the same page is not asked
		// for twice.
		if(loading){
			return;
		}
		queryActivity(pageNo, pageSize);
	}

	
	/***
	 * 重刷
	 */
	private void reQuery(){
		beanArray.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		// getParams reads this field, not queryActivity's argument, so the reset must come before
		// the query.
		pageNo = 1;
		queryActivity(pageNo,pageSize);
	}
	
	/***
	 * 下拉
	 */
	@Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		reQuery();
	}
	
	String getParams(){
		QueryLessonAndActivityBean bean = new QueryLessonAndActivityBean();
		// Labels are matched by position in activityChildArray. Example: condition equal to group
		// 1's first label sends pop "2" with the app's longitude and latitude; its second label
		// sends pop "1".
		if(!TextUtils.isEmpty(condition)){//条件
			ArrayList<String> list = (ArrayList<String>) activityChildArray.get(1);
			if(condition.equals(list.get(0))){
				bean.setPop("2");
				bean.setLng(MasterApp.LNG);
				bean.setLat(MasterApp.LAT);
			}else if(condition.equals(list.get(1))){
				bean.setPop("1");
			}
			
		}else if(!TextUtils.isEmpty(province)){
			ArrayList<String> list = (ArrayList<String>) activityChildArray.get(0);
			// Group 0's first label sends an empty province; the other two send the label with a
			// suffix appended.
			if(province.equals(list.get(0))){//全部地区
				bean.setProvince("");
			}else if(province.equals(list.get(1))){//北京
				bean.setProvince(list.get(1)+"市");
			}else if(province.equals(list.get(2))){//上海
				bean.setProvince(list.get(2)+"市");
			}
		}
		bean.setPageNo(pageNo);
		bean.setPageSize(pageSize);
		String params = new Gson().toJson(bean);
		return params;
	}
	
	/***
	 * 获取条件筛选的实例
	 */
	private void slideMenuInit(){
		lessonSlideMenu = (SlidMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("slidemenu");
		Log.e("yhx", "lessonSlideMenu:"+lessonSlideMenu);
	}
	
	/**
	 * The order of adds matters: getParams expects the region labels at index 0 and the condition
	 * labels at index 1.
	 */
	void initSlideMenuData(){
		groupArray.clear();
		activityChildArray.clear();
        	
    	groupArray.add("地区");
    	groupArray.add("条件");
		
    	List<String> child_3 = new ArrayList<String>();
    	List<String> child_4 = new ArrayList<String>();
    	child_3.add("全部地区");
    	child_3.add("北京");
    	child_3.add("上海");
    	child_4.add("按距离");
    	child_4.add("按人气");
    	
    	activityChildArray.add(child_3);
    	activityChildArray.add(child_4);
	}
}
