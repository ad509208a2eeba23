/*
 * Binds SpecialCourseBean entries to rows of the search_course_item layout, with the same sizing
 * rules as the published-course list but no tap handler. getView inflates a row only when no
 * recycled view is offered. At that moment it sizes the icon and the four info strips from the
 * screen width and keeps the looked-up views in a ViewHolder tag. Rebinding a reused row then only
 * rewrites its texts and image. The list given to the constructor is read by reference on every
 * call.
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
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.models.bean.SpecialCourseBean;

import java.util.ArrayList;

/**
 * 专辑集合适配器
 *
 */
public class SearchCourseListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<SpecialCourseBean> mData;
    /**
     * Must be an Activity, since getView casts it to reach the window manager.
     */
    private Context con;

    public SearchCourseListAdapter(Context context, ArrayList<SpecialCourseBean> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        con=context;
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

    /**
     * Child views of one row, found once at inflation and reused through the view tag.
     */
    public static class ViewHolder{
        public ImageView search_course_icon;
        public TextView search_course_name;
        public TextView start;
        public TextView search_course_price;
        public TextView address;
        public TextView course_distance;
        public TextView search_course_heat;
        public TextView search_course_like;
        public TextView search_course_comment;
        public LinearLayout show_title_layout;
        public LinearLayout show_start_layout;
        public LinearLayout show_address_layout;
        public LinearLayout show_icon_layout;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row pays for findViewById and layout sizing; recycled rows already have both.
        if (convertView == null){

            convertView = mInflater.inflate(R.layout.search_course_item, null);
            holder = new ViewHolder();
            holder.search_course_icon = (ImageView) convertView.findViewById(R.id.search_course_icon);
            holder.search_course_name = (TextView) convertView.findViewById(R.id.search_course_name);
            holder.start = (TextView) convertView.findViewById(R.id.start);
            holder.search_course_price = (TextView) convertView.findViewById(R.id.search_course_price);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.course_distance = (TextView) convertView.findViewById(R.id.course_distance);
            holder.search_course_heat = (TextView) convertView.findViewById(R.id.search_course_heat);
            holder.search_course_like = (TextView) convertView.findViewById(R.id.search_course_like);
            holder.search_course_comment = (TextView) convertView.findViewById(R.id.search_course_comment);
            holder.show_title_layout = (LinearLayout) convertView.findViewById(R.id.show_title_layout);
            holder.show_start_layout = (LinearLayout) convertView.findViewById(R.id.show_start_layout);
            holder.show_address_layout = (LinearLayout) convertView.findViewById(R.id.show_address_layout);
            holder.show_icon_layout = (LinearLayout) convertView.findViewById(R.id.show_icon_layout);
            // Widths are fractions of the display width in pixels: on a 720 px screen the icon
            // becomes (int)(720 × 0.3716216) = 267 px square, and each strip is (int)(720 ×
            // 0.5777027) = 415 px wide by 267 / 4 = 66 px tall.
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((Activity) con).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int dImageSize = (int) (screenWidth * 0.3716216F);//图标大小
            int lsize=(int) (screenWidth*0.5777027F);//布局宽度
            // The param classes differ because the code assumes the icon sits in a RelativeLayout
            // and the strips in LinearLayouts; changing the row layout's nesting means changing
            // these types.
            holder.search_course_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            holder.show_title_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_start_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_address_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_icon_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            // Stored so the else branch can recover the holder from a recycled row.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        SpecialCourseBean specialCourseBean = mData.get(position);
        // The cover name is appended to a fixed image host prefix before loading.
        BaseApplication.getInstance().loadImageView(holder.search_course_icon, "http://images.example/attms/"+specialCourseBean.getCover());
        holder.search_course_name.setText(specialCourseBean.getTitle());
        holder.start.setText(specialCourseBean.getMark());
        // IsOnlyM 0 shows the cash price string as given, so "30" appears as "¥30"; any other
        // value shows the M price followed by M.
        if (specialCourseBean.getIsOnlyM()==0){
            holder.search_course_price.setText("¥"+specialCourseBean.getPrice());
        }else {
            holder.search_course_price.setText(specialCourseBean.getMprice()+"M");
        }
        holder.address.setText(specialCourseBean.getStore());
        holder.course_distance.setText(specialCourseBean.getDistance());
        holder.search_course_heat.setText(specialCourseBean.getViewCount());
        holder.search_course_like.setText(String.valueOf(specialCourseBean.getCollectCount()));
        holder.search_course_comment.setText(String.valueOf(specialCourseBean.getCommentCount()));
        // No click listener is set on the row here.
        return convertView;
    }
}
