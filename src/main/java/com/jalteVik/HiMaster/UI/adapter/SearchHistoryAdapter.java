/*
 * Shows each string of the caller's list in a search_history_item row. The row has a single
 * TextView, so that view itself is stored as the tag instead of a holder.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

import java.util.List;

/**
 * Past search words, one per row.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private List<String> mData;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(List<String> mData, Context context) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the word itself, so the tapped word can be read back through getItem.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView history_text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_item, null);
            history_text = (TextView) convertView.findViewById(R.id.history_text);
            convertView.setTag(history_text);
        } else {
            history_text = (TextView) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row shows its new word.
        history_text.setText(mData.get(position));
        return convertView;
    }
}
