/*
 * Shows a list of users for one lesson or activity under a top bar with a back button. The title,
 * signOrLike, id and lessonOrActivity intent extras are read here and, apart from the title,
 * passed unchanged to LessonUserListFragment, which is placed in tab_content.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.fragmentAct.LessonUserListFragment;

public class LessonUserList extends BaseFragmentActivity {
	FragAdapter adapter;
	MasterApp app;
	
	ImageButton backBtn,likeBtn;
	TextView title;
	ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_navigate_fragment);
		title=(TextView) findViewById(R.id.top_title);
		backBtn=(ImageButton) findViewById(R.id.top_left_button);
		likeBtn=(ImageButton) findViewById(R.id.top_right_button);
		// INVISIBLE rather than GONE hides the button but keeps its space in the top bar layout.
		likeBtn.setVisibility(View.INVISIBLE);
		
		String titleStr=this.getIntent().getStringExtra("title");
		String signOrLike=this.getIntent().getStringExtra("signOrLike");
		String id=this.getIntent().getStringExtra("id");
		String lessonOrActivity=this.getIntent().getStringExtra("lessonOrActivity");
		title.setText(titleStr);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LessonUserList.this.finish();
			}
		});
		Fragment fg= LessonUserListFragment.getInstance(signOrLike,id,lessonOrActivity);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// Uses replace rather than add, so on recreation the restored fragment in tab_content is
		// swapped for a new one instead of staying beneath it.
		ft.replace(R.id.tab_content, fg);
		ft.commit();

	}
}
