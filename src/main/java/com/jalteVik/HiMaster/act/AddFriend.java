/*
 * A friend-finding screen that hosts AddFriendFragment and adds a top-right button opening a
 * vertical QuickAction popup with three items. The contacts item and the second item forward the
 * chosen type to onAddTypeChangeListener, which other code registers through
 * setOnAddTypeChangeListener. The third item shares an invite text through ShareTheThirdPartyUtil.
 * The popup is built during onCreate, before the button can be tapped.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.base.popupmenu.ActionItem;
import com.jalteVik.HiMaster.base.popupmenu.QuickAction;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.OnAddFriendTypeChangedListener;
import com.jalteVik.HiMaster.fragmentChild.AddFriendFragment;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.ShareTheThirdPartyUtil;

public class AddFriend extends BaseFragmentActivity{
ImageButton topRightBtn;
TextView title;
ImageButton backBtn;
private DisplayImageOptions options;
String myPhotoPath;
int pid;
QuickAction quickAction;
/**
 * Receives the search-type id chosen in the popup; it is only ever assigned through the setter
 * below.
 */
OnAddFriendTypeChangedListener onAddTypeChangeListener;
public void setOnAddTypeChangeListener(
		OnAddFriendTypeChangedListener onAddTypeChangeListener) {
	this.onAddTypeChangeListener = onAddTypeChangeListener;
}
private String userName;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// This class has no saved fields of its own, so it calls the base implementation directly.
	super.getSavedInstanceData(savedInstanceState);
	setContentView(R.layout.activity_top_navigate_fragment);
	title = (TextView) findViewById(R.id.top_title);
	title.setText("找好友");
	// Read once at creation, so the invite text keeps this name even if it changes later in the
	// screen's life.
	userName = AppUtils.getUserName(AddFriend.this);
	topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
	backBtn = (ImageButton) findViewById(R.id.top_left_button);
	backBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	// Builds quickAction before the click listener that calls quickAction.show is attached.
	initPopupMenu();
	topRightBtn.setVisibility(View.VISIBLE);
	topRightBtn.setImageResource(R.drawable.navigation_top_slidemenu);
	topRightBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			quickAction.show(v);					
		}
	});
	
	// On recreation the fragment manager restores AddFriendFragment, so a new one is added only on
	// first launch.
	if (savedInstanceState == null) {
	Fragment fragment = new AddFriendFragment();
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft = fm.beginTransaction();
	ft.add(R.id.tab_content,fragment);
	ft.commit();
	}
}
private void initPopupMenu() {
	// The variable names do not describe the items. The branch taken on click depends only on the
	// AddFriendFragment ids given here.
	ActionItem nextItem 	= new ActionItem(AddFriendFragment.ID_PHONE, "通讯录", getResources().getDrawable(R.drawable.add_friend_phone));
	ActionItem prevItem 	= new ActionItem(AddFriendFragment.ID_WEIBO, "新浪微博", getResources().getDrawable(R.drawable.add_friend_sina));
	ActionItem prewItem 	= new ActionItem(AddFriendFragment.ID_WEIXIN, "微信好友", getResources().getDrawable(R.drawable.ico_add_weicat_friend));
	quickAction 	= new QuickAction(this, LinearLayout.VERTICAL);
	quickAction.addActionItem(nextItem);
	quickAction.addActionItem(prevItem);
	quickAction.addActionItem(prewItem);

	//setup the action item click listener
	quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {
			// pos is the index in insertion order. actionId is the id given to each ActionItem:
			// ID_PHONE contacts, ID_WEIBO Weibo, ID_WEIXIN WeChat.
			ActionItem actionItem = quickAction.getActionItem(pos);
			
			//here we can filter which action item was clicked with pos or actionId parameter
			if (actionId == AddFriendFragment.ID_PHONE) {
				Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				// onAddTypeChangeListener must be set before contacts or Weibo is tapped, otherwise
				// this throws NullPointerException.
				onAddTypeChangeListener.onChanged(AddFriendFragment.ID_PHONE);
			} else if (actionId == AddFriendFragment.ID_WEIBO) {
				Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
				onAddTypeChangeListener.onChanged(AddFriendFragment.ID_WEIBO);
			} else if (actionId == AddFriendFragment.ID_WEIXIN) {
				// WeChat does not change the search type; it shares an invite text containing the
				// user's name.
				Platform platform = ShareTheThirdPartyUtil.getPlatform(1);
				Platform.ShareParams par = ShareTheThirdPartyUtil.getShareParams("推荐Master达人给你", "在里面搜索 ' "+userName+" ' ,"+"加我！这是一款快速找到兴趣课程和老师的平台", "http://www.hobby-app.example/desk_icon.png","http://www.hobby-app.example/weixin/mweb/reply_success1.html",1,1);
				ShareTheThirdPartyUtil.share(platform, par, AddFriend.this);
			} else {
				Toast.makeText(getApplicationContext(), actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
			}
		}
	});

	quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
		// Dismissing the popup has no side effects.
		@Override
		public void onDismiss() {

		}
	});
	}	
}
