/*
 * Feeds a list view with fan or followed-user rows from the list given to the constructor, each
 * showing avatar, nickname, intro and a follow checkbox. getView reuses recycled rows through a
 * ViewHolder that looks up its child views once, binds the bean at that position, and wires two
 * click handlers. The checkbox forwards the position and new checked state to the
 * OnAttentedChangeListener set via setChanedListener, and the avatar opens UserCenter with the
 * user's uid. setChanedListener has to be called before any checkbox is tapped, since the handler
 * calls the listener directly.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.Fans_FollowsJSONBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;

public class Fans_FollowsXListAdapter extends BaseAdapter {
	/**
	 * Kept so avatar clicks can build and start the UserCenter intent.
	 */
	private Context con;
	private LayoutInflater mInflater;
	private ArrayList<Fans_FollowsJSONBean.Data.Fans_FollowsBean> mData;
	/**
	 * Fetched once in the constructor and reused for every avatar load.
	 */
	private DisplayImageOptions options;
	private OnAttentedChangeListener chanedListener;

	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
	}

	public Fans_FollowsXListAdapter(Context context, ArrayList<Fans_FollowsJSONBean.Data.Fans_FollowsBean> list) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = list;
		options = MasterApp.getDefaultLoadImgOptions();
		con = context;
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
			convertView = mInflater.inflate(R.layout.fans_focus_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Fans_FollowsJSONBean.Data.Fans_FollowsBean beanItem = mData.get(position);

		holder.topText.setText(beanItem.getNikename());
		holder.bottomText.setText(beanItem.getIntro());
		// An id of "0" leaves the box unticked and any other id ticks it; both state and listener
		// are reset on each bind because the row may be recycled.
		holder.checkbox.setChecked(!beanItem.getId().equals("0"));
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox temp = (CheckBox) v;
				// isChecked is read after the click has toggled the box, so the listener receives
				// the new state together with the checkbox view.
				Fans_FollowsXListAdapter.this.chanedListener.onChange(position, temp.isChecked(), temp);
			}
		});

		loadImage(holder.leftImg, beanItem.getImg_path());
		
		// Each bind registers a new handler that captures this call's final beanItem, replacing
		// the one left from a recycled row's earlier item.
		holder.leftImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击进入个人中心
				Intent intent = new Intent(con, UserCenter.class);
				// String.valueOf makes the extra a string whatever type getUid returns.
				intent.putExtra("uid", String.valueOf(beanItem.getUid()));
			    con.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}

	/**
	 * Built once per inflated row; its constructor does all four view lookups.
	 */
	public static class ViewHolder {
		public ImageView leftImg;
		public CheckBox checkbox;
		public TextView topText;
		public TextView bottomText;

		public ViewHolder(View view) {
			leftImg = (ImageView) view.findViewById(R.id.img);
			topText = (TextView) view.findViewById(R.id.text_top);
			bottomText = (TextView) view.findViewById(R.id.text_bottom);
			checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		}
	}
}
