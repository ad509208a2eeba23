/*
 * Feeds a list view with users linked to a lesson, each row showing photo, nickname, job and a
 * checkbox. getView inflates and fills the ViewHolder only for new rows, then binds the bean at
 * the given position. Checkbox clicks go to the OnAttentedChangeListener set through
 * setChanedListener with the position and new state. Clicking the row's main area opens
 * UserCenter, reading the uid back from that view's tag rather than from a captured bean.
 */
package com.jalteVik.HiMaster.fragmentAct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.LessonSignLikeJSONBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;

public class LessonUserListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<LessonSignLikeJSONBean.Data.LessonSignLikeBean> mData;
	private OnAttentedChangeListener chanedListener;
    /**
     * Used to build and start the UserCenter intent from row clicks.
     */
    private Context context;
	
	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
	}

	public LessonUserListAdapter(Context context, ArrayList<LessonSignLikeJSONBean.Data.LessonSignLikeBean> list) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = list;
		this.context = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lesson_user_list_item,
					null);
			holder = new ViewHolder();
			// Held as a plain View because only its tag and click listener are used.
			holder.item_main = convertView.findViewById(R.id.item_main);
			holder.introduce = (TextView) convertView.findViewById(R.id.item_text_introduce);
			holder.username = (TextView) convertView.findViewById(R.id.item_text_username);
			holder.userPhoto = (ImageView) convertView.findViewById(R.id.item_img_user);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        
		final LessonSignLikeJSONBean.Data.LessonSignLikeBean beanItem = mData.get(position);
		
		holder.introduce.setText(beanItem.getJob());
		holder.username.setText(beanItem.getNikename());
		// Ticked whenever the flag is anything but "0"; reset on every bind since rows are
		// recycled.
		holder.checkbox.setChecked(!beanItem.getFlag().equals("0"));
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox temp = (CheckBox) v;
				// The listener receives the position captured at this bind and the box's state
				// after the click toggled it.
				LessonUserListAdapter.this.chanedListener.onChange(position, temp.isChecked(), temp);
			}
		});
		
		// The tag carries the uid to the click handler, so it always matches the item currently
		// bound to this recycled row.
		holder.item_main.setTag(beanItem.getUid());
		loadImage(holder.userPhoto,beanItem.getImg_top());
		
		//设置点击头像和username的监听
		holder.item_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires getUid to return a String; any other type makes this throw
				// ClassCastException on click.
				String uid = (String)v.getTag();
				//点击进入个人中心
				Intent intent = new Intent(context, UserCenter.class);
				intent.putExtra("uid", uid);
			    context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Fetches the options from MasterApp on every call rather than keeping them in a field.
	 */
	private void loadImage(ImageView img,String url) {
		AppUtils.loadImage(img, url, MasterApp.getDefaultLoadImgOptions());
	}
	
	/**
	 * Fields are filled directly in getView rather than by a constructor.
	 */
	public static class ViewHolder {
		public View item_main;
		public TextView introduce;
		public TextView username;
		public ImageView userPhoto;
		public CheckBox checkbox;
		
	}
	
}
