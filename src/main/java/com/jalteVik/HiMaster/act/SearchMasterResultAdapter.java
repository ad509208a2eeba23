/*
 * Adapter that draws one row per entry of a list it shares with its caller, showing an avatar,
 * nickname, intro and a follow checkbox. Rows are recycled through ViewHolder tags. A checkbox
 * click is passed to the listener set with setChanedListener, together with the row position and
 * the new checked state, so the caller sends the request and updates the list.
 */
package com.jalteVik.HiMaster.act;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.QueryNiknameBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.List;

/**
 * 搜索Master结果显示适配器
 */
public class SearchMasterResultAdapter extends BaseAdapter {
	private List<QueryNiknameBean> datasrouce;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private Context con;
	private OnAttentedChangeListener chanedListener;

	public SearchMasterResultAdapter(Context con,
			List<QueryNiknameBean> datasource) {
		// With a null context no inflater is created, so getView needs a non-null context.
		if (con != null) {
			mInflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.datasrouce = datasource;
		this.con = con;
		options = MasterApp.getDefaultLoadImgOptions();
	}

	public void setChanedListener(OnAttentedChangeListener chanedListener) {
		this.chanedListener = chanedListener;
	}

	@Override
	public int getCount() {
		return datasrouce.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and their child views cached in a ViewHolder tag; recycled
		// rows reuse the cached views.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_search_master_result_item, null);
			holder = new ViewHolder();
			holder.userhead_imageView = (ImageView) convertView
					.findViewById(R.id.userhead_imageView);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.userinfo_name = (TextView) convertView
					.findViewById(R.id.userinfo_name);
			holder.userinfo_intro = (TextView) convertView
					.findViewById(R.id.userinfo_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryNiknameBean bean = datasrouce.get(position);
		loadImage(holder.userhead_imageView, bean.getImg_top());
		holder.userinfo_name.setText(bean.getNikename());
		holder.userinfo_intro.setText(bean.getIntro());
		// An id of 0 means not followed; any other value shows the checkbox checked.
		if (bean.getId() == 0) {
			holder.checkbox.setChecked(false);
		} else {
			holder.checkbox.setChecked(true);
		}
		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox temp = (CheckBox) v;
				// The checkbox has already toggled when onClick runs, so isChecked is the
				// requested new state; chanedListener has to be set before any row is clicked.
				chanedListener.onChange(position, temp.isChecked(), temp);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public ImageView userhead_imageView;
		public CheckBox checkbox;
		public TextView userinfo_name;
		public TextView userinfo_intro;
	}

	/**
	 * 加载图片
	 */
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}
}
