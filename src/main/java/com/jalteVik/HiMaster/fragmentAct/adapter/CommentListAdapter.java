/*
 * Feeds a list view with comment rows, one per bean in the list passed to the constructor,
 * inflating the row layout only when no recycled view is handed back and keeping its child views
 * in a ViewHolder stored as the view's tag. getView lays the text out in one of two ways: a reply,
 * marked by a non-zero parent id, gets a prefixed content line with the replied-to nickname tinted
 * in the name colour, while a top-level comment shows its content as is. Both kinds load the
 * avatar through AsyncBitmapLoader and finish with the same name and time colours.
 */
package com.jalteVik.HiMaster.fragmentAct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.CommentJSONBean;
import com.jalteVik.HiMaster.util.AsyncBitmapLoader;

import java.util.ArrayList;

/**
 * 评论列表
 *
 */
public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Stored by reference, so getCount and getItem always read the caller's current list.
	 */
	private ArrayList<CommentJSONBean.Data.CommentBean> mData;

	public CommentListAdapter(Context context, ArrayList<CommentJSONBean.Data.CommentBean> list) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = list;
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
		ViewHolder holder;

		// The findViewById lookups only run for a freshly inflated row; a recycled row reuses the
		// holder from its tag and still shows the previous item, so each field is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.act_fragment_detail_comment_item, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set in both branches because rows are recycled, so only position 0 shows the icon;
		// INVISIBLE keeps its space so every row lines up.
		if(position == 0){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.INVISIBLE);
		}
		
		CommentJSONBean.Data.CommentBean item = mData.get(position);
		// A reply: content becomes the two-character prefix 回复, then the replied-to nickname, a
		// colon and the text.
		if(item.getParent_id() != 0){
		//父id不为0，则为回复信息
		holder.name.setText(item.getNikename());
		holder.content.setText("回复"+item.getNikename1()+":"+item.getContent());
		holder.time.setText(item.getTimeintro());
		new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(holder.photo,
				item.getImg_path(), position, 100,false);
		
		// Grey is applied to the whole content line before the span recolours part of it.
		holder.content.setTextColor(Color.argb(255, 136, 136, 136));
		
		// The prefix takes indices 0 and 1, so the nickname runs from 2 to length+2; for a
		// nickname "abc" the span covers indices 2 to 5 and stops before the colon.
		Spannable span = new SpannableString(holder.content.getText());  
		 span.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 151, 0)), 2, item.getNikename1().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
		 holder.content.setText(span);  
			
		}else{
		holder.name.setText(item.getNikename());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getTimeintro());
		System.err.println("--------------------"+item.getCtime());
		new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(holder.photo,
				item.getImg_path(), position, 100,false);
		}
		
		// Applied after either branch so both row kinds share the same name and time colours.
		holder.name.setTextColor(Color.argb(255, 243, 151, 0));
		holder.time.setTextColor(Color.argb(255, 136, 136, 136));
		
		return convertView;
	}
	
	
	public static class ViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView time;
		public TextView content;
		public ImageView icon;
	}
}
