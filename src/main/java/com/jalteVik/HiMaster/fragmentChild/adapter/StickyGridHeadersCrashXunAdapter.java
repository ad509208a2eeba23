/*
 * Feeds SelectHobbiesBean items into recycled grid cells, each showing a picture and the hobby
 * name. The picture path is chosen on every bind from isAttented, so when an item's followed state
 * changes and the adapter is notified, its cell is redrawn with the other picture. Paths are
 * appended to a fixed resource base and loaded by the shared ImageLoader with MasterApp's default
 * options.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;

import java.util.ArrayList;

/**
 * Interest category grid: a followed category shows its imgpath picture, any other its imgpath2
 * picture. Taps are left to the grid's item click listener.
 */
public class StickyGridHeadersCrashXunAdapter extends BaseAdapter {

	/**
	 * Kept in the cell's tag, so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name;
	}

	private LayoutInflater mInflater;
	private ArrayList<SelectHobbiesBean> mData;
	private DisplayImageOptions options;

	public StickyGridHeadersCrashXunAdapter(Context context, ArrayList<SelectHobbiesBean> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		options = MasterApp.getDefaultLoadImgOptions();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cell is inflated only when there is none to recycle.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_fragment_selecthobbies_grid_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_img_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_text_hobbyname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectHobbiesBean item = mData.get(position);
		// Chosen on every bind and not kept in the holder, because a recycled cell may now show an
		// item in the other state. For example, a followed item loads imgpath and an unfollowed
		// one loads imgpath2.
		String path = item.isAttented() ? item.getImgpath() : item.getImgpath2();
		ImageLoader.getInstance().displayImage("http://resx.app.example/attms/" + path, holder.img, options);
		holder.name.setText(item.getHobbyName());
		return convertView;
	}
}
