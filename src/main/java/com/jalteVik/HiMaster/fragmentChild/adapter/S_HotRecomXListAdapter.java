/*
 * Binds a list of recommended users, each row showing the user's avatar, nickname, first category
 * name, up to four post thumbnails and a follow checkbox. getView reuses rows through the
 * ViewHolder stored as the view tag. It fills the thumbnail slots from the user's posts, blanks
 * the rest, and wires the taps. A thumbnail opens PictureDetail with the post's pid, the avatar
 * opens UserCenter with the uid, and the checkbox reports to the listener given to
 * setChanedListener. That listener must be set before any checkbox is tapped, because the click
 * handler calls it directly.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.HotRecomPost;
import com.jalteVik.HiMaster.bean.fetch.S_HotRecomBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;

import java.util.ArrayList;

public class S_HotRecomXListAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView userPhoto;
		public TextView username;
		public TextView category;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
		public CheckBox checkbox;
	}

	private Context con;
	private LayoutInflater mInflater;
	private ArrayList<S_HotRecomBean> mData;
	private DisplayImageOptions options;
	/**
	 * Receives the row position, the new checked state and the checkbox itself each time a follow
	 * checkbox is clicked.
	 */
	private OnAttentedChangeListener chanedListener;
	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
	}
	public S_HotRecomXListAdapter(Context context, ArrayList<S_HotRecomBean> data) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.options = MasterApp.getDefaultLoadImgOptions();
		this.con = context;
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

	public View getView(final int position , View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_fragment_s_hotrecom_list_item, null);
			holder = new ViewHolder();
			holder.category = (TextView)convertView.findViewById(R.id.item_text_type);
			holder.username = (TextView)convertView.findViewById(R.id.item_text_username);
			holder.userPhoto = (ImageView)convertView.findViewById(R.id.item_img_user);
			holder.image1 = (ImageView)convertView.findViewById(R.id.item_user_image1);
			holder.image2 = (ImageView)convertView.findViewById(R.id.item_user_image2);
			holder.image3 = (ImageView)convertView.findViewById(R.id.item_user_image3);
			holder.image4 = (ImageView)convertView.findViewById(R.id.item_user_image4);
			holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		final S_HotRecomBean beanItem = mData.get(position);
		// Only the first category is shown. An empty category list clears the text so a recycled
		// row does not keep the previous user's label.
		if(beanItem.getCategory().size() > 0)
			holder.category.setText(beanItem.getCategory().get(0).getName());
		else
			holder.category.setText("");
		holder.username.setText(beanItem.getNikename());
		final long one = System.currentTimeMillis();
		//以下是加载4个图片
		ArrayList<ImageView> fourImgList = new ArrayList<ImageView>();
		// The slots are added in on-screen order so that post i is drawn in the i-th image view.
		fourImgList.add(holder.image1);
		fourImgList.add(holder.image2);
		fourImgList.add(holder.image3);
		fourImgList.add(holder.image4);
		ArrayList<HotRecomPost> postArray = beanItem.getPost();
		// Expects at most four posts: post i is bound to slot i, so a fifth post would index past
		// the four views. Each listener captures its own postItem, so each thumbnail opens the pid
		// of the post drawn in it.
		for(int i=0;i<postArray.size();i++) {
			final HotRecomPost postItem = postArray.get(i);
			loadImage(fourImgList.get(i), postItem.getIpath());
			fourImgList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("pid", String.valueOf(postItem.getPid()));
					intent.setClass(con, PictureDetail.class);
					con.startActivity(intent);
				}
			});
		}
		// Resets the slots beyond the post count. With two posts, slots 2 and 3 have any pending
		// load cancelled, their image cleared and their tap removed, so a recycled row neither
		// shows nor opens an earlier user's pictures.
		for(int i=postArray.size();i<fourImgList.size();i++) {
			ImageLoader.getInstance().cancelDisplayTask(fourImgList.get(i));
			fourImgList.get(i).setImageDrawable(null);
			fourImgList.get(i).setOnClickListener(null);
		}
		loadImage(holder.userPhoto, beanItem.getImg_top());
		holder.userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(con, UserCenter.class);
				intent.putExtra("uid", String.valueOf(beanItem.getUid()));
				con.startActivity(intent);
			}
		});
		final long two = System.currentTimeMillis();
		Log.e("jdoe", String.valueOf(two-one)+"----"+String.valueOf(position));
		
		//是否已关注
		holder.checkbox.setChecked(!beanItem.getId().equals("0"));
		// The box is checked unless getId() is the string "0". The state is set before the
		// listener is attached, and by the time onClick runs the tap has already toggled the box,
		// so the listener receives the new state.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox temp = (CheckBox) v;
				chanedListener.onChange(position, temp.isChecked(),temp);
			}
		});
		return convertView;
	}
	
	/**
	 * Prefixes the relative path with the fixed image host base and lets the shared ImageLoader
	 * fetch, cache and display it with the app's default options. The loader ties the task to the
	 * view, which is the task cancelDisplayTask later clears.
	 */
	private void loadImage(ImageView img,String url){
		ImageLoader.getInstance().displayImage("http://images.example/attms/"+url, img, this.options);
	}
}
