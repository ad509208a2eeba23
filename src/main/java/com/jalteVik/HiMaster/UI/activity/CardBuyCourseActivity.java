/*
 * Lists courses that can be chosen with a card, ten per page, with pull-to-refresh and load-more.
 * The card id comes from the intent and the city code from shared preferences. The filters,
 * categoryId from the interest popup and flag from the sort popup, arrive through a "my_choose"
 * broadcast that updates a label and starts the container's refresh. onRefresh clears mData and
 * requests page 1, onLoad increments pageNo and requests the next page, and each success appends
 * its rows to mData before notifying the adapter.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.NewCourseListFragmentAdapter;
import com.jalteVik.HiMaster.UI.views.ChooseSoyCoursePopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CardBuyCourseActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private static final String TAG = "CardBuyCourseActivity";
	private ImageButton finish;
	private TextView title;
	private ListView listView;
	private String cityCode;
	private String cardId;
	private String categoryId;
	private String flag;
	ArrayList<CourseAndUserBean> mData = new ArrayList<CourseAndUserBean>();
	/**
	 * Last page requested: pre-incremented by onLoad, reset to 1 by onRefresh, and rolled back by
	 * the error callback.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private NewCourseListFragmentAdapter adapter;
	private ChooseSoyCoursePopupWindow popupWindow;
	private boolean showOnce = false;
	private String latitude;
	private String longitude;
	private SwipeRefreshLayout swipe_container;
	private TextView tv_interest;
	private TextView tv_sort;

	private ImageView interest_icon;
	private ImageView sort_icon;
	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soy_chooose_course);
		initView();
	}

	private void initView() {

		cardId = getIntent().getStringExtra("cardId");

		cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");


		finish = (ImageButton) findViewById(R.id.top_left_button);
		title = (TextView) findViewById(R.id.top_title_buy);


		findViewById(R.id.choose_interest).setOnClickListener(this);
		findViewById(R.id.choose_sort).setOnClickListener(this);

		tv_interest = (TextView)findViewById(R.id.tv_interest);
		tv_sort = (TextView)findViewById(R.id.tv_order_by);
		interest_icon = (ImageView) findViewById(R.id.interest_icon);
		sort_icon = (ImageView) findViewById(R.id.sort_icon);
		title.setText("酱油卡选课");
		finish.setOnClickListener(this);

		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setOnLoadListener(this);
		swipe_container.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.news_center_listView);
		adapter = new NewCourseListFragmentAdapter(this, mData);
		listView.setAdapter(adapter);
		// The first load runs with flag and categoryId still null.
		queryChooseCourse(pageNo, pageSize, cityCode, cardId, flag, categoryId, true);

		// Registered here and unregistered in onDestroy.
		receiveData();

	}

	private void queryChooseCourse(final int pageNo, int pageSize, String cityCode, String cardId, String flag, String cid, final boolean isRefresh) {

		latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
		longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
		LogUtil.d(TAG, latitude + "," + longitude);
		// 定位失败时的坐标值视为无坐标
		if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
			latitude = "";
			longitude = "";
		}
		HttpManager.getInstance().queryChooseCourse(new MasterHttpListener<BaseModel<List<CourseAndUserBean>>>() {
			@Override
			public void success(BaseModel<List<CourseAndUserBean>> listBaseModel) {
				LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
				if (listBaseModel.getCode() == 200) {

					if (listBaseModel.getCode() == 200) {
						List<CourseAndUserBean> data = listBaseModel.getData();
						// Rows are appended. For a refresh, onRefresh has already cleared mData
						// before the request, so a load-more page lands below the existing rows.
						mData.addAll(data);
						adapter.notifyDataSetChanged();

					}

				}
			}

			@Override
			public void error(Exception e) {
				// Undoes onLoad's increment so the next load-more retries the same page; for
				// example, a failing page 3 sets pageNo back to 2. Comparing with the field skips
				// the rollback if a refresh has already reset it, and page 1 is never decremented.
				if (pageNo > 1 && CardBuyCourseActivity.this.pageNo == pageNo) CardBuyCourseActivity.this.pageNo--;
			}

			@Override
			public void finish() {
				// Both indicators are cleared on every outcome, whether a refresh or a load-more
				// started the request.
				swipe_container.setRefreshing(false);
				swipe_container.setLoading(false);
			}
		}, cardId, pageNo + "", pageSize + "", latitude, longitude, cityCode, flag, cid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_button:
				finish();
				break;
			case R.id.choose_interest:
				// Type 1 opens the interest popup and type 2 the sort popup; the current label
				// text is passed in with the type.
				initPopupWindow(v, 1, tv_interest.getText().toString());
				break;
			case R.id.choose_sort:
				initPopupWindow(v, 2, tv_sort.getText().toString());
				break;
		}

	}

	/**
	 * 1: 兴趣选择,2:排序选择
	 *
	 * @param view
	 */
	private void initPopupWindow(View view, int type, String text) {

		popupWindow = new ChooseSoyCoursePopupWindow(this, type, text);
		popupWindow.showPopupwindow(view);
		showOnce = true;

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// On dismiss both arrow icons reset to icon_xl01, whichever popup was shown.
				interest_icon.setImageResource(R.drawable.icon_xl01);
				sort_icon.setImageResource(R.drawable.icon_xl01);
			}
		});
	}

	private void receiveData(){
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String choose_type = intent.getStringExtra("choose_type");

				// choose_type "1" takes the category filter from the categorytId extra, and "2"
				// takes the sort flag; either way the label is updated and the container's refresh
				// is started.
				if(choose_type.equals("1")){
					categoryId = intent.getStringExtra("categorytId");
					String categoryContent =  intent.getStringExtra("category");
					tv_interest.setText(categoryContent);
					swipe_container.startRefresh();

				}
				else if(choose_type.equals("2")){
					flag = intent.getStringExtra("flag");
					String courseCondition =  intent.getStringExtra("courseCondition");
					tv_sort.setText(courseCondition);
					swipe_container.startRefresh();
				}

			}
		};
		IntentFilter bfilter = new IntentFilter("my_choose");
		this.registerReceiver(broadcastReceiver, bfilter);
	}

	@Override
	public void onLoad() {
		// The pre-increment makes the request use the next page and records it in the field before
		// any response arrives.
		queryChooseCourse(++pageNo, pageSize, cityCode, cardId, flag, categoryId, false);
	}

	@Override
	public void onRefresh() {
		// Clearing and redrawing before the request empties the list at once. pageNo goes back to
		// 1, so the following load-more asks for page 2.
		mData.clear();
		adapter.notifyDataSetChanged();
		pageNo = 1;
		queryChooseCourse(1, pageSize, cityCode, cardId, flag, categoryId, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in receiveData.
		unregisterReceiver(broadcastReceiver);

	}

}
