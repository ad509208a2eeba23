/*
 * Binds a grid of picture thumbnails, one per record, and opens PictureDetail with the record's
 * pid when a thumbnail is tapped. Cells are recycled through the ViewHolder tag, and images load
 * asynchronously through the shared ImageLoader.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecordBean;

import java.util.ArrayList;

public class S_HotRecordGridAdapter extends BaseAdapter {
	public static class ViewHolder {
		public ImageView image;
	}

	private LayoutInflater mInflater;
	private ArrayList<S_HotRecordBean> mData;
	private DisplayImageOptions options;
	private Context con;
	public S_HotRecordGridAdapter(Context context, ArrayList<S_HotRecordBean> data) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		con = context;
		this.options = MasterApp.getDefaultLoadImgOptions();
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
			convertView = mInflater.inflate(R.layout.child_fragment_s_hotrecord_grid_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.item_img_img);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		loadImage(holder.image, mData.get(position).getImg_path());
		holder.image.setFocusable(true);
		// The listener looks up the record by position only when tapped, so it uses whatever mData
		// holds at that index at that moment rather than the record bound here.
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("pid", String.valueOf(mData.get(position).getPid()));
				intent.setClass(con, PictureDetail.class);
				con.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Joins the relative image path to the fixed image host base and hands it to ImageLoader with
	 * the app-wide default options.
	 */
	private void loadImage(ImageView img,String url){
		ImageLoader.getInstance().displayImage("http://images.example/attms/"+url, img, this.options);
	}
}
