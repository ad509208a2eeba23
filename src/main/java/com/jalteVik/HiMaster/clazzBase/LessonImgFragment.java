/*
 * Fragment that shows one image, filling its whole view with a center-cropped ImageView loaded
 * from a path. getInstance stores the path directly in the field, and onSaveInstanceState writes
 * it to the bundle under "path". onCreateView restores it before loading, so a recreated fragment
 * still has its path.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.util.AppUtils;

public class LessonImgFragment extends Fragment {
	String path;
	private DisplayImageOptions options;
	void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String pathSaved = savedInstanceState.getString("path");
			// A missing or null saved value leaves the field unchanged, so a path set by
			// getInstance is kept.
			if(pathSaved!=null){
				path=pathSaved;
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("path", path);
		super.onSaveInstanceState(outState);
	}

	public static LessonImgFragment getInstance(String path) {
		LessonImgFragment fragment = new LessonImgFragment();
		fragment.path = path;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The load options are fetched before super.onCreate; loadImage in onCreateView uses them
		// later.
		options = MasterApp.getDefaultLoadImgOptions();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getSavedInstanceData(savedInstanceState);
		ImageView img = new ImageView(getActivity());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadImage(img, path);
		return img;
	}
	
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}
	
}
