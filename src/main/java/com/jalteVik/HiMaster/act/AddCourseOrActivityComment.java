/*
 * A shared comment screen titled "评论" that hosts AddCourseOrActivityCommentFragment, passing it
 * the id, url and src strings from the intent. The three strings are written in
 * onSaveInstanceState. On recreation they override the intent values only where a saved value is
 * non-null. The right-hand top button is removed from the layout and the back button finishes the
 * screen.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentAct.AddCourseOrActivityCommentFragment;

/** 一个通用的评论页面，给活动，课程等评论 **/
public class AddCourseOrActivityComment extends BaseFragmentActivity {
private ImageButton backBtn;
private String id;
private String url;
private String src;
@Override
protected void getSavedInstanceData(Bundle savedInstanceState) {
	if(savedInstanceState!=null){
		String idSaved  = savedInstanceState.getString("id");
		// Each key is restored on its own, so a partly filled bundle leaves the remaining fields
		// at their intent values.
		if(idSaved!=null)this.id = idSaved;
		String urlSaved  = savedInstanceState.getString("url");
		if(urlSaved!=null)this.url= urlSaved;
		String srcSaved  = savedInstanceState.getString("src");
		if(srcSaved!=null)this.src= srcSaved;
	}
	super.getSavedInstanceData(savedInstanceState);
}


@Override
public void onSaveInstanceState(Bundle outState) {
	outState.putString("id", id);
	outState.putString("url", url);
	outState.putString("src", src);
	super.onSaveInstanceState(outState);
	
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_top_navigate_fragment);
	id = getIntent().getStringExtra("id");
	url = getIntent().getStringExtra("url");
	src = getIntent().getStringExtra("src");
	// Runs after the intent reads so that saved values take precedence after recreation.
	getSavedInstanceData(savedInstanceState);
	backBtn = (ImageButton) findViewById(R.id.top_left_button);
	backBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	findViewById(R.id.top_right_button).setVisibility(View.GONE);
	((TextView)findViewById(R.id.top_title)).setText("评论");
	// When saved state exists, the fragment manager re-adds the earlier fragment with its original
	// arguments, so a new one is created only on first launch.
	if(savedInstanceState==null){
		
			Fragment fragment = AddCourseOrActivityCommentFragment.getInstance(id,url,src);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.tab_content, fragment);
			ft.commit();
	}
}
}
