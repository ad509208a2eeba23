/*
 * Shows two child pages, lessons and activities, under a radio-button tab bar, and
 * FragmentTabAdapter swaps them inside R.id.tab_content. onCreateView first reads the saved tab
 * index and indicator width, then passes both to the adapter so a recreated view opens on the same
 * tab. The adapter's change callback keeps radioCurrentIndex up to date, so onSaveInstanceState
 * always writes the tab the user last picked. The menu button opens the sliding menu through
 * MainActivity.menu.
 */
package com.jalteVik.HiMaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.ActivityFragment;
import com.jalteVik.HiMaster.fragmentChild.LessonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程、活动两页
 * 
 * @className:Lesson_Fragment
 */
public class Lesson_Fragment extends Fragment {
	private RadioGroup rgs;
	private RadioButton rb_a, rb_b;
	private ImageButton slideMenuBtn;
	private ImageView tab_slide;
	/**
	 * Starts at 0 on a fresh start, or at the width saved in the bundle when the fragment is
	 * recreated.
	 */
	Integer bottomLineWidth;// 底部游标长度
	private int radioCurrentIndex;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the indicator's measured width at the time of saving, so the next onCreateView can
		// give it to the adapter.
		outState.putInt("bottomLineWidth", tab_slide.getWidth());
		outState.putInt("radioCurrentIndex", radioCurrentIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must run before the adapter is built. With no bundle, radioCurrentIndex keeps its field
	 * value (0 for a new instance) and the width becomes 0.
	 */
	void getSavedInstanceData(Bundle savedInstanceState){
		if (savedInstanceState!=null) {
			radioCurrentIndex = savedInstanceState.getInt("radioCurrentIndex");//记住当前页
			bottomLineWidth = savedInstanceState.getInt("bottomLineWidth");
		}else {
			bottomLineWidth = 0;
		}
	}
	/**
	 * onCreateView adds both child fragments to this list in tab order, lessons first and then
	 * activities.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getSavedInstanceData(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_lesson, container, false);
       
		rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);
		rb_a = (RadioButton) view.findViewById(R.id.tab_rb_a);
		rb_b = (RadioButton) view.findViewById(R.id.tab_rb_b);
		tab_slide = (ImageView) view.findViewById(R.id.tab_slide);
		slideMenuBtn = (ImageButton) view.findViewById(R.id.slidemenu);
		rb_a.setText("课程");
		rb_a.setTextSize(17);
		rb_b.setText("活动");
		rb_b.setTextSize(17);
		fragments.add( MasterApp.setFragmentTag(new LessonFragment(),"LessonFragment"));
		fragments.add( MasterApp.setFragmentTag(new ActivityFragment(),"ActivityFragment"));

		Log.e("yhx", "Lesson_Fragment---onCreat---new FragmentTabAdapter");
		Log.e("yhx", "bottomLineWidth:"+bottomLineWidth);
		// The adapter gets the child fragment manager, so the pages are children of this fragment,
		// along with the restored width and starting index.
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter( getChildFragmentManager(),
				fragments, R.id.tab_content, rgs, tab_slide,bottomLineWidth,radioCurrentIndex);

		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// The index reported by the adapter is the one that onSaveInstanceState writes
				// out.
				radioCurrentIndex = index;
			}
		});
		slideMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.menu.showMenu();
			}
		});
		return view;
	}
}
