/*
 * Shows the detail screen for one activity and handles its actions: sign-up, sharing, viewing
 * likers and comments, and calling a phone line. onCreateView binds the views and image options,
 * then starts two background HTTP requests, one for the detail and one for the first two comments.
 * The detail callback fills the image pager, labels, intro WebView and sign-up state, and starts a
 * location lookup for the distance. onClick reads the shared fields that callback set (ret,
 * firstPicPath, introStr, isSignCountFill, isMineCase, changeState), so buttons that need data act
 * only after the detail has arrived.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.AddCourseOrActivityComment;
import com.jalteVik.HiMaster.act.HisLesson;
import com.jalteVik.HiMaster.act.LessonUserList;
import com.jalteVik.HiMaster.act.PayConfirm;
import com.jalteVik.HiMaster.bean.fetch.ActivityCommentsBean;
import com.jalteVik.HiMaster.bean.fetch.ActivityDetailJSONBean;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.clazzBase.LessonImgFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.DateUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.LocationUtil;
import com.jalteVik.HiMaster.util.PhoneUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.ShareTheThirdPartyUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;
import com.jalteVik.HiMaster.util.UIUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ActivityDetailFragment extends Fragment implements View.OnClickListener {
	private int changeState = 1;  // 2 表示活动已下架, 报名按钮不再可用
	WebView intro;
	String title;
	String comment = "共有%s人评论";
	/**
	 * Path of the first pager image; it is sent as the share picture and as the payment screen's
	 * picture, and stays empty if the detail had no images.
	 */
	private String firstPicPath = "";
	ViewPager vp;
	private ScrollView scroll;
	FragAdapter adapter;
 
	private TextView tvCommentsSize;
	private TextView tv_top_1, tv_right_1, tv_bottom_1;
	private TextView tv_top_2, tv_right_2, tv_bottom_2;
	private ImageView iv_head_1;
	private ImageView iv_head_2;
	
	private DisplayImageOptions options;

	TextView sign_count, like_count, start_time, money, address,
			distance;
	private TextView end_time;
	LinearLayout reportPeopleBtn, likePeopleBtn, moreCommentBtn;
	RelativeLayout hisMoreLessonBtn, comment_layout_1,comment_layout_2;
	private RelativeLayout rl_more_comments;
	ImageButton wantReportBtn;
	private ImageButton inviteBtn;

	MasterApp app;

	/**
	 * Set from the detail response; until it arrives this stays false, and the button does not
	 * open the payment screen.
	 */
	private boolean isSignCountFill; // 判断报名人数是否达到最大
	private boolean isMineCase; // 判断是否是自己发布的活动

	private ProgressDialogUtil pdutil;
	/**
	 * Detail data from the latest response; onClick opens the payment screen only when this is
	 * non-null.
	 */
	private ActivityDetailJSONBean.Data ret;
	/**
	 * Whole parsed detail response; it must be assigned before setDataByRet runs, because that
	 * method reads the audit state from it.
	 */
	private ActivityDetailJSONBean ret2;
	private String amid;

	String activity_id;

	public static final String activityShareUrl = "http://www.app.example/weixin/mweb/activity_detail.html?id=";

	private Button report;
	private CirclePageIndicator mIndicator;
	private String introStr;
	private OnDataLoadCompleteListener mListener;

	/**
	 * Restores the id and title after the system recreates the fragment; getInstance sets them
	 * only on the first instance, so without this they would be lost. Null saved values leave the
	 * fields unchanged.
	 */
	void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String activity_idSaved = savedInstanceState
					.getString("activity_id");
			String titleSaved = savedInstanceState
					.getString("title");
			if (activity_idSaved != null)
				activity_id = activity_idSaved;
			if (titleSaved != null)
				title = titleSaved;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("activity_id", activity_id);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	public static ActivityDetailFragment getInstance(String activity_id,
			String title) {
		ActivityDetailFragment fileViewFragment = new ActivityDetailFragment();
		fileViewFragment.activity_id = activity_id;
		fileViewFragment.title = title;
		return fileViewFragment;
	}

	private ImageView buySuccessView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getSavedInstanceData(savedInstanceState);
		// Clears the purchase flag on every view creation, so onResume shows the banner only if
		// the flag was set true after this point.
		AppUtils.buySuccess = false;
		app = (MasterApp) getActivity().getApplication();
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		View view = inflater.inflate(
				R.layout.act_fragment_lesson_detail, container, false);
		viewInit(view);
		// Options must exist before any comment avatar loads; both queries start only after this
		// call.
		setOptions();
		UIUtil.setViewHeight(vp, app.getScreenW());
		queryLessonDetail(activity_id);
		queryActivityComments();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppUtils.buySuccess) {
			buySuccessView.setVisibility(View.VISIBLE);
		} else {
			buySuccessView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches page 1 with a page size of 2, which fills at most the two comment rows. The activity
	 * id goes into the JSON unquoted.
	 */
	private void queryActivityComments() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryUserForComment();
		String params = "{\"aid\":" + activity_id + ",\"pageSize\":2,\"pageNo\":1}";
		Log.e("yhb", "yyyyyyy"+ params);
		// The handler gets this thread's looper; this method runs from onCreateView, so that is
		// the main thread, while the request itself runs on the new thread.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
				getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String json) {
						Log.e("yhb", "json"+ json);
						ActivityCommentsBean ret = new Gson().fromJson(json, ActivityCommentsBean.class);
						setComments(ret);
					}

					@Override
					public void fail() {

					}

					@Override
					public void all() {
						// Runs after success or fail, so the wait dialog is dismissed either way.
						pdutil.dismissWaitDialog();
					}
				}
				))
		).start();
	}

	private ActivityCommentsBean.Data.MyList me;
	
	/**
	 * Fills the comment preview rows: one comment hides the second row, two comments show both,
	 * and an empty or missing list hides both rows. The total count from the response goes into
	 * the header text.
	 */
	private void setComments(ActivityCommentsBean ret) {
		String commentsSize = ret.data.total;
		tvCommentsSize.setText(String.format(comment, "" + commentsSize));
		List<ActivityCommentsBean.Data.MyList> list = ret.data.list;
		if(list != null && list.size() > 0 ) {
			//如果有评论, 第一次加载两条;
			int size = list.size();
			if (size == 1) {
				comment_layout_2.setVisibility(View.GONE);
				me = list.get(0);
				tv_top_1.setText(me.nikename);
				tv_bottom_1.setText(me.content);
				tv_right_1.setText(me.timeintro);
				loadImage(iv_head_1, me.img_top);
			} else if (size == 2) {
				comment_layout_2.setVisibility(View.VISIBLE);
				ActivityCommentsBean.Data.MyList me1 = list.get(0);
				tv_top_1.setText(me1.nikename);
				tv_bottom_1.setText(me1.content);
				tv_right_1.setText(me1.timeintro);
				
				ActivityCommentsBean.Data.MyList me2 = list.get(1);
				tv_top_2.setText(me2.nikename);
				tv_bottom_2.setText(me2.content);
				tv_right_2.setText(me2.timeintro);
				
				loadImage(iv_head_1, me1.img_top);
				loadImage(iv_head_2, me2.img_top);
			}
		} else {
			//如果没有评论, 隐藏评论布局
			comment_layout_1.setVisibility(View.GONE);
			comment_layout_2.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the activity detail by activity_id; the pid argument is not read.
	 */
	private void queryLessonDetail(String pid) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryActivityDetail();
		String params = "{\"aid\":" + activity_id + "}";
		Log.e("yhb", "activity detail->" + params);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
				getActivity(), Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String json) {
						ret2 = new Gson().fromJson(json,
								ActivityDetailJSONBean.class);
						setDataByRet(ret2.getData());
						ret2.getData().getUid();
					}

					@Override
					public void fail() {

					}

					@Override
					public void all() {
						pdutil.dismissWaitDialog();
					}
				}))).start();
	}

	/**
	 * Applies the detail response to the screen. The load listener gets the raw data first, then
	 * images, sign-up state, labels, intro HTML, distance and the like-count listener are set.
	 */
	private void setDataByRet(ActivityDetailJSONBean.Data ret) {
		this.ret = ret;
		if (mListener != null) {
			mListener.onDataLoadComplete(ret);
		}
		Img_path ret_img = JSONUtil.getImg_path(ret.getImg_path());
		// Builds one LessonImgFragment per image path and uses the child fragment manager because
		// the pages are nested in this fragment. The indicator is bound only after the adapter is
		// set.
		if (ret_img != null && !ret_img.getImg_path().isEmpty()) {
			// The first image is also used as the share and payment picture.
			firstPicPath = ret_img.getImg_path().get(0).getPath();
			List<Fragment> fragments = new ArrayList<Fragment>();
			for (Img_path.Img item : ret_img.getImg_path()) {
				fragments.add(LessonImgFragment.getInstance(item.getPath()));
			}
			adapter = new FragAdapter(getChildFragmentManager(), fragments);
			vp.setAdapter(adapter);
			vp.setCurrentItem(0);
			mIndicator.setViewPager(vp);
		}

		// Counts arrive as strings and are parsed here; a non-numeric value throws
		// NumberFormatException.
		isSignCountFill = checkSignCountIsFill(
				Integer.parseInt(ret.getSign_count()),
				Integer.parseInt(ret.getMaxNum()));

		if (isSignCountFill) {
			wantReportBtn.setImageResource(R.drawable.report_over);
		}
		
		isMineCase = checkIsMineCase(ret.getUid());
	
		// An audit state of 2 marks the activity as withdrawn; changeState == 1 makes this image
		// swap and state change happen only once.
		if (ret2.getData().getIs_audit() == 2 && changeState == 1){
			wantReportBtn.setImageResource(R.drawable.yxj);
			changeState = 2;
		}
		like_count.setText(ret.getLike_count());
		start_time.setText(DateUtil.getMonthDayHourMinute(Long.parseLong(ret
				.getStarttime())));
		end_time.setText(DateUtil.getMonthDayHourMinute(Long.parseLong(ret
				.getEndtime())));
		money.setText(ret.getPrice());
		address.setText(ret.getAddress());
		// Wraps the intro HTML in a head with a device-width viewport and an img max-width of
		// 100%, so embedded images shrink to the WebView width instead of scrolling sideways.
		StringBuffer html = new StringBuffer();
		html.append("<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">");
		html.append("<style type=\"text/css\">"); // 用来控制图片大小的;
		html.append("img{ ");
		html.append("max-width:100%;");
		html.append("}");
		html.append("</style>");
		html.append("</head>");
		html.append("<body>");
		html.append(ret.getIntro());
		html.append("</body>");
		// The raw intro, without the wrapper, is kept for the payment screen.
		introStr = ret.getIntro();

		intro.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8",
				null);

		inviteBtn.setOnClickListener(this);

		final LocationUtil locUtil = new LocationUtil(); // 计算距离
		locUtil.getLocation(getActivity(), new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					// Stops updates after the first fix, so the distance is computed once per
					// detail load.
					locUtil.stop();
					double meter = DistanceUtil.getDistance(ll, LocationUtil.getLatLng(ret.getOffset()));
					// The cast applies before the division, so meters are truncated,
					// integer-divided by 100, then divided by 10.0, which keeps one decimal
					// without rounding: 1234.7 m gives 1234, then 12, then 1.2 km.
					double km = (int)meter/100/10.0;
					distance.setText(new StringBuilder(String.valueOf(km)).append("km").toString());
				}

			}
		});

		// Assumes the host activity is ActivityDetail; like toggles there adjust the count shown
		// here.
		ActivityDetail act = (ActivityDetail) getActivity();
		act.setOnLikeChanedListener(new ActivityDetail.OnLikeChangedListener() {
			@Override
			public void onLiked(boolean flag) {
				refreshLikeCount(flag);
			}

		});
	}

	/**
	 * True only when the count exactly equals the maximum.
	 */
	boolean checkSignCountIsFill(int signCount, int signCountMax) {
		return signCount == signCountMax ? true : false;
	}

	/**
	 * Compares the logged-in user's stored uid with the activity owner's uid.
	 */
	boolean checkIsMineCase(String uid) {
		String myUID = SharedPreUtil.getLoginInfo(getActivity(), "uid");
		return myUID.equals(uid) ? true : false;
	}

	/**
	 * Reads the current count back from the label, which setDataByRet filled with the server
	 * value, and moves it up or down by one.
	 */
	void refreshLikeCount(boolean flag) {
		int currentCount = Integer.parseInt(like_count.getText().toString());
		if (flag) {
			currentCount++;
		} else {
			currentCount--;
		}
		like_count.setText(String.valueOf(currentCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shares using the title as both heading and text, the first image, and the share URL with
		// the activity id appended.
		case R.id.invite_button:
			ShareTheThirdPartyUtil.setMyCallBack(null);
			ShareTheThirdPartyUtil.openPopupwin(getActivity(), R.id.parent,
					ret.getTitle(), ret.getTitle(), firstPicPath, activityShareUrl
					+ activity_id);
			break;
		// The checks go in order: withdrawn, then full, then own activity, then data loaded. The
		// first one that matches decides the outcome.
		case R.id.want_report_button:
			if (changeState == 2) {
				Toast.makeText(getActivity(), getString(R.string.withdrawn),
						Toast.LENGTH_LONG).show();
				break;
			}
			if (isSignCountFill) {
				Toast.makeText(getActivity(), "报名人数已满", Toast.LENGTH_SHORT)
						.show();
			} else if (isMineCase) {
				Toast.makeText(getActivity(), getString(R.string.my_lesson),
						Toast.LENGTH_SHORT).show();
			} else if (ret != null) {
				Intent intent = new Intent(getActivity(), PayConfirm.class);
				intent.putExtra("money", money.getText()
						.toString());
				intent.putExtra("title", title);
				intent.putExtra("intro", introStr);
				intent.putExtra("picturePath", firstPicPath);
				intent.putExtra("id", activity_id);
				intent.putExtra("src",
						"activity");
				// The creation time from the detail is passed as the date.
				intent.putExtra("date", ret.getCtime());
				intent.putExtra("address", ret.getAddress());
				startActivity(intent);
			}
			break;
		case R.id.like_people_layout:
			Intent i2 = new Intent(getActivity(), LessonUserList.class);
			i2.putExtra("title", "like过的用户");
			i2.putExtra("signOrLike",
					"like");
			i2.putExtra("id", activity_id);
			i2.putExtra("lessonOrActivity",
					"activity");
			startActivity(i2);
			break;
		case R.id.his_more_lesson_layout:
			Intent i3 = new Intent(getActivity(), HisLesson.class);
			startActivity(i3);
			break;
		// The comment list screen gets the same query URL as the preview, so it can page through
		// all comments.
		case R.id.rl_more_comments://查看全部评论;
			Log.e("yhb", "rl_more_comments");
			Intent i5 = new Intent(getActivity(), AddCourseOrActivityComment.class);
			i5.putExtra("url",HttpRequest.getQueryUserForComment());
			i5.putExtra("src","activity");
			i5.putExtra("id", activity_id);
			startActivity(i5);
			break;
		case R.id.comment_1_layout:
			Log.e("yhb", "comment_1_layout");
			break;
		case R.id.comment_2_layout:
			Log.e("yhb", "comment_2_layout");
			break;
		case R.id.report_button: // 拨打固定电话
			PhoneUtil phone = new PhoneUtil();
			phone.call(getActivity(), "010-55501234");
		}
	}

	private void viewInit(View view) {
		buySuccessView = (ImageView) view.findViewById(R.id.buy_success_view);
		wantReportBtn = (ImageButton) view
				.findViewById(R.id.want_report_button);
		inviteBtn = (ImageButton) view.findViewById(R.id.invite_button);
		reportPeopleBtn = (LinearLayout) view
				.findViewById(R.id.report_people_layout);
		reportPeopleBtn.setVisibility(View.INVISIBLE);
		likePeopleBtn = (LinearLayout) view
				.findViewById(R.id.like_people_layout);
		hisMoreLessonBtn = (RelativeLayout) view
				.findViewById(R.id.his_more_lesson_layout);
		hisMoreLessonBtn.setVisibility(View.GONE);
		moreCommentBtn = (LinearLayout) view.findViewById(R.id.comment_layout);

		sign_count = (TextView) view.findViewById(R.id.sign_count);
		like_count = (TextView) view.findViewById(R.id.like_count);
		start_time = (TextView) view.findViewById(R.id.date);
		end_time = (TextView) view.findViewById(R.id.time);
		money = (TextView) view.findViewById(R.id.money);
		address = (TextView) view.findViewById(R.id.address);
		distance = (TextView) view.findViewById(R.id.distance);
		intro = (WebView) view.findViewById(R.id.intro);
		scroll = (ScrollView) view.findViewById(R.id.scroll);
		report = (Button) view.findViewById(R.id.report_button);
		report.setOnClickListener(this);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		rl_more_comments= (RelativeLayout) view.findViewById(R.id.rl_more_comments);
		rl_more_comments.setOnClickListener(this);
		comment_layout_1= (RelativeLayout) view.findViewById(R.id.comment_1_layout);
		comment_layout_1.setOnClickListener(this);
		// The two comment rows reuse the same child ids, so each lookup is scoped to its own row
		// layout rather than the root view.
		tv_top_1 = (TextView) comment_layout_1.findViewById(R.id.text_top);
		tv_right_1 = (TextView) comment_layout_1.findViewById(R.id.text_right);
		tv_bottom_1 = (TextView) comment_layout_1.findViewById(R.id.text_bottom);
		iv_head_1 = (ImageView) comment_layout_1.findViewById(R.id.img);
		comment_layout_2= (RelativeLayout) view.findViewById(R.id.comment_2_layout);
		comment_layout_2.setOnClickListener(this);
		tv_top_2 = (TextView) comment_layout_2.findViewById(R.id.text_top);
		tv_right_2 = (TextView) comment_layout_2.findViewById(R.id.text_right);
		tv_bottom_2 = (TextView) comment_layout_2.findViewById(R.id.text_bottom);
		iv_head_2 = (ImageView) comment_layout_2.findViewById(R.id.img);
		// Hides the divider in each preview row.
		comment_layout_1.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
		comment_layout_2.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
		reportPeopleBtn.setOnClickListener(this);
		likePeopleBtn.setOnClickListener(this);
		hisMoreLessonBtn.setOnClickListener(this);
		wantReportBtn.setOnClickListener(this);
		vp = (ViewPager) view.findViewById(R.id.img_viewpagwe);

		tvCommentsSize = (TextView) view.findViewById(R.id.tv_comments_size);
		// Shows a zero count until the comment response replaces it.
		tvCommentsSize.setText(String.format(comment, "0"));
	}
	
	public void setOnDataLoadCompleteListener(OnDataLoadCompleteListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Callback that hands the loaded detail data to whoever registered it; it fires before this
	 * fragment fills its own views.
	 */
	public interface OnDataLoadCompleteListener
	{
		public void onDataLoadComplete(ActivityDetailJSONBean.Data data);
	}
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	/**
	 * Uses default_bg for loading, empty and failed images, caches in memory and on disk, honors
	 * EXIF rotation, and decodes as RGB_565, which takes two bytes per pixel.
	 */
	private void setOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
