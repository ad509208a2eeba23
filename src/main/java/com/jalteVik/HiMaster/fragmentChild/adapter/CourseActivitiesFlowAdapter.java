/*
 * Fills waterfall-style grid items from QueryLessonBean entries: an image sized from its path,
 * title, address, price, sign-up count and, for flag "1" only, a separator with the company,
 * nickname and avatar. Views are reused through a Holder stored as the view tag. A click sends the
 * user to LessonDetail for flag "1" or ActivityDetail for flag "2", passing the bean's course id
 * and title. Both images go through loadImage, which adds a fixed base address to the relative
 * path stored in the bean.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.bean.fetch.QueryLessonBean;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.List;

/**
 * 课程活动适配器
 */

public class CourseActivitiesFlowAdapter extends BaseAdapter {

    /**
     * Backing list, used as given; a null list counts as empty in getCount.
     */
    private List<QueryLessonBean> dataSource;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Context con;
    private int previousPosi = -1;

    public CourseActivitiesFlowAdapter(Context context, List<QueryLessonBean> mData, DisplayImageOptions options) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataSource = mData;
        this.con = context;
        this.options = options;
    }

    /**
     * Passes the change to the base adapter; true also sets previousPosi back to -1.
     */
    public void notifyDataSetChanged(boolean refresh) {
        super.notifyDataSetChanged();
        if (refresh) {
            previousPosi = -1;
        }
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        // Only a new view is inflated and has its children looked up; a recycled view already
        // carries its Holder as the tag, which the next line reads back.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(con, R.layout.child_fragment_course_waterfallflow_item_random, null);
            holder.img_content = (STGVImageView) view.findViewById(R.id.img_content);
            holder.content_title = (TextView) view.findViewById(R.id.content_title);
            holder.content_name = (TextView) view.findViewById(R.id.content_name);
            holder.content_commonnum = (TextView) view.findViewById(R.id.content_commonnum);
            holder.content_likenum = (TextView) view.findViewById(R.id.content_likenum);
            holder.userinfo_company = (TextView) view.findViewById(R.id.userinfo_company);
            holder.userinfo_name = (TextView) view.findViewById(R.id.userinfo_name);
            holder.userinfo_head = (ImageView) view.findViewById(R.id.userinfo_head);
            holder.likeLayout = (LinearLayout) view.findViewById(R.id.content_like_layout);
            holder.commonLayout = (LinearLayout) view.findViewById(R.id.content_common_layout);
            holder.lineView = view.findViewById(R.id.content_line);
            holder.userInfoView = view.findViewById(R.id.userinfo_layout);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        holder = (Holder)view.getTag();
        final QueryLessonBean bean = dataSource.get(position);
        // The separator and user block are hidden on every bind before the flag check, so a view
        // recycled from a flag "1" item does not keep showing them for other flags.
        holder.lineView.setVisibility(View.GONE);
        holder.userInfoView.setVisibility(View.GONE);
        String falg = bean.getFlag();
        // Comparing against "1" with equalsIgnoreCase behaves like equals here; a null flag leaves
        // the block hidden.
        if(falg != null && falg.equalsIgnoreCase("1")){
            holder.lineView.setVisibility(View.VISIBLE);
            holder.userInfoView.setVisibility(View.VISIBLE);
        }

        String url = bean.getImg_path();
        // The image view's mHeight and mWidth are set from values AppUtils reads from the url
        // before the load starts.
        holder.img_content.mHeight = AppUtils.getImageHeight(url);
        holder.img_content.mWidth = AppUtils.getImageWidth(url);
        loadImage(holder.img_content,url);

        holder.content_title.setText(bean.getTitle());
        holder.content_name.setText(bean.getAddress());
        // For a price of 99 this shows "￥99元"; the next line shows a sign count of 12 as "12人".
        holder.content_likenum.setText("￥"+bean.getPrice()+"元");
        holder.content_commonnum.setText(String.valueOf(bean.getSign_count()) + "人");
        holder.userinfo_company.setText(bean.getCompany());
        holder.userinfo_name.setText(bean.getNikename());
        loadImage(holder.userinfo_head, bean.getImg_top());  // 用户头像

        // the tag keeps the holder for recycling, so the listener uses the bean directly
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String flag = bean.getFlag();
                // Only one-character flags are routed: "1" opens LessonDetail under the key
                // course_id, "2" opens ActivityDetail under activity_id, both using
                // getCourse_id(); any other flag makes the click do nothing.
                if(null != flag && flag.length() == 1){
                    if(flag.equalsIgnoreCase("1")){
                        Intent intent = new Intent(con, LessonDetail.class);
                        intent.putExtra("course_id",String.valueOf(bean.getCourse_id()));
                        intent.putExtra("title",bean.getTitle());
                        con.startActivity(intent);
                    }else if(flag.equalsIgnoreCase("2")){
                        Intent intent = new Intent(con, ActivityDetail.class);
                        intent.putExtra("activity_id", String.valueOf(bean.getCourse_id()));
                        intent.putExtra("title",bean.getTitle());
                        con.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }
    /**
     * Child views found once per inflated item and reused on every later bind of that view.
     */
    class Holder{
        public STGVImageView img_content;
        public TextView content_title;
        public TextView content_name;
        public TextView content_likenum;
        public TextView content_commonnum;
        public TextView userinfo_name;
        public TextView userinfo_company;

        public View lineView;
        public View userInfoView;

        public ImageView userinfo_head;
        public LinearLayout likeLayout;
        public LinearLayout commonLayout;
    }

    /**
     * The bean holds only a relative path, so the same fixed prefix is added for both the content
     * image and the avatar.
     */
    private void loadImage(ImageView img,String url){
        ImageLoader.getInstance().displayImage("http://images.example/attms/" + url, img, options);
    }
}
