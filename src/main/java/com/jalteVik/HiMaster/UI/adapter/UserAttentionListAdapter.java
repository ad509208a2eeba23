/*
 * Shows the list of followed users, each row with a square avatar sized from screen width, name,
 * category, intro, fan count, and a level shown as text or as an image. The adapter itself is the
 * follow checkbox's listener: the row's bean travels in the checkbox tag, and onCheckedChanged
 * sends follow or unfollow requests through HttpManager. When nobody is logged in, it asks the
 * hosting activity to log in. Once login completes, checkFollowState asks the server which listed
 * users are followed, updates those beans, and redraws.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.MyFollowsAndFocusBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注列表Adapter
 * 
 */
@SuppressWarnings("unchecked")
public class UserAttentionListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private LayoutInflater mInflater; 
	private ArrayList<MyFollowsAndFocusBean> mData;
	/**
	 * Must be an Activity. getView casts it to Activity to read the display size, and login only
	 * starts when it is a BaseFragmentActivity or a BaseActivity.
	 */
	private Context con;
	
	public UserAttentionListAdapter(Context context,
			ArrayList<MyFollowsAndFocusBean> structData) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is held by reference. checkFollowState and the request callbacks
		// change its beans in place.
		mData = structData;
		this.con = context;
		
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Sizing runs only at inflation, so each recycled row keeps the size set when it was made.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.search_user_iten, null);
			viewHolder = new ViewHolder();
			
			viewHolder.search_user_icon = (ImageView) convertView.findViewById(R.id.search_user_icon);
			viewHolder.search_user_name = (TextView)convertView.findViewById(R.id.search_user_name);
			viewHolder.master_categroy = (TextView)convertView.findViewById(R.id.master_categroy);
			viewHolder.user_introduce = (TextView)convertView.findViewById(R.id.user_introduce);
			viewHolder.search_user_heat = (TextView)convertView.findViewById(R.id.search_user_heat);
			viewHolder.user_level = (TextView)convertView.findViewById(R.id.user_level);
			viewHolder.master_level = (ImageView) convertView.findViewById(R.id.master_level);
			viewHolder.show_search_user_icon = (RelativeLayout) convertView.findViewById(R.id.show_search_user_icon);
			viewHolder.check_masterfocus = (CheckBox) convertView.findViewById(R.id.check_master_focus);

			// 头像按屏幕宽度的比例设置为正方形
			DisplayMetrics dm = new DisplayMetrics();
			Display display = ((Activity) con).getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			
			int screenWidth = dm.widthPixels;
			// Example: a screen 1080 px wide gives (int)(1080 * 0.3716216) = 401, so the avatar is
			// 401 × 401 px.
			int dImageSize = (int)(screenWidth * 0.3716216F);
			
			// The new RelativeLayout params carry no rules, so they replace any positioning the
			// XML gave these two views.
			viewHolder.search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
			viewHolder.show_search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final MyFollowsAndFocusBean mbi = mData.get(position);

		viewHolder.search_user_name.setText(mbi.getNickName());

		BaseApplication.getInstance().loadImageView(viewHolder.search_user_icon , "http://img.courses.example/attms/" + mbi.getImgTop());

		// A category equal to the text "null" is shown as an empty string. getCategoryName() must
		// not return a null reference, or equals would throw.
		if(mbi.getCategoryName().equals("null")){
			viewHolder.master_categroy.setText("");
		}else{
			viewHolder.master_categroy.setText(mbi.getCategoryName());
		}

		viewHolder.user_introduce.setText(mbi.getIntro());//个人简介

		viewHolder.search_user_heat.setText(mbi.getFans());//用户的粉丝
		
		// Identity 1 shows the level as text. Any other identity loads the level as an image path
		// instead.
		if (mbi.getIdentity() == 1){
			viewHolder.user_level.setVisibility(View.VISIBLE);
			viewHolder.user_level.setText(mbi.getLevel());
			viewHolder.master_level.setVisibility(View.GONE);
		} else {
			viewHolder.master_level.setVisibility(View.VISIBLE);
			viewHolder.user_level.setVisibility(View.GONE);
			BaseApplication.getInstance().loadImageView(viewHolder.master_level, "http://img.courses.example/attms/" + mbi.getLevel());
		}

		// The checkbox carries its row's bean so the shared listener knows which user was toggled.
		viewHolder.check_masterfocus.setTag(mbi);
		// onCheckedChanged makes the box unclickable on the user's own row, so each bind makes it
		// clickable again for a recycled row.
		viewHolder.check_masterfocus.setClickable(true);
		// The listener is detached while the state is set from the bean, so binding never sends a
		// follow or unfollow request. It is reattached after.
		viewHolder.check_masterfocus.setOnCheckedChangeListener(null);
		// Only the string "1" counts as followed. Any other value leaves the box unchecked.
		if (mbi.getIsFollow().equals("1")){
			viewHolder.check_masterfocus.setChecked(true);
		} else {
			viewHolder.check_masterfocus.setChecked(false);
		}
		viewHolder.check_masterfocus.setOnCheckedChangeListener(this);

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(con, OtherUserCenterActivity.class);
				intent.putExtra("fid", mbi.getUid());
				con.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	public static class ViewHolder{
		public	ImageView search_user_icon;
		public	TextView search_user_name;
		public	TextView master_categroy;
		public	TextView user_introduce;
		public	TextView search_user_heat;
		public	TextView user_level;
		public	ImageView master_level;
		public	RelativeLayout show_search_user_icon;
		public CheckBox check_masterfocus;
	}
	
	/**
	 * When logged in, checking the box follows the user and unchecking unfollows. The bean's fans
	 * count and isFollow change only after the server reports success. A failure redraws the rows,
	 * so the box shows the bean's state again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (SharedPreferencesUtil.getInstance().isLogin()){
			final MyFollowsAndFocusBean bean = (MyFollowsAndFocusBean) buttonView.getTag();
			// Tapping one's own entry makes the box unclickable and shows a toast. No request is
			// sent.
			if (SharedPreferencesUtil.getInstance().getUserId().equals(bean.getUid())) {
				buttonView.setClickable(false);
				Toast.makeText(con, con.getString(R.string.user_not_attention_yourself), Toast.LENGTH_SHORT).show();
			} else {
				if (!isChecked) {
					// 取消关注
					HttpManager.getInstance().cancelAtten(new MasterHttpListener<BaseModel>() {

						@Override
						public void success(BaseModel result) {

							// The server's reply data is taken as the new fan count. No redraw
							// happens here, so the row shows the new count on its next bind.
							bean.setFans((String)result.getData());
							bean.setIsFollow("0");
						}

						@Override
						public void error(Exception e) {
							notifyDataSetChanged();
						}

						@Override
						public void finish() {

						}
					}, bean.getUid());
				} else {
					// 添加关注
					HttpManager.getInstance().atten(new MasterHttpListener<BaseModel>() {

						@Override
						public void success(BaseModel result) {
							bean.setFans((String)result.getData());
							bean.setIsFollow("1");
						}

						@Override
						public void error(Exception e) {
							notifyDataSetChanged();
						}

						@Override
						public void finish() {

						}
					}, bean.getUid());
				}
			}
		} else {
			// Login is only requested when the host is one of the two base activity types. Any
			// other context just gets the box reverted.
			if (con instanceof BaseFragmentActivity) {
				((BaseFragmentActivity)con).doLogin(new LoginListener() {
					
					@Override
					public void loginResultCallback(boolean login) {
						// The login result is ignored, and follow state is re-queried either way.
						checkFollowState();
					}
				});
			} else if (con instanceof BaseActivity) {
				((BaseActivity)con).doLogin(new LoginListener() {
					
					@Override
					public void loginResultCallback(boolean login) {

						checkFollowState();
					}
				});
			}
			// Puts the box back to its state before the tap, because nothing was sent to the
			// server.
			buttonView.setChecked(!isChecked);
		}
	}
	
	/**
	 * Example: rows A (identity 2), B (identity 1) and C (identity 2) send [A, C]. If the server
	 * returns [C], only C is set to "1". A keeps its old value, and B is never sent. The request
	 * is sent even when the list is empty.
	 */
	private void checkFollowState() {
		List<String> userIds = new ArrayList<String>();
		for (int i = 0; i < mData.size(); i++) {
			MyFollowsAndFocusBean bean = mData.get(i);
			if (bean.getIdentity() == 2){
				userIds.add(bean.getUid());
			}
		}
		
		HttpManager.getInstance().getAttention(new MasterHttpListener<BaseModel<List<String>>>() {

			@Override
			public void success(BaseModel bean) {
				// An unchecked cast. Anything in the list that is not a String would fail only
				// when read as one.
				List<String> focusIds = (List<String>) bean.getData();
				
				for (int i = 0; i < mData.size(); i++) {
					MyFollowsAndFocusBean bean1 = mData.get(i);
					
					if (bean1.getIdentity() == 2){
						if(focusIds.contains(bean1.getUid())) {
							bean1.setIsFollow("1");
						} 
					}
				}
				// One redraw after all beans are updated refreshes every checkbox from its bean.
				notifyDataSetChanged();
			}

			@Override
			public void error(Exception e) {
				
			}

			@Override
			public void finish() {
				
			}
		}, userIds);
	}
}
