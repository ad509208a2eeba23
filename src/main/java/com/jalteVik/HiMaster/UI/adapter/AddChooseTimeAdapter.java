/*
 * Lists time slots as "start至end" rows, each with a chosen count and add/drop buttons that change
 * that count in place. getView binds a row from the caller's list, which is held by reference.
 * Each click handler reads the count shown on its own row, moves it within bounds and writes it
 * back into the slot object, so the caller's list holds the user's choices. The addnumber field is
 * one scratch value shared by every row; each bind and each click overwrites it.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;

import java.util.List;

/**
 * 添加时间段adapter
 */
public class AddChooseTimeAdapter extends BaseAdapter {

    private List<CouseGroupBean.DateList.TimeList> mData;

    private LayoutInflater mInflater;
    /**
     * Scratch counter shared by all rows. It carries no per-row state, so each handler reloads it
     * from its own row's text before changing it.
     */
    private int addnumber;
    private Context context;
    public AddChooseTimeAdapter(Context context, List<CouseGroupBean.DateList.TimeList> mData) {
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
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the four views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.swipe_listview_item, null);
            holder.choose_time= (TextView) convertView.findViewById(R.id.choose_time);
            holder.drop=(TextView) convertView.findViewById(R.id.drop);
            holder.choose_number= (TextView) convertView.findViewById(R.id.choose_number);
            holder.add= (TextView) convertView.findViewById(R.id.add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouseGroupBean.DateList.TimeList timeList= mData.get(position);
        holder.choose_time.setText(timeList.getStartTime()+"至"+timeList.getEndTime());
        holder.choose_number.setText(timeList.getChooseNumber()+"");
        // The count goes through the TextView and back. parseInt needs the shown text to be a
        // plain integer, or it throws NumberFormatException.
        String number=holder.choose_number.getText().toString();
        addnumber=Integer.parseInt(number);
        final ViewHolder finalHolder = holder;
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start from this row's count, not the last bound row's
                addnumber=Integer.parseInt(finalHolder.choose_number.getText().toString());
                addnumber++;
                // Upper bound is the slot's remaining number. For example, with remainNum 3 and a
                // count of 3, add gives 4, which is over 3. The toast shows, and both the text and
                // the bean keep 3.
                if(addnumber<=timeList.getRemainNum()){
                finalHolder.choose_number.setText(String.valueOf(""+addnumber));
                timeList.setChooseNumber(addnumber);
                    }
                else {
                    Toast.makeText(context,"仅剩"+timeList.getRemainNum()+"节课，可供抢购!",Toast.LENGTH_SHORT).show();
                }


            }
        });
        holder.drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start from this row's count, not the last bound row's
                addnumber=Integer.parseInt(finalHolder.choose_number.getText().toString());
                addnumber--;
                // Lower bound is 1. For example, drop on 1 gives 0, so the text is reset to "1".
                // In this branch the bean is not written and keeps its earlier value.
                if (addnumber<1){
                    finalHolder.choose_number.setText("1");
                    addnumber=1;

                }else {
                    finalHolder.choose_number.setText(""+addnumber);
                    timeList.setChooseNumber(addnumber);
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the row's time label, drop button, count label and add button for reuse.
     */
    public static class ViewHolder {
        public TextView choose_time;
        public TextView drop;
        public TextView choose_number;
        public TextView add;
    }


}
