/*
 * Binds a list of user cards to rows that show the user's avatar, nickname, level, category,
 * intro, fan count and a follow check box, and keeps that box in step with the server. getView
 * fills a recycled row from a UserListBean and sets the adapter itself as the box's listener.
 * onCheckedChanged sends a follow or unfollow request and writes the result back into the same
 * bean. When nobody is logged in, it starts a login, puts the box back, and after the login
 * callback calls checkFollowState. checkFollowState asks the server which listed users are
 * followed and then re-binds the whole list.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the check listener for every row's follow box, so the bean it acts on is
 * read from the box's tag and not from a position.
 */
public class MasterTopTenAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller and changed in place: follow results and checkFollowState write
     * isFollow and fans straight into these beans.
     */
    private List<UserListBean> mData;

    public MasterTopTenAdapter(Context context, List<UserListBean> mData) {
        this.context = context;
        this.mData = mData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            convertView = inflater.inflate(R.layout.search_user_iten, null);
            holder = new ViewHolder();
            holder.search_user_icon = (ImageView) convertView.findViewById(R.id.search_user_icon);
            holder.search_user_name = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.master_categroy = (TextView) convertView.findViewById(R.id.master_categroy);
            holder.user_introduce = (TextView) convertView.findViewById(R.id.user_introduce);
            holder.search_user_heat = (TextView) convertView.findViewById(R.id.search_user_heat);
            holder.user_level = (TextView) convertView.findViewById(R.id.user_level);
            holder.master_level = (ImageView) convertView.findViewById(R.id.master_level);
            holder.show_search_user_icon = (RelativeLayout) convertView.findViewById(R.id.show_search_user_icon);
            holder.check_masterfocus = (CheckBox) convertView.findViewById(R.id.check_master_focus);

            DisplayMetrics dm = new DisplayMetrics();
            // The context must be an Activity, because the cast to reach its window manager throws
            // for any other Context.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // The avatar is a square whose side is a fixed fraction of the screen width; on a 1080
            // px wide screen that is (int)(1080 * 0.3716216) = 401 px, and its container gets the
            // same size.
            int dImageSize = (int) (screenWidth * 0.3716216f);
            holder.search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            holder.show_search_user_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserListBean userListBean = mData.get(position);
        holder.search_user_name.setText(userListBean.getNickName());
        // Identity 1 shows the level as text and hides the level image; any other identity hides
        // the text and loads the level as an image from the image server.
        if (userListBean.getIdentity() == 1) {
            holder.user_level.setVisibility(View.VISIBLE);
            holder.user_level.setText(userListBean.getLevel());
            holder.master_level.setVisibility(View.GONE);
        } else {
            holder.master_level.setVisibility(View.VISIBLE);
            holder.user_level.setVisibility(View.GONE);
            BaseApplication.getInstance().loadImageView(holder.master_level, "http://images.example/attms/" + userListBean.getLevel());
        }

        BaseApplication.getInstance().loadImageView(holder.search_user_icon, "http://images.example/attms/" + userListBean.getImgTop());
        BaseApplication.getInstance().loadImageView(holder.master_level, "http://images.example/attms/" + userListBean.getLevel());

        holder.master_categroy.setText(userListBean.getCategoryName());
        holder.user_introduce.setText(userListBean.getIntro());

        // The click listener is set again on every bind so that it captures this row's bean, not
        // the bean the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherUserCenterActivity.class);
                intent.putExtra("fid", userListBean.getUid());
                context.startActivity(intent);
            }
        });

        holder.search_user_heat.setText(userListBean.getFans());

        // The listener is removed before setChecked so that restoring the saved state on a
        // recycled row does not fire onCheckedChanged and send a follow request. It is attached
        // again afterwards.
        holder.check_masterfocus.setTag(userListBean);
        holder.check_masterfocus.setOnCheckedChangeListener(null);
        //判断是否已经加关注
        if (userListBean.getIsFollow().equals("1")) {
            holder.check_masterfocus.setChecked(true);
        } else {
            holder.check_masterfocus.setChecked(false);
        }
        holder.check_masterfocus.setOnCheckedChangeListener(this);

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (SharedPreferencesUtil.getInstance().isLogin()) {
            final UserListBean bean = (UserListBean) buttonView.getTag();
            // By the time this runs the box already shows the new state, so an unchecked box means
            // unfollow and a checked one means follow.
            if (!isChecked) {
                HttpManager.getInstance().cancelAtten(new MasterHttpListener<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel) {
                        // On success the bean takes the fan count the server returns and the new
                        // follow flag, so later binds of this row match what the box shows.
                        bean.setFans((String) baseModel.getData());
                        bean.setIsFollow("0");
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the bean still holds the old isFollow, so re-binding the list
                        // sets the box back to its old state.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void finish() {

                    }
                }, bean.getUid());
            } else {
                HttpManager.getInstance().atten(new MasterHttpListener<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel) {
                        bean.setFans((String) baseModel.getData());
                        bean.setIsFollow("1");
                    }

                    @Override
                    public void error(Exception e) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void finish() {

                    }
                }, bean.getUid());
            }
        } else {
            // Login only starts when the context is one of the two base activity types; for any
            // other context nothing starts, but the box is still set back.
            if (context instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) context).doLogin(new LoginListener() {
                    @Override
                    public void loginResultCallback(boolean isLogin) {
                        checkFollowState();
                    }
                });
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).doLogin(new LoginListener() {
                    @Override
                    public void loginResultCallback(boolean isLogin) {
                        checkFollowState();
                    }
                });
            }
            // Puts the box back to its state before the tap, since no request was sent.
            buttonView.setChecked(!isChecked);
        }
    }

    /**
     * Only beans with card type 0 are sent to the server or updated. Beans the server does not
     * list keep their current isFollow value, because this method only sets it to "1".
     */
    private void checkFollowState() {
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            UserListBean bean = mData.get(i);
            if (bean.getCardType() == 0) {
                userIds.add(bean.getUid());
            }
        }
        HttpManager.getInstance().getAttention(new MasterHttpListener<BaseModel<List<String>>>() {
            @Override
            public void success(BaseModel<List<String>> baseModel) {
                List<String> userIds = baseModel.getData();
                for (int i = 0; i < mData.size(); i++) {
                    UserListBean bean = mData.get(i);
                    if (bean.getCardType() == 0 && userIds.contains(bean.getUid())) {
                        bean.setIsFollow("1");
                    }
                }
                // Re-binds every row so the boxes show the follow flags that were just updated.
                notifyDataSetChanged();
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, userIds);
    }


    /**
     * Holds the views looked up once per inflated row; getView keeps it in the row's tag.
     */
    public static class ViewHolder {
        public ImageView search_user_icon;
        public TextView search_user_name, user_introduce;
        public TextView master_categroy;
        public CheckBox check_masterfocus;
        public ImageView master_level;
        public TextView search_user_heat, user_level;
        public RelativeLayout show_search_user_icon;
    }
}
