/*
 * Binds a list of PostCourseBean entries to rows of the search_course_item layout and opens
 * NewCourseDetailActivity for the tapped course. The list passed to the constructor is held by
 * reference, so getCount and getView read whatever it contains when the widget asks for rows.
 * getView inflates a row only when no recycled view is offered. At that point it sizes the row's
 * parts from the screen width and stores the looked-up child views in a ViewHolder tag, so later
 * binds skip the lookups.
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
import com.jalteVik.HiMaster.models.bean.PostCourseBean;

import java.util.ArrayList;

public class PublishCourseAdapter extends BaseAdapter {
    /**
     * Must be an Activity: getView casts it to read screen metrics, and the row click uses it to
     * start the detail screen.
     */
    private Context context;
    private ArrayList<PostCourseBean> mData;
    private final LayoutInflater mInflater;

    public PublishCourseAdapter(Context context, ArrayList<PostCourseBean> data) {
        this.context = context;
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so the list must not be null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The same id 0 is returned for every position.
        return 0;
    }

    /**
     * Caches the child views of one inflated row, so rebinding a recycled row needs no
     * findViewById calls.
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
        // Only a freshly inflated row gets its views looked up and sized; a recycled row already
        // carries both through its tag.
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
            // Sizes are fractions of the screen width in pixels: at 1080 px wide the icon is
            // (int)(1080 × 0.3716216) = 401 px square, and each info strip is (int)(1080 ×
            // 0.5777027) = 623 px wide and 401 / 4 = 100 px tall.
            DisplayMetrics dm = new DisplayMetrics();
            // Throws ClassCastException unless the context given to the constructor is an
            // Activity.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int dImageSize = (int) (screenWidth * 0.3716216F);//图标大小
            int lsize=(int) (screenWidth*0.5777027F);//布局宽度
            holder.search_course_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            holder.show_title_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_start_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_address_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            holder.show_icon_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize,dImageSize/4));
            // The else branch reads this tag back, so it must be set before the view is returned.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this row's bean.
        final PostCourseBean bean = mData.get(position);
        // The cover name is appended to a fixed image host prefix, and loading is delegated to the
        // application singleton.
        BaseApplication.getInstance().loadImageView(holder.search_course_icon, "http://images.example/attms/"+bean.getCover());
        holder.search_course_name.setText(bean.getTitle());
        holder.start.setText(bean.getMark());
        // IsOnlyM 0 shows the cash price parsed to a double, so "30" appears as "¥30.0"; a price
        // that is not a number throws NumberFormatException. Any other value shows the M price
        // followed by M.
        if (bean.getIsOnlyM()==0){
            holder.search_course_price.setText("¥"+Double.parseDouble(bean.getPrice()));
        }else {
            holder.search_course_price.setText(bean.getMprice()+"M");
        }
        holder.address.setText(bean.getStore());
        holder.course_distance.setText(bean.getDistance());
        holder.search_course_heat.setText(bean.getViewCount());
        holder.search_course_like.setText(String.valueOf(bean.getCollectCount()));
        holder.search_course_comment.setText(String.valueOf(bean.getCommentCount()));
        // A new listener is set on every bind and replaces the one a recycled row carried, so a
        // tap opens the course the row now shows rather than one bound earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCourseDetailActivity.class);
                // The detail activity receives the course id under the "cid" key.
                intent.putExtra("cid",bean.getCourseId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
