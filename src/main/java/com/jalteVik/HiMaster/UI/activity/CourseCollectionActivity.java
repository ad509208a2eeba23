/*
 * Shows one course card collection. The card id arrives in the launching Intent, the views are
 * bound and the list adapter is wired to an empty list, and then a single request fetches the card
 * detail. That response fills the presenter header, the cover, the view count and the course list.
 * The fetched bean is kept in a field that the share popup later reads, so sharing does nothing
 * until a successful response has arrived. Tapping a row opens the course detail screen for that
 * row's course id, and two optional groups of Intent extras can end a duty through the application
 * object when the screen opens.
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
import com.jalteVik.HiMaster.UI.adapter.CourseCollectionAdapter;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.ListViewForScrollView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseCollectionBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CourseCollectionActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "CourseCollectionActivity";
    /**
     * Null until a response with code 200 and non-null data arrives; onClick checks it before
     * building the share popup.
     */
    private CourseCollectionBean bean;
    private ProgressDialogUtil pdutil;
    private String cardId;
    private String latitude;
    private String longitude;
    private ImageView back;
    private ImageView share;
    private CircleImageView master_head_image;
    private TextView master_name_text;
    private ImageView master_star_image;
    private ImageView course_background;
    private TextView course_title;
    private ListViewForScrollView course_lisview;
    private ScrollView scroll_view;
    private LinearLayout master_head;
    private TextView master_heat;
    private CourseCollectionAdapter adapter;
    /**
     * Backing list shared with the adapter. Rows are appended in place and the adapter is
     * notified, so this must stay the same instance that initOperate handed to the adapter.
     */
    private ArrayList<CourseCollectionBean.CourseCardList> beanArray;
    /**
     * Created on the first share tap and reused on later taps.
     */
    private SharePopupWindow sharePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_collcetion_detail);
        // Sent as the request key by queryCourseDetail and also passed to the share popup.
        cardId = getIntent().getStringExtra("cardId");
        String focus_task_id = getIntent().getStringExtra("focus_task_id");
        String dutyId = getIntent().getStringExtra("dutyId");
        String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");
        // The duty is ended only when duty id and task id are both non-empty and the duty id
        // equals the ads data id; e.g. dutyId "7", focus_task_id "3", focusAdsDataId "7" ends task
        // 3, while focusAdsDataId "8" does nothing.
        if (dutyId != null && !"".equals(dutyId) && focus_task_id != null && !"".equals(focus_task_id) && dutyId.equals(focusAdsDataId)) {
            MasterApplication.getInstance().EndDuty(focus_task_id,findViewById(R.id.scrollView),this);
        }
        String topdutyId = getIntent().getStringExtra("topdutyId");
        String toptask_id = getIntent().getStringExtra("toptask_id");
        String topadsDataId = getIntent().getStringExtra("topadsDataId");
        // Same check for the top-position extras; the two groups are tested independently, so both
        // duties can end on one open.
        if (topdutyId!=null && !"".equals(topdutyId) && toptask_id!=null && !"".equals(toptask_id) && topdutyId.equals(topadsDataId)){
            MasterApplication.getInstance().EndDuty(toptask_id, findViewById(R.id.scrollView), this);
        }
        // initView must run first because initOperate attaches listeners and the adapter to the
        // views it finds.
        initView();
        initOperate();
        // Created before the request because queryCourseDetail shows it at once and the finish
        // callback dismisses it.
        pdutil = new ProgressDialogUtil().init(this, "Loading......", true);
        queryCourseDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause to report this screen's session to the analytics
        // library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 得到主讲人课程详情
     */
    private void queryCourseDetail() {
        pdutil.showWaitDialog();
        MasterApplication application = (MasterApplication) getApplication();
        // Location is requested from the application first; the coordinates are then read from
        // preferences, defaulting to empty strings.
        application.getLocation();
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // When both stored values equal this sentinel string they are blanked and the request is
        // sent with empty coordinates; if only one matches, both are sent unchanged.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)){
            latitude = "";
            longitude = "";
        }
        HttpManager.getInstance().queryCardDetail(new MasterHttpListener<BaseModel<CourseCollectionBean>>() {
            @Override
            public void success(BaseModel<CourseCollectionBean> listBaseModel) {
                // Only code 200 with non-null data updates the screen; other codes are ignored,
                // though the wait dialog still closes in finish.
                if (listBaseModel.getCode() == 200) {
                    if (listBaseModel.getData() != null) {
                        bean = listBaseModel.getData();
                        // 设置数据
                        BaseApplication.getInstance().loadImageView(master_head_image, "http://resx.gomaster.cn/attms/" + bean.getCardPhoto());
                        master_name_text.setText(bean.getNickName());
                        BaseApplication.getInstance().loadImageView(course_background, "http://resx.gomaster.cn/attms/" + bean.getCover());
                        master_heat.setText(bean.getViewCount());

                        ArrayList<CourseCollectionBean.CourseCardList> list = (ArrayList<CourseCollectionBean.CourseCardList>) bean.getList();
                        // Rows are appended, not replaced; an empty list leaves the adapter
                        // untouched.
                        if (list.size() > 0) {
                            beanArray.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.d(TAG, "queryCardDetail failed: " + e);
                // A failure is logged and shown as a short toast, and the screen keeps whatever it
                // showed before.
                Toast.makeText(CourseCollectionActivity.this, "Loading failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                // Runs after both success and error, closing the wait dialog and scrolling back to
                // the top.
                pdutil.dismissWaitDialog();
                scroll_view.smoothScrollTo(0, 0);
            }
        }, cardId, latitude, longitude);
    }

    private void initOperate() {
        // The list and adapter exist before the request starts, so success can append into them.
        beanArray = new ArrayList<CourseCollectionBean.CourseCardList>();
        adapter = new CourseCollectionAdapter(this, beanArray);
        course_lisview.setAdapter(adapter);
        course_lisview.setOnItemClickListener(this);
        scroll_view.smoothScrollTo(0, 0);

        back.setOnClickListener(this);
        share.setOnClickListener(this);
        master_head.setOnClickListener(this);

        // The star image is always hidden on this screen.
        master_star_image.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        back = ((ImageView) findViewById(R.id.back_image_view));
        share = ((ImageView) findViewById(R.id.share_image_view));
        master_head_image = ((CircleImageView) findViewById(R.id.master_head_image));
        master_name_text = ((TextView) findViewById(R.id.master_name_text));
        master_star_image = ((ImageView) findViewById(R.id.master_star_image));
        course_background = ((ImageView) findViewById(R.id.master_course_background));
        course_title = ((TextView) findViewById(R.id.master_course_title));
        course_lisview = ((ListViewForScrollView) findViewById(R.id.lisview));
        scroll_view = ((ScrollView) findViewById(R.id.scrollView));
        master_head = ((LinearLayout) findViewById(R.id.navigation_title_layout));
        master_heat = ((TextView) findViewById(R.id.master_heat));

        //动态调整课程标题宽度
        int getwidthsize = DimenUtils.getwidthsize(this);
        // The title width is a fixed fraction of the screen width; e.g. a width of 1080 px gives
        // (int)(1080 × 0.7601351) = 820 px.
        int widht = (int) (getwidthsize * 0.7601351f);
        ViewGroup.LayoutParams layoutParams = course_title.getLayoutParams();
        layoutParams.width = widht;
        course_title.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                finish();
                break;
            case R.id.share_image_view:
                // Sharing needs the loaded bean for the title, content, cover and links, so taps
                // before a successful load are ignored.
                if (bean == null)
                    break;
                // 分享弹出窗
                initPopupShare(v);//指定父视图
                sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            // Clicks on either of these ids close the share popup if one has been created.
            case R.id.pop_share_up:
            case R.id.pop_share_down:
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
                break;
            case R.id.pop_share_jb_text:
                // Opens the report screen with JudgeId 1.
                Intent it = new Intent(CourseCollectionActivity.this,AccusationActivity.class);
                it.putExtra("JudgeId",1);
                startActivity(it);
                break;
        }
    }

    private void initPopupShare(View parent) {
        // On later taps the existing popup is only dismissed and then shown again by onClick, so
        // it keeps the bean values from its first creation.
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            sharePopupWindow = new SharePopupWindow("", false, this, bean.getTitle(), bean.getCommonContent(), bean.getCover(), bean.getMwebLink(), cardId, "1", bean.getWeiBoContent(), null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewCourseDetailActivity.class);
        // The row position indexes beanArray directly, which matches the adapter's rows because
        // both use the same list.
        intent.putExtra("cid", beanArray.get(position).getCourseId());
        startActivity(intent);
    }
}
