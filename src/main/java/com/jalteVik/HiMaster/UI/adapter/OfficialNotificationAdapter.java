/*
 * Binds a list of official notification beans to rows of the official_notification layout and
 * turns a tap on a row into navigation to another screen. getView reuses a row's ViewHolder when a
 * recycled view arrives, fills the image, time, title and body from the bean at that position, and
 * attaches a fresh click listener that captures that bean. A tap reads the bean's target type as a
 * number, picks the activity to open, and passes the target content as the extra that activity
 * expects. The intType field is shared by every row's listener.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.CourseCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.MasterCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.models.bean.NotificationListBean;
import com.jalteVik.HiMaster.utils.DateUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class OfficialNotificationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<NotificationListBean> mData;
	/**
	 * Holds the target type parsed by the most recent click; one field serves all rows, so each
	 * click must set it before the switch reads it.
	 */
	private int intType;
	/**
	 * The list is kept by reference, so rows reflect later changes to it once the adapter is told
	 * the data changed.
	 */
	public OfficialNotificationAdapter(Context context,ArrayList<NotificationListBean> mData){
		this.context=context;
		this.mData=mData;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row brings its
		// holder back through the tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.official_notification, null);
			holder.official_time = (TextView) convertView.findViewById(R.id.official_time);
			holder.official_title = (TextView) convertView.findViewById(R.id.official_title);
			holder.official_image = (ImageView) convertView.findViewById(R.id.official_image);
			holder.official_intro = (TextView) convertView.findViewById(R.id.official_intro);
			holder.show_about_more = (RelativeLayout) convertView.findViewById(R.id.show_about_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NotificationListBean notificationListBean=mData.get(position);

		// picUrl wins over cover, and each is used only when it is non-null and non-empty; either
		// one is appended to the same image host path. VISIBLE is set again because a recycled row
		// may have been hidden by the last branch.
		if(notificationListBean.getPicUrl()!=null&&! notificationListBean.getPicUrl().equals("")){
			holder.official_image.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().loadImageView(holder.official_image,"http://img.sample-cdn.example/attms/"+ notificationListBean.getPicUrl());
		}else if(notificationListBean.getCover()!=null&&!notificationListBean.getCover().equals("")){
			holder.official_image.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().loadImageView(holder.official_image,"http://img.sample-cdn.example/attms/"+notificationListBean.getCover());
		}else{
			holder.official_image.setVisibility(View.GONE);
		}
		// addTime must be a numeric string, because Long.parseLong throws NumberFormatException
		// otherwise; DateUtil turns the number into a month-day label.
		String time= DateUtil.getMonthDay(Long.parseLong(notificationListBean.getAddTime()));
		holder.official_time.setText(time);
		holder.official_title.setText(notificationListBean.getTitle());
		holder.official_intro.setText(notificationListBean.getContent());
		// The more-info strip shows only when the row has a target: null, empty and "0" all hide
		// it, and these are the same values the click handler ignores.
		if(notificationListBean.getTargetType()==null||notificationListBean.getTargetType().equals("")||notificationListBean.getTargetType().equals("0")){
		   holder.show_about_more.setVisibility(View.GONE);
		}else{
			holder.show_about_more.setVisibility(View.VISIBLE);
		}
		// This runs on every bind, so the stored officialUrl ends up holding the URL of whichever
		// row was bound last, not the row that was tapped.
		SharedPreferencesUtil.getInstance().putString("officialUrl",notificationListBean.getUrl());
			// A new listener replaces the old one on each bind, so a recycled row always navigates
			// for its current bean.
			convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An item without a target must not reuse the previous click's target
				intType = 0;
				// A non-numeric target type makes Integer.parseInt throw inside the click.
				if(notificationListBean.getTargetType()!=null&&!notificationListBean.getTargetType().equals("")){
					intType= Integer.parseInt(notificationListBean.getTargetType());
				}
				// Types 1 to 6 each open one activity with the target content as its extra; any
				// other value, including 0, does nothing. For example, targetType "2" opens the
				// other-user page with fid set to the target content.
				switch (intType){
					case 1:
						Intent intent1 = new Intent(context, NewCourseDetailActivity.class);
						intent1.putExtra("cid",notificationListBean.getTargetContent());
						context.startActivity(intent1);
						break;
					case 2:
						Intent intent2=new Intent(context, OtherUserCenterActivity.class);
						intent2.putExtra("fid",notificationListBean.getTargetContent());
						context.startActivity(intent2);
						break;
					case 3:
						Intent intent3=new Intent(context, CourseCollectionActivity.class);
						// Types 3 and 4 both pass the content under cardId; only the activity they
						// open differs.
						intent3.putExtra("cardId",notificationListBean.getTargetContent());
						context.startActivity(intent3);
						break;
					case 4:
						Intent intent4=new Intent(context, MasterCollectionActivity.class);
						intent4.putExtra("cardId",notificationListBean.getTargetContent());
						context.startActivity(intent4);
						break;
					case 5:
						Intent intent5=new Intent(context, WebViewActivity.class);
						intent5.putExtra("urlLink",notificationListBean.getTargetContent());
						intent5.putExtra("url","officalUrl");
						intent5.putExtra("title", notificationListBean.getTitle());
						context.startActivity(intent5);
						break;
					case 6:
						Intent intentSearch=new Intent(context, SearchActivity.class);
						intentSearch.putExtra("key", notificationListBean.getTargetContent());
						context.startActivity(intentSearch);
						break;

				}
		}
	});
		return convertView;
	}
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView official_time;
		public TextView official_title;
		public ImageView official_image;
		public TextView official_intro;
		public RelativeLayout show_about_more;
	}

}
