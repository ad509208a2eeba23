/*
 * Shows one activity's detail by hosting ActivityDetailFragment in tab_content, plus a top-bar
 * like button whose state lives in the button's tag ("1" liked, "0" not). The fragment reports
 * loaded data through onDataLoadComplete, which sets the initial tag and icon. Tapping the button
 * sends a like or unlike request on a background thread. On success it flips the tag and icon and
 * notifies the optional OnLikeChangedListener. The activity id and title come from the intent and
 * are restored from saved state after recreation.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.ActivityDetailJSONBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.fragmentAct.ActivityDetailFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

public class ActivityDetail extends BaseFragmentActivity implements
		ActivityDetailFragment.OnDataLoadCompleteListener {
	TextView title;
	ImageButton backBtn;
	ImageButton likeBtn;
	String activity_id;
	FragAdapter adapter;
	String titleIntentStr;
	MasterApp app;
	private ProgressDialogUtil pdutil;

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		// A saved value overrides the intent value only when its key is present, so a missing key
		// keeps what the intent supplied.
		if (savedInstanceState != null) {
			String uidSaved = savedInstanceState.getString("activity_id");
			if (uidSaved != null)
				activity_id = uidSaved;
			String titleSaved = savedInstanceState.getString("titleIntentStr");
			if (titleSaved != null)
				titleIntentStr = titleSaved;
		}

		Log.e("yhx", "ActivityGetSavedInstanceData");
		super.getSavedInstanceData(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("activity_id", activity_id);
		outState.putString("titleIntentStr", titleIntentStr);
		Log.e("yhx", "ActOnSaveInstanceState");
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity_id = getIntent().getStringExtra("activity_id");

		titleIntentStr = getIntent().getStringExtra("title");

		// Must come after the intent reads so that saved values win after recreation.
		getSavedInstanceData(savedInstanceState);
		Log.e("yhb", "ActivityDetail->" + activity_id);
		setContentView(R.layout.activity_top_navigate_fragment);
		title = (TextView) findViewById(R.id.top_title);
		title.setText(titleIntentStr);

		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		likeBtn = (ImageButton) findViewById(R.id.top_right_button);
		// The icon shows "not liked" until the fragment reports its flag. Until then the tag is
		// unset, so an early tap passes null and is handled as a like request.
		likeBtn.setImageResource(R.drawable.favorite_up);
		pdutil = new ProgressDialogUtil().init(ActivityDetail.this, "提交...",
				true);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityDetail.this.finish();
			}
		});
		likeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();

				addOrCancelLoveClass(tag);
			}
		});
		// After recreation the fragment manager restores the fragment itself, so it is created and
		// added here only on first launch.
		if (savedInstanceState == null) {

			ActivityDetailFragment fragment = ActivityDetailFragment
					.getInstance(activity_id, titleIntentStr);
			fragment.setOnDataLoadCompleteListener(this);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.tab_content, fragment);
			ft.commit();
		}

	}

	/**
	 * A flag of "1" means the item is currently liked, so the cancel address is used. Anything
	 * else, including null, sends a like. The id is concatenated unquoted, so activity_id 42
	 * yields {"aid":42}.
	 */
	private void addOrCancelLoveClass(final String flag) {
		pdutil.showWaitDialog();
		String url;
		String params = "{\"aid\":" + activity_id + "}";
		if ("1".equals(flag)) {
			url = HttpRequest.getDoCancelLoveActivity();

		} else {
			url = HttpRequest.getDoActivityLove();

		}
		Log.e("yhb", "pa-->" + params);
		// This runs from a click listener, so Looper.myLooper() is the main thread's looper. That
		// looper is the one given to the handler.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
				ActivityDetail.this, Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {

					@Override
					public void success(String json) {
						// Decides using the flag captured when the request was sent, not the
						// button's current tag.
						if ("1".equals(flag)) {
							likeBtn.setTag("0");
							likeBtn.setImageResource(R.drawable.favorite_up);
							if (onLikeChangedListener != null) {
								onLikeChangedListener.onLiked(false);
							}
						} else {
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
						// Dismisses the wait dialog that was shown when the request started.
						pdutil.dismissWaitDialog();

					}
				}))).start();

	}

	@Override
	public void onDataLoadComplete(ActivityDetailJSONBean.Data data) {
		String flag = data.getFlag();
		Log.e("yhb", "flag-->" + flag);

		// Same encoding as the button tag: "1" liked, anything else not liked.
		if ("1".equals(flag)) {
			likeBtn.setTag("1");
			likeBtn.setImageResource(R.drawable.favorite_down);

		} else {
			likeBtn.setTag("0");
			likeBtn.setImageResource(R.drawable.favorite_up);
		}
	}

	/**
	 * Optional; both call sites check it for null before notifying.
	 */
	OnLikeChangedListener onLikeChangedListener;

	public void setOnLikeChanedListener(OnLikeChangedListener listener) {
		this.onLikeChangedListener = listener;
	}

	public interface OnLikeChangedListener {
		public void onLiked(boolean isLiked);
	}
}
