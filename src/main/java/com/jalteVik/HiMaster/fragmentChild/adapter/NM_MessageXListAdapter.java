/*
 * Lists notification messages with an avatar, sender name, content, time and an unread-count
 * badge, and opens a different screen on tap depending on the message type. getView builds or
 * reuses a ViewHolder, attaches one BadgeView to the row's button when the row is created, fills
 * the row from the bean at that position, and hides the badge when the count is zero. The click
 * listener clears the bean's read count and the badge, then starts an Activity whose extras depend
 * on types 1 to 6; any other type only clears the badge.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.AddCourseOrActivityComment;
import com.jalteVik.HiMaster.act.Comment;
import com.jalteVik.HiMaster.act.LessonAndFollower;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.PrivateLetter;
import com.jalteVik.HiMaster.bean.fetch.NM_MessageJSONBean;
import com.jalteVik.HiMaster.http.HttpRequest;

import java.util.ArrayList;

public class NM_MessageXListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<NM_MessageJSONBean.Data.MessageBean> mData;
	private Context context; 
	private DisplayImageOptions options;
	/**
	 * Looks up the row's views once in its constructor; badgeView is assigned afterwards by
	 * getView.
	 */
	public	static class ViewHolder{
		public ImageView leftImg;
		public	TextView topText;
		public TextView bottomText;
		public TextView rightText;
		private Button btm;
		
		public ViewHolder(View view){
			leftImg = (ImageView)view.findViewById(R.id.img);
			topText = (TextView)view.findViewById(R.id.text_top);
			bottomText = (TextView)view.findViewById(R.id.text_bottom);
			rightText = (TextView)view.findViewById(R.id.text_right);
			btm = (Button)view.findViewById(R.id.btm);
		}
		
		public BadgeView badgeView;
	}
	
	public NM_MessageXListAdapter(Context context,ArrayList<NM_MessageJSONBean.Data.MessageBean> mData){
		 mInflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.mData = mData;
		this.context = context;
		options = MasterApp.getDefaultLoadImgOptions();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.notify_message_list_item, null);
			holder = new ViewHolder(convertView);
			// The badge is created only for new rows, so a recycled row keeps its badge and only
			// the badge's text and visibility change.
			holder.badgeView = new BadgeView(context, holder.btm);
			holder.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		final NM_MessageJSONBean.Data.MessageBean beanItem = mData.get(position);
		holder.topText.setText(beanItem.getNikename());
		holder.bottomText.setText(beanItem.getContent());
		holder.rightText.setText(beanItem.getTimeintro());
		
		loadImage(holder.leftImg,beanItem.getImg_top());
		// The count is turned into text and then parsed back for the zero test; for example, 3
		// shows "3" with the badge visible, while 0 hides the badge.
		final String number = beanItem.getReadCount()+"";
		holder.badgeView.setText(number);
		if(Integer.parseInt(number) == 0){
			holder.badgeView.hide();
		}else{
			holder.badgeView.show();
		}
		
		
		// A new listener is set on every bind, replacing the one from the row's previous position,
		// so beanItem always matches the row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.err.println("----------------------"+beanItem.getType());
				//需要将ＵＩ图标上的红点消掉
				beanItem.setReadCount(0);
				// v is convertView, whose tag is this row's holder.
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.badgeView.hide();
				
				// 跳转到不同的页面上
				if(beanItem.getType()==1){
					
					//私信
					Intent itp = new Intent(context,PrivateLetter.class);
					// Every id is sent as a String by concatenating it with "".
					itp.putExtra("uid", beanItem.getUid()+"");
					itp.putExtra("b_uid", beanItem.getB_uid()+"");
					System.err.println("+===="+beanItem.getUid());
					itp.putExtra("id", beanItem.getId()+"");
					System.err.println("+===="+beanItem.getId());
					
					context.startActivity(itp);
					
				}else if(beanItem.getType()==2){
					// 评论课程推广
					Intent intent = new Intent(context,AddCourseOrActivityComment.class);
					// Types 2 and 5 open the same comment screen; they differ only in the src
					// value ("course" or "activity") and the query URL taken from HttpRequest.
					intent.putExtra("id", beanItem.getComtypeId()+"");// 跳到课程评论
					intent.putExtra("src", "course");
					intent.putExtra("url", HttpRequest.getQueryCourseComment());
					context.startActivity(intent);
					
				}else if(beanItem.getType()==3){
					// 课程
					Intent intent = new Intent(context,LessonDetail.class);
					// Types 3 and 4 both pass comtypeId as the course or item id, along with the
					// title and uid.
					intent.putExtra("course_id", beanItem.getComtypeId()+"");
					intent.putExtra("title", beanItem.getTitle());
					intent.putExtra("uid", beanItem.getUid()+"");
					context.startActivity(intent);
				}else if(beanItem.getType()==4){
					// 课程
					Intent intent = new Intent(context,LessonAndFollower.class);
					intent.putExtra("id", beanItem.getComtypeId()+"");
					intent.putExtra("src", "course");
					intent.putExtra("uid", beanItem.getUid()+"");
					intent.putExtra("title", beanItem.getTitle());
					context.startActivity(intent);
				}
				else if(beanItem.getType()==5){
					// 评论活动推广
					Intent intent = new Intent(context,AddCourseOrActivityComment.class);
					intent.putExtra("url", HttpRequest.getQueryUserForComment());// 跳到活动评论
					intent.putExtra("src", "activity");
					intent.putExtra("id", beanItem.getComtypeId()+"");
					context.startActivity(intent);
				
				}else if(beanItem.getType()==6){
					//跳转到格子评论
					Intent intent = new Intent(context,Comment.class);
					// Type 6 passes only comtypeId, under the key "pid".
					intent.putExtra("pid", beanItem.getComtypeId()+"");
					context.startActivity(intent);
				}

			}
		});
		
		return convertView;
	}
	

	private void loadImage(ImageView img,String url){
		// Builds the avatar address from a fixed image host prefix plus the stored path.
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + url,img,options);
	}

}
