/*
 * Shows a two-tab screen for one course or activity: the first tab holds its detail and the second
 * a follower chat, both built from the same id. onCreate first restores src, id, title and uid,
 * taking them from the saved bundle after recreation and from the launching intent otherwise. It
 * then picks the detail fragment by src and hands both fragments to FragmentTabAdapter, which
 * swaps them in the content area as the radio buttons change. The adapter's callback keeps
 * radioCurrentIndex current, so onSaveInstanceState can store it with the other fields for the
 * next onCreate. The top menu button opens LessonUserList for the sign-up list of the same id.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.OnAddFriendTypeChangedListener;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentAct.ActivityDetailFragment;
import com.jalteVik.HiMaster.fragmentAct.FollowerChatFragment;
import com.jalteVik.HiMaster.fragmentAct.LessonDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class LessonAndFollower extends BaseFragmentActivity {

	/**
	 * Order matters: index 0 is the detail fragment and index 1 the chat, matching rb_a and rb_b
	 * and the index reported by the adapter.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	private RadioButton rb_a, rb_b;
	private ImageView tab_slide;
	private ImageButton top_back_btn, top_menu_btn;
	/**
	 * Selected tab index, passed to the adapter as its first selection and restored from the
	 * bundle so a recreated screen reopens on the same tab.
	 */
	private int radioCurrentIndex = 0;
	
	/**
	 * Width handed to the adapter for the slide indicator: 0 on first launch, and after recreation
	 * the measured width of tab_slide saved in onSaveInstanceState.
	 */
	private Integer bottomLineWidth;
	private String src;
	private String id,title,uid;
	
	public void setOnAddTypeChangeListener(
			OnAddFriendTypeChangedListener onAddTypeChangeListener) {
		this.onAddTypeChangeListener = onAddTypeChangeListener;
	}

	private OnAddFriendTypeChangedListener onAddTypeChangeListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fragments are built, since src, id, title and uid are all read here.
		this.getSavedInstanceData(savedInstanceState);
		setContentView(R.layout.activity_hobby_and_addfriend);
		rgs = (RadioGroup) this.findViewById(R.id.tabs_rg);
		rb_a = (RadioButton) this.findViewById(R.id.tab_rb_a);
		rb_b = (RadioButton) this.findViewById(R.id.tab_rb_b);
		tab_slide = (ImageView) findViewById(R.id.tab_slide);
		top_back_btn = (ImageButton) findViewById(R.id.navigate_top_back_button);
		top_back_btn.setVisibility(View.VISIBLE);
		top_menu_btn = (ImageButton) findViewById(R.id.navigate_top_menu);
		rb_a.setText("课程");
		rb_b.setText("学徒");
		if (bottomLineWidth == null) {
			bottomLineWidth = 0;
		}
		// Only the exact value "course" selects the lesson detail fragment, which also receives
		// uid; any other src value gets the activity detail fragment with id and title only.
		if (src.equals("course")) {
			LessonDetailFragment fragA = LessonDetailFragment.getInstance(id,
					title,uid);
			fragments.add(MasterApp.setFragmentTag(fragA,
					"LessonDetail"));
		} else {
			ActivityDetailFragment fragA = ActivityDetailFragment.getInstance(
					id, title);
			fragments.add(MasterApp.setFragmentTag(fragA,
					"ActivityDetail"));
		}
		FollowerChatFragment fragB = FollowerChatFragment.getInstance(id,uid);
		fragments.add(MasterApp.setFragmentTag(fragB,
				"FollowerChatFragment"));

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments, R.id.tab_content, rgs,
				tab_slide, bottomLineWidth, radioCurrentIndex);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
						radioCurrentIndex = index;
					}
				});
		top_menu_btn.setImageResource(R.drawable.follower_btn);
		top_menu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LessonUserList is sent "lesson" for courses, so "course" is renamed and any
				// other src value passes through unchanged; for example src "course" sends
				// lessonOrActivity "lesson".
				String lessonOrActivity = src;
				if (src.equals("course")) {
					lessonOrActivity = "lesson";
				}
				Intent in = new Intent(LessonAndFollower.this,
						LessonUserList.class);
				in.putExtra("title", "报名用户");
				in.putExtra("signOrLike", "sign");
				in.putExtra("id", id);
				in.putExtra("lessonOrActivity", lessonOrActivity);
				startActivity(in);
			}
		});
		top_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LessonAndFollower.this.finish();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("yhx", "MainAct---->onSaveInstanceState");
		outState.putInt("radioCurrentIndex", radioCurrentIndex);
		// Stores the slide indicator's current on-screen width rather than the field, so the
		// recreated adapter gets a real width instead of 0.
		outState.putInt("bottomLineWidth", tab_slide.getWidth());
		outState.putString("src", src);
		outState.putString("id", id);
		outState.putString("title", title);
		outState.putString("uid", uid);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			radioCurrentIndex = savedInstanceState.getInt("radioCurrentIndex");
			bottomLineWidth = savedInstanceState.getInt("bottomLineWidth");
			this.src = savedInstanceState.getString("src");
			this.id = savedInstanceState.getString("id");
			this.title = savedInstanceState.getString("title");
			this.uid = savedInstanceState.getString("uid");
		} else {
			bottomLineWidth = 0;
			this.src = this.getIntent().getStringExtra("src");
			this.id = this.getIntent().getStringExtra("id");
			this.title = this.getIntent().getStringExtra("title");
			this.uid = this.getIntent().getStringExtra("uid");
		}
		super.getSavedInstanceData(savedInstanceState);
	}
}
