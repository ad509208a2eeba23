/*
 * Shows six full-screen welcome images as swipeable pages in a ViewPager, in order from the first
 * to the sixth, starting on the first page.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.clazzBase.WelcomeLoadingFragment;

import java.util.ArrayList;
import java.util.List;

public class Welcome extends FragmentActivity{

	private FragAdapter adapter;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);


		vp = (ViewPager) findViewById(R.id.img_viewpagwe);

		List<Fragment> fragments = new ArrayList<Fragment>();

		// Each page fragment is given the drawable id it displays.
		WelcomeLoadingFragment loading1 = new WelcomeLoadingFragment(R.drawable.welcome_loading_1);
		WelcomeLoadingFragment loading2 = new WelcomeLoadingFragment(R.drawable.welcome_loading_2);
		WelcomeLoadingFragment loading3 = new WelcomeLoadingFragment(R.drawable.welcome_loading_3);
		WelcomeLoadingFragment loading4 = new WelcomeLoadingFragment(R.drawable.welcome_loading_4);
		WelcomeLoadingFragment loading5 = new WelcomeLoadingFragment(R.drawable.welcome_loading_5);
		WelcomeLoadingFragment loading6 = new WelcomeLoadingFragment(R.drawable.welcome_loading_6);
		fragments.add(loading1);
		fragments.add(loading2);
		fragments.add(loading3);
		fragments.add(loading4);
		fragments.add(loading5);
		fragments.add(loading6);

		adapter = new FragAdapter(getSupportFragmentManager(),fragments);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
	}
}
