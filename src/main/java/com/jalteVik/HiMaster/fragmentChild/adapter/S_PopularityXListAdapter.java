/*
 * Binds a list of popularity categories, each row showing the category name and up to four users
 * with nickname and avatar. getView recycles rows through the ViewHolder tag, fills one
 * name/avatar slot per user and clears the unused slots. An avatar tap opens UserCenter with that
 * user's uid, and a tap on the category header opens MasterByCate_AttentionList for that category.
 * Avatars load through the shared ImageLoader with the app's default display options.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.MasterByCate_AttentionList;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.PopularUser;
import com.jalteVik.HiMaster.bean.fetch.S_PopularityBean;

import java.util.ArrayList;

public class S_PopularityXListAdapter extends BaseAdapter {
	/**
	 * Holds the header text, four name/avatar pairs in display order, and the header layout that
	 * receives the category tap.
	 */
	public static class ViewHolder {
		public TextView name;
		public TextView name1;
		public TextView name2;
		public TextView name3;
		public TextView name4;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
		public RelativeLayout item_type_layout;
	}
	private Context con;
	private LayoutInflater mInflater;
	private ArrayList<S_PopularityBean> mData;
	private DisplayImageOptions options;
	
	public S_PopularityXListAdapter(Context context, ArrayList<S_PopularityBean> data) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.options = MasterApp.getDefaultLoadImgOptions();
		this.con = context;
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

	public View getView(final int position , View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_fragment_s_popularity_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.item_text_type);
			holder.name1 = (TextView)convertView.findViewById(R.id.item_user_name1);
			holder.name2 = (TextView)convertView.findViewById(R.id.item_user_name2);
			holder.name3 = (TextView)convertView.findViewById(R.id.item_user_name3);
			holder.name4 = (TextView)convertView.findViewById(R.id.item_user_name4);
			holder.image1 = (ImageView)convertView.findViewById(R.id.item_user_image1);
			holder.image2 = (ImageView)convertView.findViewById(R.id.item_user_image2);
			holder.image3 = (ImageView)convertView.findViewById(R.id.item_user_image3);
			holder.image4 = (ImageView)convertView.findViewById(R.id.item_user_image4);
			holder.item_type_layout = (RelativeLayout)convertView.findViewById(R.id.item_type_layout);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.name.setText(mData.get(position).getName());
		final S_PopularityBean beanItem = mData.get(position);
		// The parallel lists let index i reach the i-th name and the i-th avatar together.
		ArrayList<ImageView> fourImgList = new ArrayList<ImageView>();
		ArrayList<TextView> fourTextList = new ArrayList<TextView>();
		ArrayList<CheckBox> fourCheckBoxList = new ArrayList<CheckBox>();
		fourImgList.add(holder.image1);
		fourImgList.add(holder.image2);
		fourImgList.add(holder.image3);
		fourImgList.add(holder.image4);
		fourTextList.add(holder.name1);
		fourTextList.add(holder.name2);
		fourTextList.add(holder.name3);
		fourTextList.add(holder.name4);
		final ArrayList<PopularUser> userArray = beanItem.getUserList();
		// Expects at most four users per category: user i fills slot i, so a fifth user would
		// index past the four slots. Each listener captures its own userItem, so every avatar
		// opens the profile of the user shown in it.
		for(int i=0;i<userArray.size();i++) {
			final PopularUser userItem = userArray.get(i);
			fourTextList.get(i).setText(userItem.getNikename());
			fourImgList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(con,UserCenter.class);
					intent.putExtra("uid", String.valueOf(userItem.getUid()));
					con.startActivity(intent);
				}
			});
			loadImage(fourImgList.get(i), userItem.getImgtop());
		}
		// Clearing unused slots matters for recycled rows. With one user, slots 1 to 3 lose their
		// text, tap handler, pending image load and drawable, so nothing from a previous category
		// stays visible or clickable.
		for(int i=userArray.size();i<fourImgList.size();i++) {
			fourTextList.get(i).setText("");
			fourImgList.get(i).setOnClickListener(null);
			ImageLoader.getInstance().cancelDisplayTask(fourImgList.get(i));
			fourImgList.get(i).setImageDrawable(null);
		}
		// Passes the category id as a string under cid and the category name under cate. Both are
		// read from the bean captured for this row.
		holder.item_type_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(con, MasterByCate_AttentionList.class);
				intent.putExtra("cid", String.valueOf(beanItem.getCid()));
				intent.putExtra("cate", beanItem.getName());
				con.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Builds the full URL from the fixed image host base and the relative path, then lets
	 * ImageLoader fetch and display it asynchronously.
	 */
	private void loadImage(ImageView img,String url){
		ImageLoader.getInstance().displayImage("http://images.example/attms/"+url, img, this.options);
	}
}
