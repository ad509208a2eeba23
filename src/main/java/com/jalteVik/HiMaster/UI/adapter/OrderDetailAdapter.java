/*
 * Shows the sub-orders of one order, one row each, with a scannable code, a status badge, the
 * schedule and a button for asking to change the class time. For each row, the code, the stored
 * user id and the sub-order id go into a map that AppUtil.getDESString turns into the string
 * encoded in the QR image. The modify-time button is enabled only for unused sub-orders that allow
 * updates. A tap on it opens a ModifyTimeReasonPopupWindow anchored to the view given to the
 * constructor.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.views.ModifyTimeReasonPopupWindow;
import com.jalteVik.HiMaster.models.bean.OrderDetailBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.jalteVik.HiMaster.utils.scan.BitmapUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetailBean.subOrder> mData;
	private LayoutInflater mInflater;
	/**
	 * Anchor for the popup; inside getView this name is shadowed by the list's own parent
	 * parameter, so only initPopupWindow reads this field.
	 */
	private View parent;

	public OrderDetailAdapter(List<OrderDetailBean.subOrder> mData, Context context, View parent) {
		this.mData = mData;
		this.context = context;
		this.parent = parent;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_detail_item, null);
			holder.order_state = (ImageView) convertView
					.findViewById(R.id.order_state);
			holder.qr_code = (ImageView) convertView
					.findViewById(R.id.qr_code);
			holder.spec = (TextView) convertView
					.findViewById(R.id.spec);
			holder.ver_code = (TextView) convertView
					.findViewById(R.id.ver_code);
			holder.used_num = (TextView) convertView
					.findViewById(R.id.used_num);
			holder.learn_date = (TextView) convertView
					.findViewById(R.id.learn_date);
			holder.learn_address = (TextView) convertView
					.findViewById(R.id.learn_address);
			holder.modify_time =  (Button) convertView
					.findViewById(R.id.modify_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderDetailBean.subOrder subOrder = mData.get(position);
		String code = subOrder.getCode();
		String id = subOrder.getId();
		String userId = SharedPreferencesUtil.getInstance().getUserId();
		// Two thirds of the width DimenUtils reports; for example, 1080 gives 720.
		int width = DimenUtils.getwidthsize(context) * 2 / 3;// 二维码宽
		Map<String, String> map = new HashMap<>();
		map.put("code", code);
		map.put("id", userId);
		map.put("oid", id);
		String url = AppUtil.getDESString(map);
		// A failure while drawing the code is only logged; when creation throws or returns null,
		// the view keeps whatever bitmap it already had, which on a recycled row came from another
		// sub-order.
		try {
			Bitmap qrCode = BitmapUtil.createQRCode(url, width);
			if (qrCode != null) {
				holder.qr_code.setImageBitmap(qrCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.ver_code.setText(code);

		// A used value of "0" hides the badge but keeps its space, since the view is INVISIBLE
		// rather than GONE, while "1", "2" and "3" show the used, expired and canceled icons; a
		// null used value throws here.
		if (subOrder.getUsed().equals("0")) {
			holder.order_state.setVisibility(View.INVISIBLE);
		} else {
			holder.order_state.setVisibility(View.VISIBLE);
			if (subOrder.getUsed().equals("1")) {
				holder.order_state.setImageResource(R.drawable.icon_order_used);
			} else if (subOrder.getUsed().equals("2")) {
				holder.order_state.setImageResource(R.drawable.icon_expired);
			} else if (subOrder.getUsed().equals("3")) {
				holder.order_state.setImageResource(R.drawable.icon_canceled);
			}
		}
			//处理更改时间按钮
		if(subOrder.getAllowUpdate()==1&&subOrder.getUsed().equals("0")){
			// The button is enabled only when allowUpdate is 1 and the code is still unused ("0");
			// any other combination disables it and greys it out.
			holder.modify_time.setEnabled(true);
			holder.modify_time.setBackgroundResource(R.drawable.textview_style_yellow);
		}else {
			holder.modify_time.setEnabled(false);
			holder.modify_time.setBackgroundResource(R.drawable.textview_style_gary);
		}

		holder.spec.setText(subOrder.getSpecName());
		// The use count is followed by 次; learn_date joins the start date, a space, the start
		// time, a dash and the end time.
		holder.used_num.setText(subOrder.getNum() +"次");
		holder.learn_address.setText(subOrder.getAddress());
		holder.learn_date.setText(subOrder.getStartDate() + " "
				+subOrder.getStartTime() + "-"  +subOrder.getEndTime());
		// The listener captures this row's sub-order, so a tap sends that row's course config id
		// and its own id.
		holder.modify_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                initPopupWindow(subOrder.getCourseCfgId(),subOrder.getId());
			}
		});
		return convertView;
	}
	/**
	 * Builds a new popup on each tap and shows it at the bottom centre of the constructor's anchor
	 * view.
	 */
	private void initPopupWindow(String courseCfgId, final String subOrderId) {

		ModifyTimeReasonPopupWindow popupWindow;
		 popupWindow = new ModifyTimeReasonPopupWindow(context,courseCfgId,subOrderId);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	/**
	 * Holds a row's child views so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		public ImageView order_state;
		public ImageView qr_code;
		public TextView spec;
		public TextView ver_code;
		public TextView used_num;
		public TextView learn_date;
		public TextView learn_address;
		public Button modify_time;


	}
}
