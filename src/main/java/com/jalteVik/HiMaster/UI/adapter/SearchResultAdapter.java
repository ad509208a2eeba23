/*
 * Turns a list of search-result course beans into list rows built from new_course_list_item. A
 * fresh row inflates the layout and stores its child views in a ViewHolder kept in the row's tag,
 * and a recycled row takes the holder back from that tag. Each getView call then fills every child
 * from the bean at that position: images through BaseApplication's loader, text fields, a price
 * whose form depends on getIsOnlyM, and a rebuilt strip of tag images. It also sets a click
 * listener that opens NewCourseDetailActivity with the course id under the extra "cid".
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.models.bean.SearchSpecialCourseBean;

import java.util.List;

/**
 * 搜索大师课结果
 * 
 */
public class SearchResultAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied. getCount and getView read it on every
	 * call, so later changes to the caller's list show up here.
	 */
	private List<SearchSpecialCourseBean> mData;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * The context does three jobs: it supplies the inflater, it is the parent context for the tag
	 * ImageViews, and it starts the detail activity.
	 */
	public SearchResultAdapter(Context context, List<SearchSpecialCourseBean> mData) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.mData = mData;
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
		// Every position reports id 0, so row ids don't tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row pays for inflation and findViewById. A recycled row reuses its holder,
		// so each field below is written on every bind or it would still show the previous item's
		// value.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout params declared on the XML root are not applied to
			// the inflated view.
			convertView = inflater.inflate(R.layout.new_course_list_item, null);
			viewHolder.course_image = (ImageView) convertView
					.findViewById(R.id.course_image);
			viewHolder.master_level = (ImageView) convertView
					.findViewById(R.id.master_level);
			viewHolder.hot_number = (TextView) convertView
					.findViewById(R.id.hot_number);
			viewHolder.course_title = (TextView) convertView
					.findViewById(R.id.course_title);
			viewHolder.money_symbol = (TextView) convertView
					.findViewById(R.id.money_symbol);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.money);
			viewHolder.category = (TextView) convertView
					.findViewById(R.id.category);
			viewHolder.nick_name = (TextView) convertView
					.findViewById(R.id.nick_name);
			viewHolder.show_course_tag = (LinearLayout) convertView
					.findViewById(R.id.show_course_tag);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		// Declared final so the click listener created below can capture this row's bean.
		final SearchSpecialCourseBean searchSpecialCourseBean = mData.get(position);
		// Bean values such as cover and level are treated as image paths and appended to a fixed
		// base URL.
		BaseApplication.getInstance().loadImageView(viewHolder.course_image, "http://img.courses.example/attms/" + searchSpecialCourseBean.getCover());
		BaseApplication.getInstance().loadImageView(viewHolder.master_level, "http://img.courses.example/attms/" + searchSpecialCourseBean.getUser().getLevel());
		// Appending "" turns the count into a String. Passing a bare int to setText would make
		// Android look it up as a string resource id.
		viewHolder.hot_number.setText(searchSpecialCourseBean.getViewCount()+"");
		viewHolder.course_title.setText(searchSpecialCourseBean.getTitle());
		viewHolder.nick_name.setText(searchSpecialCourseBean.getUser().getNickName());
		viewHolder.category.setText(searchSpecialCourseBean.getCategoryName());
		viewHolder.address.setText(searchSpecialCourseBean.getStore());
		viewHolder.distance.setText(searchSpecialCourseBean.getDistance());
		// Example: isOnlyM 1 with Mprice 30 hides the currency symbol and shows "30M点". Any other
		// isOnlyM value shows the symbol next to getPrice().
		if (searchSpecialCourseBean.getIsOnlyM() == 1){
			// Both branches set visibility explicitly because a recycled row may carry the other
			// branch's state.
			viewHolder.money_symbol.setVisibility(View.GONE);
			viewHolder.money.setText(searchSpecialCourseBean.getMprice()+ "M点");
		} else {
			viewHolder.money_symbol.setVisibility(View.VISIBLE);
			viewHolder.money.setText(searchSpecialCourseBean.getPrice()+"");
		}
		
		List<String> tags = searchSpecialCourseBean.getTags();
		// Clearing first stops tag images from piling up across recycles. A bean with three tags
		// ends with exactly three ImageViews in the strip.
		viewHolder.show_course_tag.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			ImageView tag = new ImageView(context);
			tag.setScaleType(ImageView.ScaleType.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so tags are spaced 10 px apart whatever the screen density.
			params.setMargins(0, 0, 10, 0);
			
			tag.setLayoutParams(params);
			// The gravity is the same on each pass. When the tag list is empty, the loop never
			// runs and the gravity is left as it was.
			viewHolder.show_course_tag.setGravity(Gravity.RIGHT);

			BaseApplication.getInstance().loadImageView(tag, "http://img.courses.example/attms/" + tags.get(i));
			viewHolder.show_course_tag.addView(tag);
		
		}
		
		// A new listener replaces the previous one on each bind, so a click always opens the
		// course currently shown in this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,NewCourseDetailActivity.class);
				intent.putExtra("cid", searchSpecialCourseBean.getCourseId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so rebinding skips findViewById.
	 */
	public class ViewHolder {
		public ImageView course_image;
		public ImageView master_level;
		public TextView hot_number;
		public TextView course_title;
		public TextView money_symbol;
		public TextView money;
		public TextView category;
		public TextView nick_name;
		public LinearLayout show_course_tag;
		public TextView address;
		public TextView distance;
	}

}
