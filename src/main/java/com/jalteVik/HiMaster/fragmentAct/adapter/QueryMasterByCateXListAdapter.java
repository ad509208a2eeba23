/*
 * Feeds a list view with masters found for a category, reusing the fans and follows row layout but
 * hiding its second text line. getView recycles rows through a ViewHolder, sets the nickname,
 * ticks the follow checkbox when the id is not "0", and loads the avatar from the bean's image
 * path. Checkbox clicks are forwarded with position and new state to the OnAttentedChangeListener
 * set by setChanedListener. Avatar clicks open UserCenter with the uid passed as a string extra.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.QueryMasterByCateIDJSONBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;

/**
 * 查询大师详细adapter
 *
 */
public class QueryMasterByCateXListAdapter extends BaseAdapter {
	/**
	 * Kept so avatar clicks can build and start the UserCenter intent.
	 */
	private Context con;
	private LayoutInflater mInflater;
	private ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean> mData;
	/**
	 * Fetched once in the constructor and passed to both loaders on every avatar load.
	 */
	private DisplayImageOptions options;
	private OnAttentedChangeListener chanedListener;

	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
	}

	public QueryMasterByCateXListAdapter(Context context, ArrayList<QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean> list) {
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
			// The same layout as the fans and follows list, so the ViewHolder looks up the same
			// four ids.
			convertView = mInflater.inflate(R.layout.fans_focus_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final QueryMasterByCateIDJSONBean.Data.QueryMasterByCateIDBean beanItem = mData.get(position);

		holder.topText.setText(beanItem.getNikename());
		
		// An id of "0" means not followed; any other value ticks the box, reset on every bind
		// because rows are recycled.
		holder.checkbox.setChecked(!beanItem.getId().equals("0"));
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox temp = (CheckBox) v;
				QueryMasterByCateXListAdapter.this.chanedListener.onChange(position, temp.isChecked(), temp);
			}
		});

		// Uses the bean's img_top path, not img_path.
		loadImage(holder.leftImg, beanItem.getImg_top());
		
		holder.leftImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击进入个人中心
				Intent intent = new Intent(con, UserCenter.class);
				intent.putExtra("uid", String.valueOf(beanItem.getUid()));
			    con.startActivity(intent);
			}
		});
		
		// No intro is bound here, so the bottom line is hidden; INVISIBLE keeps its space in the
		// shared layout, so row height stays the same.
		holder.bottomText.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

	/**
	 * Hands the same view and options to two loaders in turn: AppUtils with the raw path, then the
	 * singleton ImageLoader with the path appended to a fixed prefix.
	 */
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + url, img, options);
	}

	/**
	 * Built once per inflated row; its constructor does the four lookups shared with the fans and
	 * follows layout.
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
