/*
 * Binds CourseOrderBean entries to rows of the order_item layout, showing the order number,
 * nickname, start time, quantity, payment date, and unit and total price. Rows are recycled
 * through a ViewHolder stored as the view's tag, so getView looks up child views only when it
 * inflates a new row. Each bind rewrites every shown field, including the used badge, so no value
 * from a row's previous order survives reuse. The list is read by reference on every call.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.models.bean.CourseOrderBean;
import com.jalteVik.HiMaster.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PublishOrderListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CourseOrderBean> mData;
    private LayoutInflater mInflater;

    public PublishOrderListAdapter(Context context, ArrayList<CourseOrderBean> data) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every position reports id 0.
        return 0;
    }

    /**
     * Holds one row's child views, filled once when the row is inflated.
     */
    public class ViewHolder{
        public ImageView publish_order_icon;
        public ImageView iv_order_used;
        public TextView order_number;
        public TextView  order_name;
        public TextView order_price;
        public TextView learn_time;
        public TextView order_count;
        public TextView pay_time;
        public TextView pay_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated and looked up only when the widget offers no recycled row.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder.publish_order_icon = (ImageView) convertView.findViewById(R.id.publish_order_icon);
            holder.iv_order_used = (ImageView) convertView.findViewById(R.id.iv_order_used);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            holder.learn_time = (TextView) convertView.findViewById(R.id.learn_time);
            holder.order_count = (TextView) convertView.findViewById(R.id.order_count);
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.pay_money = (TextView) convertView.findViewById(R.id.pay_money);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        CourseOrderBean bean = mData.get(position);

        // ImgTop is appended to a fixed image host prefix before loading.
        BaseApplication.getInstance().loadImageView(holder.publish_order_icon, "http://images.example/attms/"+bean.getImgTop());
        holder.order_number.setText(bean.getOrderId());
        holder.order_count.setText("x"+bean.getNum());
        // Logs the raw quantity under the "order" tag each time a row is bound.
        Log.d("order","---"+bean.getNum()+"-----");
        holder.learn_time.setText(bean.getStartTime());
        // ZfTime must be a whole-number string; Long.parseLong throws NumberFormatException
        // otherwise, including for null.
        String paytime = DateUtil.getYearMonthDay(Long.parseLong(bean.getZfTime()));
        holder.pay_time.setText(paytime);
        // ZfType 0 means the order was paid in M. The total is quantity × unit price, computed in
        // decimal: num "3", mprice "20" gives "60.0M".
        if (bean.getZfType()==0){
            holder.order_price.setText(bean.getMprice()+"M");
            // Num must parse as an int and Mprice as a double, or the bind throws
            // NumberFormatException.
            String count_mprice = BigDecimal.valueOf(Double.parseDouble(bean.getMprice())).multiply(BigDecimal.valueOf(Integer.parseInt(bean.getNum()))).toPlainString();
            holder.pay_money.setText(count_mprice +"M");
        }else{
            // Any other ZfType is shown with a ¥ sign: price "15.5" and num "2" give "¥15.5" and a
            // total of "¥31.0".
            holder.order_price.setText("¥"+bean.getPrice());
            String count_price = BigDecimal.valueOf(Double.parseDouble(bean.getPrice())).multiply(BigDecimal.valueOf(Integer.parseInt(bean.getNum()))).toPlainString();
            holder.pay_money.setText("¥"+count_price);
        }
        holder.order_name.setText(bean.getNikename());
        // Used 1 shows the badge, and any other value hides it as INVISIBLE, which keeps its space
        // in the layout. Both branches set visibility, so a recycled row never keeps the previous
        // order's badge.
        if (bean.getUsed()==1){
            holder.iv_order_used.setVisibility(View.VISIBLE);
        }else{
            holder.iv_order_used.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
