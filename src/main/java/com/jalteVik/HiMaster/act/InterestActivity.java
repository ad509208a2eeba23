/*
 * Shows one interest category: its name as the title, a horizontal strip of users fetched for that
 * category, and two content panes (posts and courses) switched by a radio group. The category id
 * and name come from the launching intent, or from saved state after recreation.
 * onSaveInstanceState stores every added pane under "fragment" plus its list index, and onCreate
 * hands those back through restoredFragment, so the index in fragments is the key that links
 * saving, restoring, switching and the radio listener. The user list is requested on a background
 * thread; its success callback rebuilds the strip of user views.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.QueryUserByCateIdBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentChild.CourseActivitiesFlowFragment;
import com.jalteVik.HiMaster.fragmentChild.QueryPostFlowFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestActivity extends BaseFragmentActivity {
	/**
	 * Used both as intent extra keys and as saved-state bundle keys, so one set of names serves
	 * the first launch and recreation.
	 */
	public final static String INTEREST_ID_KEY = "interestId";
	public final static String INTEREST_NAME_KEY = "interestName";
	private String interestId;
	private String interestName;

	private HorizontalScrollView masterScrollView;
	private LinearLayout galleryLinearLayout;
	/**
	 * Index 0 is the posts pane and index 1 the course pane; showFragment, the radio listener and
	 * the saved-state keys all rely on this order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup interest_radioGroup;
	private RadioButton post_radioButton;
	private RadioButton lesson_radioButton;
	/**
	 * Holds the most recent successful user list; it is cleared and refilled on each success.
	 */
	private List<QueryUserByCateIdBean> userArray = new ArrayList<QueryUserByCateIdBean>();
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		// Saved state wins over the intent; a missing key returns null and leaves the field
		// unchanged rather than overwriting it.
		if (savedInstanceState != null) {
			String inId = savedInstanceState.getString(INTEREST_ID_KEY);
			if (inId != null)
				interestId = inId;
			String inName = savedInstanceState.getString(INTEREST_NAME_KEY);
			if (inName != null)
				interestName = inName;
		} else {
			// First launch: both values come from the extras, and either is null if the caller did
			// not supply it.
			interestId = getIntent().getStringExtra(INTEREST_ID_KEY);
			interestName = getIntent().getStringExtra(INTEREST_NAME_KEY);
		}
		super.getSavedInstanceData(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only panes that were added get saved, so a pane never shown has no "fragmentN" entry and
		// is recreated fresh.
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).isAdded()) {
				getSupportFragmentManager().putFragment(outState, "fragment" + i, fragments.get(i));
			}
		}
		outState.putString(INTEREST_ID_KEY, interestId);
		outState.putString(INTEREST_NAME_KEY, interestName);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the title is set and the pane arguments are built, since both read
		// interestId and interestName.
		getSavedInstanceData(savedInstanceState);
		setContentView(R.layout.activity_interest);
		((TextView) findViewById(R.id.top_title)).setText(interestName);
		findViewById(R.id.top_right_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_left_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						InterestActivity.this.finish();
					}
				});
		options = AppUtils.getDefaultLoadImgOptions(this, 4);
		mLayoutInflater = LayoutInflater.from(this);

		masterScrollView = (HorizontalScrollView) findViewById(R.id.masterScrollView);
		galleryLinearLayout = (LinearLayout) findViewById(R.id.galleryLinearLayout);
		interest_radioGroup = (RadioGroup) findViewById(R.id.interest_radioGroup);
		post_radioButton = (RadioButton) findViewById(R.id.post_radioButton);
		lesson_radioButton = (RadioButton) findViewById(R.id.lesson_radioButton);
		interest_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The selected pane's button turns white and the other grey, so the
						// background marks the current tab.
						if (checkedId == R.id.post_radioButton) {
							showFragment(0);
							post_radioButton.setBackgroundColor(Color
									.parseColor("#FFFFFF"));
							lesson_radioButton.setBackgroundColor(Color
									.parseColor("#DFDFDF"));
						} else if (checkedId == R.id.lesson_radioButton) {
							showFragment(1);
							post_radioButton.setBackgroundColor(Color
									.parseColor("#DFDFDF"));
							lesson_radioButton.setBackgroundColor(Color
									.parseColor("#FFFFFF"));
						}
					}
				});

		QueryPostFlowFragment queryPostFlowFragment = new QueryPostFlowFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", "QueryPostFlowFragment");
		// Each pane receives the category id under "cid" as its filter.
		bundle.putString("cid", interestId);
		queryPostFlowFragment.setArguments(bundle);

		CourseActivitiesFlowFragment courseActivitiesFlowFragment = new CourseActivitiesFlowFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("tag", "QueryPostFlowFragment");
		bundle1.putString("cid", interestId);
		courseActivitiesFlowFragment.setArguments(bundle1);

		// The add order fixes the indexes: posts at 0, courses at 1.
		fragments.add(restoredFragment(savedInstanceState, 0, queryPostFlowFragment));
		fragments.add(restoredFragment(savedInstanceState, 1, courseActivitiesFlowFragment));

		// Posts are shown first on every creation, including after recreation.
		showFragment(0);
		getQueryUserByCateId(interestId);
	}

	/**
	 * Returns the pane the fragment manager restored under "fragment" plus index, or the fresh
	 * instance when there is no saved state or no entry; e.g. if only the posts pane was ever
	 * shown, index 1 falls back to the new course pane.
	 */
	private Fragment restoredFragment(Bundle savedInstanceState, int index, Fragment fresh) {
		Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager()
				.getFragment(savedInstanceState, "fragment" + index);
		return restored != null ? restored : fresh;
	}

	private void loadImage(final ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	private void getQueryUserByCateId(String cid) {
		String url = HttpRequest.getQueryUserByCateId();
		// The id is inserted without quotes, so "12" gives {"cid":12}; the body is valid JSON only
		// when the id is numeric text.
		String params = "{\"cid\":" + cid + "}";
		// The handler is bound to the looper of the thread running onCreate, the UI thread,
		// because the success callback changes views.
		Thread thread = new Thread(new HttpRunnable(url, params,
				new CodeBeanHandler(this, Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String msg) {
								userArray.clear();
								userArray.addAll(JSONUtil
										.getQueryUserByCateIdBean(msg));
								// Clearing first keeps a repeated success from stacking a second
								// copy of every user.
								galleryLinearLayout.removeAllViewsInLayout();
								for (QueryUserByCateIdBean bean : userArray) {
									View view = mLayoutInflater.inflate(
											R.layout.interest_master_item, null);
									ImageView headView = (ImageView) view
											.findViewById(R.id.master_head_imageView);
									TextView nameView = (TextView) view
											.findViewById(R.id.master_head_name);
									nameView.setText(bean.getNikename());
									loadImage(headView, bean.getImg_top());
									// The bean rides on the view as its tag so the shared click
									// logic can find which user was tapped.
									view.setTag(bean);
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											QueryUserByCateIdBean bean = (QueryUserByCateIdBean) v
													.getTag();
											Intent intent = new Intent(
													InterestActivity.this,
													UserCenter.class);
											// The user id is passed as a string extra, converted
											// with String.valueOf.
											intent.putExtra("uid",
													String.valueOf(bean
															.getUid()));
											startActivity(intent);
										}
									});
									galleryLinearLayout.addView(view);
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

	// 切换Fragment
	private void showFragment(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragmentTemp = fragments.get(index);
		// A pane is added to the container only on first use, tagged with the "tag" value from its
		// arguments.
		if (!fragmentTemp.isAdded()) {
			ft.add(R.id.content_frame, fragmentTemp, fragmentTemp.getArguments()
					.getString("tag"));
		}

		// The chosen pane is shown and every other one hidden, all in one committed transaction.
		for (int i = 0; i < fragments.size(); i++) {
			if (index == i) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}
}
