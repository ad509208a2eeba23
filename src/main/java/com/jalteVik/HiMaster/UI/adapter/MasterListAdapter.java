/*
 * Binds UserListBean entries into master_item rows, and each row contains two alternative cards.
 * When cardType is 0 it shows a master profile card with photos, stats and a follow checkbox. Any
 * other cardType shows a collection card whose cover image opens MasterCollectionActivity. The
 * adapter itself listens to every row's checkbox: a toggle calls atten or cancelAtten on
 * HttpManager for that row's user and writes the result back into the bean. When no one is logged
 * in, a toggle instead starts the login flow and then refreshes the follow flags of all profile
 * rows. The context must be an Activity for the screen-width sizing.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.activity.MasterCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MasterListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

    /**
     * The list is held by reference, and checkFollowState and the follow callbacks change its
     * beans in place.
     */
    private ArrayList<UserListBean> mData;
    private Context context;
    private LayoutInflater mInflater;

    public MasterListAdapter(Context context, ArrayList<UserListBean> data) {

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        this.context = context;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.master_item, null);
            vh = new ViewHolder();
            vh.user_icon = (CircleImageView) convertView.findViewById(R.id.user_head);
            vh.user_name = (TextView) convertView.findViewById(R.id.user_name);
            vh.sex = (ImageView) convertView.findViewById(R.id.sex);
            vh.master_style = (TextView) convertView.findViewById(R.id.master_style);
            vh.fans_number = (TextView) convertView.findViewById(R.id.fans_number);
            vh.course_number = (TextView) convertView.findViewById(R.id.course_number);
            vh.level_star = (ImageView) convertView.findViewById(R.id.level_star);
            vh.introduce = (TextView) convertView.findViewById(R.id.introduce);

            vh.right_image = (ImageView) convertView.findViewById(R.id.right_image);
            vh.leftUpImage = (ImageView) convertView.findViewById(R.id.left_up_image);
            vh.leftDownImag = (ImageView) convertView.findViewById(R.id.left_down_image);
            vh.check_focus = (CheckBox) convertView.findViewById(R.id.check_focus);

            vh.master_course_title = (TextView) convertView.findViewById(R.id.master_course_title);
            vh.course_image = (STGVImageView) convertView.findViewById(R.id.master_course_background);

            vh.master_card = (LinearLayout) convertView.findViewById(R.id.master_card);
            vh.master_card_list = (LinearLayout) convertView.findViewById(R.id.master_card_list);
            vh.master_item_bg = (ImageView)convertView.findViewById(R.id.master_item_bg);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            // Before a recycled row is rebound, its fan and course counts are cleared. Other views
            // are overwritten only by whichever branch below handles the row's card type.
            resetViewHolder(vh);
        }

        final UserListBean userListBean = mData.get(position);

        // Both branches set both visibilities, so a recycled row never shows the card left over
        // from its previous item.
        if (userListBean.getCardType() == 0) {

            vh.master_card_list.setVisibility(View.GONE);
            vh.master_card.setVisibility(View.VISIBLE);

            BaseApplication.getInstance()
                    .loadImageView(vh.user_icon,
                            "http://resx.media.example/attms/"+userListBean.getImgTop());

            BaseApplication.getInstance().loadImageView(vh.level_star,
                            "http://resx.media.example/attms/" + userListBean.getLevel());

            BaseApplication.getInstance().loadImageView(vh.right_image,
                            "http://resx.media.example/attms/" + userListBean.getFirstPhoto());

            BaseApplication.getInstance().loadImageView(vh.leftUpImage,
                            "http://resx.media.example/attms/" + userListBean.getSecondPhoto());

            BaseApplication.getInstance().loadImageView(vh.leftDownImag,
                            "http://resx.media.example/attms/" + userListBean.getThirdPhoto());

            vh.user_name.setText(userListBean.getNickName());

            // Only the exact string 男 selects the boy icon; any other value, including an empty
            // string, gets the girl icon. A null sex throws a NullPointerException here.
            if(userListBean.getSex().equals("男")){
                vh.sex.setBackgroundResource(R.drawable.boy);
            }else{
                vh.sex.setBackgroundResource(R.drawable.girl);
            }

            vh.master_style.setText(userListBean.getCategoryName());
            vh.fans_number.setText(userListBean.getFans());
            vh.course_number.setText(userListBean.getCourseNum()+"");
            vh.introduce.setText(userListBean.getIntro());

            // A profile row opens OtherUserCenterActivity with the user id under the extra key
            // "fid".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,OtherUserCenterActivity.class);
                    intent.putExtra("fid",userListBean.getUid());
                    context.startActivity(intent);
                }
            });

            // The tag ties the shared listener (this adapter) to the row's bean, which is how
            // onCheckedChanged knows which user to follow.
            vh.check_focus.setTag(userListBean);
            // The listener is detached while the checked state is set from isFollow, then
            // reattached afterwards. If it stayed attached, binding a recycled row would fire
            // onCheckedChanged and send a follow or unfollow request.
            vh.check_focus.setOnCheckedChangeListener(null);
            // An isFollow of "1", compared without regard to case, means the user is followed. Any
            // other value leaves the checkbox unchecked.
            if(userListBean.getIsFollow().equalsIgnoreCase("1")){
                vh.check_focus.setChecked(true);
            }else{
                vh.check_focus.setChecked(false);
            }
            vh.check_focus.setOnCheckedChangeListener(this);


        } else {

            vh.master_card_list.setVisibility(View.VISIBLE);
            vh.master_card.setVisibility(View.GONE);
            // The row-wide listener a recycled view may carry from a profile item is removed here.
            // On a collection card, only the cover image navigates.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);

            BaseApplication.getInstance()
                    .loadImageView(vh.course_image,
                            "http://resx.media.example/attms/"+userListBean.getFirstPhoto());

            vh.course_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MasterCollectionActivity.class);
                    // The card id is passed to MasterCollectionActivity under the extra key
                    // "cardId".
                    intent.putExtra("cardId",userListBean.getCardId());
                    context.startActivity(intent);
                }
            });
        }


        DisplayMetrics dm = new DisplayMetrics();//一个描述普通显示信息的结构，例如显示大小、密度、字体
        // This cast requires an Activity context; any other Context throws ClassCastException
        // here.
        Activity activitys = (Activity) context;
        Display display = activitys.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;

        //计算控件
        int dImageSize = (int) (width * 0.59032255F);
        // Worked example at width 1080: dImageSize = 637 and xImageSize = (int)(1080 × 0.27741936)
        // = 299. titleWidth = (int)(1080 × 0.7601351) = 820.
        int xImageSize = (int) (width * 0.27741936F);
        int titleWidth = (int) (width * 0.7601351F);

        // The title keeps its existing layout params and only their width changes, so margins from
        // the layout survive. The photos get new params objects instead.
        ViewGroup.LayoutParams params = vh.master_course_title.getLayoutParams();
        params.width = titleWidth;
        vh.master_course_title.setLayoutParams(params);

        vh.right_image.setLayoutParams(new RelativeLayout.LayoutParams(
                dImageSize,dImageSize));


        vh.leftUpImage.setLayoutParams(new LinearLayout.LayoutParams(xImageSize,xImageSize));
        vh.leftDownImag.setLayoutParams(new LinearLayout.LayoutParams(xImageSize,xImageSize));

        return convertView;
    }


    /**
     * Clears only the two count views. Everything else on a recycled row is left for getView to
     * overwrite.
     */
    private void resetViewHolder(ViewHolder vh) {

        vh.fans_number.setText(null);

        vh.course_number.setText(null);

    }


    public static class ViewHolder {
        public ImageView level_star;
        public CircleImageView user_icon;
        public TextView user_name;
        public ImageView sex;
        public TextView master_style;
        public TextView fans_number;
        public TextView course_number;
        public TextView introduce;

        public ImageView right_image;
        public ImageView leftUpImage;
        public ImageView leftDownImag;

        public CheckBox check_focus;

        public TextView master_course_title;
        public STGVImageView course_image;
        public LinearLayout master_card;
        public LinearLayout master_card_list;

        public ImageView master_item_bg;
    }


    /**
     * Called for each checkbox change while this adapter is attached as the listener. The bean it
     * acts on comes from the tag set in getView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (SharedPreferencesUtil.getInstance().isLogin()) {
            final UserListBean bean = (UserListBean) buttonView.getTag();
            // When this runs, the checkbox already shows the new state. On success the code only
            // syncs the bean: fans becomes the count returned in the response data, and isFollow
            // becomes "0" or "1".
            if (!isChecked) {
                HttpManager.getInstance().cancelAtten(new MasterHttpListener<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel) {
                        bean.setFans((String) baseModel.getData());
                        bean.setIsFollow("0");
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the bean still holds the old isFollow value, so the refresh
                        // rebinds the checkbox back to its previous state.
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
            // Login is started through whichever base activity type the context is. If the context
            // is neither type, no login is shown. The callback runs checkFollowState whatever the
            // login result.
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
            // The toggle is undone right away, because no follow request was sent.
            buttonView.setChecked(!isChecked);
        }
    }

    /**
     * Collects the uids of profile rows (cardType 0) and asks the server which of them are
     * followed. Each uid in the reply gets isFollow "1", while rows missing from the reply keep
     * their current flag. The request is sent even when the list is empty.
     */
    private void checkFollowState() {
        final List<String> userIds = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            UserListBean bean = mData.get(i);
            if (bean.getCardType() == 0) {
                userIds.add(bean.getUid());
            }
        }
        HttpManager.getInstance().getAttention(new MasterHttpListener<BaseModel<List<String>>>() {
            @Override
            public void success(BaseModel baseModel) {
                // The reply's data is cast unchecked to a list of uids, and this local variable
                // shadows the outer userIds.
                List<String> userIds = (List<String>) baseModel.getData();
                for (int i = 0; i < mData.size(); i++) {
                    UserListBean bean = mData.get(i);
                    if (bean.getCardType() == 0) {
                        if (userIds.contains(bean.getUid())) {
                            bean.setIsFollow("1");
                        }
                    }
                }
                // Rebinds every row so the checkboxes show the updated flags.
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
}
