/*
 * Shows UserCardDetailBean.UserCardInfo cards in master_collection_item rows, using the
 * view-holder pattern. Each card has an avatar, a name, a level badge, a company, a description
 * and three photos. Every image is fetched through the application singleton from a fixed base URL
 * plus a path taken from the item. Photo sizes are recomputed from DimenUtils.getwidthsize on
 * every bind. Rows get no click handling here.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.models.bean.UserCardDetailBean;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.ArrayList;

public class MasterCollectionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The list is kept by reference, so getCount and getView always reflect the caller's current
     * contents.
     */
    private ArrayList<UserCardDetailBean.UserCardInfo> mData;
    private Context context;

    public MasterCollectionAdapter(Context context, ArrayList<UserCardDetailBean.UserCardInfo> data) {
        mData = data;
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
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only new rows inflate the layout and cache their child views. Recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.master_collection_item, null);
            vh = new ViewHolder();
            vh.master_desc = (TextView) convertView.findViewById(R.id.master_desc);
            vh.user_icon = (CircleImageView) convertView.findViewById(R.id.user_head);
            vh.user_name = (TextView) convertView.findViewById(R.id.user_name);
            vh.master_level = (ImageView) convertView.findViewById(R.id.master_level);
            vh.master_company = (TextView) convertView.findViewById(R.id.master_company);

            vh.right_image = (ImageView) convertView.findViewById(R.id.right_image);
            vh.leftUpImage = (ImageView) convertView.findViewById(R.id.left_up_image);
            vh.leftDownImag = (ImageView) convertView.findViewById(R.id.left_down_image);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The sizing sits outside the inflation branch, so recycled rows also get new layout
        // params on every bind.
        int sw = DimenUtils.getwidthsize(context);

        // Photo sizes scale with the screen width
        int dImageSize = (int) (sw * 0.59032255F);
        // With sw = 1080, dImageSize = (int)(1080 × 0.59032255) = 637 and xImageSize = (int)(1080
        // × 0.27419356) = 296. The large photo is therefore 637 px square and each small photo 296
        // px square.
        int xImageSize = (int) (sw * 0.27419356F);
        // The large photo gets RelativeLayout params and the two small ones get LinearLayout
        // params, matching the parent type each sits in.
        vh.right_image.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize,dImageSize
        ));

        vh.leftUpImage.setLayoutParams(new LinearLayout.LayoutParams(xImageSize,xImageSize));
        vh.leftDownImag.setLayoutParams(new LinearLayout.LayoutParams(xImageSize,xImageSize));

        UserCardDetailBean.UserCardInfo userCardInfo = mData.get(position);

        vh.master_company.setText(userCardInfo.getCompany());

        BaseApplication.getInstance()
                .loadImageView(vh.user_icon,
                        "http://resx.media.example/attms/"+userCardInfo.getImgTop());

        vh.user_name.setText(userCardInfo.getNikename());

        // The level value is used as an image path, so the badge is loaded as a picture rather
        // than shown as text.
        BaseApplication.getInstance()
                .loadImageView(vh.master_level,
                        "http://resx.media.example/attms/" + userCardInfo.getLevel());

        vh.master_desc.setText(userCardInfo.getDesc());

        // The first, second and third photo paths fill the large right image and the upper and
        // lower left images, in that order.
        BaseApplication.getInstance().loadImageView(vh.right_image,
                "http://resx.media.example/attms/" + userCardInfo.getFirstPhoto());

        BaseApplication.getInstance().loadImageView(vh.leftUpImage,
                "http://resx.media.example/attms/" + userCardInfo.getSecondPhoto());

        BaseApplication.getInstance().loadImageView(vh.leftDownImag,
                "http://resx.media.example/attms/" + userCardInfo.getThirdPhoto());

        return convertView;
    }

    /**
     * Caches the views of one row, so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ImageView master_level;
        public CircleImageView user_icon;
        public TextView user_name;
        public ImageView right_image;
        public ImageView leftUpImage;
        public ImageView leftDownImag;
        public TextView master_company;
        public TextView master_desc;
    }
}
