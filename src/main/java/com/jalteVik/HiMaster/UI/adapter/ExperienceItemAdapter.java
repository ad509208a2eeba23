/*
 * Binds each CourseArticleListBean in the caller's list to one experience_item row. A recycled row
 * reuses the ViewHolder kept in its tag, so the four findViewById lookups run once per inflated
 * row and not on every bind. The list is kept by reference, so changes made to it show after
 * notifyDataSetChanged, because getCount reads its size on each pass. Both images are loaded
 * through the application singleton's loadImageView, using the bean's stored path appended to a
 * fixed host prefix.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.ExperienceAmbDetail;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.CourseArticleBean;

import java.util.List;

/**
 * Experience articles of a course: cover, title and author. A tap opens the article, with its id
 * and its content (used as the share text) as extras.
 */
public class ExperienceItemAdapter extends BaseAdapter {

    /**
     * Kept only to build and start the detail Intent when a row is tapped.
     */
    private Context context;
    private List<CourseArticleBean.CourseArticleListBean> mData;
    private LayoutInflater inflater;

    public ExperienceItemAdapter(Context context, List<CourseArticleBean.CourseArticleListBean> mData) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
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
        // Row ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a new ViewHolder. Otherwise the holder stored by an earlier inflate
        // is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.experience_item, null);
            holder.experience_cover = (ImageView) convertView.findViewById(R.id.experience_cover);
            holder.experience_title = (TextView) convertView.findViewById(R.id.experience_title);
            holder.experience_head = (CircleImageView) convertView.findViewById(R.id.experience_head);
            holder.experience_name = (TextView) convertView.findViewById(R.id.experience_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bean is final so the click listener below can capture it.
        final CourseArticleBean.CourseArticleListBean bean = mData.get(position);
        BaseApplication.getInstance().loadImageView(holder.experience_cover, "http://resx.app.example/attms/" + bean.getCover());
        BaseApplication.getInstance().loadImageView(holder.experience_head, "http://resx.app.example/attms/" + bean.getImgTop());
        holder.experience_title.setText(bean.getTitle());
        holder.experience_name.setText(bean.getNikename());
        // The listener is replaced on every bind, not only on inflate, so a recycled row always
        // opens the article it currently shows and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExperienceAmbDetail.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("content", bean.getContent());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Child views of one inflated row, looked up once and carried in the row's tag.
     */
    private class ViewHolder {
        ImageView experience_cover;
        TextView experience_title;
        CircleImageView experience_head;
        TextView experience_name;
    }
}
