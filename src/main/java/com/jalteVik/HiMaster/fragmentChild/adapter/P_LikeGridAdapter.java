/*
 * Shows liked pictures in rows of three, each row being one inflated layout with three ImageViews.
 * getCount divides the list into rows, rounding up, and getView maps row position p to list
 * indexes 3p, 3p+1 and 3p+2, leaving slots past the end hidden. Each visible slot loads its image,
 * is sized from the screen width, carries the picture id as its tag, and opens PictureDetail with
 * that id when tapped.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.P_LikeJSONBean;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器
 * 
 */
public class P_LikeGridAdapter extends BaseAdapter {

	private List<P_LikeJSONBean.Data.P_LikeBean> uris;
	private LayoutInflater mInflater;
	private Context con;
	private DisplayImageOptions options;
	/**
	 * Currently selected row, per its name and comment.
	 */
	private int selectItem;//选中项
	
	private List<SplitBean> realInflateList ;
	
	private ViewHolder hoder;
	static class ViewHolder {
		public ImageView iv_1;
		public ImageView iv_2;
		public ImageView iv_3;
	}
	
	class SplitBean{
		private List<P_LikeJSONBean.Data.P_LikeBean> it;
	}
	
	/**
	 * Splits uris into consecutive sublists of at most three items; for example, 7 items give 3
	 * lines: [0,3), [3,6) and [6,7). Being subList results, these are views backed by uris.
	 */
	private void spliteList(){
		realInflateList = new ArrayList<P_LikeGridAdapter.SplitBean>();
		if(uris!=null && uris.size()>0){
			int size = uris.size();
			int line = 0;
			boolean splitOK = false;
			if(size%3==0){
				line = size/3;
				splitOK = true;
			}else{
				line = size/3 + 1;
			}
			for(int k=0;k<line;++k){
				SplitBean sb = new SplitBean();
				if(splitOK){
					sb.it = uris.subList(k*3,  (k*3+3));
					realInflateList.add(sb);
				}else{
					if(k == line - 1){
						//最后一个
						sb.it = uris.subList(k*3, (size - k*3 + k*3));
						realInflateList.add(sb);
					}else{
						sb.it = uris.subList(k*3, (k*3+3));
						realInflateList.add(sb);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Rows round up: 7 items give 7/3 = 2 plus 1 for the remainder, 3 rows in all; 6 items
		// give exactly 2 rows; an empty list gives 0.
		int size = uris.size()/3;
		if(uris.size()%3!=0){
			++size;
		}
		return size;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private ImageView image;
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		// A fresh holder is made on every call, but it is replaced when a recycled view supplies
		// its own holder through getTag.
		hoder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.three_image_item, null);
			hoder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_item_1);
			image = (ImageView) convertView.findViewById(R.id.iv_item_1);
			hoder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_item_2);
			hoder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_item_3);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}
		
		// All three slots are hidden first, so a row recycled from a full line does not keep stale
		// images in slots that a shorter last line leaves empty.
		hoder.iv_1.setVisibility(View.INVISIBLE);
		hoder.iv_2.setVisibility(View.INVISIBLE);
		hoder.iv_3.setVisibility(View.INVISIBLE);
		int startIndex  = position*3;
		if(startIndex<uris.size()){
			hoder.iv_1.setVisibility(View.VISIBLE);
			final P_LikeJSONBean.Data.P_LikeBean bean = uris.get(startIndex);
			loadImage(hoder.iv_1,bean.getIpath());
			// The height is a third of the screen width after four 5 dp gaps; for example, with
			// screenW 1080 and 5 dp equal to 15 px, the height is (1080 - 60) / 3 = 340 px.
			UIUtil.setViewHeight(hoder.iv_1, (MasterApp.screenW - AppUtils.dip2px(con, 5)*4)/3);
			// The pid tag is read back in onClick and cast to String, so it must be a String or
			// the cast throws ClassCastException.
			hoder.iv_1.setTag(bean.getPid());
			hoder.iv_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  Intent intent = new Intent();  
			          intent.setClass(con, PictureDetail.class);  
			          intent.putExtra("pid", (String)v.getTag());
			          con.startActivity(intent);
					
				}
			});
		}
		
		// Moves to the second slot of this row; a second increment below moves to the third.
		startIndex++;
		if(startIndex<uris.size()){
			hoder.iv_2.setVisibility(View.VISIBLE);
			final P_LikeJSONBean.Data.P_LikeBean bean = uris.get(startIndex);
			
			loadImage(hoder.iv_2,bean.getIpath());
			UIUtil.setViewHeight(hoder.iv_2, (MasterApp.screenW - AppUtils.dip2px(con, 5)*4)/3);
			hoder.iv_2.setTag(bean.getPid());
			AppUtils.getImageHeight(bean.getIpath());
			AppUtils.getImageWidth(bean.getIpath());
			hoder.iv_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  Intent intent = new Intent();  
					  intent.setClass(con, PictureDetail.class);  
					  intent.putExtra("pid", (String)v.getTag());
					  con.startActivity(intent);
					
				}
			});
		}
		startIndex++;
		if(startIndex<uris.size()){
			hoder.iv_3.setVisibility(View.VISIBLE);
			final P_LikeJSONBean.Data.P_LikeBean bean = uris.get(startIndex);
			loadImage(hoder.iv_3,bean.getIpath());
			UIUtil.setViewHeight(hoder.iv_3, (MasterApp.screenW - AppUtils.dip2px(con, 5)*4)/3);
			hoder.iv_3.setTag(bean.getPid());
			AppUtils.getImageHeight(bean.getIpath());
			AppUtils.getImageWidth(bean.getIpath());
			hoder.iv_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  Intent intent = new Intent();  
					  intent.setClass(con, PictureDetail.class);  
					  intent.putExtra("pid", (String)v.getTag());
					  con.startActivity(intent);
					
				}
			});
		}

		return convertView;
	}

	/**
	 * The list is kept by reference, so getCount and getView always reflect the list the caller
	 * passed in.
	 */
	public P_LikeGridAdapter(Context context,
			ArrayList<P_LikeJSONBean.Data.P_LikeBean> mData) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		uris = mData;
		this.con = context;
		
		options = MasterApp.getDefaultLoadImgOptions();
	}

	
	private void loadImage(ImageView img,String url){
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + url,img,options);
	}
}
