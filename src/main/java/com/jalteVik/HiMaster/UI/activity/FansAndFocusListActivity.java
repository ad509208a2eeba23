/*
 * Lists either the fans or the followed users of the uid passed in the intent. The "fans" extra
 * chooses which: "0" selects fans, and any other value selects follows. Both query methods work
 * out a tag and a timestamp cursor from beanArray, the list shown by the adapter. A refresh puts
 * new results at the front of the list, and a load-more adds them at the end. onRefresh and onLoad
 * read the extra again on each call to choose which endpoint to use.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.UserAttentionListAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.MyFollowsAndFocusBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FansAndFocusListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private ImageButton back;
	private TextView top_title_buy;
	private UserAttentionListAdapter adapter;
	private ListView listview;
	private String uid;
	private ArrayList<MyFollowsAndFocusBean> beanArray;
	private SwipeRefreshLayout refresh;
	/**
	 * Page size sent as a string to both endpoints.
	 */
	private String size = "9";
	private static final String TAG = "FansAndFocusListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_list);
		// initView creates beanArray and the adapter, which the queries below read and fill, so it
		// must run before them.
		initView();
		uid = getIntent().getStringExtra("uid");
		// Only the exact string "0" selects fans; every other value takes the follows branch.
		if (getIntent().getStringExtra("fans").equals("0")) {
			top_title_buy.setText("粉丝");
			queryFansList(true);
		} else {
			top_title_buy.setText("关注");
			queryFocusList(true);
		}
	}

	private void initView() {
		beanArray = new ArrayList<MyFollowsAndFocusBean>();
		back = (ImageButton) findViewById(R.id.top_left_button);
		top_title_buy = (TextView) findViewById(R.id.top_title_buy);
		listview = (ListView) findViewById(R.id.fans_listview);
		adapter = new UserAttentionListAdapter(this, beanArray);
		listview.setAdapter(adapter);
		refresh = (SwipeRefreshLayout) findViewById(R.id.fans_fresh);
		refresh.setOnLoadListener(this);
		refresh.setOnRefreshListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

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

	// 粉丝接口
	public void queryFansList(final boolean isRefesh) {
		// Cursor rules: tag 1 with the current time when refreshing an empty list; tag 2 with the
		// first item's addTime when refreshing a non-empty list; tag 3 with the last item's
		// addTime, or the current time if empty, when loading more.
		int tag = 1;
		String currentTime = System.currentTimeMillis() + "";
		if (isRefesh) {
			if (beanArray.size() != 0) {
				tag = 2;
				currentTime = beanArray.get(0).getAddTime();
			}
		} else {
			tag = 3;
			if (beanArray.size() > 0) {
				currentTime = beanArray.get(beanArray.size() - 1).getAddTime();
			}
		}
		HttpManager.getInstance().myFans(
				new MasterHttpListener<BaseModel<List<MyFollowsAndFocusBean>>>() {
					@Override
					public void success(
							BaseModel<List<MyFollowsAndFocusBean>> bean1) {
						LogUtil.d(TAG, bean1.getCode()+" == "+bean1.getMsg());
						if(bean1.getCode()==200){
							ArrayList<MyFollowsAndFocusBean> bean = (ArrayList<MyFollowsAndFocusBean>) bean1.getData();
							// Refresh results are inserted at index 0 ahead of existing rows,
							// while load-more results are appended. An empty or null batch leaves
							// the list unchanged, but the adapter is still notified on any 200
							// response.
							if (isRefesh) {
								if (bean != null && bean.size() > 0) {
									beanArray.addAll(0, bean);
								}
							} else if (bean != null) {
								beanArray.addAll(bean);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void error(Exception e) {
						LogUtil.e(TAG, e.getMessage());
					}

					@Override
					public void finish() {
						LogUtil.d(TAG, "finish");
						// Stops whichever indicator the triggering gesture started; this runs
						// regardless of success or error.
						if (isRefesh) {
							refresh.setRefreshing(false);
						} else {
							refresh.setLoading(false);
						}
					}
				}, uid, size, tag + "", currentTime);

	}
	
	
	// 关注接口
	public void queryFocusList(final boolean isRefesh) {
		// Same cursor rules as queryFansList, but sent to the follows endpoint.
		int tag = 1;
		String currentTime = System.currentTimeMillis() + "";
		if (isRefesh) {
			if (beanArray.size() != 0) {
				tag = 2;
				currentTime = beanArray.get(0).getAddTime();
			}
		} else {
			tag = 3;
			if (beanArray.size() > 0) {
				currentTime = beanArray.get(beanArray.size() - 1).getAddTime();
			}
		}
		HttpManager.getInstance().myFollows(
				new MasterHttpListener<BaseModel<List<MyFollowsAndFocusBean>>>() {

					@Override
					public void success(
							BaseModel<List<MyFollowsAndFocusBean>> myFollowsBeanBaseModel) {
						LogUtil.d(TAG, myFollowsBeanBaseModel.getCode()+" == "+myFollowsBeanBaseModel.getMsg());
						if (myFollowsBeanBaseModel.getCode() == 200) {
							ArrayList<MyFollowsAndFocusBean> bean = (ArrayList<MyFollowsAndFocusBean>) myFollowsBeanBaseModel.getData();
							if (isRefesh) {
								if (bean != null && bean.size() > 0) {
									beanArray.addAll(0, bean);
								}
							} else if (bean != null) {
								beanArray.addAll(bean);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void error(Exception e) {
						LogUtil.e(TAG, e.getMessage());
					}

					@Override
					public void finish() {
						LogUtil.d(TAG, "finish");
						if (isRefesh) {
							refresh.setRefreshing(false);
						} else {
							refresh.setLoading(false);
						}
					}

				}, uid, size, tag + "", currentTime);
	}

	@Override
	public void onRefresh() {
		// The extra is read again here, so refresh and load-more stay on the endpoint chosen in
		// onCreate.
		if (getIntent().getStringExtra("fans").equals("0")) {
			queryFansList(true);
		} else {
			queryFocusList(true);
		}
	}

	@Override
	public void onLoad() {
		if (getIntent().getStringExtra("fans").equals("0")) {
			queryFansList(false);
		} else {
			queryFocusList(false);
		}
	}

}
