/*
 * Lists the user's collected courses as rows with a cover, title, rating, store, distance, view,
 * like and comment counts, and a price. Each row's size is worked out from the screen width when
 * the row is first inflated. Tapping a row opens the course detail screen for that course id.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.models.bean.CollectCourseBean;

import java.util.ArrayList;

/**
 * 收藏课程
 */
public class CollectionAdapter extends BaseAdapter {
    private ArrayList<CollectCourseBean> mData;
    private final LayoutInflater mInflater;
    private Context context;

    public CollectionAdapter(Context context, ArrayList<CollectCourseBean> mData) {
        this.mData = mData;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizing runs only when a row is inflated; a recycled row keeps the sizes it was given
        // then.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_course_item,
                    null);
            holder = new ViewHolder();
            holder.search_course_icon = (ImageView) convertView
                    .findViewById(R.id.search_course_icon);
            holder.search_course_name = (TextView) convertView
                    .findViewById(R.id.search_course_name);
            holder.start = (TextView) convertView.findViewById(R.id.start);
            holder.search_course_price = (TextView) convertView
                    .findViewById(R.id.search_course_price);
            holder.address = (TextView) convertView
                    .findViewById(R.id.address);
            holder.course_distance = (TextView) convertView
                    .findViewById(R.id.course_distance);
            holder.search_course_heat = (TextView) convertView
                    .findViewById(R.id.search_course_heat);
            holder.search_course_like = (TextView) convertView
                    .findViewById(R.id.search_course_like);
            holder.search_course_comment = (TextView)     convertView
                    .findViewById(R.id.search_course_comment);
            holder.show_title_layout= (LinearLayout) convertView.findViewById(R.id.show_title_layout);
            holder.show_start_layout= (LinearLayout) convertView.findViewById(R.id.show_start_layout);
            holder.show_address_layout= (LinearLayout) convertView.findViewById(R.id.show_address_layout);
            holder.show_icon_layout= (LinearLayout) convertView.findViewById(R.id.show_icon_layout);
            DisplayMetrics dm = new DisplayMetrics();
            // The context is cast to Activity to read the display, so this adapter throws
            // ClassCastException if built with a non-Activity context.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);

            int screenWidth = dm.widthPixels;
            // The cover is a square at about 37.16% of the screen width, and the text column is
            // about 57.77%. For example, 1080 px gives a 401 px cover and a 623 px column.
            int dImageSize = (int)(screenWidth*0.3716216f);
            int lsize=(int)(screenWidth*0.5777027f);
            holder.search_course_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize,dImageSize));
            // Each of the four info rows is a quarter of the cover height, so together they match
            // the cover. For example, 401/4 = 100 px each.
            holder.show_title_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_start_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));
            holder.show_address_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));
            holder.show_icon_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectCourseBean bean = mData.get(position);
        // The cover URL is a fixed base followed by the course's cover path.
        BaseApplication.getInstance().loadImageView(holder.search_course_icon , "http://images.example/attms/" + bean.getCover());
        holder.search_course_name.setText(bean.getTitle());
        holder.start.setText(bean.getMark()+"");
        holder.address.setText(bean.getStore());
        holder.course_distance.setText(bean.getDistance());

        holder.search_course_heat.setText(bean.getViewCount());
        holder.search_course_like.setText(bean.getCollectCount()+"");
        holder.search_course_comment.setText(bean.getCommentCount()+"");
        // When isOnlyM is 0 the price shows with a "¥" prefix; any other value shows mprice
        // followed by "M".
        if(bean.getIsOnlyM()==0){
            holder.search_course_price.setText("¥"+bean.getPrice());
        }else{
            holder.search_course_price.setText(bean.getMprice()+"M");
        }
        // The listener is set again on every bind, so a recycled row opens the course it is
        // showing now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, NewCourseDetailActivity.class);
                intent.putExtra("cid", bean.getCourseId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public ImageView search_course_icon;
        public TextView search_course_name;
        public TextView search_course_price;
        public TextView address;
        public TextView start;
        public TextView course_distance;
        public TextView search_course_heat;
        public TextView search_course_like;
        public TextView search_course_comment;
        public LinearLayout show_title_layout;
        public LinearLayout show_start_layout;
        public LinearLayout show_address_layout;
        public LinearLayout show_icon_layout;

    }
}
