/*
 * Shows each ClientStartBean.Category as a search_interest_item row, with an icon loaded from the
 * category's url and the category name beside it. Views are looked up once per inflated row and
 * kept in a ViewHolder tag, so recycled rows only get their image and text rebound.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;

import java.util.ArrayList;

public class SearchInterestAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ClientStartBean.Category> mData;
    private Context con;

    public SearchInterestAdapter(Context context, ArrayList<ClientStartBean.Category> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        con = context;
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
        // Every position reports id 0.
        return 0;
    }

    class ViewHolder{
        ImageView pop_search_button;
        TextView pop_search_text;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled row is offered; otherwise its holder comes back
        // from the tag.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.search_interest_item, null);
            holder = new ViewHolder();
            holder.pop_search_button = (ImageView) convertView.findViewById(R.id.pop_search_button);
            holder.pop_search_text = (TextView) convertView.findViewById(R.id.pop_search_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ClientStartBean.Category bean = mData.get(position);
        // The url is appended to a fixed image host prefix before loading.
        BaseApplication.getInstance().loadImageView(holder.pop_search_button,"http://images.example/attms/"+bean.getUrl());
        holder.pop_search_text.setText(bean.getCategoryName());
        return convertView;
    }
}
