/*
 * Shows the signed-in user's profile page. A scrolling header holds the avatar, counters and
 * badges, and below it a list sits under a pinned three-tab selector that switches between a
 * dynamic feed, messages and orders. The refresh layout's refresh and load callbacks land in
 * onRefresh and onLoad, which pick a per-tab HttpManager query from selectTabIndex. Each query's
 * callback fills one of three lists and notifies the one shared adapter, and its finish() stops
 * the matching indicator. Login state from SharedPreferencesUtil gates most actions: onResume
 * starts a refresh when logged in and wipes everything through clearData otherwise. Badge flags
 * kept in preferences are set from the user-center response and cleared when the user opens the
 * matching tab or list.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CommentListActivity;
import com.jalteVik.HiMaster.UI.activity.FansAndFocusListActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.PrivateLetterActivity;
import com.jalteVik.HiMaster.UI.activity.PublishActivity;
import com.jalteVik.HiMaster.UI.activity.SettingActivity;
import com.jalteVik.HiMaster.UI.activity.UserCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.UserInfoActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.PinnedHeaderListView;
import com.jalteVik.HiMaster.UI.views.SectionedBaseAdapter;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.UI.views.UserCenterHeaderView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.MyOrderBean;
import com.jalteVik.HiMaster.models.bean.UserCenterBean;
import com.jalteVik.HiMaster.models.bean.UserDynamicListBean;
import com.jalteVik.HiMaster.models.bean.UserNewsListBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, refresh and load listener, so every header button and both swipe
 * gestures come back to methods on this instance. The inner adapter reads the fragment's lists and
 * selectTabIndex directly rather than holding copies.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private static final String TAG = "UserCenterFragment";

    /**
     * Cached across onCreateView calls, so the layout is inflated and initView runs only once per
     * fragment instance. Every view field below stays bound to this first inflation.
     */
    private View rootView;

    private PinnedHeaderListView expandableListView;
    private CircleImageView user_image;
    private RadioGroup radioGroup;
    private TextView nikename;

    private TextView level;
    private TextView star;
    private TextView M_number;
    private TextView fan_count;
    private TextView focus_count;
    private TextView collection_count;
    private TextView publish;
    private RelativeLayout fans_layout;
    private RelativeLayout focus_layout;
    private RelativeLayout collect_layout;
    private RelativeLayout publish_layout;
    private ImageButton setting;
    /**
     * The tab selector row. The adapter returns this same instance as its only section header,
     * which is what the PinnedHeaderListView pins while scrolling. The radio group, the slider
     * image and the three tab badges are all looked up inside it.
     */
    private View chooseLayoutView;
    private ImageView master_star;
    private RadioButton rdb_order;
    private RelativeLayout rl_level_click;
    private RelativeLayout rl_mpoint_click;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until a user-center response with code 200 arrives, and set back to null by clearData.
     * onResume uses null as the sign that the refresh layout may still need enabling.
     */
    private UserCenterBean userCenterBean;

    /**
     * Tab indices shared by selectTabIndex, ofterIndex and the adapter. They map to the radio ids
     * rdb_dynamic, rdb_message and rdb_order in the choose layout.
     */
    private final int PAGE_DYNAMIC = 0;
    private final int PAGE_MESSAGES = 1;
    private final int PAGE_ORDER = 2;
    /**
     * Sent as a string page size to all three list queries. For orders it is the first argument,
     * for the other two it is the second.
     */
    private int refreshPageSize = 10;
    private List<UserDynamicListBean> dongtaiDataSource;
    private List<UserNewsListBean> messageDataSource;
    private List<MyOrderBean> orderDataSource;
    /**
     * Decides which list the adapter shows and which query onRefresh and onLoad run. It starts at
     * PAGE_DYNAMIC (0) unless the launching intent moved it to the order tab.
     */
    private int selectTabIndex;
    private boolean isNotification;
    private boolean isAttention;
    private View settingBadgeView;
    private View fansBadgeView;
    private View messageBadgeView;
    private View orderBadgeView;
    private View dynamicBadgeView;
    private ImageButton invite_friend;


    private SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
    /**
     * 1-based page counters for the dynamic and message tabs. Orders have no counter: they page by
     * the addtime of the last loaded order.
     */
    private int dongtaiPage = 1;
    private int messagePage = 1;
    /**
     * The tab index just before the latest change. startChooseAnimation needs it because the
     * middle tab can be reached from either side.
     */
    private int ofterIndex;
    /**
     * Copied from the user-center response. The header's level display branches on the same
     * response field, not on this field.
     */
    private int identity;
    private UserCenterExpandableListAdapter expandableListAdapter;
    private ImageView tab_slide;
    private View introduce_layout;
    private View single_i;
    /**
     * Read once in onCreateView and again after a successful login. It is the user id passed to
     * the dynamic-list query.
     */
    private String userId;


    /**
     * Attaches an empty argument Bundle. Nothing in this class reads arguments; the tab choice
     * comes from the host activity's intent instead.
     */
    public static UserCenterFragment newInstance() {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The three lists are created here, not in onCreateView, so they exist before any view does
     * and keep their rows if the view is rebuilt. clearData empties them but never replaces them.
     */
    public UserCenterFragment() {
        dongtaiDataSource = new ArrayList<>();
        messageDataSource = new ArrayList<>();
        orderDataSource = new ArrayList<>();
    }

    /**
     * Runs every time the view is requested, and the intent extras are re-read each time. Only the
     * first call reaches initView, so the order-tab preselection applies once per instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNotification = getActivity().getIntent().getBooleanExtra("isNotification", false);
        isAttention = getActivity().getIntent().getBooleanExtra("isAttention", false);
        userId = SharedPreferencesUtil.getInstance().getUserId();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
            initView();
        }
        // A cached view must be detached from the parent it had last time before it is returned.
        // Android allows a view only one parent, and adding it again while attached throws an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //判断是否第一次安装
        boolean isFirst = SharedPreferencesUtil.getInstance().
                getBoolean("isFirst", true);
        // The introduction overlay shows while the "isFirst" preference is unset or true. Tapping
        // the overlay (R.id.introduce_layout in onClick) stores false, so later views start with
        // it hidden.
        if (isFirst) {
            introduce_layout.setVisibility(View.VISIBLE);
        } else {
            introduce_layout.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Wiring order matters here. The tab listener is attached after the optional preselection, and
     * the header view is added to the list before setAdapter. Both swipeRefreshLayout and
     * expandableListAdapter are assigned later in this method, while the tab listener uses them.
     */
    private void initView() {
        single_i = rootView.findViewById(R.id.single_i);
        single_i.setVisibility(View.GONE);
        introduce_layout = rootView.findViewById(R.id.introduce_layout);

        // The header becomes a list header view, so it scrolls away with the rows. The tab row is
        // returned as the section header, so it stays pinned at the top.
        UserCenterHeaderView headerView = new UserCenterHeaderView(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        //添加选择框
        chooseLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_layout, null);
        tab_slide = (ImageView) chooseLayoutView.findViewById(R.id.tab_slide);
        //设置tab宽度
        int getwidthsize = DimenUtils.getwidthsize(getActivity());
        // The slider width is a fixed fraction of the screen width. For example, on a 1080 px wide
        // screen, (int)(1080 × 0.334375) = (int)361.125 = 361 px.
        int weight = (int) (getwidthsize * 0.334375f);
        ViewGroup.LayoutParams layoutParams = tab_slide.getLayoutParams();
        layoutParams.width = weight;//宽
        tab_slide.setLayoutParams(layoutParams);


        // The views come from three places: the setting badge from the page layout, the tab badges
        // from the choose layout, and the fans badge (further down) from the header.
        settingBadgeView = rootView.findViewById(R.id.right_badge);
        dynamicBadgeView = chooseLayoutView.findViewById(R.id.dynamic_badge);
        messageBadgeView = chooseLayoutView.findViewById(R.id.message_badge);
        orderBadgeView = chooseLayoutView.findViewById(R.id.order_badge);
        dynamicBadgeView = chooseLayoutView.findViewById(R.id.dynamic_badge);
        radioGroup = (RadioGroup) chooseLayoutView.findViewById(R.id.rdg_choose);
        rdb_order = (RadioButton) chooseLayoutView.findViewById(R.id.rdb_order);
        // The preselection happens before the listener at the next step is attached. Checking the
        // order radio here therefore neither runs the slide animation nor starts a refresh;
        // onResume's zero-length animation places the slider instead.
        if (isNotification && !isAttention) {
            rdb_order.setChecked(true);
            selectTabIndex = PAGE_ORDER;
        }
        // Handles every tab change, whether the user tapped or code called setChecked. Example:
        // with 12 cached message rows, switching to messages shows them at once with no request,
        // because a refresh starts only for an empty list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This must be captured before selectTabIndex is overwritten below. Otherwise
                // startChooseAnimation could not tell whether the messages tab was entered from
                // the left or from the right.
                ofterIndex = selectTabIndex;//执行动画之前
                if (checkedId == R.id.rdb_dynamic) {
                    selectTabIndex = PAGE_DYNAMIC;
                } else if (checkedId == R.id.rdb_message) {
                    selectTabIndex = PAGE_MESSAGES;

                } else if (checkedId == R.id.rdb_order) {
                    selectTabIndex = PAGE_ORDER;
                }
                // The slider animates even when logged out. Loading data, clearing badges and
                // notifying the adapter all happen only for a logged-in user.
                startChooseAnimation(false);
                if (sharedPreferencesUtil.isLogin()) {
                    if (checkedId == R.id.rdb_dynamic) {
                        selectTabIndex = PAGE_DYNAMIC;
                        if (dongtaiDataSource.size() == 0) {
                            swipeRefreshLayout.startRefresh();
                        }
                        // Notifying even when no refresh starts is what swaps the visible rows.
                        // The adapter's count and row views depend on selectTabIndex, not on which
                        // list changed.
                        expandableListAdapter.notifyDataSetChanged();
                    } else if (checkedId == R.id.rdb_message) {
                        selectTabIndex = PAGE_MESSAGES;
                        // The message badge preference is cleared as soon as the tab is opened,
                        // and updateBadgeView then redraws both this page and MainActivity's
                        // badges.
                        if (sharedPreferencesUtil.isShowMessageBadge()) {
                            sharedPreferencesUtil.setShowMessageBadge(false);
                            updateBadgeView();
                        }
                        if (messageDataSource.size() == 0) {
                            swipeRefreshLayout.startRefresh();
                        }
                        expandableListAdapter.notifyDataSetChanged();
                    } else if (checkedId == R.id.rdb_order) {
                        selectTabIndex = PAGE_ORDER;
                        if (sharedPreferencesUtil.isShowOrderBadge()) {
                            sharedPreferencesUtil.setShowOrderBadge(false);
                            updateBadgeView();
                        }
                        if (orderDataSource.size() == 0) {
                            swipeRefreshLayout.startRefresh();
                        }
                        expandableListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Pull-down calls onRefresh and pull-up calls onLoad on this fragment. The layout starts
        // disabled and is enabled in onResume or after a login.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setEnabled(false);

        expandableListView = (PinnedHeaderListView) rootView.findViewById(R.id.expandableListView);
        // On older Android versions, ListView only accepts header views added before setAdapter.
        // That is why the header goes in first.
        expandableListView.addHeaderView(headerView);
        expandableListAdapter = new UserCenterExpandableListAdapter(getActivity());
        expandableListView.setAdapter(expandableListAdapter);

        user_image = (CircleImageView) headerView.findViewById(R.id.user_image);
        // The nickname and the two top buttons are looked up in the page layout rather than the
        // header. Everything else in the profile block lives in the header view.
        nikename = (TextView) rootView.findViewById(R.id.nikename);

        rl_level_click = (RelativeLayout) headerView.findViewById(R.id.rl_level_click);
        rl_mpoint_click = (RelativeLayout) headerView.findViewById(R.id.rl_mpoint_click);
        rl_level_click.setOnClickListener(this);
        rl_mpoint_click.setOnClickListener(this);
        level = (TextView) headerView.findViewById(R.id.level);
        star = (TextView) headerView.findViewById(R.id.star);
        M_number = (TextView) headerView.findViewById(R.id.M_number);
        fan_count = (TextView) headerView.findViewById(R.id.fan_count);
        focus_count = (TextView) headerView.findViewById(R.id.focus_count);
        collection_count = (TextView) headerView.findViewById(R.id.collection_count);
        publish = (TextView) headerView.findViewById(R.id.publish);
        publish_layout = (RelativeLayout) headerView.findViewById(R.id.publish_layout);
        fans_layout = (RelativeLayout) headerView.findViewById(R.id.fans_layout);
        focus_layout = (RelativeLayout) headerView.findViewById(R.id.focus_layout);
        collect_layout = (RelativeLayout) headerView.findViewById(R.id.collect_layout);
        master_star = (ImageView) headerView.findViewById(R.id.master_star);
        setting = (ImageButton) rootView.findViewById(R.id.right_btn);
        invite_friend = (ImageButton) rootView.findViewById(R.id.left_btn);

        // The fans badge is inside the scrolling header. updateBadgeView toggles it together with
        // the other three badges.
        fansBadgeView = headerView.findViewById(R.id.fans_badge);


        setting.setOnClickListener(this);
        fans_layout.setOnClickListener(this);
        focus_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        user_image.setOnClickListener(this);
        publish_layout.setOnClickListener(this);
        invite_friend.setOnClickListener(this);
        introduce_layout.setOnClickListener(this);
    }

    /**
     * Chooses one of four slide animations from the target tab. For the middle tab it also looks
     * at the previous tab. Example: going from orders (ofterIndex 2) to messages (selectTabIndex
     * 1) loads user_choose_right_tocenter.
     */
    private void startChooseAnimation(boolean isOnResume) {
        Animation animation = null;
        if (selectTabIndex == PAGE_DYNAMIC) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.user_choose_center_toleft);
        } else if (selectTabIndex == PAGE_MESSAGES && ofterIndex == PAGE_DYNAMIC) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.user_choose_left_tocenter);
        } else if (selectTabIndex == PAGE_ORDER) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.user_choose_center_toright);
        } else if (selectTabIndex == PAGE_MESSAGES && ofterIndex == PAGE_ORDER) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.user_choose_right_tocenter);
        }
        // On resume the slider only needs to land on the current tab. A zero start time and zero
        // duration make it jump there without visible motion.
        if (isOnResume)
        {
            animation.setStartTime(0);//设置动画的开始时间
            animation.setDuration(0);//设置一个动画的播放时间
        }

        // The same Animation is set on the view and also started on it.
        tab_slide.setAnimation(animation);
        tab_slide.startAnimation(animation);
    }

    /**
     * Runs on every return to the page, so the profile and the current tab reload each time a
     * logged-in user comes back. A logged-out user sees the cleared defaults instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        if (SharedPreferencesUtil.getInstance().isLogin()) {
            // The refresh layout is enabled here only while no profile data has arrived yet. Once
            // data is loaded, it keeps whatever enabled state it already had.
            if (userCenterBean == null) {
                if (!swipeRefreshLayout.isEnabled())
                    swipeRefreshLayout.setEnabled(true);
            }
            // Starts a refresh of the refresh layout whether or not the user's data is already
            // loaded.
            swipeRefreshLayout.startRefresh();
        } else {
            clearData();
        }

        // Re-places the slider in case the view was rebuilt or the tab changed while the page was
        // hidden.
        startChooseAnimation(true);
        updateBadgeView();
    }

    /**
     * First lets a MainActivity host redraw its own badges from the same preferences. It then
     * hides the four badges on this page and shows each one whose preference flag is set. The
     * dynamic tab badge is not touched here.
     */
    private void updateBadgeView() {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActiviy = (MainActivity) getActivity();
            mainActiviy.updateBadgeView();
        }
        settingBadgeView.setVisibility(View.INVISIBLE);
        fansBadgeView.setVisibility(View.INVISIBLE);
        messageBadgeView.setVisibility(View.INVISIBLE);
        orderBadgeView.setVisibility(View.INVISIBLE);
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
    }

    /**
     * Returns the page to its logged-out look. It disables the refresh layout so no query can run,
     * drops the profile bean, resets the header texts and avatar, and empties all three lists. The
     * adapter is notified so the list shows zero rows. Page counters are left alone, because the
     * next refresh resets them.
     */
    private void clearData() {
        swipeRefreshLayout.setEnabled(false);
        userCenterBean = null;
        nikename.setText("");
        M_number.setText("0");
        fan_count.setText("0");
        focus_count.setText("0");
        star.setText("");
        master_star.setVisibility(View.INVISIBLE);
        collection_count.setText("0");
        publish.setText("0");
        dongtaiDataSource.clear();
        messageDataSource.clear();
        orderDataSource.clear();
        expandableListAdapter.notifyDataSetChanged();
        user_image.setImageResource(R.drawable.no_login);
    }


    /**
     * Most actions require a login. The avatar and invite buttons start the login flow for a
     * logged-out user; the counters, level and M-point areas silently do nothing; the setting
     * button always opens settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A logged-out tap starts the host activity's login. On success it enables the refresh
            // layout, reloads userId, and then either refreshes the dynamic tab or checks its
            // radio button, letting the tab listener refresh it if empty. The return keeps a
            // logged-out user from reaching the share step.
            case R.id.left_btn:
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                                if (isLogin) {
                                    swipeRefreshLayout.setEnabled(true);
                                    userId = SharedPreferencesUtil.getInstance().getUserId();
                                    if (selectTabIndex == PAGE_DYNAMIC) {
                                        swipeRefreshLayout.startRefresh();
                                    } else {
                                        ((RadioButton)radioGroup.findViewById((R.id.rdb_dynamic))).setChecked(true);
                                    }
                                }
                            }
                        });
                    }
                        return;
                    }
                    // The invite share is built from the client-start data that
                    // FileUtil.getClientStarting returns. If that is null nothing happens. The
                    // link is the download URL with the user's id appended, and the popup shares
                    // straight to WeChat Moments without showing a picker.
                    BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
                if (baseModel != null) {
                    String title;
                    String content;
                    String imageUrl;
                    String linkUrl;
                    title = baseModel.getData().getInviteFriendTitle();
                    content = baseModel.getData().getInviteFriendContent();
                    imageUrl = baseModel.getData().getInviteFriendIcon();
                    linkUrl = baseModel.getData().getDownloadUrl() + sharedPreferencesUtil.getUserId();
                    SharePopupWindow sharePopupWindow = new SharePopupWindow("", false, getActivity(), title, content, imageUrl, linkUrl, null, "3", "", null);
                    sharePopupWindow.shareToPlatform(WechatMoments.NAME);
                }

                break;

            // Uses the same login-then-refresh flow as the invite button. A logged-in user goes to
            // UserInfoActivity instead.
            case R.id.user_image:
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                                if (isLogin) {
                                    swipeRefreshLayout.setEnabled(true);
                                    userId = SharedPreferencesUtil.getInstance().getUserId();
                                    if (selectTabIndex == PAGE_DYNAMIC) {
                                        swipeRefreshLayout.startRefresh();
                                    } else {
                                        ((RadioButton)radioGroup.findViewById((R.id.rdb_dynamic))).setChecked(true);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;

            // Opening the fans list clears the fans badge first. FansAndFocusListActivity is told
            // which list to show by the "fans" extra: "0" here, "1" for the focus list below, both
            // with the user's own id as "uid".
            case R.id.fans_layout:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    if (sharedPreferencesUtil.isShowFansBadge()) {
                        sharedPreferencesUtil.setShowFansBadge(false);
                        updateBadgeView();
                    }
                    intent = new Intent(getActivity(), FansAndFocusListActivity.class);
                    intent.putExtra("fans", "0");
                    intent.putExtra("uid", SharedPreferencesUtil.getInstance().getUserId());
                    startActivity(intent);
                }
                break;

            // Hides the introduction overlay and records isFirst = false in preferences, which is
            // the flag onCreateView checks.
            case R.id.introduce_layout:
                //点击屏幕，介绍消失
                introduce_layout.setVisibility(View.GONE);
                //记录到sp中
                SharedPreferencesUtil.getInstance().putBoolean("isFirst", false);
                break;
            case R.id.focus_layout:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), FansAndFocusListActivity.class);
                    intent.putExtra("fans", "1");
                    intent.putExtra("uid", SharedPreferencesUtil.getInstance().getUserId());
                    startActivity(intent);
                }
                break;
            // Settings open without a login check, unlike the other header actions.
            case R.id.right_btn:
                Intent setIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(setIntent);
                break;
            // Both of these open WebViewActivity and pass a key under "url" ("level" or "make_M")
            // rather than an address.
            case R.id.rl_level_click:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent levelIntent = new Intent(getActivity(), WebViewActivity.class);
                    levelIntent.putExtra("url", "level");
                    startActivity(levelIntent);
                }
                break;
            case R.id.rl_mpoint_click:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    Intent mpointIntent = new Intent(getActivity(), WebViewActivity.class);
                    mpointIntent.putExtra("url", "make_M");
                    startActivity(mpointIntent);
                }
                break;
            case R.id.collect_layout:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), UserCollectionActivity.class));
                }
                break;
            case R.id.publish_layout:
                if (SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                }
                break;
            default:
                break;

        }
    }

    /**
     * With isChangeTab set and the current tab already holding rows, it only re-notifies the
     * adapter. Otherwise it queries that tab, as a refresh or as a load-more depending on
     * isRefresh.
     */
    private void queryDataList(boolean isRefresh, boolean isChangeTab) {
        switch (selectTabIndex) {
            case PAGE_DYNAMIC:
                if (isChangeTab && dongtaiDataSource.size() != 0) {
                    expandableListAdapter.notifyDataSetChanged();
                    break;
                }
                queryDynamic(isRefresh);
                break;
            case PAGE_MESSAGES:
                if (isChangeTab && messageDataSource.size() != 0) {
                    expandableListAdapter.notifyDataSetChanged();
                    break;
                }
                queryMessage(isRefresh);
                break;
            case PAGE_ORDER:
                if (isChangeTab && orderDataSource.size() != 0) {
                    expandableListAdapter.notifyDataSetChanged();
                    break;
                }
                queryOrder(isRefresh);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the profile header. It applies the result only on code 200; any other code or an
     * error leaves the header unchanged, with just a log entry. finish() stops no indicator,
     * because the tab query started alongside it does that.
     */
    private void queryUserCenter() {
        HttpManager.getInstance().userCenter(new MasterHttpListener<BaseModel<UserCenterBean>>() {
            @Override
            public void success(BaseModel<UserCenterBean> userCenterBeanBaseModel) {
                LogUtil.d(TAG, userCenterBeanBaseModel.getCode() + " UserCenterBean== " + userCenterBeanBaseModel.getMsg());
                if (userCenterBeanBaseModel.getCode() == 200) {
                    userCenterBean = userCenterBeanBaseModel.getData();
                    nikename.setText(userCenterBeanBaseModel.getData().getNickName());
                    // Image fields in responses are relative paths. They are appended to a fixed
                    // resource base URL before being loaded, here and in every row binder below.
                    BaseApplication.getInstance().loadImageView(user_image, "http://resx.example/attms/" + userCenterBeanBaseModel.getData().getImgTop());
                    M_number.setText("" + userCenterBeanBaseModel.getData().getMyM());
                    fan_count.setText("" + userCenterBeanBaseModel.getData().getFans());
                    focus_count.setText("" + userCenterBeanBaseModel.getData().getFollows());
                    collection_count.setText("" + userCenterBeanBaseModel.getData().getCollects());
                    publish.setText("" + userCenterBeanBaseModel.getData().getPosts());
                    identity = userCenterBeanBaseModel.getData().getIdentity();
                    // The server flags become preference booleans: 1 means show, and any other
                    // value means hide. updateBadgeView then redraws the badges from these
                    // preferences.
                    sharedPreferencesUtil.setShowFansBadge(userCenterBeanBaseModel.getData().getFunsFlag() == 1 ? true : false);
                    sharedPreferencesUtil.setShowMessageBadge(userCenterBeanBaseModel.getData().getNewsFlag() == 1 ? true : false);
                    sharedPreferencesUtil.setShowOrderBadge(userCenterBeanBaseModel.getData().getOrderFlag() == 1 ? true : false);
                    updateBadgeView();
                    // Identity 2 shows the level as an image in master_star. Any other identity
                    // shows it as text in star and hides the image. star's visibility is only ever
                    // raised here, while clearData empties its text.
                    if (userCenterBeanBaseModel.getData().getIdentity() == 2) {
                        master_star.setVisibility(View.VISIBLE);
                        BaseApplication.getInstance().loadImageView(master_star, "http://resx.example/attms/" + userCenterBeanBaseModel.getData().getLevel());
                    } else {
                        star.setVisibility(View.VISIBLE);
                        master_star.setVisibility(View.INVISIBLE);
                        star.setText(userCenterBeanBaseModel.getData().getLevel());
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        });
    }

    /**
     * Its arguments are sent as strings in the order page, page size, userId. Example: after a
     * refresh page = 1; two load-mores request pages 2 and 3; if the page 3 request fails, error()
     * steps the counter back to 2.
     */
    public void queryDynamic(final boolean isRefresh) {

        // Dynamic pages are 1-based. A refresh resets to page 1, and a load-more advances the
        // counter before the request is sent and steps it back if the request fails.
        if (isRefresh) {
            dongtaiPage = 1;
        } else {
            dongtaiPage++;
        }

        HttpManager.getInstance().queryUserDynamicList(new MasterHttpListener<BaseModel<List<UserDynamicListBean>>>() {
            @Override
            public void success(BaseModel<List<UserDynamicListBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    // Rows are changed only for code 200 with a non-empty list. An empty response
                    // leaves the current rows as they are, even on a refresh.
                    ArrayList<UserDynamicListBean> dynamicBean = (ArrayList<UserDynamicListBean>) listBaseModel.getData();
                    if (dynamicBean.size() > 0) {
                        if (isRefresh) {
                            dongtaiDataSource.clear();
                        }
                        dongtaiDataSource.addAll(dynamicBean);
                        expandableListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                if (!isRefresh) {
                    dongtaiPage--;
                }
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // The indicator to stop depends on the request type. A refresh stops the pull-down
                // spinner, a load-more stops the bottom loader.
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
                LogUtil.d(TAG, "finish");
            }
        }, dongtaiPage + "", refreshPageSize + "", userId);
    }

    /**
     * Orders use a cursor rather than a page number. A refresh sends tag 1 with the current time
     * in milliseconds; a load-more sends tag 3 with the last loaded order's addtime. With an empty
     * list, a load-more falls back to the current time. With no counter, error() has nothing to
     * undo.
     */
    private void queryOrder(final boolean isRefresh) {
        String currentTime = System.currentTimeMillis() + "";
        int tag = 1;

        if (!isRefresh) {
            tag = 3;
            if (orderDataSource.size() > 0) {
                currentTime = orderDataSource.get(orderDataSource.size() - 1).getAddtime();
            }
        }
        HttpManager.getInstance().myOrder(new MasterHttpListener<BaseModel<List<MyOrderBean>>>() {
            @Override
            public void success(BaseModel<List<MyOrderBean>> myOrderBeanBaseModel) {
                LogUtil.d(TAG, myOrderBeanBaseModel.getCode() + " == " + myOrderBeanBaseModel.getMsg());
                if (myOrderBeanBaseModel.getCode() == 200) {
                    ArrayList<MyOrderBean> orderBean = (ArrayList<MyOrderBean>) myOrderBeanBaseModel.getData();
                    // Like the other tabs, an empty result leaves orderDataSource untouched. A
                    // refresh clears it only when new rows arrived.
                    if (orderBean.size() > 0) {
                        if (isRefresh) {
                            orderDataSource.clear();
                        }
                        orderDataSource.addAll(orderBean);
                        expandableListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
                LogUtil.d(TAG, "finish");
            }
        }, refreshPageSize + "", tag + "", currentTime);
    }

    /**
     * Unlike the dynamic query, this one sends only page and page size, with no user id.
     */
    private void queryMessage(final boolean isRefresh) {
        // Message pages are 1-based. A refresh resets to page 1, and a load-more advances the
        // counter before the request and steps it back if the request fails.
        if (isRefresh) {
            messagePage = 1;
        } else {
            messagePage++;
        }
        HttpManager.getInstance().queryUserNewsList(new MasterHttpListener<BaseModel<List<UserNewsListBean>>>() {
            @Override
            public void success(BaseModel<List<UserNewsListBean>> listBaseModel) {
                int code = listBaseModel.getCode();

                // The code check and the non-empty check are combined. A code-200 reply with no
                // rows changes nothing, and a non-200 reply changes nothing either.
                if (200 == code && listBaseModel.getData().size() > 0) {
                    if (isRefresh) {
                        messageDataSource.clear();
                    }
                    LogUtil.d("个人信息", listBaseModel.getData().toString());
                    messageDataSource.addAll(listBaseModel.getData());
                    expandableListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                if (!isRefresh) {
                    messagePage--;
                }
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
                LogUtil.d(TAG, "finish");
            }
        }, messagePage + "", refreshPageSize + "");
    }

    /**
     * Pull-up load for whichever tab is showing. Unlike onRefresh, it does not reload the profile
     * header.
     */
    @Override
    public void onLoad() {
        if (selectTabIndex == PAGE_DYNAMIC) {
            queryDynamic(false);
        } else if (selectTabIndex == PAGE_MESSAGES) {
            queryMessage(false);
        } else if (selectTabIndex == PAGE_ORDER) {
            queryOrder(false);
        }
    }

    /**
     * Every refresh also reloads the profile header, so the counters and badge flags update
     * whichever tab the user pulled on.
     */
    @Override
    public void onRefresh() {
        if (selectTabIndex == PAGE_DYNAMIC) {
            queryDynamic(true);
        } else if (selectTabIndex == PAGE_MESSAGES) {
            queryMessage(true);
        } else if (selectTabIndex == PAGE_ORDER) {
            queryOrder(true);
        }
        queryUserCenter();
    }

    /**
     * A single-section adapter over the fragment's state. Its header is the shared tab row, and
     * its rows come from the list that matches selectTabIndex. Each tab has its own row layout and
     * holder class, so a recycled row is reused only when its tag holds the right holder type.
     */
    class UserCenterExpandableListAdapter extends SectionedBaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public UserCenterExpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        /**
         * Rows are bound by position straight from the fragment's lists, so the item object and id
         * are not needed.
         */
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getCountForSection(int section) {
            // Returns the row count of the current tab's list. Any index outside the three tabs
            // gives 0 rows.
            return selectTabIndex == PAGE_DYNAMIC ? dongtaiDataSource.size() : (selectTabIndex == PAGE_MESSAGES ? messageDataSource.size() : (selectTabIndex == PAGE_ORDER ? orderDataSource.size() : 0));
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Returns the same tab row instance every time and ignores convertView, so the badges
            // and radio state survive pinning and scrolling.
            return chooseLayoutView;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // Dispatches on the current tab. For an unknown index, convertView is returned
            // unchanged.
            switch (selectTabIndex) {
                case PAGE_DYNAMIC:
                    convertView = inflateDynamicLayout(position, convertView);
                    break;
                case PAGE_MESSAGES:
                    convertView = inflateMessagesLayout(position, convertView);
                    break;
                case PAGE_ORDER:
                    convertView = inflateOrderLayout(position, convertView);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        /**
         * A recycled row is reused only if its tag is a DynamicViewHolder, since it may have come
         * from the message or order layout. Image sizes come from the screen width. On a 1080 px
         * screen: large (int)637.5 = 637, small (int)296.1 = 296, icon (int)153.3 = 153.
         */
        private View inflateDynamicLayout(int position, View convertView) {
            DynamicViewHolder dynamicViewHolder;

            if (convertView == null || !(convertView.getTag() instanceof DynamicViewHolder)) {
                convertView = inflater.inflate(R.layout.dynamic_item, null);
                dynamicViewHolder = new DynamicViewHolder();
                dynamicViewHolder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
                dynamicViewHolder.leftUpImage = (ImageView) convertView.findViewById(R.id.left_up_image);
                dynamicViewHolder.leftDownImag = (ImageView) convertView.findViewById(R.id.left_down_image);
                dynamicViewHolder.focus_master = (LinearLayout) convertView.findViewById(R.id.focus_master);
                dynamicViewHolder.master_label = (TextView) convertView.findViewById(R.id.master_label);
                dynamicViewHolder.master_name = (TextView) convertView.findViewById(R.id.master_name);
                dynamicViewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                dynamicViewHolder.master_style = (TextView) convertView.findViewById(R.id.master_style);
                dynamicViewHolder.user_level = (ImageView) convertView.findViewById(R.id.user_level);
                dynamicViewHolder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
                dynamicViewHolder.my_collection = (RelativeLayout) convertView.findViewById(R.id.my_collection);
                dynamicViewHolder.course_label = (TextView) convertView.findViewById(R.id.course_label);
                dynamicViewHolder.course_title = (TextView) convertView.findViewById(R.id.course_title);
                dynamicViewHolder.course_icon = (ImageView) convertView.findViewById(R.id.course_icon);
                dynamicViewHolder.focus_normal_user = (RelativeLayout) convertView.findViewById(R.id.focus_normal_user);
                dynamicViewHolder.collection_men = (TextView) convertView.findViewById(R.id.collection_men);
                dynamicViewHolder.focus_men_name = (TextView) convertView.findViewById(R.id.focus_men_name);
                dynamicViewHolder.focus_introduce = (TextView) convertView.findViewById(R.id.focus_introduce);
                dynamicViewHolder.focus_men = (CircleImageView) convertView.findViewById(R.id.focus_men);
                dynamicViewHolder.show_course_comm = (RelativeLayout) convertView.findViewById(R.id.show_course_comm);
                dynamicViewHolder.course_comm = (TextView) convertView.findViewById(R.id.course_comm);
                dynamicViewHolder.comm_content = (TextView) convertView.findViewById(R.id.comm_content);
                dynamicViewHolder.course_pub_reply = (RelativeLayout) convertView.findViewById(R.id.course_pub_reply);
                dynamicViewHolder.my_comm_time = (TextView) convertView.findViewById(R.id.my_comm_time);
                dynamicViewHolder.course_reply = (TextView) convertView.findViewById(R.id.course_reply);
                dynamicViewHolder.course_reply_username = (TextView) convertView.findViewById(R.id.course_reply_username);
                dynamicViewHolder.course_reply_content = (TextView) convertView.findViewById(R.id.course_reply_content);
                convertView.setTag(dynamicViewHolder);
            } else {
                dynamicViewHolder = (DynamicViewHolder) convertView.getTag();
            }
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;

            int dImageSize = (int) (screenWidth * 0.59032255f);
            int xImageSize = (int) (screenWidth * 0.27419356f);
            int littleIcon = (int) (screenWidth * 0.14193548f);
            dynamicViewHolder.right_image.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
            dynamicViewHolder.course_icon.setLayoutParams(new LinearLayout.LayoutParams(littleIcon, littleIcon));
            dynamicViewHolder.leftUpImage.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
            dynamicViewHolder.leftDownImag.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
            final UserDynamicListBean dynamicBean = dongtaiDataSource.get(position);
            // All five type containers are hidden first, because a recycled row may still show
            // another type's container. Then only the container for this item's type is shown; a
            // type outside 1–5 shows none of them.
            dynamicViewHolder.focus_master.setVisibility(View.GONE);
            dynamicViewHolder.focus_normal_user.setVisibility(View.GONE);
            dynamicViewHolder.my_collection.setVisibility(View.GONE);
            dynamicViewHolder.show_course_comm.setVisibility(View.GONE);
            dynamicViewHolder.course_pub_reply.setVisibility(View.GONE);
            // Type 1 is the only type that fills the three photo slots. The master_name view is
            // looked up but not set.
            if (dynamicBean.getType() == 1) {
                dynamicViewHolder.focus_master.setVisibility(View.VISIBLE);
                dynamicViewHolder.master_label.setText(dynamicBean.getTitle());
                dynamicViewHolder.user_name.setText(dynamicBean.getNickName());
                dynamicViewHolder.master_style.setText(dynamicBean.getCompany());


                BaseApplication.getInstance().loadImageView(dynamicViewHolder.user_level, "http://resx.example/attms/" + dynamicBean.getLevel());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.user_head, "http://resx.example/attms/" + dynamicBean.getImgTop());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.right_image, "http://resx.example/attms/" + dynamicBean.getFirstPhoto());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.leftUpImage, "http://resx.example/attms/" + dynamicBean.getSecondPhoto());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.leftDownImag, "http://resx.example/attms/" + dynamicBean.getThirdPhoto());
            } else if (dynamicBean.getType() == 2) {
                dynamicViewHolder.focus_normal_user.setVisibility(View.VISIBLE);
                dynamicViewHolder.collection_men.setText(dynamicBean.getTitle());
                dynamicViewHolder.focus_men_name.setText(dynamicBean.getNickName());
                dynamicViewHolder.focus_introduce.setText(dynamicBean.getCompany());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.focus_men, "http://resx.example/attms/" + dynamicBean.getImgTop());
            } else if (dynamicBean.getType() == 3) {
                dynamicViewHolder.my_collection.setVisibility(View.VISIBLE);
                dynamicViewHolder.course_label.setText(dynamicBean.getTitle());
                dynamicViewHolder.course_title.setText(dynamicBean.getNickName());
                BaseApplication.getInstance().loadImageView(dynamicViewHolder.course_icon, "http://resx.example/attms/" + dynamicBean.getImgTop());
            } else if (dynamicBean.getType() == 4) {
                dynamicViewHolder.show_course_comm.setVisibility(View.VISIBLE);
                dynamicViewHolder.course_comm.setText(dynamicBean.getTitle());
                // An empty content string gets a fixed placeholder text in place of the post text.
                // Other content goes through FileUtil.replaceFace and is set as a SpannableString
                // with the SPANNABLE buffer type.
                if ("".equals(dynamicBean.getContent())) {
                    dynamicViewHolder.comm_content.setText("发布了图片");
                } else {
                    final String content = dynamicBean.getContent();
                    SpannableString spannableString = FileUtil.replaceFace(content);
                    dynamicViewHolder.comm_content.setText(spannableString,
                            TextView.BufferType.SPANNABLE);
                }
            } else if (dynamicBean.getType() == 5) {
                // Type 5 shows the add time and the replying user's name above the reply content.
                // The content always goes through FileUtil.replaceFace, with no empty-string
                // placeholder.
                dynamicViewHolder.course_pub_reply.setVisibility(View.VISIBLE);
                dynamicViewHolder.my_comm_time.setText(dynamicBean.getAddTime());
                dynamicViewHolder.course_reply.setText(dynamicBean.getTitle());
                dynamicViewHolder.course_reply_username.setText(dynamicBean.getNickName());
                final String content = dynamicBean.getContent();
                SpannableString spannableString = FileUtil.replaceFace(content);
                dynamicViewHolder.course_reply_content.setText(spannableString,
                        TextView.BufferType.SPANNABLE);
            }
            // The listener is set on every bind so it captures this position's bean, not the bean
            // of whatever row the view showed before. Types 1 and 2 open the other user's center
            // with otherUid as "fid", type 3 opens the course with otherUid as "cid", and types 4
            // and 5 open its comment list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (dynamicBean.getType()) {
                        case 1:
                            Intent intent1 = new Intent(context, OtherUserCenterActivity.class);
                            intent1.putExtra("fid", dynamicBean.getOtherUid());
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(context, OtherUserCenterActivity.class);
                            intent2.putExtra("fid", dynamicBean.getOtherUid());
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, NewCourseDetailActivity.class);
                            intent3.putExtra("cid", dynamicBean.getOtherUid());
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(context, CommentListActivity.class);
                            intent4.putExtra("userid", dynamicBean.getUid());
                            intent4.putExtra("cid", dynamicBean.getOtherUid());
                            intent4.putExtra("title", dynamicBean.getTitle());
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(context, CommentListActivity.class);
                            intent5.putExtra("userid", dynamicBean.getUid());
                            intent5.putExtra("cid", dynamicBean.getOtherUid());
                            intent5.putExtra("title", dynamicBean.getTitle());
                            startActivity(intent5);
                            break;
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Binds one order row, with the same holder-type check as the dynamic rows. INVISIBLE, not
         * GONE, is used for the used stamp so the row layout keeps its space.
         */
        private View inflateOrderLayout(int position, View convertView) {
            OrderViewHolder holder;

            if (convertView == null || !(convertView.getTag() instanceof OrderViewHolder)) {
                convertView = inflater.inflate(R.layout.order_item, null);
                holder = new OrderViewHolder();
                holder.publish_order_icon = (ImageView) convertView.findViewById(R.id.publish_order_icon);
                holder.iv_order_used = (ImageView) convertView.findViewById(R.id.iv_order_used);
                holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
                holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
                holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
                holder.learn_time = (TextView) convertView.findViewById(R.id.learn_time);
                holder.order_count = (TextView) convertView.findViewById(R.id.order_count);
                holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
                holder.pay_money = (TextView) convertView.findViewById(R.id.pay_money);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            final MyOrderBean myOrderBean = orderDataSource.get(position);
            BaseApplication.getInstance().loadImageView(holder.publish_order_icon, "http://resx.example/attms/" + myOrderBean.getCover());

            if (myOrderBean.getUsed() == 1) {
                holder.iv_order_used.setVisibility(View.VISIBLE);
            } else {
                holder.iv_order_used.setVisibility(View.INVISIBLE);
            }

            holder.order_number.setText(myOrderBean.getOrderId());
            holder.order_count.setText("x" + myOrderBean.getNum());
            Log.d("order", "---" + myOrderBean.getNum() + "-----");
            holder.learn_time.setText(myOrderBean.getStartTime());
            holder.pay_time.setText(myOrderBean.getTimeMark());

            // zfType 0 prices in M points, and any other value prices in yuan. The total is num ×
            // unit price: num "3" with mprice "2.5" gives 7.5 and shows "7.5M"; num "2" with price
            // "10" gives 20.0 and shows "¥20.0". A non-numeric num or price makes the parse throw
            // NumberFormatException.
            if (myOrderBean.getZfType() == 0) {//支付类型
                holder.order_price.setText(myOrderBean.getMprice() + "M");
                String count_mprice = (Integer.parseInt(myOrderBean.getNum()) * Double.parseDouble(myOrderBean.getMprice())) + "";
                holder.pay_money.setText(count_mprice + "M");
            } else {
                holder.order_price.setText("¥" + myOrderBean.getPrice());
                String count_price = (Integer.parseInt(myOrderBean.getNum()) * Double.parseDouble(myOrderBean.getPrice())) + "";
                holder.pay_money.setText("¥" + count_price);
            }
            holder.order_name.setText(myOrderBean.getTitle());

            // A tap opens the course detail only when the order has a cid. Calling equals on the
            // literal first means a null cid does not throw before the null check.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cid = myOrderBean.getCid();
                    if (!"".equals(cid) && cid != null) {
                        Intent intent = new Intent(context, NewCourseDetailActivity.class);
                        intent.putExtra("cid", cid);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Binds one message row. The text depends on type: type 1 with cid 1 shows the converted
         * message and other type-1 rows show the set_a_img string; type 3 shows the converted
         * message; type 4 shows raw text. A tap opens a private chat for type 1 or the comment
         * list for type 3.
         */
        private View inflateMessagesLayout(int position, View convertView) {
            MessageViewHolder messageViewHolder;

            if (convertView == null || !(convertView.getTag() instanceof MessageViewHolder)) {
                convertView = inflater.inflate(R.layout.message_item, null);
                messageViewHolder = new MessageViewHolder();
                messageViewHolder.master_course_icon = (CircleImageView) convertView.findViewById(R.id.master_course_icon);
                messageViewHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
                messageViewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
                messageViewHolder.message_content = (TextView) convertView.findViewById(R.id.message_content);
                convertView.setTag(messageViewHolder);
            } else {
                messageViewHolder = (MessageViewHolder) convertView.getTag();
            }
            final UserNewsListBean userNews = messageDataSource.get(position);
            BaseApplication.getInstance().loadImageView(messageViewHolder.master_course_icon, "http://resx.example/attms/" + userNews.getCover());

            messageViewHolder.course_name.setText(userNews.getTitle());
            messageViewHolder.message_time.setText(userNews.getAddTime());

            final int type = userNews.getType();
            switch (type) {
                case 1:
                    if (userNews.getCid() == 1) {
                        final String content = userNews.getMessage();
                        SpannableString spannableString = FileUtil.replaceFace(content);
                        messageViewHolder.message_content.setText(spannableString,
                                TextView.BufferType.SPANNABLE);
                    } else {
                        messageViewHolder.message_content.setText(R.string.set_a_img);
                    }
                    break;
                case 3:
                    final String content = userNews.getMessage();
                    SpannableString spannableString = FileUtil.replaceFace(content);
                    messageViewHolder.message_content.setText(spannableString,
                            TextView.BufferType.SPANNABLE);
                    break;
                case 4:
                    messageViewHolder.message_content.setText(userNews.getMessage());
                    break;
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case 1://私信
                            // The other user's id is passed as "acceptUid", meaning the person who
                            // sent this private letter.
                            Intent intent = new Intent(context, PrivateLetterActivity.class);
                            intent.putExtra("acceptUid", userNews.getOtherUid());//谁给我发的私信
                            startActivity(intent);
                            break;
                        case 3://评论列表
                            Intent intent3 = new Intent(context, CommentListActivity.class);
                            // The comment list receives the cid as a string, plus the title, the
                            // message type and the message's currentTime value.
                            intent3.putExtra("cid", userNews.getCid() + "");
                            intent3.putExtra("title", userNews.getTitle());
                            intent3.putExtra("type", userNews.getType());
                            intent3.putExtra("currentTime", userNews.getCurrentTime());
                            startActivity(intent3);
                            break;
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the views for the dynamic row layout, which has one container per dynamic type.
         * The holder is stored as the row's tag, which is how recycled rows are told apart from
         * message and order rows.
         */
        class DynamicViewHolder {
            public LinearLayout focus_master;
            public TextView master_label;
            public TextView master_name;
            public TextView user_name;
            public TextView master_style;
            public ImageView user_level;
            public CircleImageView user_head;
            public ImageView right_image;
            public ImageView leftUpImage;
            public ImageView leftDownImag;
            public RelativeLayout my_collection;
            public TextView course_label;
            public TextView course_title;
            public ImageView course_icon;
            public RelativeLayout focus_normal_user;
            public TextView collection_men;
            public TextView focus_men_name;
            public TextView focus_introduce;
            public CircleImageView focus_men;
            public RelativeLayout show_course_comm;
            public TextView course_comm;
            public TextView comm_content;
            public RelativeLayout course_pub_reply;
            public TextView my_comm_time;
            public TextView course_reply;
            public TextView course_reply_username;
            public TextView course_reply_content;

        }

        /**
         * Holds the four views of a message row. Its class is checked when a recycled row is
         * considered for the messages tab.
         */
        class MessageViewHolder {
            public ImageView master_course_icon;
            public TextView course_name;
            public TextView message_time;
            public TextView message_content;
        }

        /**
         * Holds the order row's views: cover, used stamp, id, title, unit price, count, start
         * time, pay time and total.
         */
        class OrderViewHolder {
            public ImageView publish_order_icon;
            public ImageView iv_order_used;
            public TextView order_number;
            public TextView order_name;
            public TextView order_price;
            public TextView learn_time;
            public TextView order_count;
            public TextView pay_time;
            public TextView pay_money;

        }
    }
}
