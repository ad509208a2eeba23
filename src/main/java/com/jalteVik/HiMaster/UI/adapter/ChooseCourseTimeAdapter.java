/*
 * Shows the user's chosen time slots as read-only rows: date, time text and an "x"-prefixed count.
 * It reads the slot objects straight from the caller's list and sets no click handlers.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;

import java.util.List;

/**
 * 选择课程时间适配
 */
public class ChooseCourseTimeAdapter extends BaseAdapter {

    private List<CouseGroupBean.DateList.TimeList> mData;

    private LayoutInflater mInflater;
    private int addnumber;
    private Context context;
    public ChooseCourseTimeAdapter(Context context, List<CouseGroupBean.DateList.TimeList> mData) {
        this.context=context;
        this.mData = mData;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder holder;
        // The three TextViews are looked up once per new row and reused through the view's tag
        // after that.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.choose_course_time, null);
            holder.choose_year= (TextView) convertView.findViewById(R.id.choose_year);
            holder.choose_hour= (TextView) convertView.findViewById(R.id.choose_hour);
            holder.choose_number= (TextView) convertView.findViewById(R.id.choose_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouseGroupBean.DateList.TimeList timeList= mData.get(position);
        holder.choose_year.setText(timeList.getChooseDate());
        holder.choose_hour.setText(timeList.getTimtStr());
        // A chosen count of 2 displays as "x2".
        holder.choose_number.setText("x"+timeList.getChooseNumber());

        return convertView;
    }

    public static class ViewHolder {
        public TextView choose_year;
        public TextView choose_hour;
        public TextView choose_number;

    }


}
