/*
 * Shows one course's detail fragment under a top bar whose right button toggles whether the user
 * likes the course. The like button's tag carries the state, "1" for liked and "0" otherwise.
 * onDataLoadComplete sets the tag from the flag in the loaded detail data, and a click passes it
 * to addOrCancelLoveClass. A successful request flips the tag and icon and tells any registered
 * OnLikeChangedListener.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.LessonDetailJSONBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.fragmentAct.LessonDetailFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

public class LessonDetail extends BaseFragmentActivity implements
		LessonDetailFragment.OnDataLoadCompleteListener {
	FragAdapter adapter;
	MasterApp app;
	ImageButton backBtn, likeBtn;
	TextView title;
	private OnLikeChangedListener onLikeChangedListener;
	String course_id;
	String titleIntentStr;
	private String uid;
	private ProgressDialogUtil pdutil;

	/**
	 * Notified with true after a successful like and with false after a successful cancel.
	 */
	public static interface OnLikeChangedListener {
		void onLiked(boolean isLike);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.course_id = this.getIntent().getStringExtra("course_id");
		this.titleIntentStr = this.getIntent().getStringExtra("title");
		uid = getIntent().getStringExtra("uid");

		setContentView(R.layout.activity_top_navigate_fragment);

		title = (TextView) findViewById(R.id.top_title);
		title.setText(titleIntentStr);

		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		likeBtn = (ImageButton) findViewById(R.id.top_right_button);
		likeBtn.setImageResource(R.drawable.favorite_up);
		pdutil = new ProgressDialogUtil().init(this, "提交...", true);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LessonDetail.this.finish();
			}
		});
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until onDataLoadComplete runs the tag is unset, so the cast yields null and the
				// click is treated as a like request.
				String flag = (String) v.getTag();
				addOrCancelLoveClass(flag);
			}
		});

		// The fragment is only added on a fresh start; after recreation the fragment manager
		// restores the one already in tab_content, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			LessonDetailFragment fragment = LessonDetailFragment.getInstance(course_id,
					titleIntentStr, uid);
			fragment.setOnDataLoadCompleteListener(this);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.tab_content, fragment);
			ft.commit();

		}
	}

	/**
	 * flag is the button's current tag: "1" sends a cancel request and anything else a like
	 * request. course_id is joined in without quotes, so course_id 42 gives the body {"cid":42}
	 * for cancel or {"course_id":42} for like. The request runs on a new thread and reports back
	 * through a CodeBeanHandler built with the calling thread's looper.
	 */
	private void addOrCancelLoveClass(final String flag) {
		// Shown before the request starts and dismissed in the all callback.
		pdutil.showWaitDialog();
		String url;
		String pa;
		if ("1".equals(flag)) {
			url = HttpRequest.getDoCancelLoveCourse();
			pa = "{\"cid\":" + course_id + "}";
		} else {
			url = HttpRequest.getDoCourseLove();
			pa = "{\"course_id\":" + course_id + "}";
		}
		Log.e("yhb", "pa-->" + pa);

		new Thread(new HttpRunnable(url, pa, new CodeBeanHandler(this, Looper
				.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String result) {
				// flag was captured at click time, so the new state is its opposite and is not
				// read again from the button.
				if ("1".equals(flag)) {// 取消喜欢成功
					likeBtn.setTag("0");
					likeBtn.setImageResource(R.drawable.favorite_up);
					if (onLikeChangedListener != null) {
						onLikeChangedListener.onLiked(false);
					}

				} else {// 添加喜欢
					likeBtn.setTag("1");
					likeBtn.setImageResource(R.drawable.favorite_down);
					if (onLikeChangedListener != null) {
						onLikeChangedListener.onLiked(true);
					}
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

	@Override
	public void onDataLoadComplete(LessonDetailJSONBean.Data result) {
		String flag = result.getFlag();
		Log.e("yhb", "flag-->" + flag);
		if ("1".equals(flag)) {
			likeBtn.setTag("1");
			likeBtn.setImageResource(R.drawable.favorite_down);
		} else {
			likeBtn.setTag("0");
			likeBtn.setImageResource(R.drawable.favorite_up);
		}
	}

	public void setOnLikeChanedListener(OnLikeChangedListener l) {
		onLikeChangedListener = l;
	}
}
