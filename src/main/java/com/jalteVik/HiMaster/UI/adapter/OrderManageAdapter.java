/*
 * Lists orders on an order-management screen, one row per OrderMaster, showing the cover, buyer
 * avatar and nickname, course title, price, count, order number, schedule and a status badge.
 * getView recycles rows through a ViewHolder kept in the view tag and rebinds every field from the
 * bean at that position. Each row has two tap targets: the user area opens that buyer's user page,
 * and the main content area opens the course detail page. Each passes its id as a string extra.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.models.bean.OrderMaster;

import java.util.ArrayList;

public class OrderManageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<OrderMaster> mData;

	public OrderManageAdapter(Context context,ArrayList<OrderMaster> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = (LayoutInflater) context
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
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_manage_item, null);
			holder.order_image = (ImageView) convertView
					.findViewById(R.id.order_image);
			holder.order_state = (ImageView) convertView
					.findViewById(R.id.order_state);
			holder.user_logo = (ImageView) convertView
					.findViewById(R.id.user_logo);
			holder.jump_user =(RelativeLayout) convertView
					.findViewById(R.id.jump_user);
			holder.main_content =(LinearLayout) convertView
					.findViewById(R.id.main_content);
			holder.master_nikeName = (TextView) convertView
					.findViewById(R.id.master_nikeName);
			holder.order_course_title = (TextView) convertView
					.findViewById(R.id.order_course_title);
			holder.order_course_title = (TextView) convertView
					.findViewById(R.id.order_course_title);
			holder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);

			holder.order_count = (TextView) convertView
					.findViewById(R.id.order_count);
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.learn_time = (TextView) convertView
					.findViewById(R.id.learn_time);


			holder.specName = (TextView) convertView
					.findViewById(R.id.specName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderMaster orderMaster=mData.get(position);
		// With a null cover the image view is cleared.
		if(orderMaster.getCover()!=null){
			// Only null is tested here, so an empty cover string still goes to loadImageView.
			BaseApplication.getInstance().loadImageView(holder.order_image, "http://img.sample-cdn.example/attms/" +orderMaster.getCover());
		}else{
			holder.order_image.setImageDrawable(null);
		}
		holder.master_nikeName.setText(orderMaster.getNickName());
		holder.order_course_title.setText(orderMaster.getTitle());

		// zfType 0 shows the price in M points from mprice, so 30 reads 30M点; any other zfType
		// shows price with a yuan sign, so 30 reads ￥30.
		if(orderMaster.getZfType()==0){
			holder.order_price.setText(orderMaster.getMprice()+"M点");
		}else{
			holder.order_price.setText("￥"+orderMaster.getPrice());
		}
		BaseApplication.getInstance().loadImageView(holder.user_logo, "http://img.sample-cdn.example/attms/" +orderMaster.getImgTop());
		holder.order_count.setText("x"+orderMaster.getNum());
		holder.order_number.setText("订单号："+orderMaster.getOrderId());
		// The start date and start time are joined with no separator, then a dash and the end
		// time, so date D with times 9:00 and 10:00 reads D9:00-10:00.
		holder.learn_time.setText(orderMaster.getStartDate()+orderMaster.getStartTime()+"-"+orderMaster.getEndTime());
		holder.specName.setText(orderMaster.getSpecName());
		// Used values 1, 2 and 3 show the used, expired and canceled icons; any other value hides
		// the badge but keeps its space. Each branch sets visibility, so a recycled row never
		// keeps the last row's badge state.
		if(orderMaster.getUsed()==1){
			holder.order_state.setVisibility(View.VISIBLE);
			holder.order_state.setImageResource(R.drawable.icon_order_used);
		}else if(orderMaster.getUsed()==2){
			holder.order_state.setVisibility(View.VISIBLE);
			holder.order_state.setImageResource(R.drawable.icon_expired);
		}else if(orderMaster.getUsed()==3){
			holder.order_state.setVisibility(View.VISIBLE);
			holder.order_state.setImageResource(R.drawable.icon_canceled);
		}else{
			holder.order_state.setVisibility(View.INVISIBLE);
		}
		// Both listeners are replaced on every bind and capture this row's order, so a recycled
		// row opens the right buyer and course.
		holder.jump_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OtherUserCenterActivity.class);
				intent.putExtra("fid", ""+orderMaster.getBuyerUid());
				// setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP, so if a user
				// page is already in the task, the activities above it are closed and it receives
				// this intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		holder.main_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewCourseDetailActivity.class);
				// Concatenating with an empty string sends the course id as a String extra under
				// cid.
				intent.putExtra("cid", ""+orderMaster.getCourseId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's child views between binds.
	 */
	class ViewHolder {
		public ImageView order_image;
		public ImageView order_state;
		public ImageView user_logo;
		public TextView order_course_title;
		public TextView master_nikeName;
		public RelativeLayout jump_user;
		public LinearLayout main_content;

		public TextView order_price;
		public TextView order_count;
		public TextView order_number;
		public TextView learn_time;
		public TextView specName;



	}
}
