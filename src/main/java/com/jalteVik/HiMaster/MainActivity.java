/*
 * Main screen. It hosts four tab fragments switched through a RadioGroup, a right-hand sliding
 * menu, a bottom navigation bar that vertical scrolls hide or show, and a badge that flags unread
 * counts or a newer app version. Picked or captured photos come back through onActivityResult and
 * startPhotoZoom, are written to the application's compress path and handed to PictureFilter. The
 * session id and selected tab survive recreation through onSaveInstanceState and
 * getSavedInstanceData. The back key is routed through dispatchKeyEvent to exit(), and finish only
 * proceeds when isCanExit() allows it.
 */
package com.jalteVik.HiMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.act.PictureFilter;
import com.jalteVik.HiMaster.bean.fetch.VersionResultBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.MyBottomNavigateLayout;
import com.jalteVik.HiMaster.clazzBase.SlidMenuFragment;
import com.jalteVik.HiMaster.fragment.Lesson_Fragment;
import com.jalteVik.HiMaster.fragment.M_Fragment;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;
import com.jalteVik.HiMaster.fragment.Search_Fragment;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpOperation;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.ImageUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseFragmentActivity {
	private Button camera;
	public static SlidMenuFragment lessonSlideMenu;
	private BadgeView badgeView;
	private RadioButton rge;
	private RadioGroup rgs;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private GestureDetector mGestureDetector;
	private MyBottomNavigateLayout navigateLayout;
	public static SlidingMenu menu;
	public String hello = "hello ";
	private int all;
	private ProgressDialogUtil pdutil;
	private MasterApp app;
	private final int RESULT_TAKE_TO_ZooM = 0;
	private final int RESULT_ZooM_TO_FILTER = 1;
	private final int RESULT_FILTER_TO_OVER = 2;

	/**
	 * Message what 0 toggles the bottom bar: up() when it is currently GONE, down() otherwise; any
	 * other code is ignored.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (navigateLayout.getVisibility() == View.GONE) {
					navigateLayout.up();
				} else {
					navigateLayout.down();
				}
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Releasing back calls finish(), which the override below completes only when isCanExit() is
	 * true; the event is still passed to super.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Index of the selected tab, updated by the adapter listener, saved across recreation and
	 * passed to FragmentTabAdapter as its initial selection, so a restored activity reopens on the
	 * same tab.
	 */
	public int radioCurrentIndex = 0;

	protected void onSaveInstanceState(Bundle outState) {
		// The session id lives in a static field on HttpOperation; saving it here lets
		// getSavedInstanceData put it back after the activity is recreated.
		outState.putString("gsession", HttpOperation.getgSessionID());
		outState.putInt("radioCurrentIndex", radioCurrentIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {

		// The bundle is null on a fresh start. A missing "gsession" entry leaves the current
		// session untouched, and a missing index reads as 0, the first tab.
		if (savedInstanceState != null) {
			String gesessionID = savedInstanceState.getString("gsession");
			if (gesessionID != null) {
				HttpOperation.setgSessionID(gesessionID);
			}
			radioCurrentIndex = savedInstanceState.getInt("radioCurrentIndex");
		}
		super.getSavedInstanceData(savedInstanceState);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED returns before dispatch and skips super.onActivityResult.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Case 1 crops the camera file, case 2 the picked uri, both to a square three quarters of
		// the screen width (screenW 1080 gives 810 by 810); case 3 takes a returned bitmap.
		switch (requestCode) {
		case 1:
			startPhotoZoom(CameraUtil.imageUri, app.screenW * 3 / 4,
					app.screenW * 3 / 4, true);
			break;
		case 2:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri, app.screenW * 3 / 4, app.screenW * 3 / 4, false);
				}
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// When the "data" extra carries no bitmap, it is decoded from a file uri
					// instead: crop equal to 1 uses CameraUtil.imageUri, any other value the uri
					// in the result.
					Bitmap photo = extras.getParcelable("data");
					if (photo == null) {
						if (crop == 1) {
							photo = CameraUtil.decodeUriAsBitmap(
									CameraUtil.imageUri, MainActivity.this);
						} else {
							photo = CameraUtil.decodeUriAsBitmap(data.getData(),
									MainActivity.this);
						}
					}
					// Nothing could be decoded, so there is no image to filter.
					if (photo == null) {
						break;
					}

					// 保存压缩后的图片，用作本地显示
					FileOutputStream outStream = null;
					try {
						// If the compress path cannot be opened, the case is abandoned before
						// anything is written.
						outStream = new FileOutputStream(
								app.getTEMP_PICTURE_COMPRESS_PATH());
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						break;
					}
					// 压缩，换成文件输出流
					photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent photoFilterIntent = new Intent(
							MainActivity.this, PictureFilter.class);
					Uri uri1 = Uri.fromFile(new File(
							app.getTEMP_PICTURE_COMPRESS_PATH()));
					photoFilterIntent.setData(uri1);
					startActivityForResult(photoFilterIntent,
							RESULT_FILTER_TO_OVER);
				}

			} else {
				// Without result data the filter screen opens directly on the camera image, and no
				// result is requested.
				Intent photoFilterIntent = new Intent(MainActivity.this,
						PictureFilter.class);
				photoFilterIntent.setData(CameraUtil.imageUri);
				startActivity(photoFilterIntent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the MediaStore DATA column of the first row the picked uri resolves to, giving a
	 * file-system path for the chosen image.
	 */
	public static String getPhotoPathByLocalUri(Context context, Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the tab adapter is built below, because radioCurrentIndex is read there
		// as the starting tab.
		getSavedInstanceData(savedInstanceState);

		setContentView(R.layout.main);
		pdutil = new ProgressDialogUtil().init(MainActivity.this, "请稍后", true);
		String messCount = AppUtils.getMesscount(MainActivity.this);
		String notifyCount = AppUtils.getNotifyCount(MainActivity.this);
		// Stored once here and read by showVerionIcon; later changes to the counts are picked up
		// only by onResume.
		all = Integer.parseInt(messCount) + Integer.parseInt(notifyCount);
		PushManager.getInstance().initialize(getApplicationContext());
		app = (MasterApp) getApplication();
		app.MAIN_ACTIVITY = this;
		mGestureDetector = new GestureDetector(MainActivity.this, new MyGesture());
		rge = (RadioButton) findViewById(R.id.tab_rb_e);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		camera = (Button) findViewById(R.id.camera);
		navigateLayout = (MyBottomNavigateLayout) findViewById(R.id.navigate_layout);
		navigateLayout.setVisibility(View.GONE);
		// Attached to the radio group with a single-space text, so it shows the showicon
		// background as a marker; show and hide are decided in onResume and showVerionIcon.
		badgeView = new BadgeView(MainActivity.this, rgs);
		badgeView.setText(" ");
		badgeView.setBackgroundResource(R.drawable.showicon);
		slideMenuInit();

		// List order is the tab order: index 0 to 3 map to the radio buttons, and
		// radioCurrentIndex refers to these positions.
		fragments.add(app.setFragmentTag(new M_Fragment(), "MFragment"));
		fragments.add(app.setFragmentTag(new Lesson_Fragment(), "LessonFragment"));
		fragments.add(app.setFragmentTag(new Search_Fragment(), "SearchFragment"));
		// The personal tab is created for the uid stored in the login preferences.
		fragments.add(app.setFragmentTag(Personal_Fragment.getInstance(SharedPreUtil.getLoginInfo(this, "uid")), "PersonalFragment"));

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments, R.id.tab_content, rgs,
				radioCurrentIndex);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				radioCurrentIndex = index;
			}
		});
		tabAdapter.setThirdRadioButtonEnable(false);
		navigateLayout.up();

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraUtil.takePicture(MainActivity.this, app.getTEMP_PICTURE_PATH(), 0);
			}

		});
		// Runs the version query in the background; the dialog and badge update arrive later
		// through the handler's success callback.
		checkVersion(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 版本检测
		showVerionIcon();
		SharedPreferences sp = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		String messCount = sp.getString("messCount", "0");
		String notifyCount = sp.getString("notifyCount", "0");
		try {
			int messcount = Integer.parseInt(messCount);
			int notifycount = Integer.parseInt(notifyCount);
			int count = messcount + notifycount;
			if (count == 0) {
				badgeView.hide();
			} else {
				badgeView.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showVerionIcon() {
		// Shown when a newer version was reported or the message and notify counts read in
		// onCreate sum above zero.
		if (AppUtils.getIsVersionNew() || all > 0) {
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	// 提醒更新版本
	public void showVersionMessage(final VersionResultBean bean,
			final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("版本提醒")
				.setMessage(bean.getVersionContent())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (bean.getVersionUrl() != null) {
							try {
								Intent it = new Intent(Intent.ACTION_VIEW, Uri
										.parse(bean.getVersionUrl()));
								it.setClassName("com.android.browser",
										"com.android.browser.BrowserActivity");
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
							} catch (Exception e) {
								Intent it = new Intent(Intent.ACTION_VIEW, Uri
										.parse(bean.getVersionUrl()));
								Uri content_uri_browsers = Uri.parse(bean
										.getVersionUrl());
								it.setData(content_uri_browsers);
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
							}
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 检查当前版本是否是最新版本
	 * */
	public void checkVersion(final Activity activity) {
		String url = HttpRequest.getQueryVersion();
		// Built by string concatenation; version name 1.2 gives
		// {"version_name":"android","version_num":"1.2"}.
		String params = "{\"version_name\":\"android\",\"version_num\":\""
				+ AppUtils.getVersionName(activity) + "\"}";

		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(activity,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String res) {
								ArrayList<VersionResultBean> versionArray = JSONUtil
										.getQueryVersion(res);
								// Only the first result is checked. A non-zero isNew sets the
								// global flag, refreshes the badge and shows the update dialog; an
								// empty list just refreshes the badge.
								if (versionArray.size() > 0) {
									final VersionResultBean bean = versionArray
											.get(0);
									if (bean.getIsNew() != 0) {
										AppUtils.setIsVersionNew(true);
										showVerionIcon();
										showVersionMessage(bean, activity);
									}
								}
								showVerionIcon();
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {

							}
						}))).start();
	}

	/**
	 * The menu slides in from the right. TOUCHMODE_NONE stops swipes on the content from opening
	 * it, so it has to be opened from code through the static menu field.
	 */
	private void slideMenuInit() {
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		// Looked up by tag first, so the instance the FragmentManager restores after recreation is
		// reused and a second copy is not added.
		lessonSlideMenu = (SlidMenuFragment) this.getSupportFragmentManager()
				.findFragmentByTag("slidemenu");
		if (lessonSlideMenu == null) {
			lessonSlideMenu = new SlidMenuFragment();
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.menu_frame, lessonSlideMenu, "slidemenu").commit();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch, so scrolls over child
		// views still move the bar; its result is ignored, so the children still get the event.
		mGestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Last direction applied to the bar, so up() or down() fires once per change of direction
	 * rather than on every scroll callback.
	 */
	boolean isUp = true;

	// 根据上下滑动方向显示或隐藏底部导航栏
	public class MyGesture implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float arg2,
				float arg3) {

			// Compares the y of the initial touch with the current one. With start 500 and end 620
			// the finger moved down by 120, so a hidden bar is raised. An upward or zero movement
			// takes the else branch and lowers a visible bar.
			float start = e1.getY();
			float end = e2.getY();
			if (end - start > 0) {
				if (navigateLayout.getVisibility() == View.GONE && !isUp) {
					navigateLayout.up();
					isUp = true;
				}
			} else {
				if (navigateLayout.getVisibility() == View.VISIBLE && isUp) {
					navigateLayout.down();
					isUp = false;
				}
			}
			// Returning false leaves the scroll unconsumed, so normal scrolling continues.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

	}

	int crop;

	// 压缩选中的图片后打开滤镜页面
	public void startPhotoZoom(final Uri uri, final int height, final int width,
			final boolean isCamera) {
		pdutil.showWaitDialog();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isCamera) {// 调用的是摄像头
					uri.getPath();
				} else {// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					if (cursor != null) {
						boolean hasRow = cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// An empty cursor or a missing DATA column gives null, which counts as not
						// found, like the literal string "null".
						String imageUrl = hasRow && columnIndex >= 0 ? cursor
								.getString(columnIndex) : null;
						cursor.close();
						if (imageUrl == null || imageUrl.equals("null")) {
							Toast toast = Toast.makeText(MainActivity.this,
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							pdutil.dismissWaitDialog();
							return;
						}
					} else {
						File file = new File(uri.getPath());
						if (file.exists()) {
							uri.getPath();
						} else {
							Toast toast = Toast.makeText(MainActivity.this,
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							pdutil.dismissWaitDialog();
							return;
						}
					}
				}
				pdutil.dismissWaitDialog();
				ImageUtil.bitmapCompressAndSave(MainActivity.this, uri, width,
						height, app.getTEMP_PICTURE_COMPRESS_PATH(), isCamera);
				Intent photoFilterIntent = new Intent(MainActivity.this,
						PictureFilter.class);
				Uri uri1 = Uri.fromFile(new File(app.getTEMP_PICTURE_COMPRESS_PATH()));
				photoFilterIntent.setData(uri1);
				startActivityForResult(photoFilterIntent, RESULT_FILTER_TO_OVER);

			}
		}, 100);

	}

	@Override
	public void finish() {
		if (isCanExit()) {
			super.finish();
		}
	}

	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 * For a single back press, the first ACTION_DOWN (repeat 0) calls exit() and returns false
	 * without reaching super. The ACTION_UP goes to super, which delivers onKeyUp and so finish().
	 * Auto-repeat downs and every other key take the default path.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					exit();
					return false;
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

}
