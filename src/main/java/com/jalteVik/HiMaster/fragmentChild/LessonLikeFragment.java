/*
 * Shows a paged, pull-to-refresh list of the lessons liked by the user whose id is held in uid.
 * onCreateView builds the list, shows a wait dialog and loads page 1; reaching the last row loads
 * the next page, and pulling down or a later resume clears the list and reloads from page 1. Each
 * request runs an HttpRunnable on a new thread with a CodeBeanHandler. Its success callback
 * appends rows to beanArray, which the adapter displays, and advances pageNo; all() clears the
 * loading flag and dismisses the dialog. A page with no rows shows join_like_layout.
 */
package com.jalteVik.HiMaster.fragmentChild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.bean.fetch.LessonJoinJSONBean;
import com.jalteVik.HiMaster.bean.push.PageNoSizeUidBean;
import com.jalteVik.HiMaster.clazzBase.SlidMenuFragment;
import com.jalteVik.HiMaster.fragmentChild.adapter.LessonJoinXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LessonLikeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshBase.OnLastItemVisibleListener{
    
	@Override
	public void onLastItemVisible() {
		// loading is set before a request starts and cleared only in all(), so scrolling to the
		// end again while a page is in flight does not send a duplicate request.
		if (loading) {
			return;
		}
		// pageNo is the next page to fetch; it only moves forward after a non-empty page arrives.
		queryLikeLesson(pageNo,pageSize,uid);
	}
	private PullToRefreshListView xListView;
	
	/**
	 * uid goes both into the field and into the arguments Bundle, so onCreateView can restore it
	 * when the system recreates the fragment with only its arguments.
	 */
	public static LessonLikeFragment getInstance(String uid) {
		LessonLikeFragment fileViewFragment = new LessonLikeFragment();
		fileViewFragment.uid=uid;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		fileViewFragment.setArguments(args);
		return fileViewFragment;
	}

	RelativeLayout join_like_layout;
	LessonJoinXListAdapter adapter;
	String uid;
	TextView nullText;
    RelativeLayout mine_layout;
	private void queryLikeLesson(int pageNo,int pageSize,String uid){
		String url=HttpRequest.getQueryOtherLoveCourse();
		PageNoSizeUidBean bean=new PageNoSizeUidBean();
		// Integer.parseInt throws NumberFormatException if uid is null or not numeric, before any
		// request is sent.
		bean.setPageNo(pageNo);bean.setPageSize(pageSize);bean.setUid(Integer.parseInt(uid));
		String params=JSONUtil.fromObject(bean);
		loading = true;
		// The handler gets the looper of the thread that calls queryLikeLesson, which here is
		// always a lifecycle or list callback.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(),Looper.myLooper()).setListener(
				new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String json) {
						LessonJoinJSONBean retbean=new Gson().fromJson(json, LessonJoinJSONBean.class);
						// The adapter is created once, on the first success, over beanArray
						// itself, so later pages only need notifyDataSetChanged.
						if(adapter==null){
							adapter=new LessonJoinXListAdapter(getActivity(), beanArray);
							 ListView actualListView = xListView.getRefreshableView();
							 actualListView.setAdapter(adapter);
						}
						ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> ret= (ArrayList<LessonJoinJSONBean.Data.LessonJoinBean>)retbean.getData().getList();
						// Example: a page of 15 rows is appended and pageNo goes from 1 to 2; an
						// empty page leaves the rows in place but still shows join_like_layout.
						if(ret.size()>0){
							addData(ret);
							adapter.notifyDataSetChanged();
							LessonLikeFragment.this.pageNo++;
							join_like_layout.setVisibility(View.INVISIBLE);
						}else{
							adapter.notifyDataSetChanged();
							join_like_layout.setVisibility(View.VISIBLE);
						}
						// Ends the pull indicator so the list can be pulled again.
						xListView.onRefreshComplete();
						
					}

					@Override
					public void fail() {
						xListView.onRefreshComplete();
					}

					@Override
					public void all() {
						loading = false;
						pdutil.dismissWaitDialog();
					}
				}))).start();
	}
	/**
	 * Set to true by onCreateView, so the first onResume after creation skips reloading, and set
	 * back to false there.
	 */
	private boolean isFirst=false;
	@Override
	public void onResume() {
		super.onResume();
		// Trace: create loads page 1 and sets isFirst; first resume skips; any later resume calls
		// reQuery.
		if(!isFirst){
			reQuery();
		}
		isFirst=false;
	}

	private void addData(ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> list) {
		for (int i = 0; i < list.size(); i++) {
			beanArray.add(list.get(i));
		}	
   	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.child_pull_listview_join_like_mine_fragment, container, false);
		if (uid == null && getArguments() != null) {
			uid = getArguments().getString("uid");
		}
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		nullText=(TextView)view.findViewById(R.id.text2);
		nullText.setText("您还没有like的课程");
		// A fresh list on every view creation; the adapter keeps a reference to it, so it is
		// cleared in place later, never replaced.
		beanArray = new ArrayList();
		xListView = (PullToRefreshListView) view.findViewById(R.id.xlistview);
		join_like_layout=(RelativeLayout)view.findViewById(R.id.join_like_layout);
		
		join_like_layout.setVisibility(View.VISIBLE);
		
		xListView.setOnRefreshListener(this);
		xListView.setOnLastItemVisibleListener(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(), LessonDetail.class);
				// The clicked row's course_id and title are passed to LessonDetail as extras.
				LessonJoinJSONBean.Data.LessonJoinBean bean = (LessonJoinJSONBean.Data.LessonJoinBean) parent.getItemAtPosition(position);
				intent.putExtra("course_id", bean.getCourse_id());
				intent.putExtra("title", bean.getTitle());
				startActivity(intent);
			}

		});
		pdutil.showWaitDialog();
		// Must be set before the initial request so the onResume that follows does not reload the
		// same page.
		isFirst=true;
		queryLikeLesson(pageNo,pageSize,uid);
		return view;
	}
	ProgressDialogUtil pdutil;
	SlidMenuFragment menuFrag;
	ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> beanArray;
	private int pageNo = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 15;
	private boolean loading;
	private int flag = 3;
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		reQuery();
	}

	/**
	 * Clears rows and redraws before the request so stale rows vanish at once; pageNo resets to 1
	 * so the next success moves it to 2.
	 */
	private void reQuery(){
		beanArray.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo=1;
		queryLikeLesson(pageNo,pageSize,uid);
	}
}
