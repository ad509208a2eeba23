/*
 * Feeds a ListView with course cards from one collection, one row per entry of the list given to
 * the constructor, which must not be null. getView reuses a cached ViewHolder for recycled rows.
 * It then fills the card from the entry and its nested user: the cover and avatar are loaded
 * through BaseApplication, texts are set directly, and several parts are shown or hidden depending
 * on which fields are present. Each visibility is set in both branches on every bind, so a
 * recycled row never keeps the state of the entry it showed before.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.models.bean.CourseCollectionBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;

/**
 * 课程合集listview adapter
 */
public class CourseCollectionAdapter extends BaseAdapter {
    private ArrayList<CourseCollectionBean.CourseCardList> mData;
    private final LayoutInflater mInflater;
    private Context context;
    private final String TAG = "CourseCollectionAdapter";

    public CourseCollectionAdapter(Context context, ArrayList<CourseCollectionBean.CourseCardList> mData) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Subviews are looked up once, when a row is first inflated, and kept in the ViewHolder
        // tag. Recycled rows read them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_collection_item, null);
            holder = new ViewHolder();
            holder.course_introduce = (TextView) convertView.findViewById(R.id.course_introduce);
            holder.course_background = (STGVImageView) convertView.findViewById(R.id.course_background);
            holder.course_mark = (TextView) convertView.findViewById(R.id.course_mark);
            holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
            holder.course_store = (TextView) convertView.findViewById(R.id.course_store);
            holder.course_distance = (TextView) convertView.findViewById(R.id.course_distance);
            holder.course_subtitle=(TextView)convertView.findViewById(R.id.course_subtitle);
            holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            holder.person_image = (CircleImageView) convertView.findViewById(R.id.person_image);
            holder.master_name = (TextView) convertView.findViewById(R.id.course_person_name);
            holder.course_categoryName = (TextView) convertView.findViewById(R.id.course_categoryName);
            holder.course_comment = (TextView) convertView.findViewById(R.id.course_comment);
            holder.course_like = (TextView) convertView.findViewById(R.id.course_like);
            holder.course_heat = (TextView) convertView.findViewById(R.id.course_heat);
            holder.show_course_intro = (LinearLayout) convertView.findViewById(R.id.show_course_intro);
            holder.middle_tv_text = (TextView) convertView.findViewById(R.id.middle_tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseCollectionBean.CourseCardList courseCardList = mData.get(position);
        CourseCollectionBean.CourseCardList.SuperUserList superUserList = courseCardList.getSuperUserList();
        // The description block is hidden when the text is null or empty and shown otherwise.
        // Setting both states matters because the row may be recycled.
        if (courseCardList.getDesc() == null || courseCardList.getDesc().equals("")) {
            holder.show_course_intro.setVisibility(View.GONE);
        } else {
            holder.show_course_intro.setVisibility(View.VISIBLE);
            holder.course_introduce.setText(courseCardList.getDesc());
        }
        BaseApplication.getInstance().loadImageView(holder.course_background, "http://images.example/attms/" + courseCardList.getCover());
        holder.course_mark.setText(courseCardList.getMark());
        holder.course_store.setText(courseCardList.getStore());
        holder.course_distance.setText(courseCardList.getDistance());
        holder.course_title.setText(courseCardList.getTitle());
        // Counts are concatenated with "" so setText always receives text.
        holder.course_comment.setText(courseCardList.getCommentCount() + "");
        holder.course_like.setText(courseCardList.getCollectCount() + "");
        holder.course_heat.setText(courseCardList.getViewCount());
        // Unlike the description, the subtitle is hidden only when it is null. An empty subtitle
        // keeps the view visible with no text.
        if (courseCardList.getSubtitle() != null){
            holder.course_subtitle.setVisibility(View.VISIBLE);
            holder.course_subtitle.setText(courseCardList.getSubtitle());
        }else {
            holder.course_subtitle.setVisibility(View.GONE);
        }
        // An isOnlyM of 1 hides middle_tv_text and shows the M-point price; for example, an mprice
        // of 30 displays "30M点". Any other value shows middle_tv_text and the plain price.
        if (courseCardList.getIsOnlyM() == 1) {
            holder.middle_tv_text.setVisibility(View.GONE);
            String str = String.valueOf(courseCardList.getMprice()) + "M点";
            holder.course_price.setText(str);
        } else {
            holder.middle_tv_text.setVisibility(View.VISIBLE);
            holder.course_price.setText(courseCardList.getPrice() + "");
        }

        // Logs the user's avatar path and nickname under this adapter's tag before they are bound.
        LogUtil.d(TAG, superUserList.getImgTop());
        LogUtil.d(TAG, superUserList.getNickName());
       // The avatar address is the fixed image base joined with the user's image path. Both the
       // entry and its user must be non-null.
       BaseApplication.getInstance().loadImageView(holder.person_image,"http://images.example/attms/"+superUserList.getImgTop());
        holder.master_name.setText(superUserList.getNickName());
        holder.course_categoryName.setText(superUserList.getCategoryName());
        return convertView;
    }

    public static class ViewHolder {
        TextView course_introduce;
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
        LinearLayout show_course_intro;
        TextView middle_tv_text;
    }

}
