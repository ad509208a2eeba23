/*
 * Binds a list of PayAttenInterestManBean items into recycled row views and turns taps into
 * actions. A tap on one of the post pictures opens PictureDetail with that post's pid. A tap on
 * the follow checkbox disables the box and passes the position, the new checked state and the view
 * to the OnAttentedChangeListener given to setChanedListener. That listener has to be set before
 * the first checkbox tap, because the click handler calls it without checking. The adapter keeps a
 * reference to the list it was given rather than a copy.
 */
package com.jalteVik.HiMaster.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.HotRecomPost;
import com.jalteVik.HiMaster.bean.fetch.PayAttenInterestManBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;

/**
 * Suggested people to follow: photo, nickname, category, up to four posts and a follow checkbox
 * (checked when flag is 1). A tap on the checkbox is reported to the listener with its new state.
 */
public class PayAttInterestXListAdapter extends BaseAdapter {
	/**
	 * Holds the row's child views so that a recycled row skips findViewById. images holds the four
	 * post thumbnails in display order.
	 */
	static class ViewHolder {
		ImageView userPhoto;
		TextView username;
		TextView category;
		ImageView[] images = new ImageView[4];
		CheckBox checkbox;
	}

	private Context con;
	private LayoutInflater mInflater;
	private ArrayList<PayAttenInterestManBean> mData;
	private OnAttentedChangeListener chanedListener;

	public PayAttInterestXListAdapter(Context context, ArrayList<PayAttenInterestManBean> data) {
		con = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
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

	/**
	 * Gets the row by reusing or building a holder, then rewrites every field and every click
	 * handler for the item at position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_fragment_s_hotrecom_list_item, parent, false);
			holder = new ViewHolder();
			holder.userPhoto = (ImageView) convertView.findViewById(R.id.item_img_user);
			holder.username = (TextView) convertView.findViewById(R.id.item_text_username);
			holder.category = (TextView) convertView.findViewById(R.id.item_text_type);
			holder.images[0] = (ImageView) convertView.findViewById(R.id.item_user_image1);
			holder.images[1] = (ImageView) convertView.findViewById(R.id.item_user_image2);
			holder.images[2] = (ImageView) convertView.findViewById(R.id.item_user_image3);
			holder.images[3] = (ImageView) convertView.findViewById(R.id.item_user_image4);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayAttenInterestManBean item = mData.get(position);
		holder.username.setText(item.getNikename());
		holder.category.setText(item.getCategory());
		AppUtils.loadImage(holder.userPhoto, item.getImg_top());
		// The post list must not be null. A user with fewer than four posts leaves the remaining
		// slots blank.
		ArrayList<HotRecomPost> posts = item.getPost();
		// All four slots are rewritten, because a recycled row still carries the pictures and
		// handlers of the user it showed before. For example, with two posts, slots 0 and 1 get a
		// picture and a handler, and slots 2 and 3 are cleared.
		for (int i = 0; i < holder.images.length; i++) {
			if (i < posts.size()) {
				// Final so the click handler captures this post. Its pid is sent as a String
				// extra.
				final HotRecomPost post = posts.get(i);
				AppUtils.loadImage(holder.images[i], post.getIpath());
				holder.images[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(con, PictureDetail.class);
						intent.putExtra("pid", String.valueOf(post.getPid()));
						con.startActivity(intent);
					}
				});
			} else {
				holder.images[i].setImageDrawable(null);
				holder.images[i].setOnClickListener(null);
			}
		}
		// The state is set before the new listener is attached, and setChecked does not fire a
		// click listener, so binding never reports a change.
		holder.checkbox.setChecked(item.getFlag() == 1);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the box blocks repeat taps while the change is handled. isChecked
				// already holds the toggled state, because CompoundButton toggles before it calls
				// the click listener.
				v.setEnabled(false);
				chanedListener.onChange(position, ((CheckBox) v).isChecked(), v);
			}
		});
		return convertView;
	}
}
