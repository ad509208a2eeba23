package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.List;

/**
 * Message-centre list whose row layout depends on the message type.
 */
public class PageMessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<UserNewsListBean> mData;

	public PageMessageAdapter(Context context,List<UserNewsListBean> mData) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.page_message_item, null);
			holder.message_image = (CircleImageView) convertView.findViewById(R.id.message_image);
			holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			holder.message_red_icon = (ImageView) convertView.findViewById(R.id.message_red_icon);
			holder.put =(ImageView) convertView.findViewById(R.id.put);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserNewsListBean userNews=mData.get(position);

		BaseApplication.getInstance().loadImageView(holder.message_image,"http://img.sample-cdn.example/attms/"+userNews.getCover());
		holder.message_title.setText(userNews.getTitle());
		// Types other than 1, 3, 4 and 5 get only the image and title, with the time hidden.
		int type=userNews.getType();
		// The time is hidden before the switch, so types without a case show none.
		holder.message_time.setVisibility(View.GONE);
        switch (type){
			case 1:
				holder.message_red_icon.setVisibility(View.GONE);
				holder.message_time.setVisibility(View.VISIBLE);
				holder.message_time.setText(userNews.getAddTime());
				// For type 1, only cid 1 shows the message text with faces replaced. Other cids
				// show a fixed string resource.
				if(userNews.getCid()==1){
					String content=userNews.getMessage();
					SpannableString spannableString = FileUtil.replaceFace(content);
					// BufferType.SPANNABLE keeps the spans that replaceFace added to the text.
					holder.message_content.setText(spannableString, TextView.BufferType.SPANNABLE);
					holder.put.setVisibility(View.GONE);
				}else {
					holder.message_content.setText(R.string.set_a_img);
				}

				break;
			case 3:
				holder.message_red_icon.setVisibility(View.GONE);
				String content=userNews.getMessage();
				SpannableString spannableString = FileUtil.replaceFace(content);
				holder.message_content.setText(spannableString, TextView.BufferType.SPANNABLE);
				holder.put.setVisibility(View.GONE);
				holder.message_time.setVisibility(View.VISIBLE);
				holder.message_time.setText(userNews.getAddTime());
				break;
			case 4:
				holder.message_red_icon.setVisibility(View.GONE);
				holder.message_content.setText(userNews.getMessage());
				holder.put.setVisibility(View.VISIBLE);
				holder.message_time.setVisibility(View.GONE);
				break;
			case 5:
				holder.message_time.setVisibility(View.VISIBLE);
				holder.message_content.setText(userNews.getMessage());
				holder.message_time.setText(userNews.getAddTime());
				break;
		}
		// This runs after the switch, so the unread count decides the red icon last. Any positive
		// num shows it, even for types the switch hid it for. Zero or less hides it but keeps its
		// space.
		if(userNews.getNum()>0){
			holder.message_red_icon.setVisibility(View.VISIBLE);
		}else{
			holder.message_red_icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	public class ViewHolder {
		public CircleImageView message_image;
		public TextView message_title;
		public TextView message_content;
		public TextView message_time;
		public ImageView message_red_icon;
		public ImageView put;
	}
}
