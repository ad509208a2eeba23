/*
 * Shows one course's detail screen and lets the user share it, sign up and pay, call, or open
 * lists of signed-up users, likers, comments and the organiser's other courses. onCreateView wires
 * the views and image options, then starts two background requests: one for the course detail and
 * one for the first two comments. The parsed detail is stored in ret and drives setDataByRet,
 * which fills the views, the image pager, the HTML intro, the distance from a location fix and the
 * state of the sign-up button. onClick reads ret and the flags set there, so most of its actions
 * only make sense after the detail has loaded.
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
import com.jalteVik.HiMaster.act.AddCourseOrActivityComment;
import com.jalteVik.HiMaster.act.HisLesson;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.LessonUserList;
import com.jalteVik.HiMaster.act.PayConfirm;
import com.jalteVik.HiMaster.bean.fetch.ActivityCommentsBean;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.fetch.LessonDetailJSONBean;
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
public class LessonDetailFragment extends Fragment implements View.OnClickListener {
	/**
	 * Course id, inserted unquoted into the JSON request bodies and passed as "id" to the pay,
	 * user-list and comment screens; it survives recreation through onSaveInstanceState.
	 */
	String course_id;
	String title;
	/**
	 * Set by getInstance but not written by onSaveInstanceState, so it is not restored after
	 * recreation; the ownership check uses ret's uid instead.
	 */
	String uid;
	WebView intro;
	/**
	 * Course detail from the last parsed response; null until setDataByRet runs, which onClick
	 * checks for in the sign-up and other-courses cases.
	 */
	private LessonDetailJSONBean.Data ret;
	ImageButton wantReportBtn,inviteBtn;
	TextView sign_count, like_count, date, address, money,distance;
	LinearLayout reportPeopleBtn, likePeopleBtn, moreCommentBtn;
	RelativeLayout hisMoreLessonBtn;
	private TextView tvCommentsSize;
	private ImageView iv_head_1;
	private ImageView iv_head_2;
	private TextView tv_top_1;
	private TextView tv_right_1;
	private TextView tv_bottom_1;
	private TextView tv_top_2;
	private TextView tv_right_2;
	private TextView tv_bottom_2;
	RelativeLayout rl_more_comments;
	RelativeLayout comment_layout_1;
	RelativeLayout comment_layout_2;
	private CirclePageIndicator mIndicator;
	// 判断报名人数是否已满
	private boolean isSignCountFill;
	// 判断该课程是否为自己发起,是为true,否为false
	private boolean isMineCase;
	// 点击改变按钮的状态
	private int changeState = 1;
	/**
	 * Raw intro HTML from the response, without the viewport wrapper, forwarded to the pay screen.
	 */
	private String introStr;
	/**
	 * Format for the comment-count label; the %s is filled with the server total, or with "0"
	 * before any data arrives.
	 */
	String comment = "共有%s人评论";
	private ImageView buySuccessView; // 支付成功标识
	private ProgressDialogUtil pdutil;
	private ScrollView scroll;
	private Button report;
	private ImageView ivLoveClass;
	/**
	 * Share link prefix; the invite case appends ret's course id to it.
	 */
	public final static String lessonShareUrl = "http://www.host.example/weixin/mweb/course_detail.html?id=";
	private String cmid;
	MasterApp app;
	private ActivityCommentsBean.Data.MyList me;

	/**
	 * Sets fields directly rather than through an arguments Bundle, so after system recreation
	 * only course_id and title come back, via the saved state.
	 */
	public static LessonDetailFragment getInstance(String course_id, String title, String uid) {
		LessonDetailFragment fileViewFragment = new LessonDetailFragment();
		fileViewFragment.course_id = course_id;
		fileViewFragment.title = title;
		fileViewFragment.uid = uid;
		return fileViewFragment;
	}

	/**
	 * Overwrites course_id and title only with non-null saved values, so a Bundle missing a key
	 * keeps the value set by getInstance.
	 */
	void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String course_idSaved = savedInstanceState.getString("course_id");
			String titleSaved = savedInstanceState.getString("title");
			if (course_idSaved != null) {
				course_id = course_idSaved;
			}
			if (titleSaved != null) {
				title = titleSaved;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("course_id", course_id);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the ids first, since both queries below read course_id.
		getSavedInstanceData(savedInstanceState);
		// Static flag shared through AppUtils; clearing it on each view creation means onResume
		// shows the purchase badge only if it is set again after this point.
		AppUtils.buySuccess = false;
		app = (MasterApp) getActivity().getApplication();
		// One dialog serves both requests; each request shows it and each all() callback dismisses
		// it.
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
		View view = inflater.inflate(R.layout.act_fragment_lesson_detail, container, false);
		viewInit(view);
		// Options must exist before any avatar or image is loaded through loadImage.
		setOptions();
		// Sizes the image pager from the screen width held by the application object.
		UIUtil.setViewHeight(vp, app.getScreenW());
		queryLessonDetail(course_id);
		queryCourseComments();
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
	 * 请求课程的评论
	 */
	private void queryCourseComments() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryCourseComment();
		// Builds the JSON body by concatenation, asking for page 1 with two entries; course_id
		// goes in unquoted, so for course_id "42" the body is
		// {"course_id":42,"pageSize":2,"pageNo":1}, which is valid JSON only while the id is
		// numeric.
		String params = "{\"course_id\":" + course_id +
				",\"pageSize\":" + 2 + ",\"pageNo\":1}";
		Log.e("yhb", "yyyyyyy" + params);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				Log.e("yhb", "json" + json);
				// Parses the whole response and hands it to setComments; fail() does nothing, so
				// on failure the count label keeps its initial zero.
				ActivityCommentsBean ret = new Gson().fromJson(json, ActivityCommentsBean.class);
				setComments(ret);

			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}

			@Override
			public void fail() {

			}
		}))).start();
	}

	/**
	 * Shows the total from the response and fills at most two comment rows: one entry hides the
	 * second row, two fill both, and a null or empty list hides both rows.
	 */
	private void setComments(ActivityCommentsBean ret) {
		String commentsSize = ret.data.total;
		// total is a string inserted as is, so a total of "7" puts 7 into the format.
		tvCommentsSize.setText(String.format(comment, commentsSize + ""));
		List<ActivityCommentsBean.Data.MyList> list = ret.data.list;
		if (list != null && list.size() > 0) {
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
				ActivityCommentsBean.Data.MyList me = list.get(0);
				tv_top_1.setText(me.nikename);
				tv_bottom_1.setText(me.content);
				tv_right_1.setText(me.timeintro);
				loadImage(iv_head_1, me.img_top);
				ActivityCommentsBean.Data.MyList me2 = list.get(1);
				tv_top_2.setText(me2.nikename);
				tv_bottom_2.setText(me2.content);
				tv_right_2.setText(me2.timeintro);
				loadImage(iv_head_2, me2.img_top);

			}
		} else {
			// 没有评论啊
			comment_layout_1.setVisibility(View.GONE);
			comment_layout_2.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends {"cid":<course_id>}, reading the field rather than the pid argument, and passes the
	 * parsed data to setDataByRet.
	 */
	private void queryLessonDetail(String pid) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getCourseInfo();
		String params = "{\"cid\":" + course_id + "}";
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(getActivity(), Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				Log.e("course", json);
				LessonDetailJSONBean ret = new Gson().fromJson(json, LessonDetailJSONBean.class);
				setDataByRet(ret.getData());
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
			}

			@Override
			public void fail() {

			}
		}))).start();
	}

	/**
	 * Path of the first course image; stays empty when the response has no images, and is used for
	 * the share popup and the pay screen.
	 */
	private String firstPicPath = "";
	FragAdapter adapter;
	ViewPager vp;
	/**
	 * Optional callback set by the host through setOnDataLoadCompleteListener.
	 */
	private OnDataLoadCompleteListener mListener;

	/**
	 * Stores ret first so onClick and the location callback read the same data, and notifies the
	 * listener before any view is filled.
	 */
	private void setDataByRet(LessonDetailJSONBean.Data ret) {
		this.ret = ret;
		if (mListener != null) {
			mListener.onDataLoadComplete(ret);
		}
		// img_path arrives as a string that JSONUtil parses; the pager is built only when it
		// yields at least one image, otherwise it keeps no adapter.
		Img_path imgList = JSONUtil.getImg_path(ret.getImg_path());
		if (imgList != null && !imgList.getImg_path().isEmpty()) {
			firstPicPath = imgList.getImg_path().get(0).getPath();
			List<Fragment> fragments = new ArrayList<>();
			for (Img_path.Img item : imgList.getImg_path()) {
				// One child page per image path, held by the child fragment manager so the pages
				// belong to this fragment.
				fragments.add(LessonImgFragment.getInstance(item.getPath()));
			}
			adapter = new FragAdapter(getChildFragmentManager(), fragments);
			vp.setAdapter(adapter);
			vp.setCurrentItem(0);
			// The indicator is bound after the adapter is set, so it can read the page count.
			mIndicator.setViewPager(vp);
		}
		sign_count.setText(ret.getSign_count() + "人报名");
		like_count.setText(ret.getLike_count());
		// ctime must parse as a long; a non-numeric value makes parseLong throw here.
		date.setText(DateUtil.getMonthDayHourMinute(Long.parseLong(ret.getCtime())));
		money.setText(ret.getPrice());
		address.setText(ret.getAddress());

		// Wraps the intro in a minimal page whose viewport fixes the scale to the device width and
		// whose style caps images at 100% width, so large pictures fit the screen.
		StringBuffer html = new StringBuffer();
		html.append("<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">");
		html.append("<style type=\"text/css\">");
		html.append("img{ ");
		html.append("max-width:100%;");
		html.append("}");
		html.append("</style>");
		html.append("</head>");
		html.append("<body>");
		html.append(ret.getIntro());
		html.append("</body>");
		intro.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
		introStr = ret.getIntro();

		// The share listener is attached only here, after ret is set, so the invite case in
		// onClick, which does not check ret, cannot run before data arrives.
		inviteBtn.setOnClickListener(this);

		 LocationUtil locUtil = new LocationUtil();
		 Log.e("yhx","locUtil:"+locUtil);
		 Log.e("yhx","locUtilActivity:"+getActivity());
		 // Asks for a device location; the first non-null fix stops updates and measures the
		 // distance to the course position that LocationUtil derives from ret's offset.
		 locUtil.getLocation(getActivity(), new BDLocationListener() {
		
			 @Override
			 public void onReceivePoi(BDLocation arg0) {
				 
			 }
		
			 @Override
			 public void onReceiveLocation(BDLocation location) {
				 if (location != null) {
					 LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					 locUtil.stop();
					 double meter = DistanceUtil.getDistance(ll, LocationUtil.getLatLng(ret.getOffset()));
					 // 米换算成公里，保留一位小数
					 double km = (int)meter/100/10.0;
					 // The km value truncates rather than rounds: 1234.7 m becomes int 1234,
					 // integer division by 100 gives 12, then 12/10.0 gives 1.2.
					 distance.setText(new StringBuilder(String.valueOf(km)).append("km").toString());
				 }
		 	}
		 });

		 // Like changes reported by a LessonDetail host move the shown count by one; other hosts
		 // get no live update.
		 if (getActivity() instanceof LessonDetail) {
		 LessonDetail act = (LessonDetail) getActivity();
		 act.setOnLikeChanedListener(new LessonDetail.OnLikeChangedListener() {
		
		 @Override
		 public void onLiked(boolean liked) {
			 refreshLikeCount(liked);
		 }
		 });
		 }
		 // 判断报名人数是否已满
		 isSignCountFill = checkSignCountIsFill(Integer.parseInt(ret.getSign_count()), Integer.parseInt(ret.getMaxNum()));
		 // For an is_second course the image follows start and status: not started shows
		 // miaoqiangwill, started with status 1 shows miaoqiangok and stays clickable, status 4
		 // shows yxj, any other status shows miaoqiangover, and every case but status 1 turns
		 // clicks off.
		 if (ret.getIs_second() == 1) {
			 if (ret.getIs_start() == 1) {
				 if (ret.getCourseStatu() == 1) {
					 wantReportBtn.setImageResource(R.drawable.miaoqiangok);
				 } else {
					 if (ret.getCourseStatu() == 4) {
						 wantReportBtn.setImageResource(R.drawable.yxj);
						 wantReportBtn.setClickable(false);
					 } else {
						 wantReportBtn.setImageResource(R.drawable.miaoqiangover);
						 wantReportBtn.setClickable(false);
					 }
				 }
			 } else {
				 wantReportBtn.setImageResource(R.drawable.miaoqiangwill);
				 wantReportBtn.setClickable(false);
			 }
		 } else {
			 // For ordinary courses a full course shows report_over and is disabled; an is_audit
			 // of 2 then replaces the image with yxj, whatever the fill state.
			 if (isSignCountFill) {
				 wantReportBtn.setImageResource(R.drawable.report_over);
				 wantReportBtn.setEnabled(false);
			 }
			 // Setting changeState to 2 makes onClick answer with the withdrawn message; the guard
			 // means it is switched once and never returns to 1.
			 if (Integer.parseInt(ret.getIs_audit()) == 2 && changeState == 1) {
				
					 wantReportBtn.setImageResource(R.drawable.yxj);
					 changeState = 2;
					 
				 
				
			 }
			
		 }
		 // 判断该课程是否为自己发起
		 isMineCase = checkIsMineCase(ret.getUid());
	}

	/**
	 * Full only when the count equals the maximum exactly; a count above the maximum returns
	 * false.
	 */
	boolean checkSignCountIsFill(int signCount, int signCountMax) {
		return signCount == signCountMax ? true : false;
	}

	/**
	 * Compares the logged-in uid stored in shared preferences with the course owner's uid; a match
	 * makes onClick refuse payment.
	 */
	boolean checkIsMineCase(String uid) {
		String myUID = SharedPreUtil.getLoginInfo(getActivity(), "uid");
		return myUID.equals(uid) ? true : false;
	}

	/**
	 * Reads the current number back from like_count, so it relies on that label holding a plain
	 * integer as set from getLike_count; liked adds one, unliked subtracts one.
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
		case R.id.invite_button:
			
			// Clears any earlier share callback before opening the popup, using the course title
			// for both text fields and the first image.
			ShareTheThirdPartyUtil.setMyCallBack(null);
			ShareTheThirdPartyUtil.openPopupwin(getActivity(), R.id.parent, ret.getTitle(), ret.getTitle(), firstPicPath,lessonShareUrl+ret.getCourse_id());
			break;
		case R.id.want_report_button:
			if (ret == null) {
				break;
			}
			// Checks run in order: withdrawn state first, then a full course, then the user's own
			// course; only when all pass does PayConfirm open.
			if (changeState == 2) {
				Toast.makeText(getActivity(), getString(R.string.withdrawn), Toast.LENGTH_LONG).show();
			} else {
				if (!isSignCountFill) {
					if (!isMineCase) {
						Intent intent = new Intent(getActivity(), PayConfirm.class);
						// The price comes from the money label, which holds ret's price once
						// loaded; the title is the one given to getInstance, not ret's.
						intent.putExtra("money", money.getText().toString());
						intent.putExtra("title", title);
						intent.putExtra("intro", introStr);
						intent.putExtra("picturePath", firstPicPath);
						intent.putExtra("id", course_id);
						intent.putExtra("src", "course");
						intent.putExtra("date", ret.getCtime());
						intent.putExtra("address", ret.getAddress());
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "自己的课程", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "报名人数已满", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.report_people_layout:
			// Both user-list cases open the same screen and differ only in title and the
			// signOrLike flag.
			Intent intent = new Intent(getActivity(), LessonUserList.class);
			intent.putExtra("title", "报名用户");
			intent.putExtra("signOrLike", "sign");
			intent.putExtra("id", course_id);
			intent.putExtra("lessonOrActivity", "lesson");
			startActivity(intent);
			break;
		case R.id.like_people_layout:
			Intent intentLike = new Intent(getActivity(), LessonUserList.class);
			intentLike.putExtra("title", "like过的用户");
			intentLike.putExtra("signOrLike", "like");
			intentLike.putExtra("id", course_id);
			intentLike.putExtra("lessonOrActivity", "lesson");
			startActivity(intentLike);
			break;
		case R.id.his_more_lesson_layout:
			if (ret == null) {
				break;
			}
			Intent intentHisLesson = new Intent(getActivity(), HisLesson.class);
			intentHisLesson.putExtra("uid", ret.getUid());
			startActivity(intentHisLesson);
			break;
		case R.id.rl_more_comments:
			Log.e("yhb", "rl_more_comments");
			// Opens the comment screen with the same query URL used for the two-row preview.
			Intent intentAddComment = new Intent(getActivity(), AddCourseOrActivityComment.class);
			intentAddComment.putExtra("url", HttpRequest.getQueryCourseComment());
			intentAddComment.putExtra("src", "course");
			intentAddComment.putExtra("id", course_id);

			startActivity(intentAddComment);
			break;
		case R.id.comment_1_layout:
			// Tapping either comment row only logs.
			Log.e("yhb", "comment_1_layout");
			break;
		case R.id.comment_2_layout:
			Log.e("yhb", "comment_2_layout");
			break;
		case R.id.report_button:
			// 打开电话
			PhoneUtil  util = new PhoneUtil();
			// Dials a fixed number through PhoneUtil and does not depend on ret.
			util.call(getActivity(), "010-00000000");
			break;
		}
	}

	/**
	 * Looks up every view and registers this fragment as click listener; it must run before any
	 * request callback writes to the views.
	 */
	private void viewInit(View view) {
		buySuccessView = (ImageView) view.findViewById(R.id.buy_success_view);
		wantReportBtn = (ImageButton) view.findViewById(R.id.want_report_button);
		inviteBtn = (ImageButton) view.findViewById(R.id.invite_button);
		reportPeopleBtn = (LinearLayout) view.findViewById(R.id.report_people_layout);
		likePeopleBtn = (LinearLayout) view.findViewById(R.id.like_people_layout);
		hisMoreLessonBtn = (RelativeLayout) view.findViewById(R.id.his_more_lesson_layout);
		moreCommentBtn = (LinearLayout) view.findViewById(R.id.comment_layout);
		sign_count = (TextView) view.findViewById(R.id.sign_count);
		like_count = (TextView) view.findViewById(R.id.like_count);
		date = (TextView) view.findViewById(R.id.date);
		money = (TextView) view.findViewById(R.id.money);
		address = (TextView) view.findViewById(R.id.address);
		distance = (TextView) view.findViewById(R.id.distance);
		intro = (WebView) view.findViewById(R.id.intro);
		scroll = (ScrollView) view.findViewById(R.id.scroll);
		report = (Button) view.findViewById(R.id.report_button);
		report.setOnClickListener(this);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		ivLoveClass = (ImageView) view.findViewById(R.id.iv_love_class);
		rl_more_comments = (RelativeLayout) view.findViewById(R.id.rl_more_comments);
		rl_more_comments.setOnClickListener(this);
		comment_layout_1 = (RelativeLayout) view.findViewById(R.id.comment_1_layout);
		comment_layout_1.setOnClickListener(this);
		// Both rows reuse the same child ids, so each is searched inside its own row; a lookup
		// from the root would return the same view for both rows.
		tv_top_1 = (TextView) comment_layout_1.findViewById(R.id.text_top);
		tv_right_1 = (TextView) comment_layout_1.findViewById(R.id.text_right);
		tv_bottom_1 = (TextView) comment_layout_1.findViewById(R.id.text_bottom);
		iv_head_1 = (ImageView) comment_layout_1.findViewById(R.id.img);
		comment_layout_2 = (RelativeLayout) view.findViewById(R.id.comment_2_layout);
		comment_layout_2.setOnClickListener(this);
		tv_top_2 = (TextView) comment_layout_2.findViewById(R.id.text_top);
		tv_right_2 = (TextView) comment_layout_2.findViewById(R.id.text_right);
		tv_bottom_2 = (TextView) comment_layout_2.findViewById(R.id.text_bottom);
		iv_head_2 = (ImageView) comment_layout_2.findViewById(R.id.img);
		// Hides the divider in both comment rows.
		comment_layout_1.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
		comment_layout_2.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);

		reportPeopleBtn.setOnClickListener(this);
		likePeopleBtn.setOnClickListener(this);
		hisMoreLessonBtn.setOnClickListener(this);
		wantReportBtn.setOnClickListener(this);
		vp = (ViewPager) view.findViewById(R.id.img_viewpagwe);
		tvCommentsSize = (TextView) view.findViewById(R.id.tv_comments_size);
		// Shows a count of zero until the comment response arrives.
		tvCommentsSize.setText(String.format(comment, "0"));
	}

	/**
	 * Replaces any earlier listener; only the last one set is called.
	 */
	public void setOnDataLoadCompleteListener(OnDataLoadCompleteListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Called from setDataByRet with each parsed detail, before the views are filled.
	 */
	public interface OnDataLoadCompleteListener {
		public void onDataLoadComplete(LessonDetailJSONBean.Data data);
	}

	/**
	 * Loads a remote image through AppUtils with the shared options, which setOptions must already
	 * have built.
	 */
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	private void setOptions() {
		// Uses default_bg while loading, for an empty URI and on failure, caches in memory and on
		// disk, honours EXIF orientation and decodes as RGB_565, two bytes per pixel with no
		// alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg).showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private DisplayImageOptions options;

}
