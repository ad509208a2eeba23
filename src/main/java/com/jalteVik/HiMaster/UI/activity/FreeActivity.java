/*
 * Shows a paged list of free courses with pull-to-refresh and load-more. queryFreeCourse requests
 * one page of pageSize items for the stored city and location and appends the results to mData,
 * which backs the adapter. onLoad advances pageNo before requesting, and onRefresh clears the list
 * and restarts at page 1. A failed request rolls pageNo back so the same page is asked for again.
 * The wait dialog shown in onCreate is dismissed by the first response.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:免费课程页面
 */
public class FreeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "FreeActivity";
	private ImageButton finish;
	private TextView title;
	private ListView listView;
	private SwipeRefreshLayout swipe_container;
	private NewCourseListFragmentAdapter adapter;
	ArrayList<CourseAndUserBean> mData = new ArrayList<>();
	private ProgressDialogUtil pduUtil;
	/**
	 * Last page requested, starting at 1. onLoad, onRefresh and the error rollback all change it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_center);
		pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
		// Shown before initView issues the first query; that query's success or error callback
		// dismisses it.
		pduUtil.showWaitDialog();
		initView();
	}

	private void initView() {
		cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
		String top_title = getIntent().getStringExtra("title");
		String adsDataId2 = getIntent().getStringExtra("adsDataId2");
		String dutyId = getIntent().getStringExtra("dutyId");
		String task_id = getIntent().getStringExtra("task_id");
		finish = (ImageButton) findViewById(R.id.top_left_button);
		title = (TextView) findViewById(R.id.top_title_buy);
		title.setText(top_title);
		finish.setOnClickListener(this);
		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setOnLoadListener(this);
		swipe_container.setOnRefreshListener(this);
		// EndDuty runs only when both the dutyId and task_id extras are present and dutyId equals
		// the adsDataId2 extra.
		if (dutyId != null && task_id != null) {
			if (adsDataId2.equals(dutyId)) {
				MasterApplication.getInstance().EndDuty(task_id, swipe_container, this);
			}
		}

		listView = (ListView) findViewById(R.id.news_center_listView);
		adapter = new NewCourseListFragmentAdapter(this, mData);
		listView.setAdapter(adapter);
		queryFreeCourse(pageNo, pageSize, cityCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询课程列表
	 * @param pageNo
	 * @param pageSize
	 * @param cityCode
	 */
	private void queryFreeCourse(final int pageNo, int pageSize, String cityCode) {
		String latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
		String longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
		LogUtil.d(TAG, latitude + "," + longitude);
		// "4.9E-324" is the string form of Double.MIN_VALUE. Only when both stored coordinates
		// have that value are they sent as empty strings.
		if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
			latitude = "";
			longitude = "";
		}
		HttpManager.getInstance().queryCourseFree(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
			@Override
			public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
				LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
				if (listBaseModel.getCode() == 200) {
					List<CourseAndUserBean> data = listBaseModel.getData();
					// Appends rather than replaces, so pages accumulate. A non-200 reply leaves
					// the list unchanged.
					mData.addAll(data);
					adapter.notifyDataSetChanged();
				}
				pduUtil.dismissWaitDialog();
			}

			@Override
			public void error(Exception e) {
				pduUtil.dismissWaitDialog();
				// The parameter shadows the field, hence the qualified name. The increment from
				// onLoad is undone only if no later refresh or load has changed the field, and
				// page 1 is never decremented. For example, if the field is 3 and the request for
				// page 3 fails, the field becomes 2 and the next load asks for page 3 again.
				if (pageNo > 1 && FreeActivity.this.pageNo == pageNo) FreeActivity.this.pageNo--;
			}

			@Override
			public void finish() {
				// Runs after success or error and stops both the refresh and load-more indicators.
				swipe_container.setRefreshing(false);
				swipe_container.setLoading(false);
			}
		}, "" + pageNo, "" + pageSize, cityCode, latitude, longitude);
	}

	/**************************** 刷新数据 ****************************/
	@Override
	public void onLoad() {
		// Pre-increments so the request is for the next page; for example, after page 1 this asks
		// for page 2.
		queryFreeCourse(++pageNo, pageSize, cityCode);
	}

	@Override
	public void onRefresh() {
		// Clears the list before reloading so that page 1 replaces the existing rows rather than
		// duplicating them.
		mData.clear();
		adapter.notifyDataSetChanged();
		pageNo = 1;
		queryFreeCourse(pageNo, pageSize, cityCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
