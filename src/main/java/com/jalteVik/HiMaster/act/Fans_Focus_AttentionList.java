/*
 * Shows a fans or follow list for one user. onCreate reads the type, uid and isMaster extras, sets
 * the title from them, and places a Fans_Focus_Fragment built from type and uid in the tab_content
 * container.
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
import com.jalteVik.HiMaster.fragmentAct.Fans_Focus_Fragment;

/**
 * 关注或粉丝列表
 */
public class Fans_Focus_AttentionList extends BaseFragmentActivity{

	TextView title;
	ImageButton topRightBtn;
	ImageButton backBtn;
	
	int type;
	String uid;
	boolean isMaster;
	String myPhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getSavedInstanceData(savedInstanceState);
		this.setContentView(R.layout.activity_top_navigate_fragment);

		type = getIntent().getIntExtra("type", 1);	// 1粉丝
		uid = getIntent().getStringExtra("uid"); 
		isMaster = getIntent().getBooleanExtra("isMaster",false);

		title = (TextView) findViewById(R.id.top_title);
		// Type 1 gets 门徒 when isMaster is set and 粉丝 otherwise; any other type gets 关注. For
		// example, type 2 with isMaster true still shows 关注, because isMaster is only checked for
		// type 1.
		if(type == 1){
			if(isMaster){
				title.setText("门徒");
			}else{

				title.setText("粉丝");
			}
		}else{
			title.setText("关注");
		}
		
		
		
		
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);

		// The uid extra must be present and made of digits, because parseInt throws on null or
		// non-numeric text. replace removes any fragment already in tab_content.
		Fragment fragment = Fans_Focus_Fragment.getInstance(type, Integer.parseInt(uid));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.tab_content, fragment);
		ft.commit();
	}
}
