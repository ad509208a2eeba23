/*
 * Turns a list of LessonJoinBean items into recycled rows and opens LessonDetail on a tap. Each
 * getView reuses or builds a ViewHolder, fills in the text fields and loads the first picture
 * found in the item's img_path JSON through JSONUtil. The click handler is replaced on every bind,
 * so a recycled row always opens the lesson it now shows, with course_id and title as extras.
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

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.fetch.LessonJoinJSONBean;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;

import java.util.ArrayList;

/**
 * 参加过或like过的课程列表：图片、标题、地址、价格和报名人数，点击进入课程详情
 */
public class LessonJoinXListAdapter extends BaseAdapter {

    private Context con;
    private LayoutInflater mInflater;
    private ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> mData;

    /**
     * The context is kept for starting LessonDetail. The list is used as given and is not copied.
     */
    public LessonJoinXListAdapter(Context context, ArrayList<LessonJoinJSONBean.Data.LessonJoinBean> mData) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        this.con = context;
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
        // A new row is inflated and looked up once. A recycled row takes its holder back from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_fragment_activity_list_item, null);
            holder = new ViewHolder();
            holder.introduce = (TextView) convertView.findViewById(R.id.intro);
            holder.market_price = (TextView) convertView.findViewById(R.id.market_price);
            holder.signCount = (TextView) convertView.findViewById(R.id.signcount);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handler set below refers to this item.
        final LessonJoinJSONBean.Data.LessonJoinBean beanItem = mData.get(position);
        holder.introduce.setText(beanItem.getTitle());
        holder.location.setText(beanItem.getAddress());
        holder.market_price.setText(beanItem.getPrice() + "元");
        holder.signCount.setText(beanItem.getSign_count() + "人报名");
        // Cleared first so that a recycled row does not keep the previous lesson's picture when
        // this lesson has none.
        holder.image.setImageDrawable(null);
        // img_path arrives as JSON text, and only the first path of the parsed list is shown. A
        // null result or an empty list leaves the image blank.
        Img_path img_path = JSONUtil.getImg_path(beanItem.getImg_path());
        if (img_path != null && img_path.getImg_path().size() > 0) {
            AppUtils.loadImage(holder.image, img_path.getImg_path().get(0).getPath());
        }

        // Set on every bind rather than once at inflation, so the handler captures the current
        // item and not the one the row first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, LessonDetail.class);
                intent.putExtra("course_id", beanItem.getCourse_id());
                intent.putExtra("title", beanItem.getTitle());
                con.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the five views of a row. It is stored in the row's tag.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView introduce;
        public TextView market_price;
        public TextView signCount;
        public TextView location;
    }
}
