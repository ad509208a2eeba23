/*
 * Feeds a PinnedSectionListView with a flat list of AddFriendBean rows. Each row is drawn as a
 * section header, as a suggested user with up to four post thumbnails and a follow checkbox, or as
 * an invitable contact with an invite button. Every row inflates the same layout, and getView
 * toggles which of its three parts is visible based on the bean's layoutType. The bean's separate
 * type value drives getItemViewType and the pinning of headers. Follow toggles go to an
 * OnAttentedChangeListener set from outside, and invites go out as a ShareSDK share or as an SMS
 * depending on AddFriendFragment.currentAddFriendType.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.AddFriendBean;
import com.jalteVik.HiMaster.bean.fetch.QueryAddFriendsBean;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.clazzBase.PinnedSectionListView;
import com.jalteVik.HiMaster.fragmentChild.AddFriendFragment;
import com.jalteVik.HiMaster.util.PhoneUtil;
import com.jalteVik.HiMaster.util.ShareTheThirdPartyUtil;

import java.util.ArrayList;

/**
 * 增加好友的适配器
 * */
public class AddFriendPinnedSectionListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter  {
    private ArrayList<AddFriendBean> mData;
    private LayoutInflater mInflater;
    private OnAttentedChangeListener chanedListener;
    private DisplayImageOptions options;
    private Context con;
    /**
     * Link used by both invitation paths: it is passed to the share call and appended to the SMS
     * text after a newline.
     */
    private String url = "http://www.example/weixin/mweb/reply_success.html?from=singlemessage&isappinstalled=1";
    /**
     * SMS body, used only when inviting by phone.
     */
    private String message = "我在使用master达人，它是最大的兴趣发现、分享与传授平台，你也来试试吧!";

    public AddFriendPinnedSectionListAdapter(Context context, ArrayList<AddFriendBean> data) {

        // The inflater is created only for a non-null context. getView inflates through it, so
        // rows can only be built when a context was given.
        if (context != null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mData = data;
        con = context;
        options = MasterApp.getDefaultLoadImgOptions();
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

    /**
     * Must be set before any follow checkbox is tapped, because the click handler calls it without
     * a null check.
     */
    public void setChanedListener(OnAttentedChangeListener listener) {
        this.chanedListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // All three row kinds share one layout, so any recycled view can serve any row; only the
        // visibility of its parts changes below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_fragment_addfriend_pinned_list_item,
                    null);
            holder = new ViewHolder();
            holder.inviteAbleLayout = (RelativeLayout) convertView.findViewById(R.id.add_able_layout);
            holder.waitAddLayout = (RelativeLayout) convertView.findViewById(R.id.wait_add_layout);
            holder.section = (TextView) convertView.findViewById(R.id.section);
            holder.introduce = (TextView) convertView
                    .findViewById(R.id.item_text_type);
            holder.username = (TextView) convertView
                    .findViewById(R.id.item_text_username);
            holder.userPhoto = (ImageView) convertView
                    .findViewById(R.id.item_img_user);
            holder.image1 = (ImageView) convertView
                    .findViewById(R.id.item_user_image1);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.item_user_image2);
            holder.image3 = (ImageView) convertView
                    .findViewById(R.id.item_user_image3);
            holder.image4 = (ImageView) convertView
                    .findViewById(R.id.item_user_image4);
            holder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            holder.invite_name = (TextView) convertView
                    .findViewById(R.id.inviteable_name);
            holder.invite = (ImageButton) convertView
                    .findViewById(R.id.invite_button);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddFriendBean beanItem = mData.get(position);
        // layoutType picks the visible part: 0 is a section header, 1 a user awaiting follow and 2
        // an invitable contact. Any other value leaves visibility as the recycled view had it.
        holder.layoutType = beanItem.getLayoutType();
        switch (holder.layoutType) {
        	case ViewHolder.LAYOUT_TYPE_SECTION:			//section布局
        		holder.section.setVisibility(View.VISIBLE);
        		holder.waitAddLayout.setVisibility(View.GONE);
        		holder.inviteAbleLayout.setVisibility(View.GONE);
        		
        		holder.section.setText(beanItem.getSectionName());
        		break;
        	case ViewHolder.LAYOUT_TYPE_WAITADD:					//'待添加布局
        		holder.section.setVisibility(View.GONE);
        		holder.waitAddLayout.setVisibility(View.VISIBLE);
        		holder.inviteAbleLayout.setVisibility(View.GONE);

                holder.introduce.setText(beanItem.getIntroduce());
                holder.username.setText(beanItem.getUsername());
                loadImage(holder.userPhoto, beanItem.getUserPhotoID());

                // Thumbnails fill from the left, and unused slots become INVISIBLE rather than
                // GONE, so they keep their space. Counts other than 1 to 4 match no branch, so all
                // four images keep whatever a recycled row last set.
                ArrayList<QueryAddFriendsBean.Data.MyList.Post> arrayList = beanItem.postList;
                int postPics = arrayList.size();
                if (postPics == 1) {
                    loadImage(holder.image1, arrayList.get(0).ipath);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.INVISIBLE);
                    holder.image3.setVisibility(View.INVISIBLE);
                    holder.image4.setVisibility(View.INVISIBLE);
                } else if (postPics == 2) {
                    loadImage(holder.image1, arrayList.get(0).ipath);
                    loadImage(holder.image2, arrayList.get(1).ipath);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.INVISIBLE);
                    holder.image4.setVisibility(View.INVISIBLE);
                } else if (postPics == 3) {
                    loadImage(holder.image1, arrayList.get(0).ipath);
                    loadImage(holder.image2, arrayList.get(1).ipath);
                    loadImage(holder.image3, arrayList.get(2).ipath);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                    holder.image4.setVisibility(View.INVISIBLE);
                } else if (postPics == 4) {
                    loadImage(holder.image1, arrayList.get(0).ipath);
                    loadImage(holder.image2, arrayList.get(1).ipath);
                    loadImage(holder.image3, arrayList.get(2).ipath);
                    loadImage(holder.image4, arrayList.get(3).ipath);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                    holder.image4.setVisibility(View.VISIBLE);
                }
                // The box is checked for any isFocus other than "0", such as "1"; a null isFocus
                // throws at equals.
                holder.checkbox.setChecked((beanItem.getIsFocus().equals("0") ? false : true));
                holder.checkbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The state is read after the click has toggled the box, so the listener
                        // gets the new checked value along with the row position and the box
                        // itself.
                        CheckBox temp = (CheckBox) v;
                        chanedListener.onChange(position, temp.isChecked(), temp);
                    }
                });
                break;
        	case ViewHolder.LAYOUT_TYPE_INVITEABLE:
        		holder.section.setVisibility(View.GONE);
        		holder.waitAddLayout.setVisibility(View.GONE);
        		holder.inviteAbleLayout.setVisibility(View.VISIBLE);

        		holder.invite_name.setText(beanItem.getUsername());
                holder.invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads a static mode set elsewhere. Mode 2 shares through ShareSDK's
                        // SinaWeibo platform with the link and the contact's name, and mode 1
                        // sends an SMS to the contact's number. Any other value does nothing.
                        if(2 == AddFriendFragment.currentAddFriendType) {
                            //邀请他人
                            ShareTheThirdPartyUtil.showShareForInvite(con, SinaWeibo.NAME, url, "", "邀请", mData.get(position).getUsername());
                        }else if(1 == AddFriendFragment.currentAddFriendType) {
                            PhoneUtil phoneUtil = new PhoneUtil();
                            phoneUtil.sendSms(beanItem.getPhoneNumber(), message+"\n"+url, con);
                        }
                    }
                });
        		break;
        	default:
        		break;
        }
        return convertView;
    }

    /**
     * Prefixes the relative path with the fixed resource base URL; avatars and thumbnails share
     * the same MasterApp display options.
     */
    private void loadImage(ImageView img, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        String imageUrl = "http://res.example/attms/" + url;
        loader.displayImage(imageUrl, img, options);
    }

    /**
     * Holds one row's view lookups plus two separate sets of constants: LAYOUT_TYPE_* for the
     * layoutType switch in getView, and ITEM/SECTION for the view-type value checked by
     * isItemViewTypePinned.
     */
    public static class ViewHolder {
    	public static final int LAYOUT_TYPE_SECTION = 0;
    	public static final int LAYOUT_TYPE_WAITADD = 1;
    	public static final int LAYOUT_TYPE_INVITEABLE = 2;
        public int type;
        public int layoutType;
        // 区域
        public RelativeLayout inviteAbleLayout;
        public RelativeLayout waitAddLayout;
        public TextView section;
        // 普通条目
        public TextView introduce;
        public TextView username;
        public ImageView userPhoto;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public CheckBox checkbox;
        // 可邀请好友
        public TextView invite_name;
        //非好友邀请
        public ImageButton invite;
        /**
         * These must match the values beans return from getType, because getItemViewType passes
         * that value through unchanged.
         */
        public static final int ITEM = 0;
        public static final int SECTION = 1;

    }
    
    
    /**
     * ListView requires every getItemViewType result to fall in the range 0 to 1 for this count,
     * so bean types must be ITEM or SECTION.
     */
    @Override
    public int getViewTypeCount() {
        //2，代表了不是item显示、就是section显示
        return 2;
    }

    /**
     * 方法描述：从当前类目中取值
     *
     * @param:position
     * @return:条目类型
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    /**
     * 方法描述：区域为粘贴的判断
     *
     * @param:viewType
     * @return:true or false
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only SECTION rows stay pinned while scrolling. Which rows count as SECTION depends on
        // the bean's type, not on its layoutType.
        return viewType == ViewHolder.SECTION;
    }
}
