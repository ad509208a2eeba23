/*
 * Shows one course's detail page: onCreate reads the course id from the launching intent, binds
 * the views and asks HttpManager for the course detail, sending the stored coordinates. A
 * successful reply fills the header, the price, the organizer block and a vertical run of content
 * blocks built from the reply's mode list. Taps are routed through one onClick switch to sharing,
 * collecting, comments, private messages, the organizer's profile or buying. Actions that need a
 * login hand off to doLogin and stop there. Collect state lives in isCollect and in the visible
 * collectCount text, which the collect and cancel callbacks each move by one.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.views.ChooseCoursePopupWindows;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseDetailBean;
import com.jalteVik.HiMaster.models.bean.CourseGroupInfoBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final String TAG = "CourseDetailActivity";
	private ImageView back;
	private ImageView share;
	/**
	 * Per instance, set from the intent's "cid" extra, and every request and extra on this page
	 * reads this value.
	 */
	private String cid;
	private ImageView mail;
	private ImageView comment;
	private ImageView like;
	private CircleImageView master_head_image;
	private TextView master_name_text;
	private ImageView master_star_image;
	private RelativeLayout operate_buy;
	private RelativeLayout help_layout;
	private STGVImageView course_background;
	private TextView course_title;
	private TextView course_subtitle;
	private TextView course_mark;
	private TextView course_distance;
	private TextView course_text_one;
	private TextView course_price;
	private TextView middle_tv_text;
	private TextView course_text_two;
	private TextView course_store;
	private TextView course_detail_time;
	private TextView course_notes;
	private TextView course_location;
	private RelativeLayout like_layout;
	private RelativeLayout comment_layout;
	private RelativeLayout mail_layout;
	private TextView course_attention;
	private ProgressDialogUtil pdutil;
	private RelativeLayout all;
	/**
	 * Set from the detail reply just before initData runs, and initData copies the same reference
	 * into courseDetailBean. The mail action checks this field while share and buy check the
	 * other, so all three stay inert until the first successful reply.
	 */
	private CourseDetailBean bean;
	private SharePopupWindow sharePopupWindow;
	private CourseDetailBean courseDetailBean;
	private TextView collectCount;
	private TextView commentCount;
	private TextView course_address;
	private TextView tv_isBuy;
	/**
	 * Organizer uid taken from the reply's userInfo in initData, and sent as the "fid" extra when
	 * the organizer header is tapped.
	 */
	private String fid;
	private LinearLayout master_head;
	private String title;
	private LinearLayout course_detail_layout;
	private LayoutInflater mInflater;
	/**
	 * Assigned as the last step of onCreate. initData multiplies it by fixed ratios to size the
	 * image blocks of modes 4 to 8, so those sizes are only right once this holds the width from
	 * DimenUtils.
	 */
	private int screenWidth;
	/**
	 * Mirrors the like icon. initData sets it from getIsCollect(), checkCollect refreshes it from
	 * the server list, and the collect and cancel callbacks flip it only on code 200.
	 */
	private boolean isCollect = false;

	public static boolean isLogin = false;
	private String nickName;
	private String userId;
	private ChooseCoursePopupWindows chooseCoursePopupWindows;
	/**
	 * Price-range label built by initChooseCourse and handed to the choose-course popup when that
	 * popup is created.
	 */
	String showPrice = "";
	/**
	 * Spec info for grouped courses, fetched on the first buy tap and then cached, so later taps
	 * reuse it and skip the request.
	 */
	private CourseGroupInfoBean mCourseGroupInfoBean;
	/**
	 * isFollow and identity come from the reply's userInfo and are forwarded to the profile
	 * screen; identity is sent as a string.
	 */
	private String isFollow;
	private int identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);

		// If the extra is missing, cid stays null, and every request and extra below is sent with
		// that null value.
		String cidStr=getIntent().getStringExtra("cid");
		if(cidStr!=null){
			cid=cidStr;
		}
		userId = SharedPreferencesUtil.getInstance().getUserId();
		// The wait dialog has to exist before queryCourseDetail shows it.
		pdutil = new ProgressDialogUtil().init(this, "Loading......", true);
		// initView has to run before anything else here, because the help toggle,
		// queryCourseDetail's callback and initOperate all use the fields it binds.
		initView();
		// The "FCD" flag defaults to true, so the help overlay shows on every visit until it is
		// tapped once; onClick then stores false.
		boolean firstCourseDetail = SharedPreferencesUtil.getInstance().getBoolean("FCD", true);
		if (firstCourseDetail ) {
			help_layout.setVisibility(View.VISIBLE);
		} else {
			help_layout.setVisibility(View.GONE);
		}

		queryCourseDetail();
		initOperate();
		screenWidth = DimenUtils.getwidthsize(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics SDK can time this screen's visits.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private void queryCourseDetail() {
		// The dialog opened here is closed only in the listener's finish callback below.
		pdutil.showWaitDialog();
		MasterApplication application = (MasterApplication) getApplication();
		application.getLocation();
		//lat-纬度 lon-经度
		String lat = SharedPreferencesUtil.getInstance().getString("latitude", "");
		String lon = SharedPreferencesUtil.getInstance().getString("longitude", "");

		LogUtil.d(TAG, lat + "," + lon);
		// Both stored values have to equal this exact string for them to be blanked. If only one
		// matches, the pair is sent as stored.
		if("4.9E-324".equals(lat) &&"4.9E-324".equals(lon)){
			lat = "";
			lon = "";
		}

		HttpManager.getInstance().queryCourseDetail(new MasterHttpListener<BaseModel<CourseDetailBean>>() {

			@Override
			public void success(BaseModel<CourseDetailBean> courseDetailBeanBaseModel) {
				// Only code 200 fills the page. Any other code, and the empty error handler, leave
				// the views with their layout defaults.
				if (courseDetailBeanBaseModel.getCode() == 200) {
					bean = courseDetailBeanBaseModel.getData();
					initData(bean);
				}
			}

			@Override
			public void error(Exception e) {

			}

			@Override
			public void finish() {
				pdutil.dismissWaitDialog();
			}
		}, cid, lat, lon);

	}

	/**
	 * Every listed view shares this activity's onClick, which tells them apart by view id.
	 */
	private void initOperate() {
		operate_buy.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		like_layout.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		mail_layout.setOnClickListener(this);
		master_head.setOnClickListener(this);
		help_layout.setOnClickListener(this);
	}

	private void initData(final CourseDetailBean bean) {
		this.courseDetailBean = bean;
		BaseApplication.getInstance().loadImageView(course_background, "http://resx.course-files.example/attms/" + bean.getCover());
		course_title.setText(bean.getTitle());
		title = bean.getTitle();
		course_subtitle.setText(bean.getSubtitle());
		course_mark.setText(bean.getMark());
		course_address.setText(bean.getAddress());
		course_location.setText(bean.getStore());
		course_notes.setText(bean.getDescription());
		// When getIsOnlyM() is 1, the price is shown in M points via getMprice() and
		// middle_tv_text is hidden. Otherwise getPrice() is shown with that text visible. The
		// button label set here is replaced further down when getIsSign() is 0.
		if (bean.getIsOnlyM() == 1) {
			tv_isBuy.setText("免费抢");
			middle_tv_text.setVisibility(View.GONE);
			course_price.setText(bean.getMprice() + "M点");
		} else {
			tv_isBuy.setText("购买");
			middle_tv_text.setVisibility(View.VISIBLE);
			course_price.setText(bean.getPrice() + "");
		}
		course_store.setText(bean.getStore());
		course_distance.setText(bean.getDistance());
		course_detail_time.setText(bean.getTimePeriod());
		// Only a value of exactly 1 counts as collected; any other value shows the plain like
		// icon.
		int isLikeCourse=bean.getIsCollect();
		if (isLikeCourse==1){
			like.setImageResource(R.drawable.icon_like);
			isCollect=true;
		}else {
			like.setImageResource(R.drawable.like_btn);
			isCollect=false;
		}
		CourseDetailBean.UserInfo userinfo = bean.getUserInfo();
		isFollow = userinfo.getIsFollow();
		identity = userinfo.getIdentity();
		BaseApplication.getInstance().loadImageView(master_head_image, "http://resx.course-files.example/attms/" + userinfo.getImgTop());
		nickName = userinfo.getNickName();
		master_name_text.setText(nickName);
		BaseApplication.getInstance().loadImageView(master_star_image, "http://resx.course-files.example/attms/" + userinfo.getLevel());
		// Each mode entry appends one view to course_detail_layout, in list order, and the layout
		// is never cleared first. Ids outside 1 to 8 add nothing. Modes 1 to 3 read one list
		// entry, modes 4 to 6 read two and modes 7 and 8 read three, so a shorter list throws
		// IndexOutOfBoundsException. Ids 1 and 2 differ only in the TextView layout they inflate.
		List<CourseDetailBean.Mode> modeList = bean.getModeList();
		for (int i = 0; i < modeList.size(); i++) {
			if (modeList.get(i).getModeId() == 1) {
				TextView tv = (TextView) mInflater.inflate(R.layout.course_mode_one, null);
				tv.setText(modeList.get(i).getList().get(0));
				course_detail_layout.addView(tv);
			} else if (modeList.get(i).getModeId() == 2) {
				TextView tv = (TextView) mInflater.inflate(R.layout.course_mode_two, null);
				tv.setText(modeList.get(i).getList().get(0));
				course_detail_layout.addView(tv);
			} else if (modeList.get(i).getModeId() == 3) {
				View view = mInflater.inflate(R.layout.course_mode_three, null);
				STGVImageView imageView = (STGVImageView) view.findViewById(R.id.single_image);
				BaseApplication.getInstance().loadImageView(imageView, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				course_detail_layout.addView(view);
				// Each block builds its own list, so tapping an image opens the browser with only
				// that block's images.
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});

			} else if (modeList.get(i).getModeId() == 4) {
				View view = mInflater.inflate(R.layout.course_mode_four, null);
				// Mode 4 gives two tall images. With screenWidth 1080, each is (int)(1080 × 0.425)
				// = 459 wide and 1080 tall.
				int width = (int) (screenWidth * 0.425f);
				int height = screenWidth;
				ImageView left_image = (ImageView) view.findViewById(R.id.left_image);
				ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, height);
				left_image.setLayoutParams(lp);
				right_image.setLayoutParams(lp2);
				BaseApplication.getInstance().loadImageView(left_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				BaseApplication.getInstance().loadImageView(right_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(1));
				course_detail_layout.addView(view);
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				images.add(modeList.get(i).getList().get(1));
				left_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
			} else if (modeList.get(i).getModeId() == 5) {
				View view = mInflater.inflate(R.layout.course_mode_five, null);
				// Mode 5 uses the same width for both sides, so with screenWidth 1080 both images
				// are 459 × 459 squares.
				int width = (int) (screenWidth * 0.425f);
				ImageView left_image = (ImageView) view.findViewById(R.id.left_image);
				ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, width);
				left_image.setLayoutParams(lp);
				right_image.setLayoutParams(lp2);
				BaseApplication.getInstance().loadImageView(left_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				BaseApplication.getInstance().loadImageView(right_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(1));
				course_detail_layout.addView(view);
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				images.add(modeList.get(i).getList().get(1));
				left_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
			} else if (modeList.get(i).getModeId() == 6) {
				View view = mInflater.inflate(R.layout.course_mode_six, null);
				// Mode 6 sets a narrow left image and a wide right one at a shared height. With
				// screenWidth 1080 that gives 293 × 403 on the left and 739 × 403 on the right,
				// each value truncated by the int cast.
				int width_small = (int) (screenWidth * 0.27173913f);
				int width_large = (int) (screenWidth * 0.6847826f);
				int height = (int) (screenWidth * 0.3731884f);
				ImageView left_image = (ImageView) view.findViewById(R.id.left_image);
				ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
				LinearLayout.LayoutParams lp_small = new LinearLayout.LayoutParams(width_small, height);
				LinearLayout.LayoutParams lp_large = new LinearLayout.LayoutParams(width_large, height);
				left_image.setLayoutParams(lp_small);
				right_image.setLayoutParams(lp_large);
				BaseApplication.getInstance().loadImageView(left_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				BaseApplication.getInstance().loadImageView(right_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(1));
				course_detail_layout.addView(view);
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				images.add(modeList.get(i).getList().get(1));
				left_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
			} else if (modeList.get(i).getModeId() == 7) {
				View view = mInflater.inflate(R.layout.course_mode_seven, null);
				// Mode 7 is one tall left image beside two stacked squares. With screenWidth 1080
				// the left is 459 × 1080 and each right square is 532 × 532. The left image gets
				// RelativeLayout params while the right images get LinearLayout params, so these
				// have to match the parents declared in course_mode_seven.
				int width_left = (int) (screenWidth * 0.425f);
				int width_right = (int) (screenWidth * 0.49275362f);
				int height_left = screenWidth;
				int height_right = (int) (screenWidth * 0.49275362f);
				ImageView left_image = (ImageView) view.findViewById(R.id.left_image);
				ImageView right_up_image = (ImageView) view.findViewById(R.id.right_up_image);
				ImageView right_down_image = (ImageView) view.findViewById(R.id.right_down_image);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width_left, height_left);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_right, height_right);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width_right, height_right);
				left_image.setLayoutParams(lp1);
				right_up_image.setLayoutParams(lp2);
				right_down_image.setLayoutParams(lp3);
				BaseApplication.getInstance().loadImageView(left_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				BaseApplication.getInstance().loadImageView(right_up_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(1));
				BaseApplication.getInstance().loadImageView(right_down_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(2));
				course_detail_layout.addView(view);
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				images.add(modeList.get(i).getList().get(1));
				images.add(modeList.get(i).getList().get(2));
				left_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_up_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_down_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
			} else if (modeList.get(i).getModeId() == 8) {
				View view = mInflater.inflate(R.layout.course_mode_eight, null);
				// Mode 8 mirrors mode 7: two stacked left images of 459 × 532 and a right image
				// whose height is twice the truncated 551, so 1102 for screenWidth 1080.
				int width_left = (int) (screenWidth * 0.425f);
				int height_left_up = (int) (screenWidth * 0.49275362f);
				int height_left_down = (int) (screenWidth * 0.49275362f);
				int width_right = (int) (screenWidth * 0.425f);
				int height_right = (int) (screenWidth * 0.51086956f);
				ImageView left_up_image = (ImageView) view.findViewById(R.id.left_up_image);
				ImageView left_down_image = (ImageView) view.findViewById(R.id.left_down_image);
				ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width_left, height_left_up);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_left, height_left_down);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width_right, height_right * 2);
				left_up_image.setLayoutParams(lp1);
				left_down_image.setLayoutParams(lp2);
				right_image.setLayoutParams(lp3);
				BaseApplication.getInstance().loadImageView(left_up_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(0));
				BaseApplication.getInstance().loadImageView(left_down_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(1));
				BaseApplication.getInstance().loadImageView(right_image, "http://resx.course-files.example/attms/" + modeList.get(i).getList().get(2));
				course_detail_layout.addView(view);
				final ArrayList<String> images = new ArrayList<String>();
				images.add(modeList.get(i).getList().get(0));
				images.add(modeList.get(i).getList().get(1));
				images.add(modeList.get(i).getList().get(2));
				left_up_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				left_down_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
				right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toImageBrowser(images);
					}
				});
			}
		}

		fid = userinfo.getUid();

		collectCount.setText(bean.getCollectCount() + "");
		commentCount.setText(bean.getCommentCount() + "");


		// When getIsSign() is 0, only the label changes and the button keeps its enabled state.
		// Otherwise status 1 enables it with the yellow background, and any other status disables
		// it with the grey one.
		final int status = bean.getStatus();
		if (bean.getIsSign() == 0) {// 报名
			tv_isBuy.setText(R.string.text_yuyue);
		} else {
			if (status != 1) {
				operate_buy.setBackgroundResource(R.drawable.textview_style_gary);
				operate_buy.setEnabled(false);
			} else {
				operate_buy.setEnabled(true);
				operate_buy.setBackgroundResource(R.drawable.textview_style_yellow);
			}
		}

	}

	private void initView() {
		// 返回btn
		back = (ImageView) findViewById(R.id.back_image_view);
		// 分享btn
		share = (ImageView) findViewById(R.id.share_image_view);
		operate_buy = (RelativeLayout) findViewById(R.id.operate_buy);
		tv_isBuy = (TextView) findViewById(R.id.tv_isBuy);
		master_head_image = (CircleImageView) findViewById(R.id.master_head_image);
		master_name_text = (TextView) findViewById(R.id.master_name_text);
		master_star_image = (ImageView) findViewById(R.id.master_star_image);
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		course_background = (STGVImageView) findViewById(R.id.course_background);
		course_title = (TextView) findViewById(R.id.course_title);
		course_subtitle = (TextView) findViewById(R.id.course_subtitle);
		course_mark = (TextView) findViewById(R.id.course_mark);
		course_price = (TextView) findViewById(R.id.course_price);
		course_store = (TextView) findViewById(R.id.course_store);
		course_distance = (TextView) findViewById(R.id.course_distance);
		course_notes = (TextView) findViewById(R.id.course_notes);
		course_location = (TextView) findViewById(R.id.course_location);
		like_layout = (RelativeLayout) findViewById(R.id.like_layout);
		like = (ImageView) findViewById(R.id.image_like);
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
		comment = (ImageView) findViewById(R.id.image_comment);
		mail_layout = (RelativeLayout) findViewById(R.id.mail_layout);
		mail = (ImageView) findViewById(R.id.image_mail);
		middle_tv_text = (TextView) findViewById(R.id.middle_tv_text);
		course_detail_time = (TextView) findViewById(R.id.course_detail_time);
		commentCount = (TextView) findViewById(R.id.commentCount);
		collectCount = (TextView) findViewById(R.id.collectCount);
		course_address = (TextView) findViewById(R.id.course_location_detail);
		master_head = (LinearLayout) findViewById(R.id.navigation_title_layout);
		course_detail_layout = (LinearLayout) findViewById(R.id.course_detail_layout);
		// initData inflates every content block through this inflater, so it has to be set before
		// the detail reply is applied.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_layout:
			// Hides the overlay and stores false under "FCD", so later visits start with it
			// hidden.
			help_layout.setVisibility(View.GONE);
			SharedPreferencesUtil.getInstance().putBoolean("FCD", false);
			break;
			/*后退*/
		case R.id.back_image_view:
			finish();
			break;
			/*大师菜单个人信息（点击进入个人详细界面）*/
		case R.id.navigation_title_layout:
			Intent master = new Intent(this, OtherUserCenterActivity.class);
			master.putExtra("fid", "" + fid);
			master.putExtra("isfollow", isFollow);
			master.putExtra("identity", identity + "");
			LogUtil.d(TAG, fid + "");
			startActivity(master);
			break;
			/*分享*/
		case R.id.share_image_view:
			if (courseDetailBean == null) break;
			// The popup is built once and then reused; initPopupShare dismisses an open instance
			// before it is shown here again.
			initPopupShare(v);
			sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.pop_share_up:
		case R.id.pop_share_down:
			if (sharePopupWindow != null) {
				sharePopupWindow.dismiss();
			}
			break;
		//点赞
		case R.id.like_layout:
			// A logged-in tap does not trust isCollect. checkCollect first re-reads the server's
			// collected list and then toggles. Without a login, doLogin is started with an empty
			// callback, so the user has to tap again afterwards.
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				checkCollect();
			} else {
				if (CourseDetailActivity.this instanceof BaseFragmentActivity) {
					CourseDetailActivity.this.doLogin(new LoginListener() {
						@Override
						public void loginResultCallback(boolean result) {
						}
					});
				}
			}
			break;
			//跳到评论列表 并将此页面的cid传过去
		case R.id.comment_layout:
			Intent comment = new Intent(this, CommentListActivity.class);
			comment.putExtra("cid", "" + cid);
			comment.putExtra("title", title);
			LogUtil.d("TAG", title);
			startActivity(comment);
			break;
		//给大师发私信
		case R.id.mail_layout:
			// Without a login this returns right after starting the login flow, and no message
			// screen opens.
			if (!SharedPreferencesUtil.getInstance().isLogin()) {
				if (CourseDetailActivity.this instanceof BaseFragmentActivity) {
					CourseDetailActivity.this.doLogin(new LoginListener() {
						@Override
						public void loginResultCallback(boolean result) {
						}
					});
				}
				return;
			}
			Intent it_mail = new Intent(this, PrivateLetterActivity.class);
			if (bean == null) break;
			// The recipient is the organizer uid from the loaded reply, the same value that fid
			// holds.
			it_mail.putExtra("acceptUid", bean.getUserInfo().getUid());
			startActivity(it_mail);
			break;
			//点击抢约启动支付界面并传递cid 参加
		case R.id.operate_buy:
			if (!SharedPreferencesUtil.getInstance().isLogin()) {
				if (CourseDetailActivity.this instanceof BaseFragmentActivity) {
					CourseDetailActivity.this.doLogin(new LoginListener() {
						@Override
						public void loginResultCallback(boolean result) {
						}
					});
				}
				return;
			}
			if (courseDetailBean == null) break;
			// When getIsSign() is 0, the tap offers a phone call instead of payment; declining
			// does nothing and the dialog can't be dismissed by tapping outside it.
			if (courseDetailBean.getIsSign() == 0) {// 报名
				new AlertDialog.Builder(this).setTitle("是否拨打电话")
						.setMessage("4001234567")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String phone = "4001234567";
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				}).setCancelable(false).show();
			} else {
				// Grouped courses (getIsGroup() == 1) go through the spec chooser. Any other value
				// opens PayConfirmActivity directly with the organizer nickname and cid.
				if (courseDetailBean.getIsGroup() == 1) {//课程是否就分组课
					initChooseCourse(v);
				} else {
					//不分组 跳转支付界面
					Intent payConfirm = new Intent(this, PayConfirmActivity.class);
					payConfirm.putExtra("nickName", nickName);
					payConfirm.putExtra("cid", cid);
					startActivity(payConfirm);
				}
			}
			break;
		default:
			break;
		}
	}


	private void initChooseCourse(View v) {
		// Builds the range label from the lowest and highest price. maxPrice is a double, so a max
		// of 300 prints as "300.0", giving for example "￥120 - ￥300.0" for a price of 120.
		boolean isOnlyM = courseDetailBean.getIsOnlyM() == 1;
		double maxPrice = courseDetailBean.getMaxPrice();
		if (isOnlyM) {
			showPrice = courseDetailBean.getMprice() + "M点 - " + maxPrice + "M点";
		} else {
			showPrice = "￥" + courseDetailBean.getPrice() + " - ￥" + maxPrice;
		}
		// With cached spec info, the popup is created only once, so the showPrice, nickname and
		// title captured then stay in use for later taps. Without the cache, the specs are fetched
		// first and the popup is built and shown in the success callback.
		if (mCourseGroupInfoBean != null) {
			if (chooseCoursePopupWindows == null) {
				chooseCoursePopupWindows = new ChooseCoursePopupWindows(v, this, mCourseGroupInfoBean, courseDetailBean.getCover(), showPrice, isOnlyM, nickName, courseDetailBean.getTitle(), cid);
			}
			chooseCoursePopupWindows.showAtLocation((View) findViewById(R.id.all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			HttpManager.getInstance().doQueryCourseSpecInfo(new MasterHttpListener<BaseModel<CourseGroupInfoBean>>() {
				@Override
				public void success(BaseModel<CourseGroupInfoBean> courseGroupInfoBeanModel) {
					// The reply data is cached without checking its code, so the next tap takes
					// the cached branch.
					mCourseGroupInfoBean = courseGroupInfoBeanModel.getData();
					chooseCoursePopupWindows = new ChooseCoursePopupWindows(v, CourseDetailActivity.this, mCourseGroupInfoBean, courseDetailBean.getCover(), showPrice, isOnlyM, nickName, courseDetailBean.getTitle(), cid);
					chooseCoursePopupWindows.showAtLocation((View) findViewById(R.id.all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				@Override
				public void error(Exception e) {
				}

				@Override
				public void finish() {
				}
			}, cid);
		}
	}

	/**
	 * 查询是否收藏过该课程
	 */
	private void checkCollect() {
		// Sends a one-element id array and expects the reply data to be a list of collected course
		// ids. If cid is in it, the course counts as collected and is uncollected; otherwise it is
		// collected. The icon is set from the server state before that toggle request goes out.
		HttpManager.getInstance().getCollect(new MasterHttpListener<BaseModel>() {
			@Override
			public void success(BaseModel baseModel) {
				LogUtil.e(TAG,baseModel.getData()+"");
				ArrayList<String> courses = (ArrayList<String>) baseModel.getData();
				if(courses.contains(cid))
				{
					isCollect = true;
					like.setImageResource(R.drawable.icon_like);
				}else {
					isCollect = false;
					like.setImageResource(R.drawable.like_btn);
				}
				//收藏 和取消收藏
				if(isCollect)
					doCancelCollect();
				else
					doCollect();
			}

			@Override
			public void error(Exception e) {
			}

			@Override
			public void finish() {
			}
		}, new String[]{cid});

	}

	/*收藏课程*/
	private void doCollect() {
		HttpManager.getInstance().doCollectCourse(new MasterHttpListener<BaseModel>() {
			@Override
			public void success(BaseModel baseModel) {
				// On success the count is read back from the displayed text, which initData set
				// from getCollectCount(), and raised by one, so "12" becomes "13". Other codes
				// leave the icon and the count unchanged.
				if (baseModel.getCode() == 200) {
					isCollect = true;
					like.setImageResource(R.drawable.icon_like);
					//收藏数加1
					String collectCounts = collectCount.getText().toString().trim();
					LogUtil.d(TAG, collectCounts);
					int count = Integer.parseInt(collectCounts) + 1;
					collectCount.setText("" + count);
				}

			}

			@Override
			public void error(Exception e) {

			}

			@Override
			public void finish() {

			}
		}, cid);
	}

	//分享
	private void initPopupShare(View view) {
		// The first call builds the popup from the loaded title, share texts, cover, web link and
		// course id; later calls keep that instance and only dismiss it, so it reflects the detail
		// as it was on the first share.
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		} else {
			sharePopupWindow = new SharePopupWindow("", false, this, courseDetailBean.getTitle(), courseDetailBean.getCommonContent(), courseDetailBean.getCover(),courseDetailBean.getMwebLink(), courseDetailBean.getCourseId(), "1",courseDetailBean.getWeiboContent(),null);
		}
	}

	/*取消收藏课程*/
	private void doCancelCollect() {
		HttpManager.getInstance().doCancelCollectCourse(new MasterHttpListener<BaseModel>() {
			@Override
			public void success(BaseModel baseModel) {
				// Mirrors doCollect: on code 200 the icon is reset and the displayed count drops
				// by one, so "13" becomes "12".
				if (baseModel.getCode() == 200) {
					isCollect = false;
					like.setImageResource(R.drawable.like_btn);
					String collectCounts = collectCount.getText().toString();
					int count = Integer.parseInt(collectCounts) - 1;
					collectCount.setText("" + count);
				}

			}

			@Override
			public void error(Exception e) {

			}

			@Override
			public void finish() {

			}
		}, cid);

	}


	/**
	 * The list holds the raw mode entries, not the base-URL-prefixed paths used to load the
	 * thumbnails, and it reaches ImageBrowseActivity under the "imgUrls" key.
	 */
	private void toImageBrowser(ArrayList<String> images) {
		Intent it = new Intent(CourseDetailActivity.this, ImageBrowseActivity.class);
		it.putStringArrayListExtra("imgUrls", images);
		startActivity(it);

	}

}
