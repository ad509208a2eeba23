/*
 * Drives a ListView whose rows each hold two card layouts in one inflated view and show one of
 * them per entry. getView recycles rows through a cached ViewHolder, then picks the layout by the
 * entry's card type. Type 0 shows a course card that opens CourseDetailActivity, and any other
 * type shows a larger card that opens CourseCollectionActivity. Both branches set the visibility
 * of both layouts, because a recycled row may last have shown the other kind.
 * notifyDataSetChanged(boolean) refreshes the list and, when asked, resets the stored previous
 * position.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.CourseCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.CourseDetailActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.models.bean.CourseListBean;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class CourseListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<CourseListBean> mData;
    private Context con;
    /**
     * Starts at -1 and is set back to -1 by notifyDataSetChanged(true).
     */
    private int previousPosi = -1;

    public CourseListAdapter(Context context, ArrayList<CourseListBean> mData) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        this.con = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        // getItem and getView still need a non-null list.
        return mData == null ? 0 : mData.size();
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
        final ViewHolder holder;
        // Both card layouts are looked up once here, so a single ViewHolder serves rows of either
        // card type after recycling.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_course_list_item, null);
            holder = new ViewHolder();
            holder.course_card = (LinearLayout) convertView.findViewById(R.id.course_card_view);
            holder.course_personal_view = (LinearLayout) convertView.findViewById(R.id.course_personal_view);
            holder.course_background = (STGVImageView) convertView.findViewById(R.id.course_background);
            holder.course_mark = (TextView) convertView.findViewById(R.id.course_mark);
            holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
            holder.course_store = (TextView) convertView.findViewById(R.id.course_store);
            holder.course_distance = (TextView) convertView.findViewById(R.id.course_distance);
            holder.course_subtitle = (TextView) convertView.findViewById(R.id.course_subtitle);
            holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            holder.person_image = (CircleImageView) convertView.findViewById(R.id.person_image);
            holder.master_name = (TextView) convertView.findViewById(R.id.course_person_name);
            holder.course_categoryName = (TextView) convertView.findViewById(R.id.course_categoryName);
            holder.course_comment = (TextView) convertView.findViewById(R.id.course_comment);
            holder.course_like = (TextView) convertView.findViewById(R.id.course_like);
            holder.course_heat = (TextView) convertView.findViewById(R.id.course_heat);
            holder.middle_tv_text = (TextView) convertView.findViewById(R.id.middle_tv_text);
            holder.master_card = (LinearLayout) convertView.findViewById(R.id.master_card_view);
            holder.course_offcial_view = (LinearLayout) convertView.findViewById(R.id.course_offcial_view);
            holder.master_course_background = (STGVImageView) convertView.findViewById(R.id.master_course_background);
            holder.master_course_title = (TextView) convertView.findViewById(R.id.master_course_title);
            holder.master_person_image = (CircleImageView) convertView.findViewById(R.id.master_person_image);
            holder.master_heat = (TextView) convertView.findViewById(R.id.master_heat);
            holder.master_name_offical = (TextView) convertView.findViewById(R.id.master_name);
            holder.master_categroy = (TextView) convertView.findViewById(R.id.master_categroy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // It is final so the click listeners below can read this entry. New listeners are attached
        // on each bind, so a recycled row opens the entry it now shows.
        final CourseListBean courseListBean = mData.get(position);
        final CourseListBean.SuperUserList superUserList = courseListBean.getSuperUserList();
        // Card type 0 selects the course card and its user strip. The other layout is hidden
        // first, so only one kind shows per row.
        if (courseListBean.getCardType() == 0) {
            holder.master_card.setVisibility(View.GONE);
            holder.course_offcial_view.setVisibility(View.GONE);
            holder.course_card.setVisibility(View.VISIBLE);
            holder.course_personal_view.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(holder.course_background, "http://images.example/attms/" + courseListBean.getCover());
            holder.course_mark.setText(courseListBean.getMark());
            holder.course_store.setText(courseListBean.getStore());
            holder.course_distance.setText(courseListBean.getDistance());
            holder.course_title.setText(courseListBean.getTitle());
            holder.course_comment.setText(courseListBean.getCommentCount() + "");
            holder.course_like.setText(courseListBean.getCollectCount() + "");
            holder.course_heat.setText((courseListBean.getViewCount()));
            // The subtitle is hidden only when it is null. An empty string still leaves the view
            // visible.
            if (courseListBean.getSubtitle() != null) {
                holder.course_subtitle.setVisibility(View.VISIBLE);
                holder.course_subtitle.setText(courseListBean.getSubtitle());
            } else {
                holder.course_subtitle.setVisibility(View.GONE);
            }
            // With isOnlyM equal to 1, the price reads as M points and middle_tv_text is hidden;
            // for example, an mprice of 30 shows "30M点". Otherwise the plain price shows and
            // middle_tv_text is visible.
            if (courseListBean.getIsOnlyM() == 1) {
                holder.middle_tv_text.setVisibility(View.GONE);
                holder.course_price.setText(courseListBean.getMprice() + "M点");
            } else {
                holder.middle_tv_text.setVisibility(View.VISIBLE);
                holder.course_price.setText(courseListBean.getPrice() + "");
            }

            // Tapping either the card or the user strip opens the same course detail screen,
            // passing the course id as "cid".
            holder.course_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(con, CourseDetailActivity.class);
                    intent.putExtra("cid", courseListBean.getCourseId());
                    con.startActivity(intent);
                }
            });
            holder.course_personal_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(con, CourseDetailActivity.class);
                    intent.putExtra("cid", courseListBean.getCourseId());
                    con.startActivity(intent);
                }
            });
            // The user must be non-null in both branches. Its avatar path is joined to the fixed
            // image base address.
            BaseApplication.getInstance().loadImageView(holder.person_image, "http://images.example/attms/" + superUserList.getImgTop());
            holder.master_name.setText(superUserList.getNickName());
            holder.course_categoryName.setText(superUserList.getCategoryName());
        } else {
            holder.course_card.setVisibility(View.GONE);
            holder.course_personal_view.setVisibility(View.GONE);
            holder.master_card.setVisibility(View.VISIBLE);
            holder.course_offcial_view.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(holder.master_course_background, "http://images.example/attms/" + courseListBean.getCover());
            // The title is hidden when it is null or empty and shown with its text otherwise.
            if (courseListBean.getTitle() != null && !courseListBean.getTitle().equals("")) {
                holder.master_course_title.setVisibility(View.VISIBLE);
                holder.master_course_title.setText(courseListBean.getTitle());
            } else {
                holder.master_course_title.setVisibility(View.GONE);
            }
            // The title width is a fixed fraction of the screen width from DimenUtils and is
            // reapplied on each bind. On a 1080-pixel-wide screen, 0.7601351 × 1080 = 820.95,
            // which the int cast truncates to 820.
            int screenWidth = DimenUtils.getwidthsize(con);
            int widht = (int) (0.7601351f * screenWidth);
            ViewGroup.LayoutParams layoutParams = holder.master_course_title.getLayoutParams();
            layoutParams.width = widht;
            holder.master_course_title.setLayoutParams(layoutParams);
            BaseApplication.getInstance().loadImageView(holder.master_person_image, "http://images.example/attms/" + superUserList.getImgTop());
            holder.master_name_offical.setText(superUserList.getNickName());
            holder.master_categroy.setText(superUserList.getCategoryName());
            holder.master_heat.setText(courseListBean.getViewCount());
            // Both parts of this card open CourseCollectionActivity and hand over the same
            // getCourseId value, here under the "cardId" extra instead of "cid".
            holder.master_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(con, CourseCollectionActivity.class);
                    intent.putExtra("cardId", courseListBean.getCourseId());
                    con.startActivity(intent);
                }
            });
            holder.course_offcial_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(con, CourseCollectionActivity.class);
                    intent.putExtra("cardId", courseListBean.getCourseId());
                    con.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    //刷新数据
    public void notifyDataSetChanged(boolean refresh) {
        // Overloads the framework notifyDataSetChanged. The list is always redrawn, and a true
        // flag also resets previousPosi to -1.
        super.notifyDataSetChanged();
        if (refresh) {
            previousPosi = -1;
        }
    }

    /**
     * Holds the views of both layouts. The first group belongs to the type 0 course card and the
     * second to the other card type; getView shows one group and hides the other.
     */
    public class ViewHolder {
        public LinearLayout course_card;
        public LinearLayout course_personal_view;
        STGVImageView course_background;
        TextView course_price;
        TextView course_mark;
        TextView course_store;
        TextView course_distance;
        TextView course_title;
        TextView course_subtitle;
        CircleImageView person_image;
        TextView master_name;
        TextView course_categoryName;
        TextView course_comment;
        TextView course_like;
        TextView course_heat;
        TextView middle_tv_text;

        //官方课程
        public LinearLayout master_card;
        LinearLayout course_offcial_view;//官方课程合集
        STGVImageView master_course_background;//大师课背景
        TextView master_course_title;  //大师课标题
        CircleImageView master_person_image;   //大师头像
        TextView master_heat; //热量
        TextView master_name_offical; //大师名字
        TextView master_categroy;  //大师分类
    }


}
