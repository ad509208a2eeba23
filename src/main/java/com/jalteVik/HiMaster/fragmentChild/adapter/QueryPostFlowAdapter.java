/*
 * Binds a list of QueryPostBean records to waterfall grid cells, each showing a sized post image,
 * a title, like and comment counts, and the author's company, nickname and avatar. getView reuses
 * a recycled cell through the Holder kept in its tag, fills it from the bean at that position, and
 * sets a click listener that stores the position in selectItem and opens PictureDetail with the
 * post id. reloadForDelete pairs with that screen: when PictureDetail.isDelete is set, it clears
 * the flag, removes the stored row and refreshes. All images load through the shared ImageLoader
 * with the options given to the constructor.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.QueryPostBean;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.List;

public class QueryPostFlowAdapter extends BaseAdapter {

	private int previousPosi = -1;
	
	private DisplayImageOptions options;
	private Context con;
	private List<QueryPostBean> dataSource;
	private LayoutInflater mInflater;
	
	/**
	 * The list is kept by reference, so changes the caller makes and the removal in
	 * reloadForDelete both act on the same list that getCount and getView read.
	 */
	public QueryPostFlowAdapter(Context mcon, List<QueryPostBean> data, DisplayImageOptions mOptions) {
		mInflater = (LayoutInflater)mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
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
		// A null list counts as empty, so the grid shows no cells instead of failing in getView.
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
		// Child views are looked up only when a new cell is inflated; a recycled cell already
		// carries its Holder in the tag set below.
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
			holder.likeLayout = (LinearLayout)coreView.findViewById(R.id.content_like_layout);
			holder.commonLayout = (LinearLayout)coreView.findViewById(R.id.content_common_layout);
			
			coreView.setTag(holder);
		}
		
		Holder holder = (Holder)coreView.getTag();
		
		// Applied on every bind rather than only at inflation, so new and recycled cells look the
		// same: the name line is hidden and the like and comment rows are centred vertically.
		holder.content_name.setVisibility(View.GONE);
		holder.likeLayout.setGravity(Gravity.CENTER_VERTICAL);
		holder.commonLayout.setGravity(Gravity.CENTER_VERTICAL);
		QueryPostBean bean = dataSource.get(position);
		String imgUrl = bean.getImg_path();
		// The width and height come from the image path through AppUtils and are stored on the
		// view before the load starts.
		holder.img_content.mHeight = AppUtils.getImageHeight(imgUrl); 
		holder.img_content.mWidth = AppUtils.getImageWidth(imgUrl);
		loadImage(holder.img_content, imgUrl);
		
		holder.content_title.setText(bean.getTitle());
		holder.content_likenum.setText(String.valueOf(bean.getLike_count()));
		holder.content_commonnum.setText(String.valueOf(bean.getComment_count()));
		
		holder.userinfo_company.setText(bean.getCompany());
		holder.userinfo_name.setText(bean.getNikename());
		loadImage(holder.userinfo_head, bean.getImg_top());
		
		// 视图的 tag 保存 Holder，点击位置直接取 position
		coreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Holds the tapped row for reloadForDelete, and each later tap overwrites it.
				selectItem = position;
				Intent intent = new Intent(con, PictureDetail.class);
				// The post id travels as a string extra under "pid".
				intent.putExtra("pid", String.valueOf(dataSource.get(position).getPost_id()));
				con.startActivity(intent);
			}
		});
		
		return coreView;
	}

	class Holder{
		TextView content_name, content_title,
		content_likenum, content_commonnum, userinfo_company, userinfo_name;
		ImageView userinfo_head;
		STGVImageView img_content;
		LinearLayout likeLayout, commonLayout;
	}
	
	/**
	 * The bean's path is appended to a fixed base address, and Java string concatenation turns a
	 * null path into the text "null".
	 */
	private void loadImage(ImageView img, String url){
		ImageLoader.getInstance().displayImage("http://resx.appcdn.example/attms/" + url, img, options);
	}
	
	/**
	 * 删除之后，刷新图片数据
	 */
	private int selectItem;
	/**
	 * This only acts when PictureDetail.isDelete is true, and it clears the flag first so a second
	 * call does nothing. List.remove(int) removes by index, so if row 3 was tapped and deleted,
	 * element 3 is removed and the grid shrinks by one cell.
	 */
	public void reloadForDelete(){
		if(PictureDetail.isDelete){
			PictureDetail.isDelete = false;
			// 删除图片，刷新UI界面
			dataSource.remove(selectItem);
			notifyDataSetChanged();
		}
	}
}
