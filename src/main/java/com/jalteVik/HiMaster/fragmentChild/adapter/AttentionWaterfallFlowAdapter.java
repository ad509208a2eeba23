/*
 * Binds AttentionWaterfallBean posts to waterfall cells that show an image sized from its URL, a
 * title, an optional name, like and comment counts, and author details. Tapping a cell records its
 * position in selectItem and opens PictureDetail. reloadForDelete later checks PictureDetail's
 * static isDelete flag and removes the recorded row. SlideInEffect supplies a starting offset and
 * a matching animation for cells through the JazzyEffect interface.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.AttentionWaterfallBean;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.List;

public class AttentionWaterfallFlowAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private List<AttentionWaterfallBean> dataSource;
    private Context con;
    private int previousPosi = -1;
    // 最后点击进入详情页的条目位置
    private int selectItem;

    public AttentionWaterfallFlowAdapter(Context context, List<AttentionWaterfallBean> data, DisplayImageOptions options) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataSource = data;
        con = context;
        this.options = options;
    }

    public void notifyDataSetChanged(boolean refre) {
        super.notifyDataSetChanged();
        if (refre) {
            previousPosi = -1;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem, which returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // New cells get a Holder as their tag; recycled cells reuse convertView, and the Holder is
        // read back from it below.
        if (convertView == null) {
            Holder holder = new Holder();
            view = View.inflate(con,R.layout.child_fragment_attention_waterfallflow_item_random, null);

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

            view.setTag(holder);
        } else {
            view = convertView;
        }

        Holder holder = (Holder) view.getTag();
        // Defaults are reset on every bind because cells are recycled: the name is hidden and the
        // counter layouts are centred vertically. A non-empty name then shows the name and centres
        // both counters fully.
        holder.content_name.setVisibility(View.GONE);
        holder.likeLayout.setGravity(Gravity.CENTER_VERTICAL);
        holder.commonLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        final AttentionWaterfallBean recommend = dataSource.get(position);
        
        if(recommend.getName() != null && recommend.getName().length() > 0){
            holder.content_name.setVisibility(View.VISIBLE);
            holder.content_name.setText(recommend.getName());
            holder.likeLayout.setGravity(Gravity. CENTER);
            holder.commonLayout.setGravity(Gravity. CENTER);
        }
        String url = recommend.getIpath();
        // AppUtils derives the image's height and width from its URL. They are set before loading
        // so the cell has its size before the bitmap arrives.
        holder.img_content.mHeight = AppUtils.getImageHeight(url);
        holder.img_content.mWidth = AppUtils.getImageWidth(url);
        loadImage(holder.img_content, url);
        
        holder.content_title.setText(recommend.getTitle());
        holder.content_likenum.setText(String.valueOf(recommend.getLikenum()));
        holder.content_commonnum.setText(String.valueOf(recommend.getCommentnum()));
        holder.userinfo_company.setText(recommend.getCompany());
        holder.userinfo_name.setText(recommend.getNikename());
        loadImage(holder.userinfo_head, recommend.getImg_top());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is stored rather than the bean, so reloadForDelete removes whatever
                // sits at this position when it runs.
                selectItem = position;
                Intent intent = new Intent(con, PictureDetail.class);
                intent.putExtra("pid", String.valueOf(dataSource.get(position).getPid()));
                con.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 详情页删除后，移除最后点击的条目
     */
    public void reloadForDelete() {
        // The static flag is cleared before removal, so a single deletion removes only one row
        // even if this method is called again.
        if (PictureDetail.isDelete == true) {
            PictureDetail.isDelete = false;
            dataSource.remove(selectItem);
            notifyDataSetChanged();
        }
    }
    
    private void loadImage(ImageView img, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        String imageUrl = "http://res.example/attms/" + url;
        loader.displayImage(imageUrl, img, options);
    }

    class Holder {
        STGVImageView img_content;
        TextView content_title;
        TextView content_name;
        TextView content_likenum;
        TextView content_commonnum;
        TextView userinfo_name;
        TextView userinfo_company;
        ImageView userinfo_head;
        LinearLayout likeLayout;
        LinearLayout commonLayout;
    }

    /**
     * initView sets a cell's starting state and setupAnimation adds the move back onto the
     * supplied animator. The two offsets must cancel out so the cell ends at its rest position.
     */
    public interface JazzyEffect {
        void initView(View item, int position, int scrollDirection);

        void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
    }

    public class SlideInEffect implements JazzyEffect {

        /**
         * The offset is half the screen height. For example, with screenH 1920 a cell arriving
         * with direction 1 starts 960 px lower and animates by -960 back to its rest position.
         */
        float height = MasterApp.screenH/2;

        @Override
        public void initView(View item, int position, int scrollDirection) {
            ViewHelper.setTranslationY(item, height / 1.f * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.translationYBy(-height / 1.f * scrollDirection);
        }
    }
}
