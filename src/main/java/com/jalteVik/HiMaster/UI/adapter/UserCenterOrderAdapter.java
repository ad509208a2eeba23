/*
 * Lays out six fixed order rows from publish_order_item and sizes each row's icon and its four
 * sub-rows relative to the screen width. No text is bound; the list given to the constructor is
 * read only by getItem. The context is cast to Activity in getView to read the display metrics, so
 * it must be an Activity.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

import java.util.ArrayList;

public class UserCenterOrderAdapter extends BaseAdapter {
    private ArrayList<String> mData;
    private Context context;
    private LayoutInflater mInflater;

    public UserCenterOrderAdapter(Context context , ArrayList<String> mData){
        this.mData = mData;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Always reports six rows, whatever the list's size; getItem on a position past the end of
        // mData throws IndexOutOfBoundsException.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView  = mInflater.inflate(R.layout.publish_order_item,null);
            holder.publish_order_icon = (ImageView) convertView.findViewById(R.id.publish_order_icon);
            holder.order_style = (TextView) convertView.findViewById(R.id.order_style);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.buy_number = (TextView) convertView.findViewById(R.id.buy_number);
            holder.buy_time_date = (TextView) convertView.findViewById(R.id.buy_time_date);
            holder.show_name = (RelativeLayout) convertView.findViewById(R.id.show_name);
            holder.show_order_layout = (RelativeLayout) convertView.findViewById(R.id.show_order_layout);
            holder.show_number = (RelativeLayout) convertView.findViewById(R.id.show_number);
            holder.show_time = (LinearLayout) convertView.findViewById(R.id.show_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The display metrics are read again on every bind.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The square icon side is about 37% of the screen width and the sub-row width is about
        // 58%. For a width of 1080, d = 401, relativeSize = 623 and each sub-row height d/4 = 100
        // by integer division.
        int d = (int) (screenWidth*0.3716216f);
        int relativeSize = (int) (screenWidth*0.5777027f);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(d,d);
        holder.publish_order_icon.setLayoutParams(rl);
        // The four sub-rows get the same width and a quarter of the icon side each, so their
        // heights sum to at most d, for example 400 against 401.
        holder.show_name.setLayoutParams(new LinearLayout.LayoutParams(relativeSize,d/4));
        holder.show_order_layout.setLayoutParams(new LinearLayout.LayoutParams(relativeSize,d/4));
        holder.show_number.setLayoutParams(new LinearLayout.LayoutParams(relativeSize,d/4));
        holder.show_time.setLayoutParams(new LinearLayout.LayoutParams(relativeSize,d/4));
        return convertView;
    }

    public class ViewHolder{
        public TextView order_style;
        public TextView order_number;
        public TextView buy_number;
        public TextView buy_time_date;
        public ImageView publish_order_icon;
        public RelativeLayout show_name;
        public RelativeLayout show_order_layout;
        public RelativeLayout show_number;
        public LinearLayout show_time;
        public TextView order_introduce;
    }
}
