/*
 * Feeds NotifyBean items into recycled notify_message_list_item rows. The ViewHolder finds the
 * four views once for each inflated row and is kept in the row's tag. getView then puts the title
 * in the top text, the content below it and timeintro on the right. It has the shared ImageLoader
 * load img_top, appended to a fixed image base address, using the app's default display options.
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
import com.jalteVik.HiMaster.bean.fetch.NM_NotifyJSONBean;

import java.util.ArrayList;

/**
 * System notification rows: picture, title, content and time, in the message row layout.
 */
public class NM_NotifyXListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<NM_NotifyJSONBean.Data.NotifyBean> mData;
	/**
	 * Fetched once from MasterApp and reused for the image load of every row.
	 */
	private DisplayImageOptions options;

	static class ViewHolder {
		ImageView leftImg;
		TextView topText;
		TextView bottomText;
		TextView rightText;

		ViewHolder(View view) {
			leftImg = (ImageView) view.findViewById(R.id.img);
			topText = (TextView) view.findViewById(R.id.text_top);
			bottomText = (TextView) view.findViewById(R.id.text_bottom);
			rightText = (TextView) view.findViewById(R.id.text_right);
		}
	}

	public NM_NotifyXListAdapter(Context context, ArrayList<NM_NotifyJSONBean.Data.NotifyBean> mData) {
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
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
		// Inflating against the parent with false gives the row the list's layout params without
		// attaching it here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notify_message_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row shows nothing of its previous
		// notification.
		NM_NotifyJSONBean.Data.NotifyBean bean = mData.get(position);
		holder.topText.setText(bean.getTitle());
		holder.bottomText.setText(bean.getContent());
		holder.rightText.setText(bean.getTimeintro());
		// img_top is a path relative to the fixed base address. The image loader fills leftImg
		// asynchronously.
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + bean.getImg_top(),
				holder.leftImg, options);
		return convertView;
	}
}
