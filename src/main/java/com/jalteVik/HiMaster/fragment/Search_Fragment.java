/*
 * Shows three discovery pages under a radio-button tab bar, and FragmentTabAdapter switches them
 * inside R.id.tab_content. The saved tab index and indicator width are restored from the bundle
 * before the adapter is built, so the selected tab survives recreation. The adapter is kept in a
 * field, and its change callback records each selection for onSaveInstanceState. The child list is
 * emptied before it is filled, so each new view starts with exactly three pages.
 */
package com.jalteVik.HiMaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.S_HotRecomFragment;
import com.jalteVik.HiMaster.fragmentChild.S_HotRecordFragment;
import com.jalteVik.HiMaster.fragmentChild.S_PopularityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索发现
 * 
 * @className:Search_Fragment
 */
public class Search_Fragment extends Fragment {
	private RadioGroup rgs;
	private ImageView tab_slide;
	/**
	 * Set by getSavedInstanceData to 0 or to the saved width, and checked again for null before it
	 * is handed to the adapter.
	 */
	private Integer bottomLineWidth;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	FragmentTabAdapter tabAdapter;
	/**
	 * Index of the selected tab, starting at 0; it changes only when restored or when the adapter
	 * reports a change.
	 */
	private int radioCurrentIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSavedInstanceData(savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_search, container, false);
        
		rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);//获取标签栏控件
		tab_slide = (ImageView) view.findViewById(R.id.tab_slide);


		Log.e("yhx", "Search_Fragment---onCreat---new FragmentTabAdapter");
		
		
		// Emptied first, so repeated onCreateView calls on the same instance do not add a second
		// set of pages and leave three entries.
		fragments.clear();
		fragments.add(MasterApp.setFragmentTag(new S_PopularityFragment(),"S_PopularityFragment"));
		fragments.add(MasterApp.setFragmentTag(new S_HotRecomFragment(),"S_HotRecomFragment"));
		fragments.add(MasterApp.setFragmentTag(new S_HotRecordFragment(),"S_HotRecordFragment"));
		// Makes sure a non-null Integer always reaches the adapter's constructor.
		if (bottomLineWidth == null) bottomLineWidth = 0;
		
		tabAdapter = new FragmentTabAdapter( getChildFragmentManager(),  //初始化FragmentTabAdapter
				fragments, R.id.tab_content, rgs, tab_slide,bottomLineWidth,radioCurrentIndex);
		// Tab changes are recorded in radioCurrentIndex so the saved state holds the selected tab.
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				radioCurrentIndex = index;
			}
		});
		return view;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("yhx", "MainAct---->onSaveInstanceState");
		outState.putInt("radioCurrentIndex", radioCurrentIndex);
		// Saves the indicator's measured width at the time of saving, under the key that
		// getSavedInstanceData reads back.
		outState.putInt("bottomLineWidth", tab_slide.getWidth());
		super.onSaveInstanceState(outState);
	}
	
	void getSavedInstanceData(Bundle savedInstanceState){
		// With a bundle both values come from it; without one the width is 0 and the index keeps
		// its default.
		if (savedInstanceState!=null) {
			radioCurrentIndex = savedInstanceState.getInt("radioCurrentIndex");
			bottomLineWidth = savedInstanceState.getInt("bottomLineWidth");
		}else {
			bottomLineWidth = 0;
		}
	}
}
