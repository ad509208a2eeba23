/*
 * Shows one user card's detail. onCreate reads cardId and optional task extras from the Intent,
 * binds the views, wires the listeners, then requests the card detail over HTTP. The success
 * callback fills the header, title and view count, and appends the card's entries to beanArray,
 * the list the adapter was built on, so notifying the adapter redraws the embedded list. The
 * stored bean gates the share popup, and tapping a row opens the user center for that row's uid.
 * initView must run before initOperate, and pdutil must exist before queryCourseDetail shows it.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.MasterCollectionAdapter;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.ListViewForScrollView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserCardDetailBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 达人个人收藏
 */
public class MasterCollectionActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private final String TAG = "CourseCollectionActivity";
    //返回键
    private ImageView  back;
    //分享按钮
    private ImageView share;
    //达人图片
    private CircleImageView master_head_image;
    private LinearLayout master_head;

    //达人名字
    private TextView master_name_text;
    private TextView master_heat;

    //达人等级
    private ImageView master_star_image;
    //课程背景图片
    private ImageView course_background;
    //课程标题
    private TextView course_title;
    private ListViewForScrollView course_lisview;
    private ArrayList<String> mData;
    private MasterCollectionAdapter adapter;
    private String cardId;
    private ArrayList<UserCardDetailBean.UserCardInfo> beanArray;
    private UserCardDetailBean bean;
    private ScrollView scroll_view;
    //加载中
    private ProgressDialogUtil pdutil;
    //分享弹出框
    private SharePopupWindow sharePopupWindow ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_collcetion_detail);
        cardId = getIntent().getStringExtra("cardId");

        /*底部专属任务ID*/
        String focus_task_id = getIntent().getStringExtra("focus_task_id");
        /*底部引导页跳转课程ID*/
        String dutyId = getIntent().getStringExtra("dutyId");
        /*底部任务广告id*/
        String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");

        // EndDuty runs for the bottom-entry task only when dutyId and focus_task_id are both
        // non-null and non-empty and dutyId equals focusAdsDataId. A null focusAdsDataId makes
        // equals return false, so nothing is called.
        if (null != dutyId && (!"".equals(dutyId))) {
            if (null != focus_task_id && (!"".equals(focus_task_id))) {
                if (dutyId.equals(focusAdsDataId)) {
                    MasterApplication.getInstance().EndDuty(focus_task_id, findViewById(R.id.scrollView), MasterCollectionActivity.this);
                }
            }
        }

        String topdutyId = getIntent().getStringExtra("topdutyId");
        String toptask_id = getIntent().getStringExtra("toptask_id");
        String topadsDataId = getIntent().getStringExtra("topadsDataId");

        // Same check for the top-entry extras: topdutyId and toptask_id must be non-empty, and
        // topdutyId must equal topadsDataId. The two blocks are independent, so one launch can
        // call EndDuty twice, once per task id.
        if (null != topdutyId && (!"".equals(topdutyId))) {
            if (null != toptask_id && (!"".equals(toptask_id))) {
                if (topdutyId.equals(topadsDataId)) {
                    MasterApplication.getInstance().EndDuty(toptask_id, findViewById(R.id.scrollView), MasterCollectionActivity.this);
                }
            }
        }

        // initView must come first because initOperate sets the adapter and listeners on the views
        // it looks up.
        initView();
        initOperate();
        // The dialog helper is created before queryCourseDetail, which shows it at once.
        pdutil = new ProgressDialogUtil().init(this, "Loading......", true);
        queryCourseDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void queryCourseDetail() {
        // The wait dialog shown here is closed only in the listener's finish callback, not in
        // success or error.
        pdutil.showWaitDialog();
        HttpManager.getInstance().queryUserCardDetail(new MasterHttpListener<BaseModel<UserCardDetailBean>>() {
            @Override
            public void success(BaseModel<UserCardDetailBean> model) {
                // Only a 200 code with non-null data updates the screen. Any other code leaves the
                // views and bean untouched and shows no message, because the toast appears only in
                // error().
                if (model.getCode() == 200 && model.getData() != null) {
                    bean = model.getData();
                    // Image paths from the bean are relative, so they are prefixed with the fixed
                    // resource host before loading.
                    BaseApplication.getInstance().loadImageView(master_head_image,"http://resx.example/attms/"+bean.getCardPhoto());
                    master_name_text.setText(bean.getNickName());
                    BaseApplication.getInstance().loadImageView(course_background, "http://resx.example/attms/" + bean.getCover());

                    // The title view is made visible only for a non-null, non-empty title;
                    // otherwise its visibility stays as the layout set it.
                    if (null != bean.getTitle() && (!"".equals(bean.getTitle()))) {
                        course_title.setVisibility(View.VISIBLE);
                        course_title.setText(bean.getTitle());
                    }
                    master_heat.setText(bean.getViewCount());
                    // Entries are appended to beanArray rather than replacing it; since this query
                    // runs once per onCreate, the list starts empty. An empty entry list skips
                    // both the notify and the scroll.
                    ArrayList<UserCardDetailBean.UserCardInfo> userCardInfo = (ArrayList<UserCardDetailBean.UserCardInfo>) bean.getUserCardInfo();
                    if (userCardInfo.size()>0){
                        beanArray.addAll(userCardInfo);
                        adapter.notifyDataSetChanged();
                        // Scrolls back to the top after the embedded list grows, so the header
                        // stays in view.
                        scroll_view.smoothScrollTo(0, 0);
                    }
                }
            }

            @Override
            public void error(Exception e) {
                Toast.makeText(MasterCollectionActivity.this, "Loading failed", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void finish() {
                pdutil.dismissWaitDialog();
            }

        }, cardId);
    }

    private void initOperate() {
        // beanArray is the same list object the adapter reads, so addAll followed by
        // notifyDataSetChanged is how rows appear. Assigning a new list here later would leave the
        // adapter on the old one.
        beanArray = new ArrayList<UserCardDetailBean.UserCardInfo>();
        adapter = new MasterCollectionAdapter(MasterCollectionActivity.this,beanArray);
        course_lisview.setAdapter(adapter);
        course_lisview.setOnItemClickListener(this);
        scroll_view.smoothScrollTo(0, 0);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        master_head.setOnClickListener(this);
        //不显示达人星级
        master_star_image.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_image_view);
        share = (ImageView) findViewById(R.id.share_image_view);
        master_head_image = (CircleImageView) findViewById(R.id.master_head_image);
        master_name_text = (TextView) findViewById(R.id.master_name_text);
        master_star_image  = (ImageView)findViewById(R.id.master_star_image);
        course_background = (ImageView)findViewById(R.id.master_course_background);
        course_title = (TextView)findViewById(R.id.master_course_title);
        // The title width is a fixed fraction of the screen width. For a 1080 px screen: 1080 ×
        // 0.7601351 = 820.9, truncated to 820.
        int getwidthsize = DimenUtils.getwidthsize(this);
        int widht = (int)(getwidthsize *0.7601351F);
        ViewGroup.LayoutParams params = course_title.getLayoutParams();
        params.width = widht;
        course_title.setLayoutParams(params);
        course_lisview = (ListViewForScrollView) findViewById(R.id.lisview);
        scroll_view = (ScrollView)findViewById(R.id.scrollView);

        master_head = (LinearLayout)findViewById(R.id.navigation_title_layout);
        master_heat = (TextView)findViewById(R.id.master_heat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view://返回键
                finish();
                break;
            case R.id.share_image_view://分享按钮
                // Sharing needs the loaded bean, so taps before a successful response do nothing.
                if (bean == null) {
                    break;
                }
                // On the first tap initPopupShare builds the popup from the bean. On later taps it
                // only dismisses the existing popup, which is then shown again at the center, so
                // the popup keeps the content from its first build.
                initPopupShare(v);
                sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            // Either of these ids only dismisses the popup, and only if one has been built.
            case R.id.pop_share_up:
            case R.id.pop_share_down:
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
                break;
            //举报
            case R.id.pop_share_jb_text:
                // The report screen is opened with JudgeId 1; no card id is passed along.
                Intent it = new Intent(MasterCollectionActivity.this,AccusationActivity.class);
                it.putExtra("JudgeId",1);
                startActivity(it);
                break;
            default:
        }
    }

    private void initPopupShare(View v) {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            sharePopupWindow = new SharePopupWindow("",false,MasterCollectionActivity.this, bean.getTitle(), bean.getCommonContent(), bean.getCover(), bean.getMwebLink(),cardId,"1",bean.getWeiboContent(),null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes beanArray directly, which matches the rows because the adapter was
        // built on this same list.
        Intent intent = new Intent(this, OtherUserCenterActivity.class);
        intent.putExtra("fid", beanArray.get(position).getUid());
        startActivity(intent);
    }
}
