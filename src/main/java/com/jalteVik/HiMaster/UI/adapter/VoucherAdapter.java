/*
 * Binds each CouponBean in the caller's list to a voucher_item row, with its two TextViews cached
 * in a ViewHolder on the row's tag. Both texts are set on every bind, so a recycled row never
 * shows the previous voucher.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.CouponBean;

import java.util.List;

/**
 * Vouchers: the amount and the voucher's name.
 */
public class VoucherAdapter extends BaseAdapter {

    private List<CouponBean> mData;
    private LayoutInflater inflater;

    public VoucherAdapter(Context context, List<CouponBean> mData) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.voucher_item, null);
            holder.voucher_price = (TextView) convertView.findViewById(R.id.voucher_price);
            holder.voucher_name = (TextView) convertView.findViewById(R.id.voucher_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponBean couponBean = mData.get(position);
        // The price is appended as is after the currency sign, so a price of 10 shows as "￥10".
        holder.voucher_price.setText("￥" + couponBean.getPrice());
        holder.voucher_name.setText(couponBean.getCouponName());
        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated.
     */
    private class ViewHolder {
        TextView voucher_price;
        TextView voucher_name;
    }
}
