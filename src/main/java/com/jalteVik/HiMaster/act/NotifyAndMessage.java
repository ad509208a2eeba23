/*
 * An activity that shows activity_no_nav_fragment and puts Notify_Message_Fragment into its
 * tab_content container.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentAct.Notify_Message_Fragment;

/**
 * Message centre: hosts Notify_Message_Fragment (messages and notifications tabs).
 */
public class NotifyAndMessage extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_nav_fragment);
		// Added only on first creation; after recreation the fragment manager restores the one it
		// had, and adding again would stack a second.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tab_content, new Notify_Message_Fragment()).commit();
		}
	}
}
