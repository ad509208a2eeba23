/*
 * Binds chat messages to list rows, showing a message in the current user's layout when its uid
 * matches the logged-in user and in the other party's layout otherwise. Rows are recycled through
 * a ViewHolder kept in the view tag. Each bind sets the visibility, text and avatar of both
 * layouts again.
 */
package com.jalteVik.HiMaster.fragmentAct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.FollowerChatJSONBean;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.AsyncBitmapLoader;

import java.util.List;

/**
 * 聊天列表
 */
class MyCommentListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<FollowerChatJSONBean.FollowerChatBean> mData;

	public MyCommentListAdapter(Context context, List<FollowerChatJSONBean.FollowerChatBean> mData) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowerChatJSONBean.FollowerChatBean item = mData.get(position);
		ViewHolder holder;
		// Read on each bind and compared with the message uid to choose the side.
		String uid = AppUtils.getUserid(context);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_context, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.chat_me = (RelativeLayout) convertView.findViewById(R.id.chat_up);

			holder.chat_other = (RelativeLayout) convertView.findViewById(R.id.chat_conten_other);
			holder.other_head = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.other_content = (TextView) convertView.findViewById(R.id.tv_content);
			// This hiding runs only when a new view is inflated; the visibility block below still
			// runs on every bind.
			if (uid.equals(item.getUid())) {
				holder.chat_other.setVisibility(View.INVISIBLE);
			} else {
				holder.chat_me.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(holder);
		} else {
			// A recycled view may have shown a message from the other side, so the visibility
			// below has to be set on every bind.
			holder = (ViewHolder) convertView.getTag();
		}

		if (uid.equals(item.getUid())) {
			holder.chat_other.setVisibility(View.GONE);
			holder.chat_me.setVisibility(View.VISIBLE);
			holder.content.setText(item.getContent());
			// A new loader is made on each bind, and the avatar address, the position and 100 are
			// passed to it.
			new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(holder.photo, item.getImg_top(), position, 100, false);

		} else {
			holder.chat_other.setVisibility(View.VISIBLE);
			holder.chat_me.setVisibility(View.GONE);
			holder.other_content.setText(item.getContent());
			new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(holder.other_head, item.getImg_top(), position, 100, false);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public ImageView photo;
		public TextView time;
		public TextView content;
		private RelativeLayout chat_me;

		private RelativeLayout chat_other;
		private ImageView other_head;
		private TextView other_content;
	}
}
