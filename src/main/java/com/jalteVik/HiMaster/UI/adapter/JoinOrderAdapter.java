/*
 * Binds a list of OtherSignCourseBean course entries into rows inflated from search_course_item,
 * using the ListView view-holder pattern. getView looks up and sizes the child views once for each
 * newly inflated row and stores them in a ViewHolder tag. Recycled rows only have their data
 * rebound. The sizes come from the screen width, read through the Activity's window manager, so
 * the adapter's context must be an Activity. Tapping a row opens NewCourseDetailActivity for that
 * course.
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
import com.jalteVik.HiMaster.models.bean.OtherSignCourseBean;

import java.util.ArrayList;

public class JoinOrderAdapter extends BaseAdapter {

    /**
     * The backing list is held by reference, not copied, so getCount and getView always read the
     * caller's current list.
     */
    private ArrayList<OtherSignCourseBean> mData;
    private Context context;
    private final LayoutInflater mInflater;

    public JoinOrderAdapter(Context context, ArrayList<OtherSignCourseBean> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mData = data;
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
        // Every position reports id 0, so the ids from this adapter carry no per-row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a freshly inflated row has its children looked up and sized. A recycled convertView
        // already carries its ViewHolder in its tag and keeps the sizes set when it was first
        // inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_course_item, null);
            vh = new ViewHolder();
            vh.search_course_icon = (ImageView)convertView.findViewById(R.id.search_course_icon);
            vh.search_course_name = (TextView)convertView.findViewById(R.id.search_course_name);
            vh.start = (TextView)convertView.findViewById(R.id.start);
            vh.search_course_price = (TextView)convertView.findViewById(R.id.search_course_price);
            vh.address = (TextView)convertView.findViewById(R.id.address);
            vh.course_distance = (TextView)convertView.findViewById(R.id.course_distance);
            vh.search_course_heat = (TextView)convertView.findViewById(R.id.search_course_heat);
            vh.search_course_like = (TextView)convertView.findViewById(R.id.search_course_like);
            vh.search_course_comment = (TextView)convertView.findViewById(R.id.search_course_comment);
            vh.show_title_layout = (LinearLayout) convertView.findViewById(R.id.show_title_layout);
            vh.show_start_layout = (LinearLayout) convertView.findViewById(R.id.show_start_layout);
            vh.show_address_layout = (LinearLayout) convertView.findViewById(R.id.show_address_layout);
            vh.show_icon_layout = (LinearLayout) convertView.findViewById(R.id.show_icon_layout);

            DisplayMetrics dm = new DisplayMetrics();//一个描述普通显示信息的结构，例如显示大小、密度、字体
            // This cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            Activity activitys = (Activity) context;
            Display display = activitys.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            // Worked example: at a width of 1080 px, dImageSize = (int)(1080 × 0.3716216) = 401
            // and gapSize = (int)(1080 × 0.5777027) = 623. Each of the four strips below then gets
            // 623 × 100 px, because 401/4 truncates to 100.
            int dImageSize = (int) (width * 0.3716216F);
            int gapSize = (int) (width * 0.5777027F);

            // The type of a LayoutParams object must match the view's parent layout. The icon gets
            // RelativeLayout params and the four strips get LinearLayout params to match their
            // containers in the inflated layout.
            vh.search_course_icon.setLayoutParams(new RelativeLayout.LayoutParams(
                    dImageSize,dImageSize));

            vh.show_title_layout.setLayoutParams(new LinearLayout.LayoutParams(gapSize,dImageSize/4));
            vh.show_start_layout.setLayoutParams(new LinearLayout.LayoutParams(gapSize,dImageSize/4));
            vh.show_address_layout.setLayoutParams(new LinearLayout.LayoutParams(gapSize,dImageSize/4));
            vh.show_icon_layout.setLayoutParams(new LinearLayout.LayoutParams(gapSize,dImageSize/4));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The bean is final so the click listener below can capture this position's item. Each
        // bind installs a new listener, which replaces the one a recycled row carried for its old
        // item.
        final OtherSignCourseBean bean = mData.get(position);
        // The cover image address is a fixed base URL followed by the bean's cover path. Loading
        // is handed to the application singleton.
        BaseApplication.getInstance()
                .loadImageView(vh.search_course_icon,
                        "http://resx.media.example/attms/"+bean.getCover());
        vh.search_course_name.setText(bean.getTitle());
        // Concatenating with "" makes setText receive a String. An int passed directly to setText
        // would be read as a string resource id instead.
        vh.start.setText(bean.getMark()+"");
        vh.address.setText(bean.getStore());
        vh.course_distance.setText(bean.getDistance());
        vh.search_course_heat.setText(bean.getViewCount());
        vh.search_course_like.setText(bean.getCollectCount() + "");
        vh.search_course_comment.setText(bean.getCommentCount() + "");

        // An isOnlyM of 0 selects the ¥-prefixed price. Any other value shows getMprice with an M
        // suffix, so for example 50 becomes "50M".
        if(bean.getIsOnlyM() == 0){
            vh.search_course_price.setText("¥"+String.valueOf(bean.getPrice()));
        }else{
            vh.search_course_price.setText(bean.getMprice()+"M");
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewCourseDetailActivity.class);
                // The course id is passed to NewCourseDetailActivity under the extra key "cid".
                intent.putExtra("cid", bean.getCourseId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the child view references of one row, so findViewById runs once per inflation rather
     * than on every bind.
     */
    public static class ViewHolder {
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
}
