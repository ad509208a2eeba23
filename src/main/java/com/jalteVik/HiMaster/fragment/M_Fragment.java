/*
 * Shows two child pages, recommended and followed, under a radio-button tab bar, and
 * FragmentTabAdapter switches them inside R.id.tab_content. Before the adapter is built, the saved
 * tab index and indicator width are read from the bundle, so a recreated view shows the tab that
 * was selected before. The adapter's change callback updates radioCurrentIndex, which
 * onSaveInstanceState writes back together with the indicator's current width. The add button
 * opens the HobbyAndAddFriend activity.
 */
package com.jalteVik.HiMaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.HobbyAndAddFriend;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.AttentionFlowFragment;
import com.jalteVik.HiMaster.fragmentChild.RecommendFlowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐、关注两页
 * 
 * @className:M_Fragment
 */
public class M_Fragment extends Fragment {
	private RadioGroup rgs;
	private ImageButton addBtn;
	private ImageView tab_slide;
	/**
	 * Index of the selected tab: 0 for a new instance, the restored value after recreation, and
	 * afterwards whatever the adapter last reported.
	 */
	private int radioCurrentIndex;
	/**
	 * getSavedInstanceData always assigns this before the adapter is built, either 0 or the saved
	 * width.
	 */
	private Integer bottomLineWidth;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before building the adapter, because the adapter's constructor takes both
		// restored values.
		getSavedInstanceData(savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_m, container, false);
        
		rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);//获取标签栏控件
		tab_slide = (ImageView) view.findViewById(R.id.tab_slide);
		addBtn = (ImageButton) view.findViewById(R.id.navigate_add);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),HobbyAndAddFriend.class);
				startActivity(intent);
			}
		});

		// The order added here is the tab order handed to the adapter: recommended first, then
		// followed.
		fragments.add(MasterApp.setFragmentTag(new RecommendFlowFragment(),"RecommendFragment"));
		fragments.add(MasterApp.setFragmentTag(new AttentionFlowFragment(),"AttentionFragment"));

		Log.e("yhx", "M_Fragment---onCreat---new FragmentTabAdapter");
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter( getChildFragmentManager(), 
				fragments, R.id.tab_content, rgs, tab_slide,bottomLineWidth,radioCurrentIndex);

		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// Keeping this field current is what lets onSaveInstanceState save the selected
				// tab.
				radioCurrentIndex = index;
			}
		});
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("yhx", "MainAct---->onSaveInstanceState");
		outState.putInt("radioCurrentIndex", radioCurrentIndex);
		// Saves the indicator's measured width at the time of saving; getSavedInstanceData reads
		// it back under the same key.
		outState.putInt("bottomLineWidth", tab_slide.getWidth());
		super.onSaveInstanceState(outState);
	}
	
	void getSavedInstanceData(Bundle savedInstanceState){
		if (savedInstanceState!=null) {
			radioCurrentIndex = savedInstanceState.getInt("radioCurrentIndex");
			bottomLineWidth = savedInstanceState.getInt("bottomLineWidth");
		}else {
			// With no bundle only the width is reset; radioCurrentIndex keeps its default of 0.
			bottomLineWidth = 0;
		}
	}
}
