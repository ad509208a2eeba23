/*
 * Shows course cards in a list: cover, the teacher's level image, view count, title, teacher
 * nickname, category, store, distance, price and a row of tag images. getView reuses a row through
 * its ViewHolder. It clears the price text of a recycled row, then binds all fields from a
 * CourseAndUserBean. Tapping a row opens NewCourseDetailActivity for that course's id.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;

import java.util.List;

public class NewCourseListFragmentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CourseAndUserBean> mData;
    private Context context;

    public NewCourseListFragmentAdapter(Context context, List<CourseAndUserBean> mData) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.mData = mData;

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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_course_list_item, null);
            holder.course_image = (ImageView) convertView.findViewById(R.id.course_image);
            holder.master_level = (ImageView) convertView.findViewById(R.id.master_level);
            holder.hot_number = (TextView) convertView.findViewById(R.id.hot_number);
            holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            holder.money_symbol = (TextView) convertView.findViewById(R.id.money_symbol);
            holder.category = (TextView) convertView.findViewById(R.id.category);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.show_course_tag = (LinearLayout) convertView.findViewById(R.id.show_course_tag);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row has its price text cleared before it is bound again.
            resetViewHolder(holder);
        }

        final CourseAndUserBean courseAndUserBean = mData.get(position);
        BaseApplication.getInstance().loadImageView(holder.course_image, "http://images.example/attms/" + courseAndUserBean.getCover());
        // getUser() must be non-null for every item, since the level and nickname are read from it
        // with no check.
        BaseApplication.getInstance().loadImageView(holder.master_level, "http://images.example/attms/" + courseAndUserBean.getUser().getLevel());
        // The int is turned into a String so that setText shows the number instead of treating it
        // as a string resource id.
        holder.hot_number.setText(courseAndUserBean.getViewCount() + "");
        holder.course_title.setText(courseAndUserBean.getTitle());
        holder.nick_name.setText(courseAndUserBean.getUser().getNickName());
        holder.category.setText(courseAndUserBean.getCategoryName());
        holder.address.setText(courseAndUserBean.getStore());
        holder.distance.setText(courseAndUserBean.getDistance());
        // isOnlyM == 1 shows only the M price followed by "M点"; for example 30 shows "30M点".
        if (courseAndUserBean.getIsOnlyM() == 1) {
            holder.money_symbol.setText(String.valueOf(courseAndUserBean.getMprice() + "M点"));
        } else {
            // Other courses show a red "￥" and a non-breaking space before the price, rendered
            // through Html.fromHtml; a price of 99 shows "￥ 99" with only the symbol in red.
            String text = "<font color = '#ed0c1c'>￥&nbsp;</font>" + String.valueOf(courseAndUserBean.getPrice());
            holder.money_symbol.setText(Html.fromHtml(text));
        }
        List<String> tags = courseAndUserBean.getTags();
        // The tag container is emptied first, so a recycled row does not keep the previous
        // course's tag images; an empty tag list leaves it empty.
        holder.show_course_tag.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each tag image gets a 10 px right margin, and the container is aligned right.
            layoutParams.setMargins(0, 0, 10, 0);

            imageView.setLayoutParams(layoutParams);
            holder.show_course_tag.setGravity(Gravity.RIGHT);
            BaseApplication.getInstance().loadImageView(imageView, "http://images.example/attms/" + tags.get(i));
            holder.show_course_tag.addView(imageView);

        }
        // The listener is set again on every bind so that it captures the course shown in this
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCourseDetailActivity.class);
                intent.putExtra("cid", courseAndUserBean.getCourseId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Only the price text is cleared here; every other field is set again by getView.
     */
    private void resetViewHolder(ViewHolder viewHolder) {
        viewHolder.money_symbol.setText(null);
    }

    /**
     * Holds the views looked up once per inflated row, kept in the row's tag.
     */
    public class ViewHolder {
        public ImageView course_image, master_level;
        public TextView hot_number, money_symbol, address, distance;
        public TextView course_title, nick_name;
        public TextView category;
        public LinearLayout show_course_tag;
    }
}
