/*
 * Shows one course's detail page. It reads the course id and optional task ids from the launching
 * intent, requests the course detail from the server, and builds the page from the response in
 * initData: cover, tags, content blocks, participants, experience, latest comment, price and buy
 * button state. Clicks on the fixed controls all go through the single onClick switch, which opens
 * other screens or popups, or asks for login first. The fetched bean is kept in the data field and
 * read later by sharing, class selection and buying, so those paths do nothing until a response
 * with data has arrived. Liking takes two server calls: checkCollect reads the user's current
 * collection, then doCollect or doCancelCollect flips it.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.JoinPersonAdapter;
import com.jalteVik.HiMaster.UI.views.AutoWrapLinearLayout;
import com.jalteVik.HiMaster.UI.views.CenterPopupWindow;
import com.jalteVik.HiMaster.UI.views.ChooseCoursePopupWindows;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseGroupInfoBean;
import com.jalteVik.HiMaster.models.bean.Mode;
import com.jalteVik.HiMaster.models.bean.NewCourseDetailBean;
import com.jalteVik.HiMaster.models.bean.SuperUserList;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initView as the click listener for every fixed control on the page. The image and
 * tag views built from the response get their own anonymous listeners instead.
 */
public class NewCourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    public static final String TAG = "NewCourseDetailActivity";

    //分享实例
    private SharePopupWindow sharePopupWindow;
    /**
     * Created on the first buy tap of a grouped course once its group info is known, then reused,
     * so later taps show the same popup without rebuilding it.
     */
    private ChooseCoursePopupWindows chooseCoursePopupWindows;
    private LayoutInflater mInflater;
    /**
     * Assigned from every detail response with code 200, and may be null. The share, level and buy
     * branches of onClick check it before use.
     */
    private NewCourseDetailBean data;
    private ImageButton back, share;
    /**
     * Display width in pixels, and the base for every image size in the mode 4 to 8 blocks of
     * initData.
     */
    private int screenWidth;

    /**
     * Course owner's nickname from the detail response. It is shown on the page and passed to the
     * payment screen and the class selection popup.
     */
    private String nickName;

    //是否收藏
    private boolean isCollect = false;
    //课程id，//用户id,
    private String cid, uid;
    //城市编码
    private String cityCode;

    ////////////////Views//////////////////
    private ImageView course_cover, like, comment, mail, icon_map, level_start, experience_image;
    private TextView course_title, course_time, course_selling, road, road_number, user_name;
    private AutoWrapLinearLayout tagContainer;
    private LinearLayout add_view, course_container, show_tag;
    private RelativeLayout operate_buy, show_interests_label, mail_layout, show_card,
            show_level, read_more_speak, comment_layout, like_layout, find_more_comment;
    private CircleImageView user_image, experience_user_image;
    private TextView description, tv_isBuy, collectCount, commentCount, comment_content, comm_name, experience_textView;
    private CircleImageView comment_user;
    private Button more_study;
    private View show_more_comment_view, show_joinPerson, show_speak_view;
    private GridView show_join_person_grid;
    /**
     * Reused by showLabel for each interest tag it inflates, so after the loop it points at the
     * last tag view.
     */
    private TextView tagView;
    private ProgressDialogUtil pduUtil;
    /**
     * 标题、纬度、经度
     */
    private String title,latitude,longitude;
    private RelativeLayout layout_course_notice;
    /**
     * Price range text that initChooseCourse builds on every buy tap of a grouped course. A popup
     * that is already cached keeps the text it was built with.
     */
    String showPrice = "";

    //用户M点
    private int user_have_M;
    /**
     * Task id read from preferences in initView. The share popup receives it when it is first
     * built.
     */
    private String taskId;

    private String introListname;
    //课程班级信息
    private CourseGroupInfoBean mCourseGroupInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_detail);
        // The wait dialog is shown before the detail request is issued. It is dismissed in that
        // request's finish callback.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();
        initView();
    }

    //初始化view
    private void initView() {
        // The city code is only forwarded to ExperienceActivity when the read-more experience row
        // is tapped.
        cityCode= SharedPreferencesUtil.getInstance().getString("cityCode","");
        taskId = SharedPreferencesUtil.getInstance().getString("taskId", "");
        cid = getIntent().getStringExtra("cid");
//课程专题任务
        String focus_task_id = getIntent().getStringExtra("focus_task_id");
        String dutyId = getIntent().getStringExtra("dutyId");
        String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");
        // The focus duty is ended only when dutyId and focus_task_id are both non-empty and dutyId
        // equals focusAdsDataId. For example, dutyId "7", focusAdsDataId "7" and any task id end
        // it, while a missing task id or a different ads id skips the call.
        if(dutyId!=null&&!"".equals(dutyId)&&focus_task_id!=null&&!"".equals(focus_task_id)&&dutyId.equals(focusAdsDataId)){
            MasterApplication.getInstance().EndDuty(focus_task_id,findViewById(R.id.all_view),this);
        }
        String topdutyId = getIntent().getStringExtra("topdutyId");
        String toptask_id = getIntent().getStringExtra("toptask_id");
        String topadsDataId = getIntent().getStringExtra("topadsDataId");
        // This is the same rule applied to the top extras, checked independently of the focus
        // pair, so one launch can end both duties.
        if(topdutyId!=null&&!"".equals(topdutyId)&&toptask_id!=null&&!"".equals(toptask_id)&&topdutyId.equals(topadsDataId)){
            MasterApplication.getInstance().EndDuty(toptask_id,findViewById(R.id.all_view),this);
        }

        ////////////////////////////////////////////////////////////Views///////////////////////////////////////////////////////////
        back = (ImageButton) findViewById(R.id.click_back);
        share = (ImageButton) findViewById(R.id.click_share);
        course_cover = (ImageView) findViewById(R.id.course_cover);
        course_title = (TextView) findViewById(R.id.course_title);
        show_tag = (LinearLayout) findViewById(R.id.show_tag);
        course_time = (TextView) findViewById(R.id.course_time);
        course_container = (LinearLayout) findViewById(R.id.course_container);
        course_selling = (TextView) findViewById(R.id.course_selling);

        show_card = (RelativeLayout) findViewById(R.id.show_card);
        road = (TextView) findViewById(R.id.road);
        road_number = (TextView) findViewById(R.id.road_number);
        icon_map = (ImageView) findViewById(R.id.icon_map);

        user_image = (CircleImageView) findViewById(R.id.detail_user_image);
        user_name = (TextView) findViewById(R.id.user_name);
        level_start = (ImageView) findViewById(R.id.level_start);
        show_level = (RelativeLayout) findViewById(R.id.show_level);

        like_layout = (RelativeLayout) findViewById(R.id.like_layout);
        like = (ImageView) findViewById(R.id.image_like);
        comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
        collectCount = (TextView) findViewById(R.id.collectCount);
        commentCount = (TextView) findViewById(R.id.commentCount);
        comment = (ImageView) findViewById(R.id.image_comment);
        mail_layout = (RelativeLayout) findViewById(R.id.mail_layout);
        mail = (ImageView) findViewById(R.id.image_mail);

        operate_buy = (RelativeLayout) findViewById(R.id.operate_buy);
        tv_isBuy = (TextView) findViewById(R.id.tv_isBuy);

        add_view = (LinearLayout) findViewById(R.id.add_view);
        description = (TextView) findViewById(R.id.description);
        layout_course_notice = (RelativeLayout) findViewById(R.id.layout_course_notice);

        show_interests_label = (RelativeLayout) findViewById(R.id.show_interests_label);
        //最新评论
        show_more_comment_view = findViewById(R.id.show_more_comment);
        //参与人员
        show_joinPerson = findViewById(R.id.show_joinPerson);
        //课程体验
        show_speak_view = findViewById(R.id.show_speak);

        experience_image = (ImageView) findViewById(R.id.experience_course_image);
        experience_user_image = (CircleImageView) findViewById(R.id.user_image);//课程体验中用户图像
        experience_textView = (TextView) findViewById(R.id.experience_textView);
        read_more_speak = (RelativeLayout) findViewById(R.id.read_more_speak);//阅读更多经验

        comment_user = (CircleImageView) findViewById(R.id.comment_user);
        show_join_person_grid = (GridView) findViewById(R.id.show_join_person);

        comm_name = (TextView) findViewById(R.id.comm_name);
        comment_content = (TextView) findViewById(R.id.comment_content);
        find_more_comment = (RelativeLayout) findViewById(R.id.find_more_comment);

        //专项标签
        tagContainer = (AutoWrapLinearLayout) findViewById(R.id.tag_container);
        more_study = (Button) findViewById(R.id.more_study);

        ////////////////////////////////////////////////////////setOnClickListener///////////////////////////////////////////////////////////
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        show_card.setOnClickListener(this);
        icon_map.setOnClickListener(this);
        show_level.setOnClickListener(this);
        operate_buy.setOnClickListener(this);
        like_layout.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        mail_layout.setOnClickListener(this);
        find_more_comment.setOnClickListener(this);
        read_more_speak.setOnClickListener(this);
        more_study.setOnClickListener(this);
        // The success callback of this request runs initData, which sizes images from screenWidth.
        // screenWidth is assigned on the next statement, so it must hold the display width by the
        // time the response is handled.
        queryNewCourseDetail();

        screenWidth = DimenUtils.getwidthsize(this);
    }

    /**
     * Sends the course id and the stored coordinates to fetch the detail. On code 200 it stores
     * the bean, builds the page if the bean is present, and shows the task popup if the response
     * carries a task result. For other codes and for errors, only the wait dialog is dismissed.
     */
    private void queryNewCourseDetail() {
        latitude= SharedPreferencesUtil.getInstance().getString("latitude","");
        longitude= SharedPreferencesUtil.getInstance().getString("longitude","");
        LogUtil.d(TAG,latitude+","+longitude);
        // When both stored coordinates are exactly the string "4.9E-324", they are replaced by
        // empty strings before the request is sent.
        if("4.9E-324".equals(latitude)&& "4.9E-324".equals(longitude)){
            latitude="";
            longitude="";
        }
        HttpManager.getInstance().queryNewCourseDetail(new MasterHttpListener<BaseModel<NewCourseDetailBean>>() {
            @Override
            public void success(BaseModel<NewCourseDetailBean> newCourseDetailBean) {
                LogUtil.d(TAG, newCourseDetailBean.getCode() + "==" + newCourseDetailBean.getMsg());
                if (newCourseDetailBean.getCode() == 200) {
                    // data is assigned before the null check. A 200 response without data
                    // therefore sets it to null, and the click guards then leave share, level and
                    // buy inert.
                    data = newCourseDetailBean.getData();
                    if (newCourseDetailBean.getData() != null) {
                        initData(newCourseDetailBean.getData());
                    }
                    if (newCourseDetailBean.getTaskResult() != null) {
                        initCenterPop(newCourseDetailBean.getTaskResult());
                    }
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {
                pduUtil.dismissWaitDialog();
            }
        }, cid,latitude,longitude);
    }

    /**
     * 任务完成后弹出的窗口
     *
     * @param taskResult
     */
    private void initCenterPop(BaseModel.TaskResult taskResult) {
        // Shared by the detail response and a successful collect, whichever carries a task result.
        // The popup is centered over the root view all_view and closes on outside touch.
        CenterPopupWindow popupWindow = new CenterPopupWindow(this, taskResult, null);
        popupWindow.setOutsideTouchable(true);//外部可触摸
        popupWindow.showAtLocation((View) findViewById(R.id.all_view), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills every section of the page from one detail bean, showing or hiding optional blocks
     * depending on whether their data is present. Content blocks are appended to add_view without
     * clearing it first, so each call adds a full set.
     */
    private void initData(NewCourseDetailBean data) {
           /*是否开卡*/
        if (data.getIsUseOther() == 1) {
            show_card.setVisibility(View.VISIBLE);
        } else {
            show_card.setVisibility(View.GONE);
        }
        //课程封面
        BaseApplication.getInstance().loadImageView(course_cover, "http://res.example/attms/" + data.getCover());
        title = data.getTitle();
        //课程标题
        course_title.setText(title);
        //课程标签
        List<String> tags = data.getTags();
        // The row is cleared first so repeated calls don't stack tag images. Each tag becomes a
        // wrap-size, fill-stretched image with a 10px right margin, and the row is right-aligned.
        show_tag.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸填满
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            imageView.setLayoutParams(params);
            show_tag.setGravity(Gravity.RIGHT);
            BaseApplication.getInstance().loadImageView(imageView, "http://res.example/attms/" + tags.get(i));
            show_tag.addView(imageView);
        }
       /*课时*/
        if (data.getAdvanced()!=null&&!data.getAdvanced().equals("null")&&!data.getAdvanced().equals("")){
            course_time.setText(data.getAdvanced() + "课时");
        }
        /* user_info*/
        showCourseLabel(data);
        // uid becomes the recipient id passed to the private letter screen from the mail button.
        uid = data.getUserInfo().getUid();
        nickName = data.getUserInfo().getNickName();
        // The user's M points are forwarded to PayConfirmActivity on a direct buy.
        user_have_M = data.getUserM();
        //课程地址
        road.setText(data.getStore());
        road_number.setText(data.getAddress());
        user_name.setText(nickName);
        BaseApplication.getInstance().loadImageView(user_image, "http://res.example/attms/" + data.getUserInfo().getImgTop());
        /**等级*/
        BaseApplication.getInstance().loadImageView(level_start, "http://res.example/attms/" + data.getUserInfo().getLevel());

        /*展开每个模块*/
        if(!data.getDescription().equals("")){
            layout_course_notice.setVisibility(View.VISIBLE);
            description.setText(data.getDescription());
        }else{
            layout_course_notice.setVisibility(View.GONE);
        }
        // modeList is a list of groups, and each group holds blocks. A block's modeId picks its
        // layout, and its string list supplies the text or image names in order. Modes 1 to 3 read
        // entry 0, modes 4 to 6 read entries 0 and 1, and modes 7 and 8 read entries 0 to 2. Ids
        // outside 1 to 8 add nothing.
        List<List<Mode>> modeList = data.getModeList();
        for (int i = 0; i < modeList.size(); i++) {
            for (int j = 0; j < modeList.get(i).size(); j++) {
                if (modeList.get(i).get(j).getModeId() == 1) {//////////////////////////模式1
                    // Mode 1 is a section title: the first string goes into the title view of
                    // course_detail_item.
                    View inflate = mInflater.inflate(R.layout.course_detail_item, null);
                    TextView title = (TextView) inflate.findViewById(R.id.course_module_title);
                    title.setText(modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                    /*模式2*/
                } else if (modeList.get(i).get(j).getModeId() == 2) {//////////////////////////模式2
                    // Mode 2's layout root is itself a TextView, so the first string is set on the
                    // inflated view directly.
                    TextView inflate = (TextView) mInflater.inflate(R.layout.course_mode_two, null);
                    inflate.setText(modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                    /*模式3*/
                } else if (modeList.get(i).get(j).getModeId() == 3) {//////////////////////////模式3
                    View inflate = mInflater.inflate(R.layout.course_mode_three, null);
                    STGVImageView single_image = inflate.findViewById(R.id.single_image);
                    BaseApplication.getInstance().loadImageView(single_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                    // The click list holds the raw image name, not the prefixed URL used for
                    // loading. ImageBrowseActivity receives it as given.
                    final ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    single_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    /*模式4*/
                } else if (modeList.get(i).get(j).getModeId() == 4) {//////////////////////////模式4
                    View inflate = mInflater.inflate(R.layout.course_mode_four, null);
                    // Both images are dImageSize wide and screenWidth tall. On a 1080px screen,
                    // 1080 × 0.4453125 = 480.9375, which truncates to 480.
                    int dImageSize = (int) (screenWidth * 0.4453125f);//小图片宽度
                    ImageView left_image = inflate.findViewById(R.id.left_image);
                    ImageView right_image = inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(dImageSize, screenWidth));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(dImageSize, screenWidth));

                    BaseApplication.getInstance().loadImageView(left_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
                    // One list is shared by both images of the block, so tapping either opens the
                    // browser on the same two entries.
                    final ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    images.add(modeList.get(i).get(j).getList().get(1));
                    left_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });

                    /*模式5*/
                } else if (modeList.get(i).get(j).getModeId() == 5) {//////////////////////////模式5
                    // A narrow left image and a wide right image of equal height. On a 1080px
                    // screen the products truncate to 293 wide for the left image, 739 wide for
                    // the right, and 403 tall for both.
                    View inflate = mInflater.inflate(R.layout.course_mode_six, null);
                    int dImageSize = (int) (screenWidth * 0.27173913f);//小图宽度
                    int xImageSize = (int) (screenWidth * 0.6847826f);//大图宽度
                    int yImageSize = (int) (screenWidth * 0.3731884f);//大图高度
                    ImageView left_image = inflate.findViewById(R.id.left_image);
                    ImageView right_image = inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(dImageSize, yImageSize));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, yImageSize));

                    BaseApplication.getInstance().loadImageView(left_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
                    final  ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    images.add(modeList.get(i).get(j).getList().get(1));
                    left_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });

                    /*模式6*/
                } else if (modeList.get(i).get(j).getModeId() == 6) {//////////////////////////模式6
                    // Mode 6 uses the same course_mode_six layout, sizes, loading and click list
                    // as mode 5.
                    View inflate = mInflater.inflate(R.layout.course_mode_six, null);
                    int dImageSize = (int) (screenWidth * 0.27173913f);//小图宽度
                    int xImageSize = (int) (screenWidth * 0.6847826f);//大图宽度
                    int yImageSize = (int) (screenWidth * 0.3731884f);//大图高度
                    ImageView left_image = inflate.findViewById(R.id.left_image);
                    ImageView right_image = inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(dImageSize, yImageSize));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, yImageSize));

                    BaseApplication.getInstance().loadImageView(left_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
                    final  ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    images.add(modeList.get(i).get(j).getList().get(1));
                    left_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });

                    /*模式7*/
                } else if (modeList.get(i).get(j).getModeId() == 7) {///////////////////////////模式7
                    View inflate = mInflater.inflate(R.layout.course_mode_seven, null);
                    // A tall left image and two squares stacked on the right. On a 1080px screen
                    // the left image is 459 × 1080 and each right square is 532 × 532.
                    int dImageSize = (int) (screenWidth * 0.425f);//大图尺寸
                    int xImageSize = (int) (screenWidth * 0.49275362f);//小图尺寸
                    ImageView left_image = inflate.findViewById(R.id.left_image);
                    ImageView right_up_image = inflate.findViewById(R.id.right_up_image);
                    ImageView right_down_image = inflate.findViewById(R.id.right_down_image);
                    // The left image takes RelativeLayout params while the right pair take
                    // LinearLayout params. Each params type has to match that view's parent in
                    // course_mode_seven, or the parent's layout cast fails.
                    left_image.setLayoutParams(new RelativeLayout.LayoutParams(dImageSize, screenWidth));
                    right_up_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
                    right_down_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));

                    BaseApplication.getInstance().loadImageView(left_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_up_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    BaseApplication.getInstance().loadImageView(right_down_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(2));
                    add_view.addView(inflate);
                    final  ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    images.add(modeList.get(i).get(j).getList().get(1));
                    images.add(modeList.get(i).get(j).getList().get(2));
                    left_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_up_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_down_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    /*模式8*/
                } else if (modeList.get(i).get(j).getModeId() == 8) {/////////////////////////模式8
                    View inflate = mInflater.inflate(R.layout.course_mode_eight, null);
                    // Two small squares stacked on the left and one large square on the right. On
                    // a 1080px screen the small squares are 317 and the large square is 672, each
                    // product truncated.
                    int dImageSize = (int) (screenWidth * 0.62258065f);//大图尺寸
                    int xImageSize = (int) (screenWidth * 0.29354838f);//小图尺寸
                    ImageView left_up_image = inflate.findViewById(R.id.left_up_image);
                    ImageView left_down_image = inflate.findViewById(R.id.left_down_image);
                    ImageView right_image = inflate.findViewById(R.id.right_image);
                    left_up_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
                    left_down_image.setLayoutParams(new LinearLayout.LayoutParams(xImageSize, xImageSize));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(dImageSize, dImageSize));

                    BaseApplication.getInstance().loadImageView(left_up_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(left_down_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    BaseApplication.getInstance().loadImageView(right_image, "http://res.example/attms/" + modeList.get(i).get(j).getList().get(2));
                    add_view.addView(inflate);
                    // All three images of the block open the browser on the same three-entry list.
                    final  ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    images.add(modeList.get(i).get(j).getList().get(1));
                    images.add(modeList.get(i).get(j).getList().get(2));
                    left_up_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    left_down_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                    right_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                }
            }
        }

        /***课程参与人员*/
        if (data.getJoinCoursePerson().size() > 0) {
            show_joinPerson.setVisibility(View.VISIBLE);
            if (data.getJoinCoursePerson().size() > 5) {
                more_study.setVisibility(View.VISIBLE);
            } else {
                more_study.setVisibility(View.GONE);
            }
            //课程头像列表数据
            List<SuperUserList> superUserLists = data.getJoinCoursePerson();
            JoinPersonAdapter adapter = new JoinPersonAdapter(superUserLists, this);
            show_join_person_grid.setAdapter(adapter);
        } else {
            show_joinPerson.setVisibility(View.GONE);
        }
        /*************课程体验*************/
        if (data.getSpeak() != null) {
            show_speak_view.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(experience_user_image, "http://res.example/attms/" + data.getSpeak().getImgTop());
            experience_textView.setText(data.getSpeak().getDesc());
            BaseApplication.getInstance().loadImageView(experience_image, "http://res.example/attms/" + data.getSpeak().getCover());
        } else {
            show_speak_view.setVisibility(View.GONE);
        }
        /*************显示最新评论*************/
        if (data.getComment() != null) {
            show_more_comment_view.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(comment_user, "http://res.example/attms/" + data.getComment().getSuperUserList().getImgTop());
            comm_name.setText(data.getComment().getSuperUserList().getNickName());
            SpannableString format = FileUtil.replaceFace(data.getComment().getContent());
            comment_content.setText(format, TextView.BufferType.SPANNABLE);
        } else {
            show_more_comment_view.setVisibility(View.GONE);
        }
        /*****************************************************/
        if (data.getIsOnlyM() == 1) {//M点下单
            tv_isBuy.setText("马上约课");
            course_selling.setText(String.valueOf(data.getMprice()) + "M点");
        } else {//人民币下单
            tv_isBuy.setText("马上约课");
            String text = "<font color = '#ed0c1c'>￥</font>" + String.valueOf(data.getPrice());
            course_selling.setText(Html.fromHtml(text));
        }
        //设置我是否收藏
        if (data.getIsCollect() == 1) {
            like.setImageResource(R.drawable.icon_like);
            isCollect = true;
        } else {
            like.setImageResource(R.drawable.like_btn);
            isCollect = false;
        }
        // The counts are shown as plain integer text. doCollect and doCancelCollect parse this
        // text to move the count by one.
        collectCount.setText("" + data.getCollectCount());
        commentCount.setText("" + data.getCommentCount());
          /*课程状态*/
        int status = data.getStatus();
        // Button state is applied in order. An isSign of 0 relabels the button to the booking
        // text. A status other than 1 greys and disables it. An isBuy of 1 then sets the gray
        // button background, which replaces the previous background when both hold. Nothing here
        // re-enables the button.
        if (data.getIsSign() == 0) {
            tv_isBuy.setText(R.string.text_yuyue);
        }
        if (status != 1) {
            operate_buy.setBackgroundResource(R.drawable.textview_style_gary);
            operate_buy.setEnabled(false);
        }
        if (data.getIsBuy() == 1) {
            operate_buy.setBackgroundResource(R.drawable.button_gray);
            operate_buy.setEnabled(false);
        }
        /**课程专项标签*/
        showLabel(data);
    }

    /**优惠方式*/
    private void showCourseLabel(NewCourseDetailBean data) {
        // The container is rebuilt only when the list is non-empty. An empty list leaves
        // course_container's existing children in place.
        if(data.getPreferentialWay().size()>0){
            course_container.removeAllViews();
        for (int i = 0; i <data.getPreferentialWay().size() ; i++) {
            String  tag = data.getPreferentialWay().get(i);
            // The view is inflated against course_container with attach set to false, so it gets
            // that parent's layout params but joins only on the explicit addView.
            View view = getLayoutInflater().inflate(R.layout.choose_course_type,course_container, false);
            TextView text_preferens = (TextView) view.findViewById(R.id.course_discount_type);
            text_preferens.setText(tag);
            course_container.addView(view);
        }
    }
    }

    /**
     * Shows interest tags as clickable chips in the wrapping container and hides the whole section
     * when there are none. The data parameter is final so the click listeners can capture it.
     */
    private void showLabel(final NewCourseDetailBean data) {
        if (data.getInterests().size() > 0) {
            show_interests_label.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            for (int i = 0; i < data.getInterests().size(); i++) {
                String tag = data.getInterests().get(i).getName();
                tagView = (TextView) getLayoutInflater().inflate(R.layout.label_tag, tagContainer, false);
                tagView.setBackgroundResource(R.drawable.course_label_corner);
                tagView.setText(tag);
                // The loop index is stored as a string tag and parsed back on click. Each listener
                // then looks up its interest by position in data's list when tapped.
                tagView.setTag("" + i);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int j = Integer.valueOf((String) v.getTag());
                        Intent intent = new Intent(NewCourseDetailActivity.this, SearchResultActivity.class);
                        intent.putExtra("id", data.getInterests().get(j).getId());
                        intent.putExtra("title", data.getInterests().get(j).getName());
                        // Type 2 is passed to SearchResultActivity along with the interest's id
                        // and name.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
                tagContainer.addView(tagView);
            }
        } else {
            show_interests_label.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_card://查看卡相关
                startActivity(new Intent(this, InterestCardActivity.class));
                break;
            case R.id.show_level://点击等级查看用户信息
                // Opening the owner's page needs the loaded bean for the uid, so a tap before the
                // response arrives does nothing.
                if (data == null) {
                    break;
                }
                Intent toUser = new Intent(this, OtherUserCenterActivity.class);
                toUser.putExtra("fid", data.getUserInfo().getUid());
                startActivity(toUser);
                break;
            case R.id.click_back://返回
                finish();
                break;
            case R.id.click_share:                      //分享
                if (data == null) {
                    break;
                }
                // initPopupShare dismisses an existing popup or builds the first one, so the show
                // call below always displays a popup.
                initPopupShare(v);
                sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.comment_layout://评论
                Intent it = new Intent(this, CommentListActivity.class);
                // The course id is passed as a string built by concatenation, together with the
                // title kept from initData.
                it.putExtra("cid", ""+cid);
                it.putExtra("title", title);
                LogUtil.d("TAG", title);
                startActivity(it);
                break;
            case R.id.read_more_speak://课程体验
                Intent experienceIntent = new Intent(this,ExperienceActivity.class);
                experienceIntent.putExtra("cityCode",cityCode);
                experienceIntent.putExtra("cid", cid);
                experienceIntent.putExtra("title", "M评道");
                startActivity(experienceIntent);
                break;
            case R.id.more_study://课程参与人员更多
                Intent moreStudy = new Intent(this, MoreStudyActivity.class);
                moreStudy.putExtra("cid", cid);
                startActivity(moreStudy);
                break;
            case R.id.like_layout://我喜欢
                // Like, mail and buy use the same gate. When the user is not logged in, doLogin
                // starts with an empty callback and the handler returns, so the action runs only
                // if the user taps again after logging in.
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (this instanceof BaseFragmentActivity) {
                        doLogin(new LoginListener() {

                            @Override
                            public void loginResultCallback(boolean isLogin) {
                            }
                        });
                    }
                    return;
                } else {
                    // The server's collection state decides the toggle, not the local isCollect
                    // flag.
                    checkCollect();
                }
                break;
            case R.id.mail_layout://私信
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (this instanceof BaseFragmentActivity) {
                        doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {
                            }
                        });
                    }
                    return;
                } else {
                    Intent in = new Intent(this, PrivateLetterActivity.class);
                    // uid is the course owner's id from the detail response, and stays null until
                    // that response arrives.
                    in.putExtra("acceptUid", uid);
                    startActivity(in);
                }
                break;
            case R.id.operate_buy://购买 //预约
                if (!SharedPreferencesUtil.getInstance().isLogin()) {
                    if (this instanceof BaseFragmentActivity) {
                        doLogin(new LoginListener() {

                            @Override
                            public void loginResultCallback(boolean isLogin) {
                            }
                        });
                    }
                    return;
                } else {
                    if (data == null) {
                        return;
                    }
                    // An isSign of 0 means booking by phone. A non-cancelable dialog asks for
                    // confirmation, and "yes" starts ACTION_CALL on a tel URI. ACTION_CALL dials
                    // directly, which on Android needs the CALL_PHONE permission.
                    if (data.getIsSign() == 0) {//电话预约
                        new AlertDialog.Builder(this).setTitle("是否拨打电话")
                                .setMessage("4000000000")
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String phone = "4000000000";
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phone));
                                        startActivity(intent);
                                    }
                                }).setCancelable(false)
                                .show();
                        return;
                    }
                    //分班课程需先选择班级
                    if (data.getIsGroup() == 1) {
                        initChooseCourse(v);
                        return;
                    }
                    // Direct purchase passes the course id, the owner's nickname and the user's M
                    // points to the payment screen.
                    Intent intent = new Intent(this, PayConfirmActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("user_have_M", user_have_M);
                    startActivity(intent);
                }
                break;
                case R.id.find_more_comment://更多评论
                    // This row leads to the same CommentListActivity as comment_layout, with the
                    // same cid and title extras.
                    Intent intent = new Intent(this, CommentListActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    LogUtil.d("TAG", title);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share popup from the loaded bean on the first call and keeps it. Later calls only
     * dismiss the existing popup, so the caller can show it again with the first bean's content.
     * data must be non-null, which onClick checks before calling.
     */
    private void initPopupShare(View v) {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            sharePopupWindow = new SharePopupWindow(taskId,false,this, data.getTitle(), data.getCommonContent(), data.getCover(),
                    data.getMwebLink(), data.getCourseId(), "1", data.getWeiboContent(),null);
        }

    }

    /**选择课程班级*/
    private void initChooseCourse(View v) {
        // isOnlyM of 1 switches both the price text and the popup to M point mode.
        boolean isPointM = false;
        if (data.getIsOnlyM() == 1) {//M点下单
            isPointM = true;
        }
        // The range runs from the base price to maxPrice. maxPrice is a double, so a value of 150
        // prints as "150.0", giving for example "¥" + price + " - ¥150.0" in cash mode.
        double maxPrice = data.getMaxPrice();
        if (isPointM) {
            showPrice = data.getMprice() + "M点 - " + maxPrice + "M点";
        } else {
            showPrice = "¥" + data.getPrice() + " - ¥" + maxPrice;
        }
        // With group info cached, the first popup is reused if one exists. Otherwise the group
        // info is fetched first and the popup is built in the callback.
        if (mCourseGroupInfoBean != null) {
            if (chooseCoursePopupWindows == null) {
                chooseCoursePopupWindows = new ChooseCoursePopupWindows(v, this, mCourseGroupInfoBean, data.getCover(), showPrice, isPointM, nickName, data.getTitle(), cid);
            }
            chooseCoursePopupWindows.showAtLocation((View) findViewById(R.id.all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {

            // The anonymous listener can only capture effectively final locals, and isPointM is
            // reassigned above, so it is copied here.
            boolean finalIsPointM = isPointM;
            HttpManager.getInstance().doQueryCourseSpecInfo(new MasterHttpListener<BaseModel<CourseGroupInfoBean>>() {

                @Override
                public void success(BaseModel<CourseGroupInfoBean> baseModel) {
                    // The group info is stored so later taps skip the request. A new popup is
                    // built from it and shown at the bottom of all_view.
                    mCourseGroupInfoBean = baseModel.getData();
                    chooseCoursePopupWindows = new ChooseCoursePopupWindows(v, NewCourseDetailActivity.this, mCourseGroupInfoBean, data.getCover(), showPrice, finalIsPointM, nickName, data.getTitle(), cid);
                    chooseCoursePopupWindows.showAtLocation((View) findViewById(R.id.all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void error(Exception e) {
                }

                @Override
                public void finish() {

                }
            }, cid);
        }
    }

    //检查是否收藏啦
    private void checkCollect() {
        // Queries the server for which of the given course ids the user has collected. It syncs
        // the icon to the answer and then calls doCollect or doCancelCollect to reverse it. Codes
        // other than 200 only show the server message.
        HttpManager.getInstance().getCollect(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                LogUtil.e(TAG, "" + baseModel.getData());
                if (baseModel.getCode() == 200) {
                    // This local list shadows the data field. It holds the collected ids returned
                    // for the one-element array containing cid.
                    ArrayList<String> data = (ArrayList) baseModel.getData();
                    if (data.contains(cid)) {
                        isCollect = true;
                        like.setImageResource(R.drawable.icon_like);
                    } else {
                        isCollect = false;
                        like.setImageResource(R.drawable.like_btn);
                    }
                    // isCollect now reflects the server, so a collected course is uncollected and
                    // an uncollected course is collected.
                    if (isCollect) {
                        doCancelCollect();
                    } else {
                        doCollect();
                    }

                } else {
                    Toast.makeText(NewCourseDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, new String[]{cid});
    }

    //收藏课程
    private void doCollect() {
        // The like area is disabled for the request's duration and re-enabled in finish, so
        // repeated taps can't start overlapping collect requests.
        like_layout.setEnabled(false);
        HttpManager.getInstance().doCollectCourse(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (baseModel.getCode() == 200) {
                    isCollect = true;
                    like.setImageResource(R.drawable.icon_like);
                    String trim = collectCount.getText().toString().trim();
                    LogUtil.d(TAG, trim);
                    // The count is parsed from the displayed text and raised by one, so "12"
                    // becomes "13" without another detail request.
                    int i = Integer.parseInt(trim) + 1;
                    collectCount.setText("" + i);
                    // A collect that completes a task shows a toast and the centered task popup.
                    if (baseModel.getTaskResult() != null) {
                        Toast.makeText(NewCourseDetailActivity.this, "任务完成", Toast.LENGTH_SHORT).show();
                        initCenterPop(baseModel.getTaskResult());
                    }
                } else {
                    Toast.makeText(NewCourseDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {
                like_layout.setEnabled(true);
            }
        }, cid);
    }

    //取消收藏
    private void doCancelCollect() {
        // The like area is disabled for this request's duration, the same way as in doCollect.
        like_layout.setEnabled(false);
        HttpManager.getInstance().doCancelCollectCourse(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (baseModel.getCode() == 200) {
                    isCollect = false;
                    like.setImageResource(R.drawable.like_btn);
                    // The displayed count is parsed and lowered by one, so "13" becomes "12".
                    collectCount.setText("" + (Integer.parseInt(collectCount.getText().toString()) - 1));
                } else {
                    Toast.makeText(NewCourseDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {
                like_layout.setEnabled(true);
            }
        }, cid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen. onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Opens the image browser on the given list under the "imgUrls" extra. The list entries are
     * the raw names from the mode blocks, without the resource base URL.
     */
    private void toImageBrowser(ArrayList<String> imageUrls) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("imgUrls", imageUrls);
        startActivity(intent);
    }
}
