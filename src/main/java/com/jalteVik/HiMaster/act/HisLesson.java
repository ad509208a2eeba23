/*
 * Shows another user's lessons. The uid extra goes to LessonHisFragment.getInstance, and the
 * fragment is added to tab_content. The top bar is titled Ta的课程, its right button is hidden, and
 * its left button closes the screen.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentChild.LessonHisFragment;

/**
 * 他人的课程(与我无关)
 */
public class HisLesson extends BaseFragmentActivity {

	ImageButton backBtn;
	ImageButton topRightBtn;
	TextView title;
	
	String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getSavedInstanceData(savedInstanceState);
		this.setContentView(R.layout.activity_top_navigate_fragment);
		
		// uid is passed on as text, and is null if the extra is missing. Nothing here parses it.
		uid = getIntent().getStringExtra("uid");
		
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		
		backBtn = (ImageButton) findViewById(R.id.top_left_button);

		
		title = (TextView) findViewById(R.id.top_title);

		title.setText("Ta的课程");
		topRightBtn.setVisibility(View.INVISIBLE);

		
		Fragment fragment = LessonHisFragment.getInstance(uid);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.tab_content, fragment);
		ft.commit();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
