/*
 * Shows a user's profile page: a header with counts, level, intro, category icons, avatar and
 * background, above a pull-to-refresh list whose rows come from either a records tab or a likes
 * tab. Each load, whether at start, on pull-down or on a tab switch, first re-queries the profile
 * on a worker thread, then fills the header through setData, and only then asks the active tab's
 * helper to fill the list. The owner of the profile gets settings, message, avatar and background
 * editing. Avatar and background editing run capture or pick, then crop, then a temp-file write,
 * upload and profile update, chained through onActivityResult. Tab index, slide position and
 * paging are static, so they are shared by every instance.
 */
package com.jalteVik.HiMaster.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.AddFriend;
import com.jalteVik.HiMaster.act.Fans_Focus_AttentionList;
import com.jalteVik.HiMaster.act.LessonTabJoinLikeMine;
import com.jalteVik.HiMaster.act.ModifyHobby;
import com.jalteVik.HiMaster.act.NotifyAndMessage;
import com.jalteVik.HiMaster.act.PrivateLetter;
import com.jalteVik.HiMaster.act.SettingUserInfo;
import com.jalteVik.HiMaster.bean.fetch.UserCenterJSONBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.UidBean;
import com.jalteVik.HiMaster.bean.push.UserInfoSettingBean;
import com.jalteVik.HiMaster.fragmentChild.P_LikeFragment;
import com.jalteVik.HiMaster.fragmentChild.P_PRecordFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.CameraUtilForFragment;
import com.jalteVik.HiMaster.util.ImageUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;
import com.jalteVik.HiMaster.util.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Listens to both pull directions of the list and to the two-tab RadioGroup, and drives both
 * through the same query path.
 */
@SuppressLint("ValidFragment")
public class Personal_Fragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, RadioGroup.OnCheckedChangeListener {
	/**
	 * Must be set before topViewInit, which passes it to the BadgeView, and it supplies the temp
	 * picture path for uploads.
	 */
	MasterApp app;
	/**
	 * Last profile loaded by setData; getData and the settings result handler dereference it, so
	 * they assume a load has finished.
	 */
	UserCenterJSONBean.UserCenterBean ret;

	/**
	 * Set only when the profile identity is "2"; passed to the record query and to the settings,
	 * lesson and fans screens.
	 */
	boolean isMaster = false;
	/**
	 * True when the shown uid equals the logged-in uid; it chooses owner buttons versus visitor
	 * buttons and the add-category icon.
	 */
	boolean isMine = false;
	/**
	 * Whether the viewer follows this profile; flipped only after a follow or unfollow request
	 * succeeds.
	 */
	boolean isFollow = false;
	/**
	 * Either "big_bg" or "head_photo", set by the click that started the capture; the crop size
	 * and the upload target both branch on it, and any other value makes those steps do nothing.
	 */
	private String whichPictureChanged = "";
	/**
	 * Static and shared by all instances; it is reset to 1 on every pull-down and on view
	 * creation.
	 */
	public static int pageNo = 1;
	public static int pageSize = 15;
	private PullToRefreshListView listView;
	/**
	 * Static flag; when set, onResume forces a pull-down refresh.
	 */
	public static boolean isNeedFresh = false;
	private RadioGroup rgs;
	/**
	 * Request code for the hobby screen; onActivityResult re-reads only the category strip when it
	 * returns result 1.
	 */
	public final int MODIFY_CATEGORY = 10;
	/**
	 * Static so the static animation helpers can reach it; it holds the last inflated header's
	 * indicator.
	 */
	static ImageView tab_slide;
	// 动画图片偏移量
	private int offset = 0;
	// 动画图片宽度
	private int bmpW;
	/**
	 * 0 selects the records tab and 1 the likes tab. Because it is static, getInstance resets it
	 * for every instance and onSaveInstanceState persists it.
	 */
	private static int currIndex = 0;// 当前页卡编号
	/**
	 * Left x of the tab indicator in pixels, moved by one per tab step.
	 */
	private static int currPosition = 0;// 当前底部指示线位置坐标
	/**
	 * Tab index the static slide helper last moved from; it is set to currIndex after each call.
	 */
	private static int previousIndex = 0;
	/**
	 * Pixel distance between two adjacent tab indicator positions: two side offsets plus the
	 * indicator width.
	 */
	static int one = 0;
	// UI Controlls
	TextView likeCount, fansCount, focusCount, publishCount, normalLevel,
			title, intro;
	LinearLayout categoryLayout, masterLevelLayout, publish_layout,
			fans_layout, atten_layout, like_layout;
	ImageButton settingBtn, addFriendBtn, messageBtn, mineBtn;
	ImageView photo, backgroundImg;
	RadioButton recordRadio, likeRadio;
	TextView followerCountText;

	// image load 参数
	private DisplayImageOptions options;
	private DisplayImageOptions optionsBackground;
	private Button button1;
	private String head_photo_url;
	private String masterLPicture;
	/**
	 * Wait dialog shared by every request; each request's all callback dismisses it.
	 */
	ProgressDialogUtil pdutil;

	// 徽章
	private BadgeView badgeView;
	/**
	 * Badge on the header's bt3 button, shown when the stored message count plus notify count is
	 * above zero.
	 */
	private BadgeView badgeView2;

	/**
	 * Sets the indicator sizing mode in InitBottomSlide: -1 means half the RadioGroup width, 0
	 * means a quarter that is then stored here, and a positive value fixes the width.
	 */
	int tabSlideWidth = -1;

	// Data
	String masterIntro, masterJob;

	/**
	 * Both tab helpers are created lazily on first use and then reused for later pages.
	 */
	private P_PRecordFragment recordFragment;
	private P_LikeFragment likeFragment;

	private String uid;
	private String userid;

	/**
	 * The uid lives only in a field set by getInstance, so it is saved here for
	 * getSavedInstanceData to restore after the fragment is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("uid", uid);
		outState.putInt("currIndex", currIndex);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Empty constructor kept for the framework to recreate the fragment; a fragment built this way
	 * has no uid until saved state restores one.
	 */
	public Personal_Fragment() {
	}

	/**
	 * Sets the uid directly on the new fragment and resets the static tab index, which also
	 * affects any other live instance.
	 */
	public static Personal_Fragment getInstance(String uid) {
		Personal_Fragment fileViewFragment = new Personal_Fragment();
		fileViewFragment.uid = uid;
		currIndex = 0;
		return fileViewFragment;
	}

	/**
	 * A missing saved uid leaves the current one; currIndex falls back to 0 when no key is stored.
	 */
	void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String uidSaved = savedInstanceState.getString("uid");
			if (uidSaved != null) {
				this.uid = uidSaved;
			}
			currIndex = savedInstanceState.getInt("currIndex");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first layout holds the top bar and the list, and the second becomes the list's
		// scrolling header.
		View view = inflater.inflate(R.layout.fragment_usercenter, container,
				false);
		View headView = inflater.inflate(R.layout.fragment_personal, container,
				false);
		getSavedInstanceData(savedInstanceState);

		// The order matters: app must exist before topViewInit builds the badge, and the header
		// views must exist before queryUserCenterInfo's success calls setData.
		app = (MasterApp) getActivity().getApplication();
		options = MasterApp.getDefaultLoadImgOptions();
		topViewInit(view);
		headViewInit(headView);

		userid = AppUtils.getUserid(getActivity());
		listView = (PullToRefreshListView) view.findViewById(R.id.xlistview);

		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView actualListView = listView.getRefreshableView();
		headView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		// The header is added only when the list reports exactly one header already; with any
		// other count it is skipped.
		if (actualListView.getHeaderViewsCount() == 1) {
			actualListView.addHeaderView(headView);
		}
		// Starts from page 1 so that the first query loads the first page of the active tab.
		pageNo = 1;
		queryUserCenterInfo(uid);

		return view;

	}

	/**
	 * Loads the profile for uid, fills the header via setData, then asks the helper for tab
	 * currIndex to load page pageNo into listView. The helper is given the master fields that
	 * setData has just set.
	 */
	private void queryUserCenterInfo(String uid) {
		String url = HttpRequest.getQueryUserCenter2();
		UidBean bean = new UidBean();
		// uid must be numeric; a null or non-numeric uid makes parseInt throw before any request
		// is sent.
		bean.setUid(Integer.parseInt(uid));
		String params = JSONUtil.fromObject(bean);
		// The handler is built on the calling thread's Looper, so the callbacks below go back to
		// the thread that started the query.
		Thread thread = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								UserCenterJSONBean ret = JSONUtil
										.getUserCenterBean(json);
								// setData must run first because it sets isMaster, masterIntro,
								// masterJob and masterLPicture, which the record query uses.
								setData(ret.getData());
								if (currIndex == 0) {
									if (recordFragment == null) {
										recordFragment = new P_PRecordFragment();
									}
									recordFragment.query(pageNo, pageSize, uid,
											isMaster, masterIntro, masterJob,
											masterLPicture, getActivity(),
											Looper.getMainLooper(), listView);
								} else {
									if (likeFragment == null) {
										likeFragment = new P_LikeFragment();
									}
									likeFragment.query(pageNo, pageSize, uid,
											getActivity(),
											Looper.getMainLooper(), listView);
								}
							}

							@Override
							public void fail() {
								// Only stops the pull spinner; the header keeps its previous data.
								listView.onRefreshComplete();
							}

							@Override
							public void all() {
								// Runs after success or failure and dismisses the shared wait
								// dialog.
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	/**
	 * Re-reads the same profile endpoint but updates only the category strip, leaving the counts,
	 * buttons and list untouched.
	 */
	private void refreshCategory(String uid) {
		String url = HttpRequest.getQueryUserCenter2();
		UidBean bean = new UidBean();
		bean.setUid(Integer.parseInt(uid));
		String params = JSONUtil.fromObject(bean);
		Thread thread = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								UserCenterJSONBean ret = JSONUtil
										.getUserCenterBean(json);
								setCategoryList(ret.getData());
							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	/**
	 * isAttened true posts to the follow endpoint and false to the unfollow endpoint, with the
	 * profile uid as fid.
	 */
	private void commitAttenChange(boolean isAttened, final String uid) {
		pdutil.showWaitDialog();
		String url;
		if (isAttened) {
			url = HttpRequest.getAtten();
		} else {
			url = HttpRequest.getAttenCancel();
		}
		AttenBean bean = new AttenBean();
		bean.setFid(uid);
		String params = JSONUtil.fromObject(bean);
		Thread thread = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								// The flag is flipped instead of read from the response. For
								// example, a viewer who follows (isFollow true) sends false,
								// unfollows, and ends with isFollow false and the noattend icon.
								isFollow = !isFollow;
								setAttenBtnStatus(isFollow);
							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	/**
	 * In visitor mode the right top button shows follow state; in owner mode it keeps its settings
	 * role.
	 */
	private void setAttenBtnStatus(boolean isFollow) {
		if (!isFollow) {
			settingBtn.setImageResource(R.drawable.noattend);
		} else {
			settingBtn.setImageResource(R.drawable.attended);
		}
	}

	/**
	 * Fills the header from a freshly loaded profile and rebinds every click handler; it runs on
	 * each refresh, so each new listener replaces the old one.
	 */
	private void setData(final UserCenterJSONBean.UserCenterBean ret) {
		this.ret = ret;
		// Compares with the uid stored at login; uid must be non-null here.
		String myUID = SharedPreUtil.getLoginInfo(getActivity(), "uid");
		if (uid.equals(myUID)) {
			isMine = true;
		} else {
			isMine = false;
		}
		/**
		 * 是否是自己
		 */
		if (isMine) {
			// Owner mode: settings opens SettingUserInfo with request code 0, and its result
			// updates the title, intro and avatar in onActivityResult.
			settingBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SettingUserInfo.class);
					intent.putExtra("uid", uid);
					// ret is read at click time, so the latest avatar or nickname saved by
					// onActivityResult or picUpload is sent.
					if (Personal_Fragment.this.ret != null) {
						intent.putExtra("photo", Personal_Fragment.this.ret.getItop());
						intent.putExtra("nikename", Personal_Fragment.this.ret.getNikename());
						intent.putExtra("goodat", Personal_Fragment.this.ret.getIntro());
						intent.putExtra("isMaster", isMaster);
					}
					startActivityForResult(intent, 0);
				}
			});
			messageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							NotifyAndMessage.class);
					startActivity(intent);
				}
			});
			backgroundImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is recorded before capture so that the crop and upload steps know
					// which image is being replaced.
					whichPictureChanged = "big_bg";
					CameraUtilForFragment.takePicture(Personal_Fragment.this,
							null);
				}
			});
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					whichPictureChanged = "head_photo";
					CameraUtilForFragment.takePicture(Personal_Fragment.this,
							null);
				}
			});

			addFriendBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AddFriend.class);
					startActivity(intent);
				}
			});
		} else {
			// Visitor mode: the left button becomes a back button that finishes the host activity.
			addFriendBtn.setImageResource(R.drawable.navigation_top_back);
			// The old API sends isFollow "0" when the viewer follows this user.
			isFollow = !ret.getIsFollow().equals("1");
			setAttenBtnStatus(isFollow);
			settingBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the opposite of the current state, so one tap toggles follow.
					commitAttenChange(!isFollow, ret.getUid());
				}
			});

			addFriendBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			messageBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PrivateLetter.class);
					intent.putExtra("uid", ret.getUid());
					startActivity(intent);
				}
			});

		}
		title.setText(ret.getNikename());
		publishCount.setText(ret.getPost());
		fansCount.setText(ret.getFuns());
		focusCount.setText(ret.getFollow());
		likeCount.setText(ret.getLike());
		// Identity "2" marks a master, whose header shows stars or a crown instead of the plain
		// level text.
		if (ret.getIdentity().equals("2")) {
			isMaster = true;
			masterIntro = ret.getSpecialty();
			masterJob = ret.getCompany();
			masterLPicture = ret.getLpicture();
			normalLevel.setVisibility(View.GONE);
			masterLevelLayout.setVisibility(View.VISIBLE);
			followerCountText.setText("门徒");
			// Icons are added only while the layout is empty, so repeated refreshes do not stack
			// extra stars.
			if (masterLevelLayout.getChildCount() == 0) {
				// The parsed experience value is used directly as the icon count: 3 gives three
				// stars, while 4 or more gives one crown.
				int masterLevel = getMasterLevel(Long.parseLong(ret.getJyvalue()));
				if (masterLevel >= 4) {
					ImageView fiveStar = new ImageView(
							getActivity());
					fiveStar.setImageResource(R.drawable.huangguan);
					masterLevelLayout.addView(fiveStar);
				} else {
					for (int i = 0; i < masterLevel; i++) {
						ImageView fiveStar = new ImageView(
								getActivity());
						fiveStar.setImageResource(R.drawable.five_pointed_star);
						masterLevelLayout.addView(fiveStar);
					}
				}
			}
		} else {
			isMaster = false;
			normalLevel.setVisibility(View.VISIBLE);
			masterLevelLayout.setVisibility(View.GONE);
			followerCountText.setText("粉丝");
			// Non-masters see the raw experience string as their level text.
			normalLevel.setText(ret.getJyvalue());
		}
		intro.setText(ret.getIntro());
		loadRoundImage(photo, ret.getItop());
		loadImage(backgroundImg, ret.getBackimg(), optionsBackground);
		// Rebuilt on every load; setCategoryList clears the old icons first.
		setCategoryList(ret);

		mineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LessonTabJoinLikeMine.class);
				intent.putExtra("uid", uid);
				intent.putExtra("isMaster", isMaster);
				startActivity(intent);

			}
		});

		publish_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking the radio fires onCheckedChanged, which switches currIndex and reloads
				// the list.
				recordRadio.setChecked(true);
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recordRadio.setChecked(true);

			}
		});
		like_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				likeRadio.setChecked(true);
			}
		});

		fans_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						Fans_Focus_AttentionList.class);
				i.putExtra("type", 1);
				i.putExtra("uid", uid);
				i.putExtra("isMaster", isMaster);
				startActivity(i);
			}
		});

		atten_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						Fans_Focus_AttentionList.class);
				// Type 3 when viewing your own follow list and type 2 for someone else's; the fans
				// list above always uses type 1.
				if (userid.equals(uid))
					i.putExtra("type", 3);
				else
					i.putExtra("type", 2);
				i.putExtra("uid", uid);
				startActivity(i);
			}
		});

		rgs.setOnCheckedChangeListener(this);
		// The RadioGroup has no measured width until layout, so the indicator is sized in the
		// first global-layout pass.
		ViewTreeObserver vto = rgs.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so that later layouts do not resize and
				// re-animate the indicator.
				rgs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				InitBottomSlide(tab_slide, rgs.getMeasuredWidth());
			}
		});
	}

	/**
	 * Expects getCategoryImg to return an ArrayList; any other list type fails the cast.
	 */
	private void setCategoryList(final UserCenterJSONBean.UserCenterBean ret) {
		ArrayList<UserCenterJSONBean.UserCenterBean.CategoryImg> cateList =
				(ArrayList<UserCenterJSONBean.UserCenterBean.CategoryImg>) ret
				.getCategoryImg();
		// The existing children are always cleared before rebuilding. Each icon is 29x25 dp
		// with 2 dp side padding.
		categoryLayout.removeAllViews();
		int padding = AppUtils.dip2px(getActivity(), 2);
		for (int i = 0; i < cateList.size(); i++) {
			ImageView item = new ImageView(getActivity());
			int height = AppUtils.dip2px(getActivity(), 25);
			int width = AppUtils.dip2px(getActivity(), 29);
			UIUtil.setViewWH(item, width, height);
			item.setPadding(padding, 0, padding, 0);
			categoryLayout.addView(item);
			loadImage(item, cateList.get(i).getSmallipath(), options);
		}
		// Owners get a trailing add icon, and a tap anywhere on the strip opens ModifyHobby with
		// request code 10.
		if (isMine) {
			ImageView item = new ImageView(getActivity());
			item.setImageResource(R.drawable.add_category);
			categoryLayout.addView(item);
			categoryLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ModifyHobby.class);
					startActivityForResult(intent, MODIFY_CATEGORY);
				}
			});
		}
	}

	/**
	 * Binds the top bar; the badge on the right button starts hidden and showVersionIcon decides
	 * it on each resume.
	 */
	private void topViewInit(View view) {
		title = (TextView) view.findViewById(R.id.top_title);
		addFriendBtn = (ImageButton) view.findViewById(R.id.top_left_button);
		settingBtn = (ImageButton) view.findViewById(R.id.top_right_button);
		addFriendBtn.setImageResource(R.drawable.add_friend_2);

		// 徽章
		badgeView = new BadgeView(app, settingBtn);
		badgeView.setText(" ");
		badgeView.setBackgroundResource(R.drawable.showicon);
		badgeView.hide();
	}

	/**
	 * Re-checks the refresh flag and both badges each time the page comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isNeedFresh) {
			listView.onRefreshComplete();
			// Ends any refresh in progress before showing the spinner again and running the
			// pull-down query.
			listView.setRefreshing(true);
			onPullDownToRefresh(listView);
		}
		showVersionIcon();
		SharedPreferences sp = getActivity().getSharedPreferences("user_info",
				getActivity().MODE_PRIVATE);
		String messCount = sp.getString("messCount", "0");
		String notifyCount = sp.getString("notifyCount", "0");
		// Non-numeric counts are ignored and leave the badge as it was.
		try {
			int messcount = Integer.parseInt(messCount);
			int notifycount = Integer.parseInt(notifyCount);
			int count = messcount + notifycount;
			if (count == 0) {
				badgeView2.hide();
			} else {
				badgeView2.show();
			}
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * The new-version dot is shown only on the viewer's own profile.
	 */
	private void showVersionIcon() {
		if (AppUtils.getIsVersionNew() && userid.equals(uid)) {
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	/**
	 * Binds the header views and sets up the background image options before any image is loaded
	 * into them.
	 */
	private void headViewInit(View view) {
		categoryLayout = (LinearLayout) view.findViewById(R.id.category_layout);
		publishCount = (TextView) view.findViewById(R.id.publish_count);
		fansCount = (TextView) view.findViewById(R.id.follower_count);
		focusCount = (TextView) view.findViewById(R.id.focus_count);
		likeCount = (TextView) view.findViewById(R.id.like_count);
		followerCountText = (TextView) view
				.findViewById(R.id.follower_count_text);
		publish_layout = (LinearLayout) view.findViewById(R.id.publish_layout);
		fans_layout = (LinearLayout) view.findViewById(R.id.fans_layout);
		atten_layout = (LinearLayout) view.findViewById(R.id.atten_layout);
		like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
		backgroundImg = (ImageView) view.findViewById(R.id.background);
		setBackgroundLoadImgOptions();
		mineBtn = (ImageButton) view.findViewById(R.id.mine_btn);
		messageBtn = (ImageButton) view.findViewById(R.id.message_btn);
		Button button = (Button) view.findViewById(R.id.bt3);
		button1 = (Button) view.findViewById(R.id.bt1);
		SharedPreferences sp = getActivity().getSharedPreferences("user_info",
				getActivity().MODE_PRIVATE);
		String messCount = sp.getString("messCount", "0");
		String notifyCount = sp.getString("notifyCount", "0");
		// Unlike onResume, there is no try here, so a non-numeric stored count throws.
		int all = Integer.parseInt(messCount) + Integer.parseInt(notifyCount);
		badgeView2 = new BadgeView(getActivity(), button);
		badgeView2.setBackgroundResource(R.drawable.showicon);
		if (all > 0) {
			badgeView2.show();
		} else {
			badgeView2.hide();
		}

		// Keeps the background at a 33:25 width-to-height ratio; for example, a screenW of 1080
		// gives 1080*25/33 = 818 px.
		UIUtil.setViewHeight(backgroundImg, MasterApp.screenW * 25 / 33);
		rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);
		normalLevel = (TextView) view.findViewById(R.id.normal_level);
		masterLevelLayout = (LinearLayout) view.findViewById(R.id.master_level);
		intro = (TextView) view.findViewById(R.id.intro);
		photo = (ImageView) view.findViewById(R.id.photo);
		tab_slide = (ImageView) view.findViewById(R.id.tab_slide);
		recordRadio = (RadioButton) view.findViewById(R.id.tab_rb_a);
		likeRadio = (RadioButton) view.findViewById(R.id.tab_rb_b);

		// One dialog is created per header inflation and reused by all requests.
		pdutil = new ProgressDialogUtil().init(getActivity(), "注册中", true);
	}

	/**
	 * 根据经验获得平民等级
	 */
	private String getNormalLevel(long exp) {
		long lv = exp;
		return lv < 2000 ? "小学" : lv >= 2000 && lv < 5000 ? "初中"
				: lv >= 5000 && lv < 12000 ? "高中" : lv >= 12000 && lv < 26000 ? "大学"
						: lv >= 26000 && lv < 50000 ? "研究生" : lv >= 50000
								&& lv < 64000 ? "硕士" : lv >= 64000
								&& lv < 128000 ? "博士" : "博士后";
	}

	/**
	 * 根据经验获得达人等级
	 */
	private int getMasterLevel(long exp) {
		long lv = exp;
		return (int) lv;
	}

	/**
	 * 获取背景等图片 裁剪
	 */
	public void startPhotoZoomForBackground(Uri uri, int height, int width) {
		// Asks a crop activity to crop uri to width by height, writing the result to
		// CameraUtilForFragment.imageUri instead of returning the bitmap in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP", null).setType("image/*")
				.putExtra("crop", "true").setDataAndType(uri, "image/*")
				.putExtra("aspectX", width).putExtra("aspectY", height)
				.putExtra("outputX", width).putExtra("outputY", height)
				.putExtra("scale", true).putExtra("scaleUpIfNeeded", true)
				.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString())
				.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtilForFragment.imageUri)
				.putExtra("return-data", false);

		// Request code 7 routes the crop result to the save-and-upload branch of onActivityResult.
		startActivityForResult(intent, 7);
	}

	/**
	 * 上传图片
	 */
	public void picUpload() {
		ArrayList<String> pathList = new ArrayList<String>();
		// Uploads the single file that the crop branch of onActivityResult has just written to the
		// temp path.
		pathList.add(app.getTEMP_PICTURE_PATH());
		// 启动方法来上传图片
		Thread thread = new Thread(new PicUploadRunnable(pathList,
				new PicUploadHandler(getActivity(), Looper.myLooper())
						.setListener(new PicUploadHandler.PicHandlerListener() {

							@Override
							public void success(ArrayList<String> pathList) {
								// 如果是修改背景状态，
								// 那么success方法里会提交背景的图片地址
								if ("big_bg".equals(whichPictureChanged)) {
									// The first returned path becomes the new background, which is
									// shown and then saved to the profile with the avatar left
									// unchanged.
									String photoPath = pathList.get(0);
									loadImage(backgroundImg, photoPath,
											optionsBackground);
									commitUserInfo(photoPath, null);
								} else if ("head_photo"
										.equals(whichPictureChanged)) {
									// The avatar is also stored into ret so that a later getData
									// or settings screen sees the new path.
									head_photo_url = pathList.get(0);
									ret.setItop(head_photo_url);
									loadRoundImage(photo, head_photo_url);
									commitUserInfo(null, head_photo_url);
								}
							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {

							}
						})));
		thread.start();
	}

	private void commitUserInfo(final String backgroudPath,
			final String photoPath) {
		// Posts the whole profile through getData; only a null or empty path argument keeps its
		// current value.
		pdutil.showWaitDialog();
		String url = HttpRequest.getUpdateUser();
		String params = JSONUtil.fromObject(getData(backgroudPath, photoPath));
		Thread thread = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(getActivity(), Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {

							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}

						})));
		thread.start();
	}

	/**
	 * Builds the update body from the title and intro on screen and from ret, with sex always 0. A
	 * null or empty path falls back to the value already in ret.
	 */
	UserInfoSettingBean getData(String backgroudPath, String photoPath) {
		UserInfoSettingBean bean = new UserInfoSettingBean();
		bean.setIntro(intro.getText().toString());
		bean.setNikename(title.getText().toString());
		bean.setJob(ret.getCompany());
		bean.setSex(0);
		if (TextUtils.isEmpty(photoPath)) {
			bean.setImg_top(ret.getItop());
		} else {
			bean.setImg_top(photoPath);
		}
		if (TextUtils.isEmpty(backgroudPath)) {
			bean.setIpath(ret.getBackimg());
		} else {
			bean.setIpath(backgroudPath);
		}
		return bean;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 10 come from the settings and hobby screens. Codes 5, 6 and 7 form the
		// picture chain: capture, pick, then crop.
		switch (requestCode) {
		case 0:
			// The settings screen signals a save with result 1; data must then carry the extras,
			// and ret must already be loaded.
			if (resultCode == 1) {
				Bundle b = data.getExtras();
				String nikename = b.getString("nikename");
				String goodAt = b.getString("goodat");
				String photoPath = b.getString("photo");
				title.setText(nikename);
				intro.setText(goodAt);
				loadRoundImage(photo, photoPath);
				ret.setNikename(nikename);
				ret.setIntro(goodAt);
				ret.setItop(photoPath);
			}
			break;
		case MODIFY_CATEGORY:
			if (resultCode == 1) {
				refreshCategory(uid);
			}
			break;
		default:
			break;
		}
		// Code 5 is handled even without data, because the capture is read from imageUri rather
		// than from the result intent.
		if (requestCode == 5) {
			if ("big_bg".equals(whichPictureChanged)) {
				// The background crop is three quarters of the screen width at the 33:25 ratio;
				// for example, with screenW 1080 it is 810 wide by 613 high, while the avatar uses
				// 160 by 160.
				startPhotoZoomForBackground(CameraUtilForFragment.imageUri,
						(MasterApp.screenW * 3 / 4) * 25 / 33, MasterApp.screenW * 3 / 4);
			} else if ("head_photo".equals(whichPictureChanged)) {
				startPhotoZoomForBackground(CameraUtilForFragment.imageUri, 160, 160);
			}
		}
		// The pick and crop results need data; without it, super.onActivityResult is also skipped.
		if (data != null) {
			// Code 6 carries the picked image's uri in the result intent.
			if (requestCode == 6) {
				if ("big_bg".equals(whichPictureChanged)) {
					startPhotoZoomForBackground(data.getData(),
							(MasterApp.screenW * 3 / 4) * 25 / 33, MasterApp.screenW * 3 / 4);
				} else if ("head_photo".equals(whichPictureChanged)) {
					startPhotoZoomForBackground(data.getData(), 160, 160);
				}
			}
			// 裁剪之后
			if (requestCode == 7) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// A returned "data" bitmap is preferred; otherwise the crop output is decoded
					// from imageUri.
					Bitmap photo = extras.getParcelable("data");

					if (photo == null) {

						photo = CameraUtilForFragment.decodeUriAsBitmap(
								CameraUtilForFragment.imageUri, getActivity());
					}
					if (photo == null) {
						// Nothing can be saved, so the method returns before the upload and before
						// the super call.
						return;
					}
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(new File(
								app.getTEMP_PICTURE_PATH()));
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 does not change the output.
						photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.writeTo(fos);
						fos.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 修改背景状态进入
					if ("big_bg".equals(whichPictureChanged)) {
						// The background shows the cropped bitmap immediately, while the avatar
						// updates only after the upload succeeds.
						backgroundImg.setImageDrawable(new BitmapDrawable(
								getResources(), photo));
						// 上传图片
						picUpload();
					} else if ("head_photo".equals(whichPictureChanged)) {
						// 上传图片
						picUpload();
					}
				}
			}
			// Reached for any request code when data is present, after the picture handling above.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 加载图片
	 */
	private void loadImage(ImageView img, String url,
			DisplayImageOptions options) {
		// Delegates to AppUtils with the given options: options for category icons and
		// optionsBackground for the background.
		AppUtils.loadImage(img, url, options);
	}

	/**
	 * 加载圆图片
	 */
	private void loadRoundImage(final ImageView img, String url) {
		// The url is a relative path that is appended to a fixed server base. The loaded bitmap,
		// or the default_bg image on failure, is cut round before display.
		ImageLoader.getInstance().displayImage("http://resx.example/attms/" + url, img,
				options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ImageView imgv = (ImageView) view;
						imgv.setImageBitmap(ImageUtil
								.toRoundBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.default_bg)));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						ImageView imgv = (ImageView) view;
						imgv.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void setBackgroundLoadImgOptions() {
		// The default background is used while loading, for an empty uri and on failure; RGB_565
		// stores 2 bytes per pixel instead of 4.
		optionsBackground = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_background)
				.showImageForEmptyUri(R.drawable.default_background)
				.showImageOnFail(R.drawable.default_background)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than tab_rb_a counts as the likes tab.
		if (checkedId == R.id.tab_rb_a) {
			currIndex = 0;
		} else {
			currIndex = 1;
		}

		// A tab switch takes the full pull-down path: page 1, a profile re-query, then the new
		// tab's list.
		onPullDownToRefresh(listView);
	}

	/**
	 * Sizes the indicator from the RadioGroup width and places it under tab currIndex; it does
	 * nothing when the view is missing.
	 */
	private void InitBottomSlide(ImageView imageView, int rgsWidth) {
		if (imageView != null) {
			// With the default -1 and a width of 720, bmpW is 360, offset is 0 and one is 360, so
			// the indicator fills half the width.
			if (tabSlideWidth == -1) {
				bmpW = rgsWidth / 2;
			} else if (tabSlideWidth == 0) {
				bmpW = rgsWidth / 2 / 2;
				tabSlideWidth = bmpW;
			} else {
				bmpW = tabSlideWidth;
				rgsWidth = bmpW * 2 * 2;
			}
			// In mode 0 with a width of 720, bmpW is 180, offset is (360-180)/2 = 90, one is
			// 90*2+180 = 360 and the indicator starts at x 90.
			offset = rgsWidth / 2 - bmpW;
			offset = offset / 2;
			one = offset * 2 + bmpW;
			currPosition = offset;

			// Animates from tab 0 to the saved tab, so a restored currIndex of 1 slides the
			// indicator one step right.
			startTabSlideAnim(getTabSlideAnimation(currIndex, 0));
		}
	}

	/**
	 * Static so that it can run without an instance; it is skipped if no header has been inflated.
	 */
	public static void startTabSlideAnim(Animation anim) {
		if (tab_slide != null) {
			tab_slide.startAnimation(anim);
		}

	}

	public static void refreshBottomLine() {
		startTabSlideAnim(getTabSlideAnimation(currIndex));
	}

	/**
	 * Moves currPosition by one for each tab between previousIndex and targetTabIndex, then
	 * records currIndex as the new previousIndex.
	 */
	private static Animation getTabSlideAnimation(int targetTabIndex) {
		TranslateAnimation animation;
		if (targetTabIndex > previousIndex) {
			int diff = targetTabIndex - previousIndex;
			int offset = one * diff;
			animation = new TranslateAnimation(currPosition, currPosition, 0,
					0);
			Log.e("yhb", targetTabIndex + ">" + previousIndex + ":"
					+ currPosition + "," + (currPosition + offset));
			currPosition += offset;
		} else {
			int diff = previousIndex - targetTabIndex;
			int offset = one * diff;
			animation = new TranslateAnimation(currPosition, currPosition, 0,
					0);
			Log.e("yhb", targetTabIndex + "<=" + previousIndex + ":"
					+ currPosition + "," + (currPosition - offset));
			currPosition -= offset;
		}

		Log.e("yhb", "currPosition->" + currPosition);
		animation.setFillAfter(true);
		animation.setDuration(300);
		previousIndex = currIndex;
		return animation;
	}

	/**
	 * Moving right animates from currPosition by one per tab and stores the end x; otherwise it
	 * slides from 0 to the side offset.
	 */
	private Animation getTabSlideAnimation(int targetTabIndex, int currentTab) {
		TranslateAnimation animation;
		if (targetTabIndex > currentTab) {
			int offset = one * (targetTabIndex - currentTab);
			animation = new TranslateAnimation(currPosition, currPosition
					+ offset, 0, 0);
			currPosition += offset;

		} else {
			animation = new TranslateAnimation(0, this.offset, 0, 0);
		}
		animation.setFillAfter(true);
		animation.setDuration(300);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// An indicator still at the far left is hidden during the move to avoid showing it
				// at the wrong spot.
				if (tab_slide.getLeft() == 0) {
					tab_slide.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Fixes the indicator width to bmpW once it arrives, then shows it.
				UIUtil.setViewWidth(tab_slide, bmpW);
				tab_slide.setVisibility(View.VISIBLE);
			}
		});
		return animation;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("yhx", "onPullDownToRefresh");
		// A pull-down always restarts at page 1 and re-queries the profile before the list.
		pageNo = 1;
		queryUserCenterInfo(uid);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("yhx", "onPullUpToRefresh");
		// While pageNo is still 1 the pull-up only ends the spinner; later pages go straight to
		// the active tab helper without re-reading the profile.
		if (pageNo == 1) {
			listView.onRefreshComplete();
			return;
		}
		// The tab helpers are created lazily here too, because a pull-up can arrive before any
		// success callback has created them.
		if (currIndex == 0) {
			if (recordFragment == null) {
				recordFragment = new P_PRecordFragment();
			}
			recordFragment.query(pageNo, pageSize, uid, isMaster, masterIntro,
					masterJob, masterLPicture, getActivity(),
					Looper.getMainLooper(), listView);
		} else {
			if (likeFragment == null) {
				likeFragment = new P_LikeFragment();
			}
			likeFragment.query(pageNo, pageSize, uid, getActivity(),
					Looper.getMainLooper(), listView);
		}
	}
}
