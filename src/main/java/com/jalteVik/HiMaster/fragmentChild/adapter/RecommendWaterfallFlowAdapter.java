/*
 * Binds a list of RecommendWaterfallBean records to waterfall grid cells that show a sized image,
 * title, name, like and comment counts, and the author's company, nickname and avatar. getView
 * reuses cells through the Holder stored in the view tag. Tapping a cell stores its position in
 * selectItem and then opens either WebviewActivity, when the bean has a link, or PictureDetail
 * with the bean's pid. reloadForDelete is checked after a return from PictureDetail: it removes
 * the stored row and refreshes when PictureDetail.isDelete is set. SlideInEffect and the
 * JazzyEffect interface describe a vertical slide-in animation over half the screen height.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.RecommendBean;
import com.jalteVik.HiMaster.bean.fetch.RecommendWaterfallBean;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.ui.WebviewActivity;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendWaterfallFlowAdapter extends BaseAdapter {

	private int previousPosi = -1;
	
	@SuppressWarnings("unused")
	private ArrayList<ArrayList<RecommendBean>> mData;
	private DisplayImageOptions options;
	private Context con;
	private List<RecommendWaterfallBean> dataSource;
	private LayoutInflater mInflater;
	
	public RecommendWaterfallFlowAdapter(Context mcon, List<RecommendWaterfallBean> data, DisplayImageOptions mOptions) {
		mInflater = (LayoutInflater)mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// The list is kept by reference, so removals in reloadForDelete change the caller's list
		// too.
		dataSource = data;
		con = mcon;
		options = mOptions;
	}

	/**
	 * 刷新数据，para 为 true 时重置 previousPosi
	 * @param para
	 */
	public void notifyDataSetChanged(boolean para){
		super.notifyDataSetChanged();
		if(para)
			previousPosi = -1;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no cells are built.
		int count = dataSource == null ? 0 : dataSource.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View coreView = convertView;
		// A new cell is inflated and its children are looked up once; later binds read them back
		// from the tag.
		if(coreView == null){
			Holder holder = new Holder();
			coreView = View.inflate(con, R.layout.child_fragment_attention_waterfallflow_item_random, null);
			holder.img_content = (STGVImageView)coreView.findViewById(R.id.img_content);
			holder.content_title = (TextView)coreView.findViewById(R.id.content_title);
			holder.content_name = (TextView)coreView.findViewById(R.id.content_name);
			holder.content_commonnum = (TextView)coreView.findViewById(R.id.content_commonnum);
			holder.content_likenum = (TextView)coreView.findViewById(R.id.content_likenum);
			holder.userinfo_company = (TextView)coreView.findViewById(R.id.userinfo_company);
			holder.userinfo_name = (TextView)coreView.findViewById(R.id.userinfo_name);
			holder.userinfo_head = (ImageView)coreView.findViewById(R.id.userinfo_head);
			
			coreView.setTag(holder);
		}
		
		Holder holder = (Holder)coreView.getTag();
		
		// This is final so the click listener can read its link when the tap happens.
		final RecommendWaterfallBean recommend = dataSource.get(position);
		
		String imgUrl = recommend.getImg_path();
		// Size values come from the image path through AppUtils and are stored on the view before
		// the image loads.
		holder.img_content.mHeight = AppUtils.getImageHeight(imgUrl); 
		holder.img_content.mWidth = AppUtils.getImageWidth(imgUrl);
		loadImage(holder.img_content, imgUrl);
		
		holder.content_title.setText(recommend.getTitle());
		// TextView.setTextSize(float) uses scaled pixels, so this sets 13 sp again on every bind.
		holder.content_title.setTextSize(13f);
		holder.content_name.setText(recommend.getName());
		holder.content_likenum.setText(String.valueOf(recommend.getLikenum()));
		holder.content_commonnum.setText(String.valueOf(recommend.getCommentnum()));
		
		holder.userinfo_company.setText(recommend.getCompany());
		holder.userinfo_name.setText(recommend.getNikename());
		loadImage(holder.userinfo_head, recommend.getImg_top());
		
		// 视图的 tag 保存 Holder，点击位置直接取 position
		coreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the row for reloadForDelete before either screen opens.
				selectItem = position;
				// 有链接时打开网页，否则进入详情页面
				String url = recommend.getLinkurl();
				// A null or empty link both fall through to the detail page. For example, a
				// linkurl of "" has length 0, so PictureDetail opens with the pid.
				if(url != null && url.length() > 0){
					Intent webIntent = new Intent(con, WebviewActivity.class);
					// Title and link are read from dataSource at the bound position, which is the
					// same bean as recommend while the list is unchanged.
					webIntent.putExtra("title", dataSource.get(position).getTitle());
					webIntent.putExtra("linkurl", dataSource.get(position).getLinkurl());
					con.startActivity(webIntent);
				}else{		
					Intent intent = new Intent(con, PictureDetail.class);
					intent.putExtra("pid", String.valueOf(dataSource.get(position).getPid()));
					con.startActivity(intent);
				}
			}
		});
		
		return coreView;
	}

	class Holder{
		TextView content_name, content_title,
		content_likenum, content_commonnum, userinfo_company, userinfo_name;
		ImageView userinfo_head;
		STGVImageView img_content;
	}
	
	private void loadImage(ImageView img, String url){
		// The path is appended to a fixed base address, so a null path becomes the text "null" in
		// the URL.
		ImageLoader.getInstance().displayImage("http://resx.appcdn.example/attms/" + url, img, options);
	}
	
	/**
	 * 删除之后，刷新图片数据
	 */
	private int selectItem;
	/**
	 * This acts only when PictureDetail.isDelete is set and clears it first, so repeated calls
	 * remove just one row. The removal is by the index stored in selectItem.
	 */
	public void reloadForDelete(){
		if(PictureDetail.isDelete){
			PictureDetail.isDelete = false;
			// 删除图片，刷新UI界面
			dataSource.remove(selectItem);
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * initView moves the item by height times scrollDirection, and setupAnimation animates by the
	 * negative of that amount, which brings the item back to where it started. For example, with a
	 * height of 960 and a direction of 1, the item starts 960 px lower and moves up 960 px; a
	 * direction of 0 gives no movement.
	 */
	public class SlideInEffect implements JazzyEffect {
		
		/**
		 * Half of MasterApp.screenH, read when the effect is created.
		 */
		float height = MasterApp.screenH/2;
		
		@Override
		public void initView(View item, int position, int scrollDirection) {
			ViewHelper.setTranslationY(item, height/1f*(scrollDirection));
		}

		@Override
		public void setupAnimation(View item, int position, int scrollDirection,
				ViewPropertyAnimator animator) {
			animator.translationYBy(-height/1f*(scrollDirection));
		}
	}
	
	/**
	 * A two-step contract: initView places the item at its start offset, then setupAnimation adds
	 * the opposite motion to an animator that the caller supplies and starts.
	 */
	public static interface JazzyEffect {
		public void initView(View item, int position, int scrollDirection);
		public void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator);
	}
}
