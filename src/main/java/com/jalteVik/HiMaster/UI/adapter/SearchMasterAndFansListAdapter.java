/*
 * Binds SpecialUserBean entries to rows of the search_user_iten layout, showing the avatar,
 * nickname, category, intro, fan count and a level, and opens OtherUserCenterActivity for the
 * tapped user. A row is inflated only when no recycled view is offered. At that point the avatar
 * and its frame are sized from the screen width and the child views are stored in a ViewHolder
 * tag. Each bind picks a text level or an image level by identity and sets both visibilities, so
 * recycled rows never keep the previous user's mode.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.models.bean.SpecialUserBean;

import java.util.ArrayList;

/**
 * 好老师粉丝集合适配器
 *
 */
public class SearchMasterAndFansListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<SpecialUserBean> mData;
    /**
     * Must be an Activity: getView casts it for screen metrics and uses it to start the user
     * screen.
     */
    private Context con;

    public SearchMasterAndFansListAdapter(Context context, ArrayList<SpecialUserBean> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        con = context;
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

    public static class ViewHolder {
        public ImageView search_user_icon;
        public TextView search_user_name;
        public TextView master_categroy;
        public TextView user_introduce;
        public TextView search_user_heat;
        public CheckBox check_masterfocus;
        public TextView user_level;
        public ImageView master_level;
        public RelativeLayout show_search_user_icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_user_iten, null);
            holder = new ViewHolder();
            holder.search_user_icon = (ImageView) convertView.findViewById(R.id.search_user_icon);
            holder.search_user_name = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.master_categroy = (TextView) convertView.findViewById(R.id.master_categroy);
            holder.user_introduce = (TextView) convertView.findViewById(R.id.user_introduce);
            holder.search_user_heat = (TextView) convertView.findViewById(R.id.search_user_heat);
            holder.user_level = (TextView) convertView.findViewById(R.id.user_level);
            holder.master_level = (ImageView) convertView.findViewById(R.id.master_level);
            holder.show_search_user_icon = (RelativeLayout) convertView.findViewById(R.id.show_search_user_icon);

            // The avatar and its frame are both square at a fraction of the screen width: a 1080
            // px screen gives (int)(1080 × 0.3716216) = 401 px per side.
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((Activity) con).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int dImageSize = (int) (screenWidth * 0.3716216F);//图标大小
            holder.search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            holder.show_search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            // Stored so recycled rows skip the lookups and sizing above.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener captures this row's user.
        final SpecialUserBean specialUserBean = mData.get(position);
        BaseApplication.getInstance().loadImageView(holder.search_user_icon, "http://images.example/attms/"+specialUserBean.getImgTop());
        holder.search_user_name.setText(specialUserBean.getNickName());
        holder.master_categroy.setText(specialUserBean.getCategoryName());
        holder.user_introduce.setText(specialUserBean.getIntro());
        holder.search_user_heat.setText(specialUserBean.getFans());
        // Identity 1 shows Level as text, and any other identity treats Level as an image path
        // under the image host prefix. Each branch sets both views' visibility, and INVISIBLE
        // keeps the hidden view's space.
        if (specialUserBean.getIdentity() == 1) {
            holder.user_level.setText(specialUserBean.getLevel());
            holder.master_level.setVisibility(View.INVISIBLE);
            holder.user_level.setVisibility(View.VISIBLE);
        }else{
            BaseApplication.getInstance().loadImageView(holder.master_level, "http://images.example/attms/"+specialUserBean.getLevel());
            holder.user_level.setVisibility(View.INVISIBLE);
            holder.master_level.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row opens the user it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, OtherUserCenterActivity.class);
                intent.putExtra("fid", specialUserBean.getUid());
                intent.putExtra("isfollow", specialUserBean.getIsFollow());
                // Identity is sent as a string, so 1 becomes "1", while fid and isfollow go in
                // with their own types.
                intent.putExtra("identity", "" + specialUserBean.getIdentity());
                con.startActivity(intent);
            }
        });
        return convertView;
    }
}
