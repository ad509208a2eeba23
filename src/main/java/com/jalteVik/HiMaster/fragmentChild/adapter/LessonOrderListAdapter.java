/*
 * Fills a list of purchase orders from a shared list of beans. Each row shows the title, order
 * number, quantity, payment time and the first image of its entry. Tapping a row opens one of two
 * detail screens depending on the bean's type: type 1 goes to the course-and-follower screen, and
 * any other type goes to the activity detail screen.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.LessonAndFollower;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.push.LessonOrderJSONBean;
import com.jalteVik.HiMaster.util.DateUtil;
import com.jalteVik.HiMaster.util.JSONUtil;

import java.util.ArrayList;

/**
 * 课程订单适配器
 */
public class LessonOrderListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference from the constructor; getCount, getItem and getView read it directly.
     */
    private ArrayList<LessonOrderJSONBean.Data.LessonOrderBean> mData;
    private Context con;
    private DisplayImageOptions options;

    public LessonOrderListAdapter(Context context,
                                  ArrayList<LessonOrderJSONBean.Data.LessonOrderBean> mData) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        con = context;
        options = MasterApp.getDefaultLoadImgOptions();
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
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        // Because holder is set to null just above, this branch runs on each call and a new row is
        // inflated each time; the else branch is not reached.
        if (holder == null) {
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder = new Viewholder();
            holder.title = (TextView) convertView.findViewById(R.id.new_title);
            holder.order = (TextView) convertView.findViewById(R.id.order_number);
            holder.number = (TextView) convertView.findViewById(R.id.num);
            holder.buy_time = (TextView) convertView.findViewById(R.id.time);
            holder.image = (ImageView) convertView.findViewById(R.id.icon_image);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        final LessonOrderJSONBean.Data.LessonOrderBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        String order = bean.getOrder_id();
        holder.order.setText(order);
        int number = bean.getNum();
        holder.number.setText(String.valueOf(number));
        // zf_time must be numeric text or Long.parseLong throws; the parsed value goes to
        // DateUtil's month-day-hour-minute formatter.
        holder.buy_time.setText(DateUtil.getMonthDayHourMinute(Long.parseLong(bean.getZf_time())));
        // Only the first image path is used, and only when the parsed list holds at least one entry.
        Img_path img_path = JSONUtil.getImg_path(bean.getImg_path());
        if (img_path != null && !img_path.getImg_path().isEmpty()) {
            MasterApp.loadImage(holder.image, img_path.getImg_path().get(0).getPath(), options);
        }
        // The bean is captured as final so the click reads the entry bound to this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 entries are courses: the course id goes under "id" with src "course", and
                // uid is turned into a string by concatenation.
                if (bean.getType() == 1) {
                    Intent it = new Intent(con, LessonAndFollower.class);
                    it.putExtra("id", bean.getCourse_id());
                    it.putExtra("src", "course");
                    it.putExtra("uid", bean.getUid() + "");
                    it.putExtra("title", bean.getTitle());
                    con.startActivity(it);
                } else {
                    // All other entries are opened as activities; their course_id is passed as
                    // activity_id with src "activity".
                    Intent it = new Intent(con, ActivityDetail.class);
                    it.putExtra("activity_id", bean.getCourse_id());
                    it.putExtra("src", "activity");
                    it.putExtra("title", bean.getTitle());
                    con.startActivity(it);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the five child views of one order row and is stored in that row's tag.
     */
    public class Viewholder {
        public TextView title;
        public TextView order;
        public TextView buy_time;
        public TextView number;
        public ImageView image;
    }
}
