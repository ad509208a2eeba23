/*
 * Hosts two tabs, SelectHobbiesFragment and AddFriendFragment, switched by a RadioGroup through
 * FragmentTabAdapter. The top menu button shows only while tab index 1 is selected, and it opens a
 * QuickAction popup with three add-friend items. The ID_PHONE and ID_WEIBO items are forwarded to
 * the listener registered through setOnAddTypeChangeListener. The ID_WEIXIN item builds an
 * invitation with the user's name and shares it through ShareTheThirdPartyUtil.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.base.popupmenu.ActionItem;
import com.jalteVik.HiMaster.base.popupmenu.QuickAction;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.OnAddFriendTypeChangedListener;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.fragmentChild.AddFriendFragment;
import com.jalteVik.HiMaster.fragmentChild.SelectHobbiesFragment;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.ShareTheThirdPartyUtil;

import java.util.ArrayList;
import java.util.List;

/**
* 
* 兴趣&&找好友
*
*/
public class HobbyAndAddFriend extends BaseFragmentActivity{

	private Integer bottomLineWidth;
	private RadioGroup rgs;
	private RadioButton rb_a, rb_b;
	private ImageView tab_slide;
	/**
	 * The order matters: index 0 is SelectHobbiesFragment and index 1 is AddFriendFragment,
	 * matching the indexes the tab listener tests.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Set from outside through setOnAddTypeChangeListener. It must be set before an ID_PHONE or
	 * ID_WEIBO item is picked, because onItemClick calls it without a null check.
	 */
	private OnAddFriendTypeChangedListener onAddTypeChangeListener;
	
	private ShareTheThirdPartyUtil shareThird;
	private String userName;
	
	private ImageButton top_back_btn;
	private ImageButton top_menu_btn;
	
	public void setOnAddTypeChangeListener(OnAddFriendTypeChangedListener listener){
		this.onAddTypeChangeListener = listener;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getSavedInstanceData(savedInstanceState);
		
		setContentView(R.layout.activity_hobby_and_addfriend);
		
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
		rb_b = (RadioButton) findViewById(R.id.tab_rb_b);
		
		tab_slide = (ImageView) findViewById(R.id.tab_slide);
		
		top_back_btn = (ImageButton) findViewById(R.id.navigate_top_back_button);
		top_back_btn.setVisibility(View.VISIBLE);
		
		top_menu_btn = (ImageButton) findViewById(R.id.navigate_top_menu);
		
		
		rb_a.setText("兴趣");
		shareThird = new ShareTheThirdPartyUtil();
		rb_b.setText("找好友");
		userName = AppUtils.getUserName(HobbyAndAddFriend.this);
		bottomLineWidth = 0;
		fragments.add(new SelectHobbiesFragment());
		fragments.add(new AddFriendFragment());
		
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, rgs
				,tab_slide
				,bottomLineWidth
				,0);
		
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkId, int index) {
				
				// Index 0 hides the menu and any other index shows it, so the add-friend popup is
				// only reachable from the second tab.
				if(index == 0){
					top_menu_btn.setVisibility(View.INVISIBLE);
				}else{
					top_menu_btn.setVisibility(View.VISIBLE);
				}
				
			}
		});
		// The popup must exist before the menu button's click listener can call quickAction.show.
		initPopupMenu();
		
		// The button starts hidden, matching what the tab listener does for index 0.
		top_menu_btn.setVisibility(View.INVISIBLE);
		top_menu_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					quickAction.show(v);
			}
		});
		
		top_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	FragmentActivity activity;
	
	public HobbyAndAddFriend(){}
	
	public HobbyAndAddFriend(FragmentActivity activity){
		this.activity = activity;
	}
	
	QuickAction quickAction;
	private void initPopupMenu(){
		// Each item's id is an AddFriendFragment constant. onItemClick dispatches on that
		// actionId, not on the item's position.
		ActionItem nextItem 	= new ActionItem(AddFriendFragment.ID_PHONE, "通讯录", getResources().getDrawable(R.drawable.add_friend_phone));
		ActionItem prevItem 	= new ActionItem(AddFriendFragment.ID_WEIBO, "新浪微博", getResources().getDrawable(R.drawable.add_friend_sina));
		ActionItem prewItem 	= new ActionItem(AddFriendFragment.ID_WEIXIN, "微信好友", getResources().getDrawable(R.drawable.ico_add_weicat_friend));
		
		quickAction =  new QuickAction(this, LinearLayout.VERTICAL);
		
		quickAction.addActionItem(nextItem);
		quickAction.addActionItem(prevItem);
		quickAction.addActionItem(prewItem);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				
				if (actionId == AddFriendFragment.ID_PHONE) {
					// ID_PHONE and ID_WEIBO are only forwarded as the new add type. The registered
					// listener decides what to show.
					onAddTypeChangeListener.onChanged(AddFriendFragment.ID_PHONE);
				} else if (actionId == AddFriendFragment.ID_WEIBO) {
					onAddTypeChangeListener.onChanged(AddFriendFragment.ID_WEIBO);
				}else if(actionId == AddFriendFragment.ID_WEIXIN) {
					String title = "推荐Master达人给你";
					// userName is read once in onCreate, so the invitation text uses the name as
					// it was when the screen opened.
					String text = "在里面搜索 ' " + userName + " ' ,加我！这是一款快速找到兴趣课程和老师的平台";
					String imagePath = "http://www.app-host.example/desk_icon.png";
					String url = "http://www.app-host.example/weixin/mweb/reply_success1.html";
					
					// Platform index 1 and the share arguments 1, 1 are passed straight to
					// ShareTheThirdPartyUtil, and share runs with this activity as its context.
					Platform platform = ShareTheThirdPartyUtil.getPlatform(1);
					Platform.ShareParams shareParams = ShareTheThirdPartyUtil.getShareParams(title, text, imagePath, url, 1, 1);
					ShareTheThirdPartyUtil.share(platform, shareParams, HobbyAndAddFriend.this);
				}
				
			}
		});
		// Nothing happens when the popup closes.
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@Override
			public void onDismiss() {
			}
		});
	}
}
