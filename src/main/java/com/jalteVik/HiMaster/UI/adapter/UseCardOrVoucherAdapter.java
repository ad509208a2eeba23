/*
 * Shows the card and voucher conditions offered at payment, one use_card_voucher row each, reusing
 * views through a ViewHolder in the row tag. getView picks what to show from the condition's type.
 * Type 1 shows either a priced, count-limited card or an unlimited one. Type 2 shows price and
 * expiry. Type 3 keeps the remaining count hidden and shows the expiry text without a prefix.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.PayInfoBean;

import java.util.ArrayList;

/**
 * 试卡或者优惠券的展示
 * 
 */
public class UseCardOrVoucherAdapter extends BaseAdapter {

	/**
	 * The list passed in is used directly, not copied.
	 */
	private ArrayList<PayInfoBean.Condition> mData;
	private LayoutInflater inflater;
	private Context context;

	public UseCardOrVoucherAdapter(Context context, ArrayList<PayInfoBean.Condition> mData) {

		this.context = context;
		this.mData = mData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates and looks up its four TextViews. A recycled row gets them back
		// from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.use_card_voucher,
					null);
			viewHolder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			viewHolder.sale_money = (TextView) convertView
					.findViewById(R.id.sale_money);
			viewHolder.remaining = (TextView) convertView
					.findViewById(R.id.remaining);
			viewHolder.validity_period = (TextView) convertView
					.findViewById(R.id.validity_period);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PayInfoBean.Condition condition = mData.get(position);
		// The type selects which fields are filled and whether the remaining-count view is shown.
		int type = condition.getType();
		switch (type) {
			case 1:
				// A non-null remaining count above zero means a limited card. For example, "3"
				// shows the price and "剩余3次". A null or non-positive count shows the unlimited
				// label instead of a price and hides the count. A count that isn't an integer
				// makes Integer.parseInt throw NumberFormatException.
				if (condition.getRemainNum() != null && Integer.parseInt(condition.getRemainNum()) > 0){
					viewHolder.type_name.setText(condition.getTitle());
					viewHolder.sale_money.setText("￥" + condition.getRmb());
					// Visibility is set in each branch because a recycled row may have been hidden
					// by another case.
					viewHolder.remaining.setVisibility(View.VISIBLE);
					viewHolder.remaining.setText("剩余" + condition.getRemainNum() + "次");
					viewHolder.validity_period.setText("有效期至" + condition.getValidTime());
				} else {
					viewHolder.type_name.setText(condition.getTitle());
					viewHolder.sale_money.setText("无限次");
					viewHolder.remaining.setVisibility(View.GONE);
					viewHolder.validity_period.setText("有效期至" + condition.getValidTime());
				}
				break;
			case 2:
				viewHolder.type_name.setText(condition.getTitle());
				viewHolder.sale_money.setText("￥" + condition.getRmb());
				viewHolder.remaining.setVisibility(View.GONE);
				viewHolder.validity_period.setText("有效期至" + condition.getValidTime());
				break;
			case 3:
				viewHolder.type_name.setText(condition.getTitle());
				viewHolder.sale_money.setText("￥" + condition.getRmb());
				// The remaining text is written even though the next line hides it, so it only
				// appears if that visibility is changed.
				viewHolder.remaining.setText("剩余" + condition.getRemainNum());
				viewHolder.remaining.setVisibility(View.GONE);
				// Unlike types 1 and 2, the validity time is shown raw, without the "有效期至" prefix.
				viewHolder.validity_period.setText(condition.getValidTime());
				break;
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView type_name;
		private TextView sale_money;
		private TextView remaining;
		private TextView validity_period;
	}
}
