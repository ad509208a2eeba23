/*
 * Shows another user's profile page for the id in the "fid" intent extra. A header with counts and
 * follow and message actions sits above a pinned tab bar and a list of either courses or dynamics.
 * queryOtherUserCenter fills the header and, based on the returned identity, starts the first list
 * query. Swipe refresh and load-more then go through onRefresh and onLoad to queryCourse or
 * queryDynamic, chosen by selectTabIndex. Both queries write into lists held by the activity, and
 * the inner adapter reads those lists and selectTabIndex directly, so they are the shared state
 * that decides what each row shows. initView must run before any request, because every network
 * callback writes into the views it looks up.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.OtherMasterCenterHeaderView;
import com.jalteVik.HiMaster.UI.views.PinnedHeaderListView;
import com.jalteVik.HiMaster.UI.views.SectionedBaseAdapter;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.OtherUserCenterBean;
import com.jalteVik.HiMaster.models.bean.PostCourseBean;
import com.jalteVik.HiMaster.models.bean.UserDynamicListBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OtherUserCenterActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private static final String TAG = "OtherUserCenterActivity";
    /**
     * Profile returned by the last successful queryOtherUserCenter. It stays null until then, and
     * initPopupShare reads it to build the share content.
     */
    private OtherUserCenterBean data;
    private String time;
    private RelativeLayout introduce_layout;
    private UserCenterExpandableListAdapter adapter;
    private RelativeLayout top_title_color;
    private RelativeLayout comment_layout;
    private RelativeLayout collect_layout;

    /**
     * Rows for the dynamic tab (selectTabIndex 1), paged by pageNo. The adapter reads this list
     * directly, so every change to it is followed by notifyDataSetChanged.
     */
    private List<UserDynamicListBean> dynamicDataSource = new ArrayList<>();
    /**
     * Rows for the course tab (selectTabIndex 0). queryCourse pages it by the addTime of its first
     * and last items, not by a page counter.
     */
    private List<PostCourseBean> courseDataSource = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private PinnedHeaderListView expandableListView;
    private ImageButton back;
    private TextView nikename;
    private ImageView master_star_image;
    private RadioGroup radioGroup;
    /**
     * Decides which list the adapter shows and which query onRefresh and onLoad call: 0 for
     * courses, 1 for dynamics. It starts at 0, so the course tab is the default.
     */
    private int selectTabIndex = 0;
    private String latitude;
    private String longitude;
    private RelativeLayout focus_layout;
    /**
     * Page counter used only by queryDynamic. A load advances it before the request and steps it
     * back if that load fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Page size sent to queryCourse as text; queryDynamic sends pageSize instead, and both are 10.
     */
    String size = "10";
    private ImageButton right_btn;
    private SharePopupWindow sharePopupWindow;
    private View chooseLayoutView;
    private ImageView tab_slide;
    private RelativeLayout fans_layout;
    private TextView send_private_letter;
    private TextView choose_focus;
    private CircleImageView user_image;
    private TextView fan_count;
    private TextView focus_count;
    private TextView collection_count;
    private TextView comment_count;
    /**
     * Whether the viewer follows this user. It is taken from the profile's isFollow and changed
     * only by successful atten and cancleAtten responses, and onClick uses it to pick which of the
     * two to call.
     */
    private boolean isFocus = false;
    /**
     * User id taken from the profile response and passed to the private-letter, fans, follows and
     * collection screens. It is null until the first profile response arrives.
     */
    private String uid;
    /**
     * The id this page was opened with, read from the intent in onCreate. Every request, the
     * introduction and comment screens, and the nested profile links use it.
     */
    private String fid;
    private String normal;
    private TextView user_level;
    /**
     * User kind from the profile. 2 turns on the tab bar, the share button and the dynamic list,
     * and makes the avatar open the introduction screen. 1 shows the level text instead of the
     * star image.
     */
    private int identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_master_center);
        // initView runs before queryOtherUserCenter because the response callback writes into the
        // views initView finds. The query uses the fid read here.
        fid = getIntent().getStringExtra("fid");
        initView();
        queryOtherUserCenter(fid);

        // The introduction overlay stays until the user taps it, which stores isFirst as false in
        // onClick. With nothing stored, the default true shows it.
        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean("isFirst",true);
        if(isFirst){
            introduce_layout.setVisibility(View.VISIBLE);
        }else{
            introduce_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile for fid and fills the header. Only code 200 with non-null data changes
     * anything, and error and finish are empty, so a failed call leaves the header and flags as
     * they were.
     */
    private void queryOtherUserCenter(String fid) {
        HttpManager.getInstance().otherUserCenter(new MasterHttpListener<BaseModel<OtherUserCenterBean>>() {
            @Override
            public void success(BaseModel<OtherUserCenterBean> userCenterModel) {
                if (userCenterModel.getCode() == 200) {
                    if (userCenterModel.getData() == null) {
                        return;
                    }
                    data = userCenterModel.getData();
                    nikename.setText(data.getNickName());

                    // getImgTop is a path appended to the fixed image host, and
                    // BaseApplication.loadImageView loads the result into the avatar.
                    BaseApplication.getInstance().loadImageView(user_image, "http://images.example/attms/" + data.getImgTop());
                    identity = data.getIdentity();
                    // Identity 1 shows the level text and hides the star image. Every other
                    // identity loads the star image from the level path, and user_level keeps its
                    // layout visibility.
                    if (data.getIdentity() == 1) {
                        user_level.setVisibility(View.VISIBLE);
                        master_star_image.setVisibility(View.GONE);
                    } else {

                        BaseApplication.getInstance().loadImageView(master_star_image, "http://images.example/attms/" + data.getLevel());
                    }
                    // The four counts are put into the header exactly as the bean returns them.
                    fan_count.setText(data.getFans());
                    focus_count.setText(data.getFollows());
                    collection_count.setText(data.getCollects());
                    comment_count.setText(data.getComments());

                    uid = data.getUid();
                    identity = data.getIdentity();
                    // An isFollow of "0" means the viewer does not follow this user, so the button
                    // offers to follow and isFocus is false. Any other value offers to unfollow
                    // and sets isFocus true.
                    if (data.getIsFollow().equals("0")) {
                        choose_focus.setText("关注我");
                        isFocus = false;

                    } else {
                        choose_focus.setText("取消关注");
                        isFocus = true;
                    }
                    // Only identity 2 shows the tabs and the share button. right_btn was hidden in
                    // initView and is shown only here, after data is set, so the share path always
                    // has a profile to read. Other identities leave the tab bar as laid out and
                    // load courses, which matches the default selectTabIndex of 0.
                    if (identity == 2) {
                        radioGroup.setVisibility(View.VISIBLE);
                        tab_slide.setVisibility(View.VISIBLE);
                        right_btn.setVisibility(View.VISIBLE);
                        right_btn.setBackgroundResource(R.drawable.share_btn);
                        // For identity 2 the dynamic list is loaded up front while the index
                        // follows the checked tab.
                        selectTabIndex = radioGroup.getCheckedRadioButtonId() == R.id.rdb_dynamic ? 1 : 0;
                        queryDynamic(true);
                    } else {
                        queryCourse(true);
                    }
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, fid);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The popup is kept after being dismissed, so this check only skips the case where share
        // was never opened. It closes a popup left showing when the activity was paused.
        if (this.sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        MobclickAgent.onResume(this);
        // Starts a refresh through the swipe layout on every resume. This activity is registered
        // as that layout's refresh listener in initView.
        swipeRefreshLayout.startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page session opened by MobclickAgent.onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up all views, builds the list header and the pinned tab bar, and registers listeners.
     * It must run after setContentView, because it finds views in that layout.
     */
    private void initView() {
        String focus_task_id = getIntent().getStringExtra("focus_task_id");
        String dutyId = getIntent().getStringExtra("dutyId");
        String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");

        // Ends a duty only when the duty id and the task id are both non-empty and the duty id
        // equals focusAdsDataId. For example, dutyId "7" with focusAdsDataId "7" and a task id
        // calls EndDuty, while a missing task id skips it.
        if (dutyId != null && !"".equals(dutyId) && (focus_task_id != null && !"".equals(focus_task_id))) {
            if (dutyId.equals(focusAdsDataId)) {
                MasterApplication.getInstance().EndDuty(focus_task_id, findViewById(R.id.all_view), this);
            }
        }


        String topdutyId = getIntent().getStringExtra("topdutyId");
        String toptask_id = getIntent().getStringExtra("toptask_id");
        String topadsDataId = getIntent().getStringExtra("topadsDataId");

        // The top extras are checked the same way but independently, so one launch can end two
        // duties.
        if (topdutyId != null && !"".equals(topdutyId) && (toptask_id != null && !"".equals(toptask_id))) {
            if (topdutyId.equals(topadsDataId)) {
                MasterApplication.getInstance().EndDuty(toptask_id, findViewById(R.id.all_view), this);
            }
        }

        user_level = (TextView) findViewById(R.id.user_level);
        // The header view holds the avatar, counts and the follow and message buttons. Its
        // children are found through headerView below, not through the activity layout.
        OtherMasterCenterHeaderView headerView = new OtherMasterCenterHeaderView(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Inflated only once and returned by the adapter for every section header, so the tab bar
        // and its checked state persist while the list is rebuilt.
        chooseLayoutView = LayoutInflater.from(this).inflate(R.layout.choose_two_layout, null);

        tab_slide = (ImageView) chooseLayoutView.findViewById(R.id.tab_slide);
        // The slider is half the width that DimenUtils reports, one half per tab. For example, a
        // width of 1080 gives 540.
        int getwidthsize = DimenUtils.getwidthsize(this) / 2;
        ViewGroup.LayoutParams lps = tab_slide.getLayoutParams();
        lps.width = getwidthsize;
        tab_slide.setLayoutParams(lps);

        radioGroup = (RadioGroup) chooseLayoutView.findViewById(R.id.rdg_choose);
        // Switching tabs sets selectTabIndex and starts a refresh only when the chosen list is
        // still empty. It then notifies the adapter so getCountForSection and getItemView read the
        // other list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdb_course) {
                    selectTabIndex = 0;
                    if (courseDataSource.size() == 0) {
                        swipeRefreshLayout.startRefresh();
                    }
                    adapter.notifyDataSetChanged();
                } else if (checkedId == R.id.rdb_dynamic) {
                    selectTabIndex = 1;
                    if (dynamicDataSource.size() == 0) {
                        swipeRefreshLayout.startRefresh();
                    }
                    adapter.notifyDataSetChanged();
                }

                // Runs with the index just set. If the checked id matched neither tab, it runs
                // with the previous index.
                AppUtil.startAnimation(selectTabIndex, OtherUserCenterActivity.this, tab_slide);
            }
        });
        introduce_layout = (RelativeLayout) findViewById(R.id.introduce_layout);
        top_title_color = (RelativeLayout) findViewById(R.id.top_title_color);
        top_title_color.setBackgroundColor(Color.WHITE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        expandableListView = (PinnedHeaderListView) findViewById(R.id.refresh_center);
        expandableListView.addHeaderView(headerView);
        // The adapter is an inner class that reads selectTabIndex and both lists of this activity
        // directly, with no copies.
        adapter = new UserCenterExpandableListAdapter(this);
        expandableListView.setAdapter(adapter);

        back = (ImageButton) findViewById(R.id.left_btn);
        back.setBackgroundResource(R.drawable.back_btn);

        right_btn = (ImageButton) findViewById(R.id.right_btn);
        // Hidden until a profile of identity 2 arrives, as explained in the profile callback.
        right_btn.setVisibility(View.GONE);
        nikename = (TextView) findViewById(R.id.nikename);
        master_star_image = (ImageView) findViewById(R.id.master_star_image);

        user_image = (CircleImageView) headerView.findViewById(R.id.user_image);
        choose_focus = (TextView) headerView.findViewById(R.id.choose_focus);
        send_private_letter = (TextView) headerView.findViewById(R.id.send_private_letter);

        fan_count = (TextView) headerView.findViewById(R.id.fan_count);
        focus_count = (TextView) headerView.findViewById(R.id.focus_count);
        collection_count = (TextView) headerView.findViewById(R.id.collection_count);
        comment_count = (TextView) headerView.findViewById(R.id.comment_count);
        comment_layout = (RelativeLayout) headerView.findViewById(R.id.show_comment_layout);
        fans_layout = (RelativeLayout) headerView.findViewById(R.id.fans_layout);
        focus_layout = (RelativeLayout) headerView.findViewById(R.id.show_focus_layout);
        collect_layout = (RelativeLayout) headerView.findViewById(R.id.collection_layout);

        // This activity is the refresh, load and click listener for all these views, and onClick
        // tells the clicks apart by view id.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        back.setOnClickListener(this);
        user_image.setOnClickListener(this);
        choose_focus.setOnClickListener(this);
        send_private_letter.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        fans_layout.setOnClickListener(this);
        focus_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        introduce_layout.setOnClickListener(this);
        right_btn.setOnClickListener(this);
    }

    /**
     * Follows fid. On code 200 it switches the button to the unfollow text, sets isFocus and shows
     * the returned data as the fan count. Other codes and errors change nothing, so the button
     * keeps its old state.
     */
    private void atten() {
        HttpManager.getInstance().atten(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (baseModel.getCode() == 200) {

                    choose_focus.setText("取消关注");

                    isFocus = true;
                    // String.valueOf turns whatever getData returns into text, so a null data
                    // value would display as "null".
                    fan_count.setText(String.valueOf(baseModel.getData()));

                    Toast.makeText(OtherUserCenterActivity.this, getString(R.string.attention_success), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, fid);
    }

    /**
     * Mirror of atten for unfollowing. On code 200 it restores the follow text, clears isFocus and
     * shows the returned data as the fan count, and any other outcome leaves the UI unchanged.
     */
    private void cancleAtten() {
        HttpManager.getInstance().cancelAtten(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (baseModel.getCode() == 200) {
                    choose_focus.setText("关注我");
                    isFocus = false;
                    fan_count.setText(String.valueOf(baseModel.getData()));

                    Toast.makeText(OtherUserCenterActivity.this, getString(R.string.cancle_attention), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, fid);
    }

    @Override
    public void onClick(View v) {
        Intent it;
        // Picks the action by view id. The follow and private-letter actions send a signed-out
        // user to LoginMainActivity and return without doing anything else.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.user_image:
                // Only identity 2 opens the introduction screen, and other avatars ignore the tap.
                // The id passed as "uid" is fid, not the uid from the response.
                if (identity == 2) {
                    it = new Intent(this, MasterIntroductionActivity.class);
                    it.putExtra("uid", fid);
                    startActivity(it);
                }
                break;
            case R.id.choose_focus:
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginMainActivity.class));
                    return;
                }

                // isFocus chooses the request, and only a successful response flips it, so the
                // button always follows the last confirmed state.
                if (isFocus) {
                    cancleAtten();
                } else {
                    atten();
                }
                break;
            case R.id.send_private_letter:
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginMainActivity.class));
                    return;
                }
                Intent sendIntent = new Intent(this, PrivateLetterActivity.class);
                // acceptUid is the uid from the profile response, so it is null if the profile has
                // not loaded yet.
                sendIntent.putExtra("acceptUid", uid);
                sendIntent.putExtra("isNotification", false);
                startActivity(sendIntent);
                break;
            case R.id.fans_layout:
                Intent intent = new Intent(this, FansAndFocusListActivity.class);
                intent.putExtra("uid", uid);
                // The fans layout and the follows layout open the same screen and differ only in
                // the "fans" extra: "0" here and "1" in the next case.
                intent.putExtra("fans", "0");

                startActivity(intent);

                break;
            case R.id.show_focus_layout:
                Intent intent1 = new Intent(this, FansAndFocusListActivity.class);
                intent1.putExtra("fans", "1");
                intent1.putExtra("uid", uid);
                startActivity(intent1);
                break;
            case R.id.collection_layout:
                Intent intentCollection = new Intent(this, OtherUserCollectionActivity.class);
                intentCollection.putExtra("uid", uid);
                startActivity(intentCollection);
                break;
            case R.id.show_comment_layout:
                Intent intent2 = new Intent(this, PublishActivity.class);
                // Unlike the fans and collection screens, the comment screen gets fid plus
                // identity.
                intent2.putExtra("uid", fid);
                intent2.putExtra("identity", identity);
                startActivity(intent2);
                break;
            case R.id.introduce_layout: {

                // Hiding the overlay and storing isFirst as false makes onCreate keep it hidden on
                // later launches.
                introduce_layout.setVisibility(View.GONE);
                SharedPreferencesUtil.getInstance().putBoolean("isFirst", false);

                break;
            }
            case R.id.pop_share_down:
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
                break;
            case R.id.right_btn:
                // On the first tap, initPopupShare creates the popup. On later taps it dismisses
                // the existing one, and showAtLocation shows that same instance centred again.
                initPopupShare(v);
                sharePopupWindow.showAtLocation(v,
                        Gravity.CENTER, 0, 0);
                break;
            default:
                break;

        }
    }
    /**
     * Builds the share popup once from data, using the category name joined to the nickname as the
     * title, then the intro, avatar path, web link, uid and Weibo text. The instance is kept for
     * reuse and is dismissed in onResume.
     */
    private void initPopupShare(View v) {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            sharePopupWindow = new SharePopupWindow("", true, OtherUserCenterActivity.this, data.getCategoryName() + data.getNickName(), data.getIntro(), data.getImgTop(), data.getSuperUserMweb(), data.getUid(), "4", data.getWeiboContent(), null);
        }
    }


    /**
     * Requests one page of fid's dynamics. A refresh resets pageNo to 1. A load first advances it,
     * for example from 3 to 4, and steps back to 3 if the code is not 200 or the call errors, so
     * the next load asks for page 4 again.
     */
    private void queryDynamic(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        HttpManager.getInstance().queryUserDynamicList(new MasterHttpListener<BaseModel<List<UserDynamicListBean>>>() {
            @Override
            public void success(BaseModel<List<UserDynamicListBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<UserDynamicListBean> dynamicBean = listBaseModel.getData();
                    // An empty page changes nothing. A refresh with no rows keeps the old list,
                    // and a load that returns code 200 with no rows keeps the advanced pageNo.
                    if (dynamicBean.size() > 0) {
                        if (isRefresh) {
                            // The list is cleared only once new rows are in hand, so a refresh
                            // replaces the rows in one step and never shows an empty list in
                            // between.
                            dynamicDataSource.clear();
                        }
                        dynamicDataSource.addAll(dynamicBean);
                        adapter.notifyDataSetChanged();
                    }
                } else if (!isRefresh) {
                    pageNo--;
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (!isRefresh) {
                    pageNo--;
                }
            }

            @Override
            public void finish() {
                // Stops whichever indicator started this call, refreshing or loading, whatever the
                // outcome, because finish runs after success or error.
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
                LogUtil.d(TAG, "finish");
            }
        }, pageNo + "", pageSize + "", fid);
    }

    /**
     * Requests fid's courses, sending the stored location and a tag with a time cursor chosen from
     * what is already cached. There is no page counter, so a failed call needs no rollback, and
     * error only logs.
     */
    private void queryCourse(final boolean isRefresh) {
        MasterApplication application = (MasterApplication) getApplication();
        // The coordinates sent are whatever SharedPreferencesUtil holds after getLocation is
        // called, or empty strings when nothing is stored.
        application.getLocation();
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // 4.9E-324 is stored when no location could be obtained
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }

        // 1: first load, 2: refresh newer than the first item, 3: load older than the last item
        int tag = 1;
        // For example: a refresh with an empty list keeps tag 1 and the current time in
        // milliseconds. A refresh over cached items sends tag 2 with the first item's addTime. A
        // load sends tag 3 with the last item's addTime, or the current time when the list is
        // empty.
        String currentTime = System.currentTimeMillis() + "";
        if (isRefresh) {
            if (courseDataSource.size() != 0) {
                tag = 2;
                currentTime = courseDataSource.get(0).getAddTime();
            }

        } else {
            tag = 3;

            if (courseDataSource.size() > 0)
                currentTime = courseDataSource.get(courseDataSource.size() - 1).getAddTime();
        }
        // tag is reassigned above, so the anonymous callback cannot capture it. firstLoad fixes
        // the choice at request time, before the list can change.
        final boolean firstLoad = tag == 1;
        HttpManager.getInstance().postCourse(new MasterHttpListener<BaseModel<List<PostCourseBean>>>() {

            @Override
            public void success(BaseModel<List<PostCourseBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {

                    List<PostCourseBean> bean = listBaseModel.getData();
                    if (bean.size() > 0) {
                        if (isRefresh) {
                            // A first-load page replaces the list. Other refresh results go in
                            // front of the cached items, matching the tag 2 request for items newer
                            // than the first one.
                            // Load results go at the end, and an empty page changes nothing.
                            if (firstLoad) {
                                courseDataSource.clear();
                            }
                            courseDataSource.addAll(0, bean);
                        } else {
                            courseDataSource.addAll(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());

            }

            @Override
            public void finish() {
                // As in queryDynamic, the indicator that matches the request mode is stopped after
                // success or error.
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }

            }
        }, fid, tag + "", size, currentTime, latitude, longitude);


    }

    @Override
    public void onRefresh() {
        if (selectTabIndex == 0) {
            queryCourse(true);
        } else {
            queryDynamic(true);
        }
        queryOtherUserCenter(fid);
    }

    @Override
    public void onLoad() {
        if (selectTabIndex == 0) {
            queryCourse(false);
        } else {
            queryDynamic(false);

        }
    }


    /**
     * Serves a single section whose header is the shared tab bar and whose rows come from
     * courseDataSource or dynamicDataSource, chosen by selectTabIndex. getItem and getItemId
     * return placeholders, so rows are bound by position inside getItemView.
     */
    class UserCenterExpandableListAdapter extends SectionedBaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        UserCenterExpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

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
            // Any index other than 0 or 1 yields no rows, and getItemView then returns the view it
            // was given.
            if (selectTabIndex == 0) {
                return courseDataSource.size();
            } else if (selectTabIndex == 1) {
                return dynamicDataSource.size();
            }
            return 0;
        }

        @Override
        public View getSectionHeaderView(int section, View view, ViewGroup parent) {
            // Every section gets the same inflated view, which keeps a single tab bar whose
            // RadioGroup listener was set in initView.
            return chooseLayoutView;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            if (selectTabIndex == 1) {
                final DynamicViewHolder dynamicViewHolder;
                // The list recycles rows from both tabs, so a recycled view is reused only when
                // its tag is a DynamicViewHolder. A course row passed in gets a fresh dynamic_item
                // instead.
                if (convertView != null && convertView.getTag() instanceof DynamicViewHolder) {
                    dynamicViewHolder = (DynamicViewHolder) convertView.getTag();
                } else {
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
                }
                // Image sizes are fractions of the screen width and are recomputed on every bind.
                // On a 1080-pixel screen the main image is 637 px square, the two side images 296
                // px and the course icon 153 px.
                DisplayMetrics dm = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int dImageSize = (int) (screenWidth * 0.59032255f);
                int xImageSize = (int) (screenWidth * 0.27419356f);
                int littleIcon = (int) (screenWidth * 0.14193548f);
                dynamicViewHolder.right_image.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
                dynamicViewHolder.course_icon.setLayoutParams(new LinearLayout.LayoutParams(littleIcon, littleIcon));
                dynamicViewHolder.leftUpImage.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
                dynamicViewHolder.leftDownImag.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));


                // position indexes dynamicDataSource directly. That is valid only while
                // getCountForSection matches the list size, which every list change keeps by
                // calling notifyDataSetChanged.
                final UserDynamicListBean dynamicBean = dynamicDataSource.get(position);

                // All five blocks are hidden first because a recycled row may still show another
                // type's block. getType 1 to 5 then makes exactly one block visible, and any other
                // type leaves the row blank.
                dynamicViewHolder.focus_master.setVisibility(View.GONE);
                dynamicViewHolder.focus_normal_user.setVisibility(View.GONE);
                dynamicViewHolder.my_collection.setVisibility(View.GONE);
                dynamicViewHolder.show_course_comm.setVisibility(View.GONE);
                dynamicViewHolder.course_pub_reply.setVisibility(View.GONE);
                if (dynamicBean.getType() == 1) {
                    dynamicViewHolder.focus_master.setVisibility(View.VISIBLE);

                    dynamicViewHolder.master_label.setText(dynamicBean.getTitle());
                    dynamicViewHolder.user_name.setText(dynamicBean.getNickName());
                    dynamicViewHolder.master_style.setText(dynamicBean.getCompany());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.user_level, "http://images.example/attms/" + dynamicBean.getLevel());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.user_head, "http://images.example/attms/" + dynamicBean.getImgTop());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.right_image, "http://images.example/attms/" + dynamicBean.getFirstPhoto());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.leftUpImage, "http://images.example/attms/" + dynamicBean.getSecondPhoto());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.leftDownImag, "http://images.example/attms/" + dynamicBean.getThirdPhoto());

                    // Click listeners are set on every bind, so they capture this row's bean and
                    // not the one the recycled view showed before.
                    dynamicViewHolder.focus_master.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OtherUserCenterActivity.this, OtherUserCenterActivity.class);
                            // getOtherUid is passed as fid, which opens a new instance of this
                            // same activity for that user.
                            intent.putExtra("fid", dynamicBean.getOtherUid());
                            startActivity(intent);

                        }
                    });
                } else if (dynamicBean.getType() == 2) {
                    dynamicViewHolder.focus_normal_user.setVisibility(View.VISIBLE);

                    dynamicViewHolder.collection_men.setText(dynamicBean.getTitle());
                    dynamicViewHolder.focus_men_name.setText(dynamicBean.getNickName());
                    dynamicViewHolder.focus_introduce.setText(dynamicBean.getCompany());

                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.focus_men, "http://images.example/attms/" + dynamicBean.getImgTop());
                    dynamicViewHolder.focus_normal_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent jumpNormal = new Intent(OtherUserCenterActivity.this, OtherUserCenterActivity.class);
                            // Same as type 1: the user in this row opens in a new profile page.
                            jumpNormal.putExtra("fid", dynamicBean.getOtherUid());
                            startActivity(jumpNormal);
                        }
                    });
                } else if (dynamicBean.getType() == 3) {
                    dynamicViewHolder.my_collection.setVisibility(View.VISIBLE);

                    dynamicViewHolder.course_label.setText(dynamicBean.getTitle());
                    dynamicViewHolder.course_title.setText(dynamicBean.getNickName());
                    BaseApplication.getInstance().loadImageView(dynamicViewHolder.course_icon, "http://images.example/attms/" + dynamicBean.getImgTop());

                    dynamicViewHolder.my_collection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OtherUserCenterActivity.this, NewCourseDetailActivity.class);
                            // For type 3, getOtherUid is used as a course id and goes to the
                            // course detail screen as cid.
                            intent.putExtra("cid", dynamicBean.getOtherUid());
                            startActivity(intent);
                        }
                    });
                } else if (dynamicBean.getType() == 4) {
                    dynamicViewHolder.show_course_comm.setVisibility(View.VISIBLE);

                    dynamicViewHolder.course_comm.setText(dynamicBean.getTitle());
                    dynamicViewHolder.comm_content.setText(dynamicBean.getContent());

                    dynamicViewHolder.show_course_comm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types 4 and 5 open the same comment list, passing the row's uid,
                            // getOtherUid as cid, and the title.
                            Intent pub = new Intent(OtherUserCenterActivity.this, CommentListActivity.class);
                            pub.putExtra("userid", dynamicBean.getUid());
                            pub.putExtra("cid", dynamicBean.getOtherUid());
                            pub.putExtra("title", dynamicBean.getTitle());
                            startActivity(pub);
                        }
                    });

                } else if (dynamicBean.getType() == 5) {
                    dynamicViewHolder.course_pub_reply.setVisibility(View.VISIBLE);

                    // Only type 5 shows a time, taken as the raw addTime text.
                    dynamicViewHolder.my_comm_time.setText(dynamicBean.getAddTime());
                    dynamicViewHolder.course_reply.setText(dynamicBean.getTitle());
                    dynamicViewHolder.course_reply_username.setText(dynamicBean.getNickName());
                    dynamicViewHolder.course_reply_content.setText(dynamicBean.getContent());

                    dynamicViewHolder.course_pub_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent pub = new Intent(OtherUserCenterActivity.this, CommentListActivity.class);
                            pub.putExtra("userid", dynamicBean.getUid());
                            pub.putExtra("cid", dynamicBean.getOtherUid());
                            pub.putExtra("title", dynamicBean.getTitle());
                            startActivity(pub);
                        }
                    });
                }
            } else if (selectTabIndex == 0) {
                CourseViewHolder courseViewHolder;
                // As in the dynamic branch, only a view tagged with a CourseViewHolder is reused.
                if (convertView != null && convertView.getTag() instanceof CourseViewHolder) {
                    courseViewHolder = (CourseViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.search_course_item, null);
                    courseViewHolder = new CourseViewHolder();
                    courseViewHolder.search_course_icon = (ImageView) convertView.findViewById(R.id.search_course_icon);
                    courseViewHolder.search_course_name = (TextView) convertView.findViewById(R.id.search_course_name);
                    courseViewHolder.start = (TextView) convertView.findViewById(R.id.start);
                    courseViewHolder.search_course_price = (TextView) convertView.findViewById(R.id.search_course_price);
                    courseViewHolder.address = (TextView) convertView.findViewById(R.id.address);
                    courseViewHolder.course_distance = (TextView) convertView.findViewById(R.id.course_distance);
                    courseViewHolder.search_course_heat = (TextView) convertView.findViewById(R.id.search_course_heat);
                    courseViewHolder.search_course_like = (TextView) convertView.findViewById(R.id.search_course_like);
                    courseViewHolder.search_course_comment = (TextView) convertView.findViewById(R.id.search_course_comment);
                    courseViewHolder.show_title_layout = (LinearLayout) convertView.findViewById(R.id.show_title_layout);
                    courseViewHolder.show_start_layout = (LinearLayout) convertView.findViewById(R.id.show_start_layout);
                    courseViewHolder.show_address_layout = (LinearLayout) convertView.findViewById(R.id.show_address_layout);
                    courseViewHolder.show_icon_layout = (LinearLayout) convertView.findViewById(R.id.show_icon_layout);
                    // Unlike the dynamic branch, sizes are set only when the row is created. On a
                    // 1080-pixel screen the cover is 401 px square and each of the four text rows
                    // is 623 by 100 px, with the height being 401 / 4 in integer division.
                    DisplayMetrics dm = new DisplayMetrics();
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                    display.getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int dImageSize = (int) (screenWidth * 0.3716216f);
                    int lsize = (int) (screenWidth * 0.5777027f);
                    courseViewHolder.search_course_icon.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, dImageSize));
                    courseViewHolder.show_title_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));
                    courseViewHolder.show_start_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));
                    courseViewHolder.show_address_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));
                    courseViewHolder.show_icon_layout.setLayoutParams(new LinearLayout.LayoutParams(lsize, dImageSize / 4));

                    convertView.setTag(courseViewHolder);
                }

                final PostCourseBean bean = courseDataSource.get(position);

                BaseApplication.getInstance().loadImageView(courseViewHolder.search_course_icon, "http://images.example/attms/" + bean.getCover());

                courseViewHolder.search_course_name.setText(bean.getTitle());
                courseViewHolder.start.setText(bean.getMark());
                // An isOnlyM of 0 shows the price parsed as a double, so "12" becomes "¥12.0", and
                // getPrice must be numeric text or parseDouble throws. Any other value shows
                // getMprice with an "M" suffix.
                if (bean.getIsOnlyM() == 0){
                    courseViewHolder.search_course_price.setText("¥"+Double.parseDouble(bean.getPrice()));

                }else {
                    courseViewHolder.search_course_price.setText(bean.getMprice() + "M");
                }
                courseViewHolder.address.setText(bean.getStore());
                courseViewHolder.course_distance.setText(bean.getDistance());
                courseViewHolder.search_course_heat.setText(bean.getViewCount());
                courseViewHolder.search_course_like.setText(String.valueOf(bean.getCollectCount()));
                courseViewHolder.search_course_comment.setText(String.valueOf(bean.getCommentCount()));

                // The whole row opens the course detail screen with the bean's course id as cid.
                // The listener is replaced on every bind.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OtherUserCenterActivity.this, NewCourseDetailActivity.class);
                        intent.putExtra("cid", bean.getCourseId());

                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }


    }

    /**
     * Holds the views of one dynamic_item row, which contains a block for each dynamic type.
     * getItemView fills only the fields of the block it makes visible.
     */
    class DynamicViewHolder {
        public ImageView user_level;
        public TextView user_name;
        public TextView master_style;

        public CircleImageView focus_men;
        public TextView focus_introduce;
        public TextView focus_men_name;
        public RelativeLayout focus_normal_user;
        public ImageView right_image;
        public ImageView leftUpImage;
        public ImageView leftDownImag;
        public LinearLayout focus_master;
        public TextView master_label;
        public TextView master_name;
        public RelativeLayout my_collection;
        public CircleImageView user_head;
        public ImageView course_icon;
        public TextView course_label;
        public TextView course_title;
        public TextView collection_men;
        public RelativeLayout show_course_comm;
        public TextView course_comm;
        public TextView comm_content;
        public RelativeLayout course_pub_reply;
        public TextView my_comm_time;
        public TextView my_focus_time;
        public TextView course_reply;
        public TextView course_reply_username;
        public TextView course_reply_content;
        public TextView dynamic_time;
    }

    /**
     * Holds the views of one search_course_item row. They are found once when the row is inflated
     * and reached again through the view's tag.
     */
    class CourseViewHolder {
        public ImageView search_course_icon;
        public TextView search_course_name;
        public TextView start;
        public TextView search_course_price;
        public TextView address;
        public TextView course_distance;
        public TextView search_course_heat;
        public TextView search_course_like;
        public TextView search_course_comment;
        public LinearLayout show_title_layout;
        public LinearLayout show_start_layout;
        public LinearLayout show_address_layout;
        public LinearLayout show_icon_layout;
    }

}
