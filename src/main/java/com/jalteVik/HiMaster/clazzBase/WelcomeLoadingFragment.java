package com.jalteVik.HiMaster.clazzBase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.util.SharedPreUtil;

/**
 * One welcome page showing a single image. A tap on the last page (welcome_loading_6) marks the
 * welcome pages as seen and moves on to the login screen.
 */
public class WelcomeLoadingFragment extends Fragment {

	public WelcomeLoadingFragment() {
	}

	public WelcomeLoadingFragment(int imgId) {
		Bundle args = new Bundle();
		args.putInt("imgId", imgId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int imgId = getArguments().getInt("imgId");
		ImageView img = new ImageView(getActivity());
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setContentDescription("欢迎页");
		img.setImageResource(imgId);
		if (imgId == R.drawable.welcome_loading_6) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreUtil.saveInstallInfo(getActivity());
					startActivity(new Intent(getActivity(), LoginMainActivity.class));
					getActivity().finish();
				}
			});
		}
		return img;
	}
}
