/*
 * Shows the detail of one course article whose id comes from the launching intent. initView binds
 * the views and starts the detail request, and webInit then configures the WebView. On a 200
 * response with data, initData fills in the article title, the course title, tag images, the
 * price, the author's avatar and name, an optional cover image, and the HTML description. The
 * response is kept in the data field. The course, share and author click handlers read this field
 * and do nothing until it is set, so they depend on a successful load.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseArticleDetailBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ExperienceAmbDetail extends BaseActivity implements  View.OnClickListener{

	public static final String TAG = "ExperienceAmbDetail";
	private TextView top_title;
	private TextView experience_name;
	private TextView money;
	private CircleImageView experience_amb_image;
	private TextView experience_amb_name;
	private WebView mWebView;
	private LinearLayout show_cover;
	private ImageView cover;
	private RelativeLayout show_experience_intro;
	private String courseId;
	private ImageButton back;
	private String id;
	/**
	 * Base of the share link; initPopupShare appends the article id to it.
	 */
	private String shareUrl = "http://www.app.example/mweb/index.php?c=icourse&a=article_share&id=";
	private String uid;
	private ImageButton share;
	private SharePopupWindow sharePopupWindow;
	private RelativeLayout input_user;
	private CourseArticleDetailBean data;
	private LinearLayout show_label;
	private TextView experience_m;
	/**
	 * Text from the intent, passed to SharePopupWindow in two argument positions as the share
	 * text.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_detail);
		
		id = getIntent().getStringExtra("id");
		content = getIntent().getStringExtra("content");
		initView();
		webInit();
	}
	
	/**
	 * JavaScript and DOM storage are enabled for the description HTML; zoom, wide viewport and
	 * scrollbars are off so the content fits the screen width without controls.
	 */
	private void webInit() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("UTF-8");   
		webSettings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes the page load from the network rather than from cache, even though
		// app cache is enabled above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setSavePassword(false);
		webSettings.setDomStorageEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(false);//隐藏滚动条
		mWebView.setVerticalScrollbarOverlay(false);
	}

	private void initView() {
		findViewById(R.id.detail_line).setVisibility(View.INVISIBLE);
		share = (ImageButton) findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
		back = (ImageButton) findViewById(R.id.top_left_button);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		experience_m = (TextView) findViewById(R.id.experience_m);
		
		top_title = (TextView) findViewById(R.id.top_title_buy);
		top_title.setTextColor(Color.parseColor("#1b1b1b"));
		show_experience_intro = (RelativeLayout) findViewById(R.id.show_experience_intro);
		show_experience_intro.setOnClickListener(this);
		
		input_user = (RelativeLayout) findViewById(R.id.input_user);
		input_user.setOnClickListener(this);
		experience_name = (TextView) findViewById(R.id.experience_name);
		show_label = (LinearLayout) findViewById(R.id.show_label);
		money = (TextView) findViewById(R.id.money);
		experience_amb_image = (CircleImageView) findViewById(R.id.experience_amb_image);
		experience_amb_name = (TextView) findViewById(R.id.experience_amb_name);

		show_cover = (LinearLayout) findViewById(R.id.show_cover);
		cover = (ImageView) findViewById(R.id.cover);
		mWebView = (WebView) findViewById(R.id.mWeb);
		// The request is issued at the end of initView, before onCreate calls webInit; all views
		// it needs are bound by this point.
		queryCourseAmbDetail(id);
	}

	private void queryCourseAmbDetail(String id){
		HttpManager.getInstance().queryCourseArticleDetail(new MasterHttpListener<BaseModel<CourseArticleDetailBean>>() {
			
			@Override
			public void success(BaseModel<CourseArticleDetailBean> courseArticleDetailBeanBaseModel) {
				LogUtil.d(TAG, courseArticleDetailBeanBaseModel.getCode()+"=="+courseArticleDetailBeanBaseModel.getMsg());
				// On a non-200 code, nothing is shown and data stays null, so the share, course
				// and author taps are ignored.
				if (courseArticleDetailBeanBaseModel.getCode() == 200) {
					data = courseArticleDetailBeanBaseModel.getData();
					if (data != null) {
						initData(data);
					}else {
						// A 200 response without data hides experience_m and leaves the other
						// views as laid out.
						experience_m.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			@Override
			public void finish() {
				
			}
			
			@Override
			public void error(Exception e) {
				
			}
		},id);
	}
	
	private void initData(CourseArticleDetailBean mdata){
		top_title.setText(mdata.getTitle());
		experience_name.setText(mdata.getCourseInfo().getTitle());
		final List<String> tags = mdata.getSuperscriptInfo().getTags();
		// The size check reads the data field instead of mdata; both refer to the same object
		// because success() assigns data before calling this method.
		if (data.getSuperscriptInfo().getTags().size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 0, 5, 0);
				// Tag images take their height from the price view: for example, a 60-pixel money
				// view gives 45-pixel tags. Width wraps the image.
				layoutParams.height = money.getHeight() - 15;
				imageView.setLayoutParams(layoutParams);
				show_label.setGravity(Gravity.LEFT);
				// Each tag string is a path appended to the image server base address, giving one
				// ImageView per tag in order.
				BaseApplication.getInstance().loadImageView(imageView, "http://resx.app.example/attms/" + tags.get(i));
				show_label.addView(imageView);
			}
		}
		// isOnlyM equal to 1 shows the M-point price with the M点 suffix; any other value shows the
		// regular price with a ¥ prefix.
		if (mdata.getCourseInfo().getIsOnlyM() == 1) {
			money.setText(mdata.getCourseInfo().getmPrice()+"M点");
		}else {
			money.setText("¥" + mdata.getCourseInfo().getPrice());
		}
		BaseApplication.getInstance().loadImageView(experience_amb_image, "http://resx.app.example/attms/"+mdata.getUserInfo().getImgTop());
		experience_amb_name.setText(mdata.getNikename());
		// The cover container and image are shown only when a cover path exists; a null cover
		// hides both so no empty space remains.
		if (mdata.getCover() != null) {
			show_cover.setVisibility(View.VISIBLE);
			cover.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().loadImageView(cover, "http://resx.app.example/attms/"+mdata.getCover());
		}else {
			show_cover.setVisibility(View.GONE);
			cover.setVisibility(View.GONE);
		}
		
		// The description is rendered as HTML with about:blank as base, so relative links inside
		// it have no host to resolve against.
		mWebView.loadDataWithBaseURL("about:blank", mdata.getDescription(),
				"text/html", "UTF-8",null);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		case R.id.show_experience_intro:
			if (data == null) break;
			Intent intent = new Intent(this,NewCourseDetailActivity.class);
			intent.putExtra("cid", data.getCourseId());
			startActivity(intent);
			break;
		case R.id.share://分享
			if (data == null) break;
			initPopupShare(v);
			sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.input_user:
			if (data == null) break;
			Intent intentUser = new Intent(this,OtherUserCenterActivity.class);
			intentUser.putExtra("fid", data.getUserInfo().getUid());
			startActivity(intentUser);
			break;
		default:
			break;
		}
	}

	/**
	 * The first call builds the popup from the loaded article's title, cover and id-based share
	 * link. Later calls only dismiss the existing popup, and onClick then shows it again, so the
	 * popup keeps the values from its first build.
	 */
	private void initPopupShare(View v) {
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}else {
			sharePopupWindow = new SharePopupWindow("", false, ExperienceAmbDetail.this, data.getTitle(), content, data.getCover(), shareUrl + data.getId(),
					null, null, content,null);
		}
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
