/*
 * Shows one post's detail (image with tags, author, and like, comment and share counts) and lets
 * the viewer like it, follow the author, share, comment, save the image or delete their own post.
 * The post id is taken from the intent or saved state into pid. onResume calls queryDetail each
 * time the screen returns, and its success stores the parsed bean in ret and hands it to
 * setDataByRet. setDataByRet fills the views and attaches the listeners that read ret. The like,
 * follow, share-count and delete requests each run on a new thread through HttpRunnable and a
 * CodeBeanHandler. The liked and isFollow fields and the on-screen counters change only in the
 * success callbacks. A shared wait dialog is shown before each request and dismissed in the
 * handler's all callback.
 */
package com.jalteVik.HiMaster.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.bean.fetch.PictureDetailBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.bean.push.PidBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.clazzBase.TagImageView;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;
import com.jalteVik.HiMaster.fragmentChild.AttentionFlowFragment;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.ImageUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.PokeUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.ShareTheThirdPartyUtil;
import com.jalteVik.HiMaster.util.SlectPicPopupWindow;
import com.jalteVik.HiMaster.util.SlectPopupWindow;
import com.jalteVik.HiMaster.util.UIUtil;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 作品详情
 */
public class PictureDetail extends BaseActivity {

	STGVImageView img;
	TextView imgIntro, userName, userIntro, likeCount, comCount, shareCount;
	private ProgressDialogUtil pdutil;

	TextView title;
	ImageButton backBtn;
	ImageButton hisLessonBtn;
	LinearLayout favoriteBtnLayout;//喜欢按钮
	private ImageView favoriteBtn;
	LinearLayout commentBtnLayout;
	LinearLayout shareBtnLayout;
	/**
	 * pid identifies the post and survives recreation through the saved bundle; uid is the
	 * author's id, filled only after details load, and is passed on to the comment screen.
	 */
	String pid, uid;
	String myPhotoPath;
	/**
	 * Null until the first detail query succeeds, which is why the top-right menu returns early
	 * without it.
	 */
	private PictureDetailBean ret;
	SlectPicPopupWindow picpupowindow;
	SlectPopupWindow menuWindow;		//自定义的PopupWindow，显示保存图片和删除作品
	PopupWindow popupWindow;
	private DisplayImageOptions options;

	private PidBean bean;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Mirrors the server's like flag for this post; commitLike reads it to choose between like and
	 * unlike, and a successful request flips it.
	 */
	boolean liked = false;

	public static final String detailShareUrl = "http://www.picshare.example/weixin/mweb/fx.html?id=";

	private TagImageView tagImageView;
	private ImageView userPhotoImg;
	private CheckBox atten;
	/**
	 * Set from the loaded detail and flipped after each successful follow or unfollow request; it
	 * decides which of the two requests the checkbox sends.
	 */
	private boolean isFollow = false;
	/**
	 * Static, so other classes can read it; it is set after a successful delete and not reset in
	 * this class.
	 */
	public static boolean isDelete = false;

	@Override
	protected void onResume() {
		// The detail is fetched again on every resume, so counts changed on the comment screen
		// appear on return; tags are refreshed only once a load has resolved tagImageView.
		queryDetail(pid);
		if (tagImageView != null) {
			tagImageView.refreshAllTag();
		}
		super.onResume();
	}

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		// A saved bundle takes precedence over the intent; if the bundle has no pid, pid stays
		// null and queryDetail then sends nothing.
		if (savedInstanceState != null) {
			String uidSaved = savedInstanceState.getString("pid");
			if (uidSaved != null) {
				pid = uidSaved;
			}
		} else {
			pid = getIntent().getStringExtra("pid");
		}
		super.getSavedInstanceData(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("pid", pid);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before onResume, which passes pid to queryDetail.
		getSavedInstanceData(savedInstanceState);
		setContentView(R.layout.activity_detail);
		initView();
		backBtn.setOnClickListener(new View.OnClickListener() {		//返回按钮

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hisLessonBtn.setOnClickListener(new View.OnClickListener() {		//右上角菜单按钮，自己的作品可删除

			@Override
			public void onClick(View v) {

				SharedPreferences prefs = getSharedPreferences(
						"user_info", Context.MODE_PRIVATE);
				String uid = prefs.getString("uid", "");
				if (ret == null) {
					return;
				}
				// Only the post's author gets the menu that can delete; other users get the
				// save-only menu.
				if (uid.equals(String.valueOf(ret.getUserInfo().getUid()))) {
					initPupowindow();
				} else {
					initPicPupowindow();
				}
			}
		});

		commentBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("pid", pid);
				intent.putExtra("uid", uid);
				if (myPhotoPath != null) {
					intent.putExtra("myphoto_url", myPhotoPath);
				}
				intent.setClass(PictureDetail.this, Comment.class);
				startActivity(intent);
			}
		});
	}

	private View.OnClickListener itemOnClick = new View.OnClickListener() {

	
		// Handler for the save-only menu shown to users who are not the author; the popup is
		// dismissed before the chosen action runs.
		public void onClick(View v) {
			picpupowindow.dismiss();
			switch (v.getId()) {
			case R.id.save_picture0:
				downImg();
				break;
			case R.id.cancel0:
				picpupowindow.dismiss();
				break;

			default:
				break;
			}

		}
	};
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {		//保存图片、删除作品和取消

		// Handler for the author's menu: it saves the picture, deletes the post or cancels.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.save_picture:
				downImg();
				break;
			case R.id.delete_post:
				SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String uid = prefs.getString("uid", "");
				// Ownership is checked again against the stored user id before the delete request
				// is sent.
				if (uid.equals(String.valueOf(ret.getUserInfo().getUid()))) {
					deletePost(pid);
				}
			case R.id.cancel:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void initPicPupowindow() {
		picpupowindow = new SlectPicPopupWindow(this, itemOnClick);
		picpupowindow.showAtLocation((View) findViewById(R.id.viewPupowindow),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initPupowindow() {
		menuWindow = new SlectPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.viewPupowindow),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The image is read from the local cache file for its path rather than downloaded again. If
	 * nothing decodes there, the bitmap is null, saved stays null and the failure toast is shown.
	 * A null result or an exception from insertImage shows the same toast.
	 */
	private void downImg() {
		String im = ret.getImg().getIpath();
		File imgFile = AppUtils.getCacheImageFile(im);
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.toString());
		try {
			String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, "image", "");
			Toast.makeText(this, saved != null ? "图片保存成功" : "图片保存失败",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * pid must parse as an integer or parseInt throws before any request is made.
	 */
	private void deletePost(String pid) {
		pdutil.showWaitDialog();

		String url = HttpRequest.getDeletePost();

		bean = new PidBean();
		bean.setPid(Integer.parseInt(pid));
		String params = JSONUtil.fromObject(bean);
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			@Override
			public void success(String json) {
				Gson gson = new Gson();
				Type type = new TypeToken<BaseBean<String>>() {
				}.getType();
				@SuppressWarnings("unchecked")
				BaseBean<String> bean = (BaseBean<String>) gson.fromJson(json,
						type);
				// Code 1 means deleted: the personal and attention-flow fragments are flagged to
				// refresh, the screen closes and isDelete is set. Any other code shows the message
				// AppUtils maps it to.
				if (bean.getCode() == 1) {
					Personal_Fragment.isNeedFresh=true;
					AttentionFlowFragment.isFresh=true;
					finish();
					isDelete=true;
				}else {
					Toast.makeText(PictureDetail.this,AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
				}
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

	private void queryDetail(String pid) {
		// A null pid skips the request entirely, and no dialog is shown.
		if (pid != null) {
			pdutil.showWaitDialog();

			String url = HttpRequest.getPostInfo();

			bean = new PidBean();
			bean.setPid(Integer.parseInt(pid));
			String params = JSONUtil.fromObject(bean);
			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
					Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
				@Override
				public void success(String json) {

					ret = JSONUtil.getPictureDetailBean(json);
					setDataByRet(ret);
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
	}

	void refreshLikeCount(boolean liked) {
		// Works from the number on screen rather than from ret: "12" becomes 13 after a like and
		// 11 after an unlike, so the text must hold the integer set by setDataByRet.
		int like = Integer.parseInt(likeCount.getText().toString());
		if (liked) {
			like++;
		} else {
			like--;
		}
		likeCount.setText(String.valueOf(like));
	}

	private void commitLike(String pid, final boolean flag) {
		pdutil.showWaitDialog();

		String url;
		// flag is the current like state: true sends the cancel-like request and false sends the
		// like request. With liked false, a successful like flips liked to true, shows
		// favorite_down and raises the count by one. A failure changes nothing.
		if (flag) {
			url = HttpRequest.getDoCancelPostLike();
		} else {
			url = HttpRequest.getPostLike();
		}
		PidBean bean = new PidBean();
		bean.setPid(Integer.parseInt(pid));
		String params = JSONUtil.fromObject(bean);

		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String json) {
						liked = !liked;
						setLikeBtnStatus(liked);
						refreshLikeCount(liked);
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

	private void setLikeBtnStatus(boolean liked) {
		if (liked) {
			favoriteBtn.setImageResource(R.drawable.favorite_down);
		} else {
			favoriteBtn.setImageResource(R.drawable.favorite_up);
		}

	}

	/**
	 * Runs after every successful query, so on each resume the texts are rewritten and the click
	 * listeners are replaced with ones bound to the new ret.
	 */
	private void setDataByRet(final PictureDetailBean ret) {
		tagImageView = (TagImageView) findViewById(R.id.img_layout);
		title.setText(ret.getTitle());
		imgIntro.setText(ret.getImg().getIntro());
		userName.setText(ret.getUserInfo().getNikename());
		userIntro.setText(ret.getUserInfo().getIntro());
		likeCount
				.setText(String.valueOf(ret.getLcount()));
		comCount
				.setText(String.valueOf(ret.getCcount()));
		shareCount.setText(String.valueOf(ret.getZhfa()));
		// A flag of 1 means the current user already likes the post.
		liked = ret.getFlag() == 1 ? true : false;
		setLikeBtnStatus(liked);
		PokeUtil.addPoke(tagImageView, ret.getImg().getPokeList(),false);

		// isFollow is 0 when the current user follows the author, as the server sends it.
		isFollow = ret.getIsFollow() != 1 ? true : false;
		atten.setChecked(isFollow);
		atten.setVisibility(1);
		// options must be built before the two image loads below, which both pass it to the
		// loader.
		setOptions();
		img.setImageWH(ret.getImg().getIpath());
		loadImage(img, ret.getImg().getIpath());
		loadRoundImage(userPhotoImg, ret.getUserInfo().getItop());
		UIUtil.setViewHeight(img,
				MasterApp.imageBigW);
		
		Log.e("PictureDetail", "MasterApp.imageBigW:"+MasterApp.imageBigW);

		// Until this first load finishes, uid is null, and the comment screen receives that null.
		uid = String.valueOf(ret.getUserInfo().getUid());

		userPhotoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PictureDetail.this, UserCenter.class);
				intent.putExtra("uid",
						String.valueOf(ret.getUserInfo().getUid()));
				startActivity(intent);
			}
		});

		favoriteBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes liked as it is at click time, which selects like or unlike in commitLike.
				commitLike(pid, liked);
			}
		});

		shareBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback is registered before the share popup opens; only a successful share
				// triggers addShareCount, and the shared link is the detail share address followed
				// by pid.
				ShareTheThirdPartyUtil
						.setMyCallBack(new ShareTheThirdPartyUtil.ShareCallBack() {

							@Override
							public void success() {
								addShareCount();
							}

							@Override
							public void fail() {

							}

							@Override
							public void cancel() {

							}
						});
				ShareTheThirdPartyUtil.openPopupwin(PictureDetail.this,
						R.id.share_parent, ret.getTitle(), ret.getTitle(), ret
								.getImg().getIpath(),
						detailShareUrl + pid,
						pid);
			}
		});

		atten.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox is disabled at once so repeated taps cannot send overlapping
				// requests; commitAttenChange's all callback re-enables it.
				v.setEnabled(false);
				SharedPreferences prefs = getSharedPreferences(
						"user_info", Context.MODE_PRIVATE);
				String uid = prefs.getString("uid", "");
				if (uid.equals(String.valueOf(ret.getUserInfo().getUid()))) {
					atten.setChecked(false);
					Toast.makeText(PictureDetail.this, "用户不能关注自己",
							Toast.LENGTH_LONG).show();
				} else {
					pdutil.showWaitDialog();
					// Requests a follow when isFollow is false and an unfollow when it is true,
					// keyed by the author's uid.
					commitAttenChange(!isFollow ? true : false, String
							.valueOf(ret.getUserInfo().getUid()));
				}

			}
		});

		AppUtils.getImageHeight(ret.getImg().getIpath());
		AppUtils.getImageWidth(ret.getImg().getIpath());
	}

	private void initView() {
		// Resolves the views used by the listeners and by setDataByRet, so it must run before
		// either; tagImageView is resolved later, in setDataByRet.
		img = (STGVImageView) findViewById(R.id.detail_background);
		imgIntro = (TextView) findViewById(R.id.picture_introduce);
		userName = (TextView) findViewById(R.id.user_name);
		userIntro = (TextView) findViewById(R.id.user_introduce);
		likeCount = (TextView) findViewById(R.id.like_count_text);
		comCount = (TextView) findViewById(R.id.com_count_text);
		shareCount = (TextView) findViewById(R.id.share_count_text);
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		title = (TextView) findViewById(R.id.top_title);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		hisLessonBtn = (ImageButton) findViewById(R.id.top_right_button);
		favoriteBtnLayout = (LinearLayout) findViewById(R.id.favorite_button);
		favoriteBtn = (ImageView) findViewById(R.id.like_btn);
		commentBtnLayout = (LinearLayout) findViewById(R.id.comment_button);
		shareBtnLayout = (LinearLayout) findViewById(R.id.share_button);

		hisLessonBtn
				.setImageResource(com.jalteVik.HiMaster.R.drawable.button_03);

		userPhotoImg = (ImageView) findViewById(R.id.user_photo);

		atten = (CheckBox) findViewById(R.id.checkbox);
	}

	private void setOptions() {
		// default_bg is shown while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk, and decoded as RGB_565 to use less memory than ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void loadImage(ImageView img, String ip) {
		AppUtils.loadImage(img, ip, options);
	}

	private void loadRoundImage(final ImageView img, String ip) {
		// The author photo path is relative, so the resource server base is prefixed. Both
		// outcomes show a round bitmap, and a failure uses the rounded default_bg.
		ip = "http://res.picshare.example/attms/" + ip;
		ImageLoader.getInstance().displayImage(ip, img, options,
				new ImageLoadingListener() {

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

	/**
	 * isAttened true sends the follow request and false the cancel request. Success flips isFollow
	 * instead of copying isAttened, so the field stays consistent only while isAttened is its
	 * negation, as the checkbox listener passes.
	 */
	private void commitAttenChange(final boolean isAttened, String fid) {
		pdutil.showWaitDialog();

		String url;
		if (isAttened) {
			url = HttpRequest.getAtten();
		} else {
			url = HttpRequest.getAttenCancel();
		}

		AttenBean bean = new AttenBean();
		bean.setFid(fid);
		String params = JSONUtil.fromObject(bean);

		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				isFollow = !isFollow;
				PictureDetail.this.atten.setChecked(isFollow);
			}

			@Override
			public void fail() {

			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
				PictureDetail.this.atten.setEnabled(true);
			}
		}))).start();
	}

	

	private void addShareCount() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getDoForwardPost();
		// The JSON body is built by hand with pid unquoted, so pid must be numeric for the body to
		// be valid.
		String params = "{\"pid\":"+pid+"}";
		new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this, Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							@Override
							public void success(String json) {
								refreshShareCount();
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
	
	
	private void refreshShareCount() {
		// Adds one to the displayed share count, so "7" becomes 8; the server's own total is not
		// read back.
		int sharecount = Integer.parseInt(shareCount.getText().toString());
		shareCount.setText(String.valueOf(sharecount+1));
	}

}
