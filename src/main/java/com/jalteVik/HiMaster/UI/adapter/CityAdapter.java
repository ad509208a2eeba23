/*
 * Wraps a list of strings for a drop-down list and reuses rows through a ViewHolder kept in each
 * row's tag. Every entry equal to chooseText is marked with an orange colour and a visible check
 * view.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

import java.util.List;

/**
 * Names in a drop-down list (cities, categories, sort conditions, filters); the one equal to the
 * currently chosen text is highlighted.
 */
public class CityAdapter extends BaseAdapter {

    private List<String> mData;
    private String chooseText;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<String> mData, String chooseText) {
        this.mData = mData;
        // Fixed at construction, and this class has no setter, so moving the highlight takes a new
        // adapter.
        this.chooseText = chooseText;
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
            // Inflated with no parent, so the layout params of the row's root view from the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.city_item, null);
            holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
            holder.city_choose = convertView.findViewById(R.id.city_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mData.get(position);
        holder.city_name.setText(name);
        // Both branches set colour and mark, so a recycled row loses an old highlight.
        if (name.equals(chooseText)) {
            holder.city_name.setTextColor(Color.parseColor("#FC6621"));
            holder.city_choose.setVisibility(View.VISIBLE);
        } else {
            holder.city_name.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE rather than GONE keeps the mark's space, so row text lines up whether a
            // row is marked or not.
            holder.city_choose.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView city_name;
        View city_choose;
    }
}
