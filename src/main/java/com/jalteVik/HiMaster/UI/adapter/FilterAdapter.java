/*
 * Binds each Condition to a search_interest_item row that shows an image and the condition's name.
 * The image is loaded from a fixed base URL with the condition's url appended, and rows reuse
 * views through a holder stored as the view tag.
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

public class FilterAdapter extends BaseAdapter {
    private ArrayList<ClientStartBean.Condition> mData;
    private LayoutInflater mInflater;
    private Context con;
    public FilterAdapter(Context context, ArrayList<ClientStartBean.Condition> mData) {
        this.mInflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.mData=mData;
        this.con=context;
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
        ViewHolder vh;
        // Inflates and looks up views only when no recycled view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_interest_item, null);
            vh = new ViewHolder();
            vh.pop_search_button=(ImageView) convertView.findViewById(R.id.pop_search_button);
            vh.pop_search_text=(TextView) convertView.findViewById(R.id.pop_search_text);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        // This local con shadows the con field that holds the Context, so within getView the name
        // refers to the item.
        ClientStartBean.Condition con=mData.get(position);
        BaseApplication.getInstance().loadImageView(vh.pop_search_button,"http://resx.app.example/attms/" + con.getUrl());
        vh.pop_search_text.setText(con.getName());
        return convertView;
    }
    class ViewHolder{
        ImageView pop_search_button;
        TextView pop_search_text;
    }
}
