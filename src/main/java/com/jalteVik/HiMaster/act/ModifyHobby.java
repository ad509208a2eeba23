/*
 * Hosts SelectHobbiesFragment inside the common top-navigation layout, titled 修改兴趣 with a working
 * back button and a hidden right button. In onCreate the fragment is added to the layout's
 * tab_content container, and it does the hobby editing.
 */
package com.jalteVik.HiMaster.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentChild.SelectHobbiesFragment;

/**
 * 修改兴趣
 *
 */
public class ModifyHobby extends BaseFragmentActivity {

	/** 返回键 */
	ImageButton backBtn;
	/** 右上角按钮,不可见 */
	ImageButton topRightBtn;
	TextView title;
	int pid;
	String myPhotoPath;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_navigate_fragment);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("修改兴趣");
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);
		setOptions();
		Fragment fragment = new SelectHobbiesFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// R.id.tab_content is the container provided by activity_top_navigate_fragment.
		ft.add(R.id.tab_content, fragment);
		ft.commit();
	}

	/**
	 * Uses default_bg while loading, for an empty URI and on failure, and caches in both memory
	 * and disk; RGB_565 stores 2 bytes per pixel instead of 4.
	 */
	private void setOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
