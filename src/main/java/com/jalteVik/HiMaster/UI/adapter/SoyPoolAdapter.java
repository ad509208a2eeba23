/*
 * Binds the course entries of a master-card pool into rows of say_pool_item, using the same
 * holder-in-tag recycling as the search result list. For each position it loads the cover and
 * level images, sets title, view count, nickname, category, store and distance, and rebuilds the
 * tag image strip. It also wires a click that opens NewCourseDetailActivity with the course id.
 * Unlike the search adapter, the whole price goes into the single money_symbol TextView, whose
 * visibility is never changed.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.jalteVik.HiMaster.models.bean.MasterCardPoolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 想学列表展示适配器
 */
public class SoyPoolAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference. Every getCount and getView reads it live.
	 */
	private ArrayList<MasterCardPoolBean.CourseInfo> mData;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The context is kept for creating tag ImageViews and for starting the detail activity.
	 */
	public SoyPoolAdapter(Context context, ArrayList<MasterCardPoolBean.CourseInfo> mData) {
		this.context = context;
		this.mData = mData;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookup run only for a new row. A recycled row's holder comes from its
		// tag, and every field is rewritten below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.say_pool_item, null);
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
		
		// Final so the click listener can capture the bean bound to this row.
		final MasterCardPoolBean.CourseInfo courseInfo = mData.get(position);
		BaseApplication.getInstance().loadImageView(viewHolder.course_image, "http://img.courses.example/attms/" + courseInfo.getCover());
		BaseApplication.getInstance().loadImageView(viewHolder.master_level, "http://img.courses.example/attms/" + courseInfo.getUser().getLevel());
		// Appending "" makes the int a String, so setText does not treat it as a resource id.
		viewHolder.hot_number.setText(courseInfo.getViewCount()+"");
		viewHolder.course_title.setText(courseInfo.getTitle());
		viewHolder.nick_name.setText(courseInfo.getUser().getNickName());
		viewHolder.category.setText(courseInfo.getCategoryName());
		viewHolder.address.setText(courseInfo.getStore());
		viewHolder.distance.setText(courseInfo.getDistance());
		// isOnlyM 1 shows the M-point price as plain text, for example Mprice 30 gives "30M点".
		if (courseInfo.getIsOnlyM() == 1){
			viewHolder.money_symbol.setText(String.valueOf(courseInfo.getMprice() + "M点"));
		} else {
			// Otherwise the price is built as HTML: a colored yen sign and a non-breaking space
			// come before the price. For example, price 99 renders as a red "￥" followed by " 99".
			// Html.fromHtml turns the markup into styled text.
			String result = "<font color = '#ed0c1c'>￥&nbsp;</font>" + String.valueOf(courseInfo.getPrice());
			viewHolder.money_symbol.setText(Html.fromHtml(result));
		}
		
		List<String> tags = courseInfo.getTags();
		// Clearing first keeps a recycled row from keeping the previous item's tags.
		viewHolder.show_course_tag.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			ImageView tag = new ImageView(context);
			// FIT_XY stretches each tag image to its view bounds, where the search adapter centers
			// it unscaled.
			tag.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin is 10 pixels on the right, not dp.
			params.setMargins(0, 0, 10, 0);
			
			tag.setLayoutParams(params);
			viewHolder.show_course_tag.setGravity(Gravity.RIGHT);

			BaseApplication.getInstance().loadImageView(tag, "http://img.courses.example/attms/" + tags.get(i));
			viewHolder.show_course_tag.addView(tag);
		
		}
		
		// Rebinding replaces the listener, so the click targets this row's current course.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,NewCourseDetailActivity.class);
				intent.putExtra("cid", courseInfo.getCourseId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView course_image;
		ImageView master_level;
		TextView hot_number;
		TextView course_title;
		TextView money_symbol;
		TextView category;
		TextView nick_name;
		LinearLayout show_course_tag;
		TextView address;
		TextView distance;
	}

}
