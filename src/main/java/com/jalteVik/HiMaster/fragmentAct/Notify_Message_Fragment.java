package com.jalteVik.HiMaster.fragmentAct;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.NM_MessageFragment;
import com.jalteVik.HiMaster.fragmentChild.NM_NotifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Message and notification tabs. The badges come from unread counts stored as strings in the
 * "user_info" preferences.
 */
public class Notify_Message_Fragment extends Fragment {

	private RadioGroup rgs;
	private RadioButton rb_a;
	private RadioButton rb_b;
	private ImageView tab_slide;

	private ImageButton backBtn;

	private BadgeView messageBadgeView;
	private Button button;

	private NM_MessageFragment messageFragment;
	private NM_NotifyFragment notifyFragment;
	private BadgeView notifyBadgeView;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	private Integer bottomLineWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_notify,
				container, false);
		FragmentActivity activity = getActivity();
		getActivity();
		SharedPreferences sp = activity.getSharedPreferences(
				"user_info",
				Context.MODE_PRIVATE);
		String messCount = sp.getString("messCount", "0");
		String notifyCount = sp.getString("notifyCount", "0");
		// A missing count defaults to "0". A stored value that is not an integer makes parseInt
		// throw NumberFormatException.
		int mess = Integer.parseInt(messCount);
		int notify = Integer.parseInt(notifyCount);

		rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);
		rb_a = (RadioButton) view.findViewById(R.id.tab_rb_a);
		rb_b = (RadioButton) view.findViewById(R.id.tab_rb_b);
		rb_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FragmentActivity activity = getActivity();
				getActivity();
				SharedPreferences sp = activity.getSharedPreferences(
						"user_info",
						Context.MODE_PRIVATE);
				// Opening the notification tab marks it read: the stored count is set to "0" with
				// a synchronous commit(), and the badge is hidden.
				sp.edit().putString("notifyCount", "0").commit();
				notifyBadgeView.hide();
			}
		});

		button = (Button) view.findViewById(R.id.bt);
		// The message badge is attached to the button; the notification badge is attached to the
		// radio group.
		messageBadgeView = new BadgeView(getActivity(), button);
		messageBadgeView.setBackgroundResource(R.drawable.showicon);
		messageBadgeView.setBadgeMargin(5);
		if (mess > 0) {
			messageBadgeView.show();
		} else {
			messageBadgeView.hide();
		}

		notifyBadgeView = new BadgeView(getActivity(), rgs);
		notifyBadgeView.setBackgroundResource(R.drawable.showicon);
		notifyBadgeView.setBadgeMargin(5);
		if (notify > 0) {
			notifyBadgeView.show();
		} else {
			notifyBadgeView.hide();
		}

		tab_slide = (ImageView) view.findViewById(R.id.tab_slide);
		backBtn = (ImageButton) view.findViewById(R.id.top_left_button);
		messageFragment = new NM_MessageFragment();
		notifyFragment = new NM_NotifyFragment();

		// The list order gives the tab index: messages first, notifications second.
		fragments.add(messageFragment);
		fragments.add(notifyFragment);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		bottomLineWidth = 0;
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
				getChildFragmentManager(), fragments, R.id.tab_content, rgs,
				tab_slide, bottomLineWidth, 0);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(
							RadioGroup radioGroup, int checkedId, int index) {
					}
				});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is recomputed from the child fragment on each resume. When nothing is unread,
		// the stored count is also cleared, so the next onCreateView starts with the badge hidden.
		if (messageFragment != null) {
			if (messageFragment.hasUnread()) {
				messageBadgeView.show();
			} else {
				messageBadgeView.hide();
				FragmentActivity activity = getActivity();
				getActivity();
				SharedPreferences sp = activity.getSharedPreferences(
						"user_info",
						Context.MODE_PRIVATE);
				sp.edit().putString("messCount", "0").commit();
			}
		}
	}

}
