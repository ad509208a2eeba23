/*
 * Shows the user's own profile page: avatar, nickname, follow and fan counts, credit, booking,
 * favourite and voucher counters, extra rows for user type 2, and red badge dots. The view is
 * inflated once. initView binds the widgets, registers this object as the click, refresh and load
 * listener, and starts an async phone-number request. onResume either refetches the phone number
 * and starts a refresh, or clears the profile when signed out. queryUserCenter fills the widgets
 * from the server reply and writes badge flags into SharedPreferencesUtil, which updateBadgeView
 * then reads back. Most click branches open an activity only when signed in; the avatar and invite
 * buttons ask the host to log in first.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CourseManagerActivity;
import com.jalteVik.HiMaster.UI.activity.FansAndFocusListActivity;
import com.jalteVik.HiMaster.UI.activity.GetVoucherActivity;
import com.jalteVik.HiMaster.UI.activity.MyCardCenterActivity;
import com.jalteVik.HiMaster.UI.activity.MyCreditActivity;
import com.jalteVik.HiMaster.UI.activity.MyOrderActivity;
import com.jalteVik.HiMaster.UI.activity.OrderManagerActivity;
import com.jalteVik.HiMaster.UI.activity.PageMessageActivity;
import com.jalteVik.HiMaster.UI.activity.SettingActivity;
import com.jalteVik.HiMaster.UI.activity.SweepActivity;
import com.jalteVik.HiMaster.UI.activity.ToVoucherActivity;
import com.jalteVik.HiMaster.UI.activity.UserCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.UserInfoActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.MobileBean;
import com.jalteVik.HiMaster.models.bean.NewUserCenterBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

/**
 * Pull-to-refresh and load-more from the custom SwipeRefreshLayout both end in the same
 * queryUserCenter call, so neither gesture pages data; each reloads the whole profile.
 */
public class NewUserCenterFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
    private static final String TAG = "NewUserCenterFragment";
    /**
     * Kept across onCreateView calls so the widget fields bound in initView always point into this
     * single hierarchy.
     */
    private View view;
    private CircleImageView user_image;
    private TextView nikename;
    private TextView normal_user_level;
    private TextView focus_number;
    private TextView fans_number;
    private TextView M_number;
    private ImageButton invite;
    private ImageButton setting;
    private RelativeLayout focus_layout;
    private RelativeLayout fans_layout;
    private ImageView user_sex;
    private ImageView master_level;
    private RelativeLayout show_order_layout;
    private RelativeLayout show_collection_layout;
    private RelativeLayout show_interest_card_layout;
    private RelativeLayout show_voucher_layout;
    private RelativeLayout show_m_layout;
    private RelativeLayout order_sweep;
    private RelativeLayout show_course_manager_layout;
    private RelativeLayout show_order_manager_layout;
    private RelativeLayout show_message_layout;
    private RelativeLayout show_document_layout;
    private RelativeLayout get_voucher;
    private TextView my_order_number;
    private TextView collection_number;
    private TextView voucher_number;
    private TextView order_manager_number;
    private TextView course_manager_number;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Data of the last reply that had code 200 and non-null data; a failed or empty reply leaves
     * the previous value and the widgets built from it in place.
     */
    private NewUserCenterBean centerData;
    private ImageView help_page;
    private RelativeLayout introduce_layout;
    private TextView wait_grade;
    private RelativeLayout top_color;
    /**
     * Each badge dot below is shown only while its flag in SharedPreferencesUtil is set;
     * updateBadgeView hides all of them and then re-shows them from those flags.
     */
    private ImageView messageBadgeView;        //消息徽章
    private ImageView orderBadgeView;          //预约订单徽章
    private ImageView buyCourseBadgeView;      //已购买课程徽章
    private ImageView voucherBadgeView;        //代金券徽章
    private ImageView settingBadgeView;       //设置徽章
    private ImageView fansBadgeView;        //粉丝徽章
    private ImageView cardBadgeView;              //兴趣卡徽章
    /**
     * Badge flags are written through this field in queryUserCenter and read through it in
     * updateBadgeView, so both sides use the same preference helper.
     */
    private SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
    /**
     * Credit from the last successful reply; it stays 0 until one arrives and is passed on to
     * MyCreditActivity as text.
     */
    private int myCredit;
    private String userId;                          //用户id
    /**
     * Phone number from getMobile; it is null until that request succeeds, and onResume sets it
     * back to null before each refetch.
     */
    private String mobile;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and runs initView, so the widget lookups, listener
        // setup and the first phone request happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.new_user_center, null);
            initView();
        }
        // A reused view may still be attached to the container it was given last time. A View can
        // have only one parent, so it is detached here; otherwise the framework throws
        // IllegalStateException when it adds the view again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        introduce_layout = (RelativeLayout) view.findViewById(R.id.introduce_layout);
        help_page = (ImageView) view.findViewById(R.id.help_page);
        top_color = (RelativeLayout) view.findViewById(R.id.top_color);
        // The header colour is set in code rather than taken from the layout, so changing it here
        // overrides the XML.
        top_color.setBackgroundColor(Color.parseColor("#ffe327"));
        nikename = (TextView) view.findViewById(R.id.nikename);
        invite = (ImageButton) view.findViewById(R.id.invite);
        setting = (ImageButton) view.findViewById(R.id.setting);
        get_voucher = (RelativeLayout) view.findViewById(R.id.get_voucher);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // This fragment answers both callbacks, and both lead to queryUserCenter.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        // Refresh stays off until a signed-in state is known. onResume turns it on for a signed-in
        // user, the login callbacks in onClick do the same, and clearData turns it off again.
        swipeRefreshLayout.setEnabled(false);

        user_image = (CircleImageView) view.findViewById(R.id.user_image);
        user_sex = (ImageView) view.findViewById(R.id.user_sex);
        master_level = (ImageView) view.findViewById(R.id.master_level);
        normal_user_level = (TextView) view.findViewById(R.id.normal_user_level);
        focus_layout = (RelativeLayout) view.findViewById(R.id.focus_layout);
        focus_number = (TextView) view.findViewById(R.id.focus_number);
        fans_layout = (RelativeLayout) view.findViewById(R.id.fans_layout);
        fans_number = (TextView) view.findViewById(R.id.fans_number);
        M_number = (TextView) view.findViewById(R.id.M_number);
        course_manager_number = (TextView) view.findViewById(R.id.course_manager_number);
        show_message_layout = (RelativeLayout) view.findViewById(R.id.show_message_layout);
        show_course_manager_layout = (RelativeLayout) view.findViewById(R.id.show_course_manager_layout);
        show_order_manager_layout = (RelativeLayout) view.findViewById(R.id.show_order_manager_layout);
        order_sweep = (RelativeLayout) view.findViewById(R.id.order_sweep);
        order_manager_number = (TextView) view.findViewById(R.id.order_manager_number);
        show_order_layout = (RelativeLayout) view.findViewById(R.id.show_order_layout);
        my_order_number = (TextView) view.findViewById(R.id.my_order_number);
        collection_number = (TextView) view.findViewById(R.id.collection_number);
        show_interest_card_layout = (RelativeLayout) view.findViewById(R.id.show_interest_card_layout);
        show_voucher_layout = (RelativeLayout) view.findViewById(R.id.show_voucher_layout);
        voucher_number = (TextView) view.findViewById(R.id.voucher_number);
        show_m_layout = (RelativeLayout) view.findViewById(R.id.show_m_layout);
        show_collection_layout = (RelativeLayout) view.findViewById(R.id.show_collection_layout);

        // The red_* views are the badge dots; updateBadgeView sets their visibility.
        messageBadgeView = (ImageView) view.findViewById(R.id.red_message);
        orderBadgeView = (ImageView) view.findViewById(R.id.red_order);
        buyCourseBadgeView = (ImageView) view.findViewById(R.id.red_buy_course);
        voucherBadgeView = (ImageView) view.findViewById(R.id.red_voucher);
        settingBadgeView = (ImageView) view.findViewById(R.id.red_setting);
        fansBadgeView = (ImageView) view.findViewById(R.id.red_fans);
        cardBadgeView = (ImageView) view.findViewById(R.id.red_card);
        wait_grade = (TextView)view.findViewById(R.id.wait_grade);

        // Every tappable area is routed to the single onClick below, which tells them apart by
        // view id.
        get_voucher.setOnClickListener(this);
        invite.setOnClickListener(this);
        setting.setOnClickListener(this);
        user_image.setOnClickListener(this);
        focus_layout.setOnClickListener(this);
        fans_layout.setOnClickListener(this);
        show_message_layout.setOnClickListener(this);
        show_course_manager_layout.setOnClickListener(this);
        show_order_manager_layout.setOnClickListener(this);
        show_order_layout.setOnClickListener(this);
        show_interest_card_layout.setOnClickListener(this);
        show_voucher_layout.setOnClickListener(this);
        show_m_layout.setOnClickListener(this);
        show_collection_layout.setOnClickListener(this);
        order_sweep.setOnClickListener(this);
        introduce_layout.setOnClickListener(this);

        // The first phone request starts at creation. Its answer arrives asynchronously in mobile,
        // so a voucher tap made before it returns sends no number.
        getMobile();
    }

    @Override
    public void onClick(View v) {
        // Branches other than setting, the intro overlay, the avatar and invite do nothing when
        // signed out: there is no prompt, the tap is just ignored.
        switch (v.getId()) {
            case R.id.user_image:                   //点击头像登录或者进入用户信息
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    // Login is only offered when the host is a BaseFragmentActivity; under any
                    // other host a signed-out tap on the avatar does nothing.
                    if (getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                                // After a successful login the profile loads at once instead of
                                // waiting for the next onResume; a failed or cancelled login
                                // changes nothing.
                                if (isLogin) {
                                    swipeRefreshLayout.setEnabled(true);
                                    queryUserCenter();
                                }
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fans_layout:                  //查看自己的粉丝
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), FansAndFocusListActivity.class);
                    // The "fans" extra picks the list: "0" here for the user's fans, "1" in the
                    // focus branch for the accounts the user follows; uid is the current user's id
                    // in both.
                    intent.putExtra("fans", "0");                   //粉丝
                    intent.putExtra("uid", SharedPreferencesUtil.getInstance().getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.show_order_layout:            //我的预约
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(),MyOrderActivity.class));
                }
                break;
            case R.id.introduce_layout:       //点击关闭介绍页
                // Closing the intro hides both the overlay and its image and stores isFirst=false,
                // so queryUserCenter stops showing them on later loads.
                introduce_layout.setVisibility(View.GONE);
                help_page.setVisibility(View.GONE);
                SharedPreferencesUtil.getInstance().putBoolean("isFirst",false);
                break;
            case R.id.invite:   //点击邀请好友
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                                // When login comes from the invite button, only refresh is enabled
                                // and the user id is stored; the share itself does not start, so
                                // the user has to tap invite again.
                                if (isLogin) {
                                    swipeRefreshLayout.setEnabled(true);
                                    userId = SharedPreferencesUtil.getInstance().getUserId();
                                }
                            }
                        });
                    }

                } else {
                    // Invite text, icon and download link come from the cached client-start data;
                    // if FileUtil returns null, the tap does nothing.
                    BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
                    if (baseModel != null) {
                        String title = baseModel.getData().getInviteFriendTitle();
                        String content = baseModel.getData().getInviteFriendContent();
                        String imageUrl = baseModel.getData().getInviteFriendIcon();
                        // The user id is appended straight to the download URL with no separator,
                        // so the base URL has to end where the id belongs.
                        String linkUrl = baseModel.getData().getDownloadUrl() + SharedPreferencesUtil.getInstance().getUserId();
                        SharePopupWindow sharePopupWindow = new SharePopupWindow("", false, getActivity(), title, content, imageUrl, linkUrl, null, "3", "", null);
                        // The ShareSDK platform name passed here sends the invite to WeChat
                        // Moments.
                        sharePopupWindow.shareToPlatform(WechatMoments.NAME);
                    }
                }
                break;
            case R.id.setting:          //点击设置
                // Settings is the only destination that opens without a sign-in check.
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.show_interest_card_layout:    //点击兴趣卡
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyCardCenterActivity.class));
                }
                break;
            case R.id.get_voucher:               //点击领取代金券
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(),GetVoucherActivity.class);
                    // The phone extra is left out while mobile is still null, for example before
                    // getMobile has answered or after it failed, so GetVoucherActivity may get no
                    // number.
                    if (mobile != null) {
                        intent1.putExtra("mobile",mobile);
                    }
                    startActivity(intent1);
                }
                break;
            case R.id.show_message_layout:          //点击消息
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), PageMessageActivity.class));
                }
                break;
            case R.id.show_course_manager_layout:   //点击课程管理
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(), CourseManagerActivity.class);
                    // CourseManagerActivity receives its screen title as an extra.
                    intent1.putExtra("title", "课程管理");
                    startActivity(intent1);
                }
                break;
            case R.id.show_order_manager_layout:    //点击预约管理
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), OrderManagerActivity.class));
                }
                break;
            case R.id.order_sweep:                  //扫一扫
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(),SweepActivity.class));
                }
                break;
            case R.id.show_collection_layout:       //点击我的收藏
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), UserCollectionActivity.class));
                }
                break;
            case R.id.show_voucher_layout:       //代金券
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ToVoucherActivity.class));
                }
                break;
            case R.id.show_m_layout:        //点击M币
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(), MyCreditActivity.class);
                    // Credit travels as a string: 150 becomes "150", and before any successful
                    // load it is "0".
                    intent1.putExtra("have_m", "" + myCredit);
                    startActivity(intent1);
                }
                break;
            case R.id.focus_layout:                 //查看关注的达人列表
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(), FansAndFocusListActivity.class);
                    intent1.putExtra("fans", "1");
                    intent1.putExtra("uid", SharedPreferencesUtil.getInstance().getUserId());
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sign-in state is checked on every resume, so returning from login, logout or settings
        // updates the page.
        if (SharedPreferencesUtil.getInstance().isLogin()) {
            // Re-enabled whenever a user is signed in, because clearData turns it off on sign-out.
            if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
            }
            // The phone number belongs to the signed-in user, so it is fetched again each time.
            mobile = null;
            getMobile();
            // Asks the custom layout to start a refresh; queryUserCenter's finish callback clears
            // the refreshing and loading states again.
            swipeRefreshLayout.startRefresh();
        } else {
            // When signed out, the previous user's values are wiped from the screen.
            clearData();
        }


    }

    // 清除数据
    private void clearData() {

        // Refresh is switched off first so pulls on a signed-out page do not query the server; the
        // avatar falls back to the no_login image.
        swipeRefreshLayout.setEnabled(false);
        nikename.setText("");
        user_image.setImageResource(R.drawable.no_login);
        M_number.setText("");
        normal_user_level.setText("");
        // INVISIBLE rather than GONE keeps the space of the level image so the header layout does
        // not shift.
        master_level.setVisibility(View.INVISIBLE);
        focus_number.setText("");
        fans_number.setText("");
        my_order_number.setText("");
        collection_number.setText("");
        voucher_number.setText("");
        order_manager_number.setText("");
        course_manager_number.setText("");

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads every section of the profile through one request.
        queryUserCenter();
    }

    private void queryUserCenter() {
        // The request is async; success fills the widgets, error only logs, and finish stops both
        // indicators.
        HttpManager.getInstance().queryNewUserCenter(new MasterHttpListener<BaseModel<NewUserCenterBean>>() {
            @Override
            public void success(BaseModel<NewUserCenterBean> userCenterBeanBaseModel) {
                // Only code 200 with non-null data updates the page; any other code leaves what is
                // already shown.
                if (userCenterBeanBaseModel.getCode() == 200) {
                    centerData = userCenterBeanBaseModel.getData();
                    if (centerData != null) {

                        nikename.setText(centerData.getNickName());

                        myCredit = centerData.getMyCredit();
                        // Concatenating with "" turns the int into display text, e.g. 30 becomes
                        // "30".
                        M_number.setText("" + myCredit);

                        // needScore 0 hides the wait_grade hint and any other value shows it, even
                        // a negative one; the same test sets the grade flag further down.
                        if (centerData.getNeedScore() == 0){
                            wait_grade.setVisibility(View.GONE);
                        } else {
                            wait_grade.setVisibility(View.VISIBLE);
                        }

                        // The avatar URL is a fixed resource prefix followed by imgTop as
                        // returned.
                        BaseApplication.getInstance().loadImageView(user_image, "http://res.example/attms/" + centerData.getImgTop());
                        focus_number.setText("" + centerData.getAttentions());
                        fans_number.setText("" + centerData.getFans());

                        // Sex 1 gets icon_nan; every other value, including 0 or an unset field,
                        // gets icon_nv.
                        if (centerData.getSex() == 1) {
                            user_sex.setBackgroundResource(R.drawable.icon_nan);
                        } else {
                            user_sex.setBackgroundResource(R.drawable.icon_nv);
                        }

                        final int userType = centerData.getUserType();

                        // isFirst defaults to true until the intro overlay is tapped, so the help
                        // overlay comes back on every load until then.
                        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("isFirst",true);
                        if (isFirst) {
                            introduce_layout.setVisibility(View.VISIBLE);
                            help_page.setVisibility(View.VISIBLE);
                            // Type 1 and type 2 each get their own help image; any other type
                            // shows the overlay with the image it already has.
                            switch (userType){
                                case 1:
                                    help_page.setImageResource(R.drawable.normal_help);
                                    break;
                                case 2:
                                    help_page.setImageResource(R.drawable.master_help);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            help_page.setVisibility(View.GONE);
                            introduce_layout.setVisibility(View.GONE);
                        }



                        // For type 2 the level string is used as an image path and the order,
                        // course and scan rows are shown. For every other type the level string is
                        // shown as text and those rows are hidden.
                        if (centerData.getUserType() == 2) {
                            sharedPreferencesUtil.setShowOrderBadge(centerData.getSuperOrderFlag() == 1);
                            master_level.setVisibility(View.VISIBLE);
                            BaseApplication.getInstance().loadImageView(master_level, "http://res.example/attms/" + centerData.getLevel());
                            order_sweep.setVisibility(View.VISIBLE);
                            show_order_manager_layout.setVisibility(View.VISIBLE);
                            show_course_manager_layout.setVisibility(View.VISIBLE);
                            order_manager_number.setText("" + centerData.getOrderNum());
                            course_manager_number.setText("" + centerData.getCourseNum());
                        } else {
                            normal_user_level.setVisibility(View.VISIBLE);
                            master_level.setVisibility(View.GONE);
                            order_sweep.setVisibility(View.GONE);
                            show_order_manager_layout.setVisibility(View.GONE);
                            show_course_manager_layout.setVisibility(View.GONE);
                            // This reads the level from the reply again; it is the same object
                            // held in centerData.
                            normal_user_level.setText(userCenterBeanBaseModel.getData().getLevel());
                        }
                        my_order_number.setText("" + centerData.getMyOrderNum());
                        voucher_number.setText("" + centerData.getMyCouponNum());
                        collection_number.setText("" + centerData.getFavoriteNum());

                        // Badge flags are stored in preferences rather than only in fields, and
                        // they must be written before updateBadgeView reads them. Example:
                        // newsNumber 3 sets the message flag to true, 0 sets it to false; each
                        // other flag is true only when its server value is exactly 1.
                        sharedPreferencesUtil.setShowGrade(centerData.getNeedScore() != 0);
                        sharedPreferencesUtil.setShowFansBadge(centerData.getFunsFlag() == 1);
                        sharedPreferencesUtil.setShowMessageBadge(centerData.getNewsNumber() > 0);
                        sharedPreferencesUtil.setShowBuyCourseBadgeView(centerData.getOrderFlag() == 1);
                        sharedPreferencesUtil.setShowOrderBadge(centerData.getSuperOrderFlag() == 1);
                        sharedPreferencesUtil.setShowVoucherBadgeView(centerData.getCouponFlag() == 1);
                        sharedPreferencesUtil.setShowCardBadgeView(centerData.getCardFlag() == 1);
                        // Runs after the flags above are stored, so the dots here and in
                        // MainActivity match this reply.
                        updateBadgeView();
                    }
                }

            }

            @Override
            public void error(Exception e) {
                // A failed request is only logged; the screen keeps its previous values and finish
                // still resets the indicators.
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Both indicators are reset because refresh and load-more share this request and
                // either could have started it.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                LogUtil.d(TAG, "finish");
            }
        });
    }

    /**
     * 更新徽章标示
     */

    private void updateBadgeView() {
        // The host's own badge refresh is called only when the host is MainActivity; under other
        // hosts only this fragment's dots change.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActiviy = (MainActivity) getActivity();
            mainActiviy.updateBadgeView();
        }
        // All seven dots are hidden first and then shown one by one, so a flag cleared since the
        // last load also hides its dot; INVISIBLE keeps each dot's space in the layout.
        settingBadgeView.setVisibility(View.INVISIBLE);
        fansBadgeView.setVisibility(View.INVISIBLE);
        messageBadgeView.setVisibility(View.INVISIBLE);
        orderBadgeView.setVisibility(View.INVISIBLE);
        buyCourseBadgeView.setVisibility(View.INVISIBLE);
        voucherBadgeView.setVisibility(View.INVISIBLE);
        cardBadgeView.setVisibility(View.INVISIBLE);
        // The settings flag is read here but not set in queryUserCenter, so its dot follows
        // whatever value preferences already hold.
        if (sharedPreferencesUtil.isShowSettingBadge()) {
            settingBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowFansBadge()) {
            fansBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowMessageBadge()) {
            messageBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowOrderBadge()) {
            orderBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowBuyCourseBadgeView()) {
            buyCourseBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowVoucherBadgeView()) {
            voucherBadgeView.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesUtil.isShowCardBadgeView()) {
            cardBadgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoad() {
        // Load-more reloads the whole profile, exactly like pull-to-refresh.
        queryUserCenter();
    }

    private void getMobile() {
        // Fetches the signed-in user's phone number into mobile for the voucher screen; it runs
        // once in initView and again on every signed-in onResume.
        HttpManager.getInstance().getMobile(new MasterHttpListener<BaseModel<MobileBean>>() {
            @Override
            public void success(BaseModel<MobileBean> stringBaseModel) {
                // Only code 200 with data stores the number; any other result leaves mobile as it
                // was, which after onResume is null.
                if (stringBaseModel.getCode() == 200) {
                    if (stringBaseModel.getData() != null) {
                        mobile = stringBaseModel.getData().getMobile();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // Failure is only logged, and the voucher screen then opens without the phone
                // extra.
                LogUtil.e(TAG, e.getMessage());
            }

            // Nothing to reset here, because this request drives no progress indicator.
            @Override
            public void finish() {

            }
        });
    }
}
