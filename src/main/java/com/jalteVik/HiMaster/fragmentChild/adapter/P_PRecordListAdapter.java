/*
 * Builds a timeline of picture records, optionally preceded by a header row that describes the
 * master. When isMaster is true, getCount adds one row: position 0 shows the header (job, intro
 * and photo), and every other position shows a record read from mData at position minus the index
 * offset. Each row's views come from a ViewHolder kept as the view's tag. Three dot bitmaps are
 * decoded once in the constructor and cycled by record number.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.P_PRecordJSONBean;
import com.jalteVik.HiMaster.util.AsyncBitmapLoader;
import com.jalteVik.HiMaster.util.DateUtil;

import java.util.ArrayList;

public class P_PRecordListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<P_PRecordJSONBean.Data.P_PRecordBean> mData;
	private boolean isMaster;
	private String masterIntro;
	private String masterJob;
	private String masterLPicture;
	/**
	 * ListItem各控件Holder
	 * 
	 */
	public static class ViewHolder {
		public LinearLayout position1;
		public LinearLayout position2;

		public TextView day;
		public TextView month;
		public ImageView picture;
		public TextView comment;

		public TextView masterIntro;
		public TextView masterJob;

		public ImageView masterPhoto;

		public ImageView leftPoint;

		public RelativeLayout left_line_1;
	}

	/**
	 * Decoded once in the constructor and shared by all rows; their order (green, blue, yellow)
	 * sets the dot cycle.
	 */
	private Bitmap[] leftPointList = new Bitmap[3];

	private Context con;

	public P_PRecordListAdapter(Context context,
			ArrayList<P_PRecordJSONBean.Data.P_PRecordBean> mData,
			boolean isMaster, String masterIntro, String masterJob,
			String masterLPicture) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mData = mData;
		this.masterIntro = masterIntro;
		this.isMaster = isMaster;
		this.masterJob = masterJob;
		this.masterLPicture = masterLPicture;
		
		options = MasterApp.getDefaultLoadImgOptions();
		
		con = context;

		// 用于设置左边的信息
		leftPointList[0] = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.point_green);
		leftPointList[1] = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.point_blue);
		leftPointList[2] = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.point_yellow);
	}

	@Override
	public int getCount() {
		// The header adds one row; for example, 5 records with isMaster true give 6 rows, with
		// records at positions 1 to 5.
		return isMaster ? mData.size() + 1 : mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Offset from list position to mData index. It is 1 when the master header occupies
	 * position 0, and 0 otherwise.
	 */
	int index = 0;
	private DisplayImageOptions options;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.child_fragment_p_precord_list_item, null);
			holder = new ViewHolder();

			holder.position1 = (LinearLayout) convertView
					.findViewById(R.id.position_1);
			holder.position2 = (LinearLayout) convertView
					.findViewById(R.id.position_2);

			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.picture = (ImageView) convertView.findViewById(R.id.img);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.masterIntro = (TextView) convertView
					.findViewById(R.id.intro);
			holder.masterJob = (TextView) convertView.findViewById(R.id.job);
			holder.masterPhoto = (ImageView) convertView
					.findViewById(R.id.img_top);
			holder.leftPoint = (ImageView) convertView
					.findViewById(R.id.left_point);

			holder.left_line_1 = (RelativeLayout) convertView
					.findViewById(R.id.left_line_1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both layouts live in one row view, so each branch sets both visibilities to undo
		// whatever a recycled view last showed.
		if (position == 0 && isMaster) {
			index = 1;
			holder.position1.setVisibility(View.VISIBLE);
			holder.position2.setVisibility(View.GONE);

			holder.masterJob.setText(masterJob);
			holder.masterIntro.setText(masterIntro);
			loadImage(holder.masterPhoto,masterLPicture);

		} else {
			// Record rows use offset 1 when a header exists; for example, position 3 reads
			// mData[2].
			index = isMaster ? 1 : 0;
			holder.position1.setVisibility(View.GONE);
			holder.position2.setVisibility(View.VISIBLE);


			// The first record row hides left_line_1, and every later record row shows it.
			if (position - index == 0) {
				holder.left_line_1.setVisibility(View.INVISIBLE);
			} else {
				holder.left_line_1.setVisibility(View.VISIBLE);
			}

			// The dot cycles through green, blue and yellow by record number: records 0 to 3 get
			// green, blue, yellow and then green again.
			holder.leftPoint.setImageBitmap(leftPointList[(position - index + 3) % 3]);

			// final, so the click listener below opens the record bound here.
			final P_PRecordJSONBean.Data.P_PRecordBean itemBean = mData.get(position - index);

			// ctime is parsed as a long, so a non-numeric value throws NumberFormatException;
			// element 1 of the result fills the day field and element 0, with "月" appended, fills
			// the month field.
			String[] date = DateUtil.getMonthDay(Long.parseLong(itemBean.getCtime()));
			holder.day.setText(date[1]);
			holder.month.setText(date[0] + "月");

			holder.comment.setText(itemBean.getIntro());
			// A new AsyncBitmapLoader rooted at MasterApp.PICTURE_PATH is created on every bind to
			// load the record picture.
			new AsyncBitmapLoader(MasterApp.PICTURE_PATH).loadPic(holder.picture,
					itemBean.getIpath(), position, 200, false);
			holder.picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(con, PictureDetail.class);
					intent.putExtra("pid", itemBean.getPid());
					con.startActivity(intent);
				}
			});
		}
		// Applied to header and record rows alike, after either branch runs.
		convertView.setBackgroundColor(con.getResources().getColor(R.color.his_record_like_list_bg));
		return convertView;
	}
	
	private void loadImage(ImageView img,String url){
		// Used here only for the header photo, which is built from a fixed image host prefix plus
		// masterLPicture.
		ImageLoader.getInstance().displayImage("http://images.example/attms/" + url,img,options);
	}

}
