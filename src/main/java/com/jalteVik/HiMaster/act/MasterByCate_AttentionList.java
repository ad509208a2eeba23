/*
 * Hosts MasterByCate_Fragment for a single category. The title is taken from the "cate" extra and
 * the fragment is built from the "cid" extra parsed as an int. The back button finishes the
 * screen.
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
import com.jalteVik.HiMaster.fragmentAct.MasterByCate_Fragment;

public class MasterByCate_AttentionList  extends BaseFragmentActivity{
	ImageButton topRightBtn;
	ImageButton backBtn;
	TextView title;
	String cate;
	String cid;
	String myPhotoPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_navigate_fragment);
		cate=getIntent().getStringExtra("cate");
		cid=getIntent().getStringExtra("cid");
		title=(TextView) findViewById(R.id.top_title);
		title.setText(cate);
		topRightBtn=(ImageButton) findViewById(R.id.top_right_button);
		backBtn=(ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);
		// cid must be a decimal integer string; Integer.parseInt throws NumberFormatException for
		// null or non-numeric input, which would crash onCreate.
		Fragment fragment=MasterByCate_Fragment.getInstance(Integer.parseInt(cid));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so running onCreate again swaps out any fragment already in
		// tab_content instead of stacking a second one.
		ft.replace(R.id.tab_content, fragment);
		ft.commit();
	}

}
