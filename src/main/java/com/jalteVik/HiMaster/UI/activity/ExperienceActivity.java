/*
 * Shows a paged list of course articles for the city code and cid passed in the launching intent,
 * with pull-to-refresh and load-more through SwipeRefreshLayout. onCreate sets up views, then
 * requests page 1. onRefresh clears the list and requests page 1 again, and onLoad requests the
 * next page. Each successful response is appended to mData, which the adapter shows. pageNo is the
 * page state shared by these paths, and a failed later-page request rolls it back. The header text
 * comes from cached client-start data when available, and the apply button either starts login or
 * opens a web page.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.ExperienceItemAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.CourseArticleBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ExperienceActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{

	public static final String TAG = "ExperienceActivity";
	private String cityCode;
	private ArrayList<CourseArticleBean.CourseArticleListBean> mData = new ArrayList<CourseArticleBean.CourseArticleListBean>();
	private ExperienceItemAdapter adapter;
	private View top;
	private ImageButton finish;
	private TextView top_title;
	private ImageView detail_line;
	private TextView experience_title;
	private String speakName;
	private Button apply;
	private String cid;
	/**
	 * Last page requested: onLoad increments it before asking, onRefresh resets it to 1, and
	 * error() can step it back by one.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private SwipeRefreshLayout swipe_layout;
	private ListView list_view;
	
	private ProgressDialogUtil pduUtil;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience);

		// The wait dialog is dismissed in both success and error of queryExperienceCourse, so any
		// finished request hides it.
		pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
		pduUtil.showWaitDialog();
		
		initView();
		
		// initView must run first, because it copies cityCode and cid from the intent into the
		// fields passed here.
		queryExperienceCourse(cityCode, pageNo, pageSize,cid,true);
	}

	private void initView() { 
			
		cityCode = getIntent().getStringExtra("cityCode");
		cid = getIntent().getStringExtra("cid");
		String title = getIntent().getStringExtra("title");
		
		BaseModel<ClientStartBean> clientStarting = FileUtil.getClientStarting();
		// speakName is only taken from a cached response with code 200; otherwise it stays null
		// and the fallback header text is used.
		if (clientStarting != null) {
			if (clientStarting.getCode() == 200) {
				speakName = clientStarting.getData().getSpeakName();
			}
		}
		finish = (ImageButton) findViewById(R.id.top_left_button);
		top_title = (TextView) findViewById(R.id.top_title_buy);
		top_title.setTextColor(Color.parseColor("#1b1b1b"));
		top_title.setText(title);
		top_title.getPaint().setFakeBoldText(true);

		detail_line = (ImageView) findViewById(R.id.detail_line);
		detail_line.setVisibility(View.GONE);
		experience_title = (TextView) findViewById(R.id.experience_title);
		if (speakName != null && !speakName.equals("")) {
			experience_title.setText(speakName);
		}else {
			experience_title.setText("申请体验大使，通过即可免费学课程");
		}
		apply = (Button) findViewById(R.id.apply);

		finish.setOnClickListener(this);
		apply.setOnClickListener(this);
		swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipe_layout.setOnRefreshListener(this);
		swipe_layout.setOnLoadListener(this);
		
		list_view = (ListView) findViewById(R.id.list_view);
		adapter = new ExperienceItemAdapter(this, mData);
		list_view.setAdapter(adapter);
	}

	/**
	 * isRefleash only decides which indicator finish() clears; pageNum is kept so error() can tell
	 * whether the failed page is still the current one.
	 */
	private void queryExperienceCourse(String cityCode,final int pageNum,int pageSize,String speakId,final boolean isRefleash){
		HttpManager.getInstance().queryExperienceCourse(new MasterHttpListener<BaseModel<CourseArticleBean>>() {
			
			@Override
			public void success(BaseModel<CourseArticleBean> listBaseModel) {
				LogUtil.d(TAG, listBaseModel.getCode()+"=="+listBaseModel.getMsg());
				
				CourseArticleBean data = listBaseModel.getData();
				if (listBaseModel.getCode() == 200) {
					// Results are appended, never replacing; a refresh gets a clean list only
					// because onRefresh clears mData before asking. A non-200 code leaves the list
					// as it was.
					mData.addAll(data.getList());
					adapter.notifyDataSetChanged();
				}
				pduUtil.dismissWaitDialog();
			}
			
			@Override
			public void finish() {
				if (isRefleash) {
					swipe_layout.setRefreshing(false);
				}else {
					swipe_layout.setLoading(false);
				}
			}
			
			@Override
			public void error(Exception e) {
				pduUtil.dismissWaitDialog();
				LogUtil.d(TAG, e.getMessage());
				// Example: onLoad raised pageNo from 2 to 3 and page 3 failed, so pageNo returns
				// to 2 and the next onLoad asks for 3 again. Page 1 is never rolled back, and a
				// stale failure is ignored once pageNo has moved on.
				if (pageNum>1&&pageNo==pageNum) pageNo--;
			}
		}, pageNum+"", pageSize+"", cityCode, speakId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		case R.id.apply:
			// When not logged in, login is started with an empty callback, so nothing opens
			// afterwards until the user taps apply again.
			if(!SharedPreferencesUtil.getInstance().isLogin()){
				//登陆
				if (this instanceof BaseActivity) {
	        		doLogin(new LoginListener() {
						@Override
						public void loginResultCallback(boolean isSuccess) {
						}
					});
	        	}
			}else {
				Intent intent = new Intent(this,WebViewActivity.class);
				intent.putExtra("url", "experienceUrl");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		pageNo++;
		queryExperienceCourse(cityCode, pageNo, pageSize,cid,false);
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying before the request keeps old rows from mixing with the new page 1
		// that success() will append.
		mData.clear();
		adapter.notifyDataSetChanged();
		pageNo = 1;
		queryExperienceCourse(cityCode, 1, pageSize, cid, true);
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
