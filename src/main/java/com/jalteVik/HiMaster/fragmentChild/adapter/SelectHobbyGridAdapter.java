/*
 * Binds a grid of hobbies in which each cell toggles the hobby's followed state on tap. For each
 * cell, getView decodes two locally stored pictures, one for the followed look and one for the
 * unfollowed look. It shows the picture that matches the bean's state and falls back to default_bg
 * when a decode returns null. A tap flips the bean's flag, swaps the picture and then calls the
 * listener passed to the constructor.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.http.MyHttpURLConnection_Util;
import com.jalteVik.HiMaster.util.ImageUtil;

import java.util.ArrayList;

public class SelectHobbyGridAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView name;
		public ImageView img;
	}

	private LayoutInflater mInflater;
	private ArrayList<SelectHobbiesBean> mData;
	/**
	 * Called after every tap, once the bean has already been updated.
	 */
	private SelectHobby.OnDataChangedListener listener;

	public SelectHobbyGridAdapter(Context context,
			ArrayList<SelectHobbiesBean> data, SelectHobby.OnDataChangedListener listener) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.listener = listener;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.child_fragment_selecthobbies_grid_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_img_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_text_hobbyname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both bitmaps are decoded from files under MasterApp.PICTURE_PATH, named by
		// getURLFileName of the two image paths. This decoding runs on every getView call,
		// including for recycled cells.
		final Bitmap picIsAttented = ImageUtil.bitmapBigDecode(MasterApp.PICTURE_PATH+ MyHttpURLConnection_Util.getURLFileName(mData.get(position).getImgpath()), 100F, false);
		final Bitmap picNoAttented = ImageUtil.bitmapBigDecode(MasterApp.PICTURE_PATH + MyHttpURLConnection_Util.getURLFileName(mData.get(position).getImgpath2()), 100F, false);
		final SelectHobbiesBean item = mData.get(position);
		if(item.isAttented()) {
			if(picIsAttented!=null)
				holder.img.setImageBitmap(picIsAttented);
			else
				holder.img.setImageResource(R.drawable.default_bg);
		}
		else {
			if(picNoAttented!=null)
				holder.img.setImageBitmap(picNoAttented);
			else
				holder.img.setImageResource(R.drawable.default_bg);
		}
		// The handler captures this position's bean and both bitmaps, so a toggle swaps between
		// the same two pictures without decoding again. Because the bean is changed in place, the
		// new state also holds when the cell is bound again.
		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				if (item.isAttented()) {
					item.setAttented(false);
					if(picNoAttented!=null)
						img.setImageBitmap(picNoAttented);
					else
						img.setImageResource(R.drawable.default_bg);
				} else {
					item.setAttented(true);
					if(picIsAttented!=null)
						img.setImageBitmap(picIsAttented);
					else
						img.setImageResource(R.drawable.default_bg);
				}
				listener.onChange();
			}
		});
		holder.name.setText(mData.get(position).getHobbyName());
		return convertView;
	}
	
}
