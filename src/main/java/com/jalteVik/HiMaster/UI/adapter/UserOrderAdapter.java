/*
 * Binds OrderInfoV2 records to new_order_item rows showing the nickname, cover, avatar, course
 * title, quantity, order number, price, state badge and grade button. Row taps open the other
 * user's center (uid), the course detail (cid), the order detail (mainOrderFlag and orderId) or
 * GradeActivity. For orders whose used value is not 0, the delete button asks for confirmation and
 * calls deleteOrder. deleteOrder sends the request through HttpManager, and on code 200 it
 * broadcasts "refresh" with the row position. The adapter never removes the item from mData
 * itself; the list is updated only through whoever receives that broadcast.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.GradeActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.UserOrderDetailActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OrderInfoV2;

import java.util.ArrayList;

public class UserOrderAdapter extends BaseAdapter {
    private ArrayList<OrderInfoV2> mData;
    private Context context;
    private LayoutInflater inflater;


    public UserOrderAdapter(ArrayList<OrderInfoV2> mData ,Context context){
        this.mData = mData;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_order_item, null);
            holder.user_nikeName = (TextView) convertView.findViewById(R.id.user_nikeName);
            holder.order_image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.order_course_name = (TextView) convertView.findViewById(R.id.order_course_name);
            holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            holder.order_count = (TextView) convertView.findViewById(R.id.order_count);
            holder.order_count_detail = (TextView) convertView.findViewById(R.id.order_count_detail);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.delete_order = (Button) convertView.findViewById(R.id.delete_order);
            holder.order_detail = (Button) convertView.findViewById(R.id.order_detail);
            holder.jump_user = (RelativeLayout) convertView.findViewById(R.id.jump_user);
            holder.order_state = (ImageView) convertView.findViewById(R.id.order_state);
            holder.user_logo = (ImageView) convertView.findViewById(R.id.user_logo);
            holder.main_content = (LinearLayout) convertView.findViewById(R.id.main_content);
            holder.btn_wait_grade = (Button) convertView.findViewById(R.id.btn_wait_grade);
            holder.click_user = (LinearLayout) convertView.findViewById(R.id.click_user);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderInfoV2 orderBean = mData.get(position);
        holder.user_nikeName.setText(orderBean.getNikeName());
        // A null cover clears the image so that a reused row does not keep the previous order's
        // cover.
        if(orderBean.getCover()!=null){
            BaseApplication.getInstance().loadImageView(holder.order_image, "http://resx.media.example/attms/"+orderBean.getCover());
        }else{
            holder.order_image.setImageDrawable(null);
        }
        // The avatar is loaded with no null check; a null imgTop is concatenated as the text
        // "null".
        BaseApplication.getInstance().loadImageView(holder.user_logo,"http://resx.media.example/attms/"+orderBean.getImgTop());
        holder.order_course_name.setText(orderBean.getCourseTitle());
        holder.order_count.setText("x"+orderBean.getNum());
        holder.order_number.setText("订单号："+orderBean.getOrderId());
        // The detail line is cleared first because it is set again only when a card title is
        // present.
        holder.order_count_detail.setText("");
        // A zfType of 0 shows the price in M点, and any other value shows a ￥ prefix. For example,
        // with price 30, eachPrice 25 and a card title T, the result is "30M点" plus "T实付：25M点", or
        // "￥30" plus "T实付：￥25".
        if(orderBean.getZfType()==0){
            holder.order_price.setText(orderBean.getPrice()+"M点");
            if(orderBean.getCardTitle()!=null&&!orderBean.getCardTitle().equals("")){
                String content = orderBean.getCardTitle()+"实付："+orderBean.getEachPrice()+"M点";
                holder.order_count_detail.setText(content);
            }
        }else{
            holder.order_price.setText("￥"+orderBean.getPrice());
            if(orderBean.getCardTitle()!=null&&!orderBean.getCardTitle().equals("")){
                String content = orderBean.getCardTitle()+"实付：￥"+orderBean.getEachPrice();
                holder.order_count_detail.setText(content);
            }

        }
        // A used value of 0 hides both the delete button and the state badge; otherwise both are
        // shown and the delete listener is bound to this order.
        if(orderBean.getUsed() == 0){
            holder.delete_order.setVisibility(View.GONE);
            holder.order_state.setVisibility(View.GONE);
        }else {
            holder.delete_order.setVisibility(View.VISIBLE);
            holder.order_state.setVisibility(View.VISIBLE);
            holder.delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setMessage("是否删除订单")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   // mainOrderFlag is turned into a String by concatenation before
                                   // the request.
                                   deleteOrder(""+orderBean.getMainOrderFlag(),orderBean.getOrderId(),position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        }
        // A used value of 1, 2 or 3 picks the badge image; other nonzero values show the badge
        // with whatever image the reused row already had.
        if(orderBean.getUsed()==1){
            holder.order_state.setImageResource(R.drawable.icon_order_used);
        }else if(orderBean.getUsed()==2){
            holder.order_state.setImageResource(R.drawable.icon_expired);
        }else if(orderBean.getUsed() ==3){
            holder.order_state.setImageResource(R.drawable.icon_canceled);
        }
        // The grade button is hidden up front so that only a needScore of 1 shows it, and that
        // branch also sets it enabled with its label and color.
        holder.btn_wait_grade.setVisibility(View.GONE);
        if(orderBean.getNeedScore() == 0){
            holder.btn_wait_grade.setVisibility(View.GONE);
        }else if(orderBean.getNeedScore() ==1){
            holder.btn_wait_grade.setEnabled(true);
            holder.btn_wait_grade.setText("待评分");
            holder.btn_wait_grade.setVisibility(View.VISIBLE);
            holder.btn_wait_grade.setBackgroundColor(Color.parseColor("#FC6621"));
        }else if (orderBean.getNeedScore() ==2){
            holder.btn_wait_grade.setVisibility(View.GONE);
        }

        // All tap listeners are rebound on every bind so they capture this row's orderBean.
        holder.jump_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OtherUserCenterActivity.class);
                intent.putExtra("fid", "" + orderBean.getUid());
                context.startActivity(intent);
            }
        });
        holder.order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,NewCourseDetailActivity.class);
                intent.putExtra("cid", "" + orderBean.getCid());
                context.startActivity(intent);
            }
        });
        holder.main_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,UserOrderDetailActivity.class);
                // mainOrderFlag is put into the intent as its own type here, while deleteOrder
                // receives it as a String.
                intent.putExtra("mainOrderFlag",orderBean.getMainOrderFlag());
                intent.putExtra("orderId",orderBean.getOrderId());
                context.startActivity(intent);
            }
        });
        holder.btn_wait_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GradeActivity.class);
                intent.putExtra("title", orderBean.getTitle());
                intent.putExtra("orderId", orderBean.getOrderId());
                // cid is sent as a String, the same as for the course detail screen.
                intent.putExtra("cid", "" + orderBean.getCid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        public TextView user_nikeName;
        public ImageView order_image;
        public TextView order_course_name;
        public TextView order_price;
        public TextView order_count;
        public TextView order_count_detail;
        public TextView order_number;
        public Button delete_order;
        public Button order_detail;
        public RelativeLayout jump_user;
        public ImageView order_state;
        public ImageView user_logo;
        public LinearLayout main_content;
        public Button btn_wait_grade;
        public LinearLayout click_user;
    }
    /**
     * position is the row index captured when the row was bound; it is sent on to the "refresh"
     * receiver, which decides what to remove.
     */
    private void deleteOrder(String mainOrderFlag,String orderId ,final int position) {
        HttpManager.getInstance().deleteOrder(new MasterHttpListener<BaseModel<String>>() {
            @Override
            public void success(BaseModel<String> stringBaseModel) {
                // Only code 200 counts as success; any other code shows the server's message in a
                // toast and sends no broadcast.
                if(stringBaseModel.getCode()==200){
                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("refresh");
                    intent.putExtra("position",position);
                    context.sendBroadcast(intent);

                }else{
                    Toast.makeText(context,stringBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {
            }
        },mainOrderFlag,orderId);
    }
}
