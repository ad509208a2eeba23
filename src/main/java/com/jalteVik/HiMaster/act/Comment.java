/*
 * A comment screen for the item whose id arrives as the "pid" intent extra. It hosts
 * CommentFragment in tab_content, with a back button and a hidden right-hand button.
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
import com.jalteVik.HiMaster.fragmentAct.CommentFragment;

public class Comment extends BaseFragmentActivity{
ImageButton topRightBtn;
TextView title;
ImageButton backBtn;
private DisplayImageOptions options;
String myPhotoPath;
int pid;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	super.getSavedInstanceData(savedInstanceState);
	setContentView(R.layout.activity_top_navigate_fragment);
	// "pid" must be a decimal integer string; a missing or non-numeric extra makes parseInt throw
	// NumberFormatException.
	pid = Integer.parseInt(getIntent().getStringExtra("pid"));
	title = (TextView) findViewById(R.id.top_title);
	title.setText("评论");
	topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
	backBtn = (ImageButton) findViewById(R.id.top_left_button);
	backBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	// INVISIBLE, unlike GONE, keeps the button's space in the layout.
	topRightBtn.setVisibility(View.INVISIBLE);
	setOptions();
	// On recreation the restored fragment already holds its pid argument, so it is created only on
	// first launch.
	if(savedInstanceState==null){				
			Fragment fragment = CommentFragment.getInstance(pid);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.tab_content, fragment);
			ft.commit();
	}
}
/**
 * Uses default_bg as the loading, empty-URI and failure placeholder, caches in memory and on disk,
 * and applies EXIF orientation. RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888.
 */
private void setOptions() {
	options = new DisplayImageOptions.Builder()
			 .showImageOnLoading(R.drawable.default_bg)
			 .showImageForEmptyUri(R.drawable.default_bg)
			 .showImageOnFail(R.drawable.default_bg)
			 .cacheInMemory(true)
			 .cacheOnDisk(true)
			 .considerExifParams(true)
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .build();
}	
}
