/*
 * Shows a user's lessons in up to three tabs driven by FragmentTabAdapter. onCreate reads uid and
 * isMaster from the intent, lets a saved uid replace it, and compares uid with the logged-in uid
 * from SharedPreUtil. The user's own page gets an order tab first and anyone else's page a join
 * tab. A like tab always follows, and a third "mine" tab exists only when isMaster is true;
 * otherwise its radio button is hidden so buttons and fragments stay paired. initPopupMenu builds
 * a three-item QuickAction whose clicks and dismissal only show toasts.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.base.popupmenu.ActionItem;
import com.jalteVik.HiMaster.base.popupmenu.QuickAction;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.LessonJoinFragment;
import com.jalteVik.HiMaster.fragmentChild.LessonLikeFragment;
import com.jalteVik.HiMaster.fragmentChild.LessonMineFragment;
import com.jalteVik.HiMaster.fragmentChild.LessonOrderFragment;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

public class LessonTabJoinLikeMine extends BaseFragmentActivity {

	/**
	 * Action ids for the QuickAction items; the click listener branches on these rather than on
	 * list position.
	 */
	private static final int ID_PHONE = 1;
	private static final int ID_WEIBO = 2;
	private static final int ID_WEIXIN = 3;

	/**
	 * Holds two or three entries in tab order, one per visible radio button.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	private RadioButton rb_a, rb_b, rb_c;
	private ImageView tab_slide;
	private ImageButton top_back_btn, top_menu_btn;
	QuickAction quickAction;

	private Integer bottomLineWidth;
	private String uid;
	private boolean isMaster;

	@Override
	protected void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String uidSaved = savedInstanceState.getString("uid");
			if (uidSaved != null) {
				uid = uidSaved;
			}
		}
		super.getSavedInstanceData(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("uid", uid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_like_mine);

		// Read from the intent first, then getSavedInstanceData may replace it, so this order must
		// stay.
		uid = this.getIntent().getStringExtra("uid");
		// Not saved in the bundle, so it is read from the intent on every creation.
		isMaster = getIntent().getBooleanExtra("isMaster", false);
		getSavedInstanceData(savedInstanceState);
		rgs = (RadioGroup) this.findViewById(R.id.tabs_rg);
		rb_a = (RadioButton) this.findViewById(R.id.tab_rb_a);
		rb_b = (RadioButton) this.findViewById(R.id.tab_rb_b);
		rb_c = (RadioButton) this.findViewById(R.id.tab_rb_c);
		tab_slide = (ImageView) findViewById(R.id.tab_slide);
		top_back_btn = (ImageButton) findViewById(R.id.navigate_top_back_button);
		top_back_btn.setVisibility(View.VISIBLE);
		top_menu_btn = (ImageButton) findViewById(R.id.navigate_top_menu);
		// Decides the first tab's label and fragment, and also the isMine flag given to the mine
		// fragment.
		boolean isMine = uid.equals(SharedPreUtil.getLoginInfo(this, "uid"));
		if (isMine) {
			rb_a.setText("订单");
			fragments.add(LessonOrderFragment.getInstance(uid));
		} else {
			rb_a.setText("参加");
			fragments.add(LessonJoinFragment.getInstance(uid));
		}
		rb_b.setText("like");
		rb_c.setText("我的");
		LessonLikeFragment likeFragment = LessonLikeFragment.getInstance(uid);
		fragments
				.add(likeFragment);
		// Hiding rb_c without adding a fragment keeps the fragment list the same length as the
		// visible buttons, two here instead of three.
		if (!isMaster) {
			rb_c.setVisibility(View.GONE);
		} else {
			LessonMineFragment mineFragment = LessonMineFragment.getInstance(
					uid, isMine);
			fragments
					.add(mineFragment);
		}
		// The indicator width always starts at 0 and the selection at tab 0 here, and the tab
		// change callback below does nothing.
		bottomLineWidth = 0;

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments, R.id.tab_content, rgs,
				tab_slide, bottomLineWidth, 0);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
					}
				});

		top_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LessonTabJoinLikeMine.this.finish();
			}
		});
	}

	/**
	 * Each ActionItem takes an id, a label and an icon. The listener receives the clicked position
	 * and id and looks the item up by position for its title. It toasts a fixed text for ID_PHONE
	 * and ID_WEIBO and the item title for any other id.
	 */
	private void initPopupMenu() {
		ActionItem nextItem = new ActionItem(ID_PHONE, "手机通讯录",
				getResources().getDrawable(R.drawable.menu_down_arrow));
		ActionItem prevItem = new ActionItem(ID_WEIBO, "新浪",
				getResources().getDrawable(R.drawable.menu_up_arrow));
		ActionItem searchItem = new ActionItem(ID_WEIXIN, "微信",
				getResources().getDrawable(R.drawable.menu_search));

		quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		quickAction.addActionItem(nextItem);
		quickAction.addActionItem(prevItem);
		quickAction.addActionItem(searchItem);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);

				if (actionId == ID_PHONE) {
					Toast.makeText(getApplicationContext(), "Let's do some search action",
							Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_WEIBO) {
					Toast.makeText(getApplicationContext(), "I have no info this time",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), actionItem.getTitle() +
							" selected", Toast.LENGTH_SHORT).show();
				}
			}
		});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				Toast.makeText(getApplicationContext(), "Dismissed",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
