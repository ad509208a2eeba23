/*
 * Shows a user's introduction page. onCreate reads uid from the Intent, binds the views, hides the
 * head image, star and bottom bar, then requests the introduction over HTTP. On a 200 response the
 * result is kept in data, and initData fills the cover, name and company. It then builds the body
 * by inflating one layout per entry in modeList and appending it to master_intro_layout. Image
 * sizes are computed as fractions of screenWidth, so each row scales with the device. The stored
 * data gates the share popup, which is built once from it and dismissed whenever the activity
 * resumes.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.UI.views.SharePopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseDetailBean;
import com.jalteVik.HiMaster.models.bean.UserIntroduceBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 导师介绍
 */

public class MasterIntroductionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final String TAG = "MasterIntroductionActivity";
    //返回键
    private ImageView back;
    //分享按钮
    private ImageView share_image_view;
    //达人图片
    private CircleImageView master_head_image;

    //达人名字
    private TextView master_name_text;

    //达人等级
    private ImageView master_star_image;
    //课程背景图片
    private STGVImageView course_background;
    //课程标题
    private TextView course_title;
    //课程副标题
    private TextView course_subtitle;
    /**
     * Bottom bar from the shared layout; it is hidden because this page has no bottom actions.
     */
    private RelativeLayout bottom_layout;

    //加载中
    private ProgressDialogUtil pdutil;
    //分享弹出框
    private SharePopupWindow sharePopupWindow ;

    /**
     * Container that receives one inflated view per module, appended in list order.
     */
    private LinearLayout master_intro_layout;
    /**
     * Device width in pixels from DimenUtils; every image size in initData is a fraction of it.
     */
    private int screenWidth ;
    /**
     * Inflater that initData uses to create a fresh view for each module.
     */
    private LayoutInflater mInflater;
    private String uid;

    /**
     * Null until a 200 response arrives; onClick relies on that to ignore share taps before
     * loading.
     */
    private UserIntroduceBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_introduction);
        uid = getIntent().getStringExtra("uid");

        // pdutil is created before queryCourseDetail because that method shows the dialog straight
        // away.
        pdutil = new ProgressDialogUtil().init(this, "Loading......", true);
        initView();
        initOperate();
        queryCourseDetail();
        // screenWidth is assigned after the request is started; initData reads it when the
        // response arrives.
        screenWidth = DimenUtils.getwidthsize(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any share popup still open when the activity returns to the foreground is dismissed.
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void queryCourseDetail() {
        pdutil.showWaitDialog();
        HttpManager.getInstance().queryUserIntroduce(new MasterHttpListener<BaseModel<UserIntroduceBean>>() {

            @Override
            public void success(BaseModel<UserIntroduceBean> model) {
                // Only code 200 leads to initData. Other codes, and error(), leave the page as the
                // layout drew it, with no message.
                if (model.getCode() == 200 ) {
                    data = model.getData();
                    initData(data);
                }
            }
            @Override
            public void error(Exception e) {

            }
            @Override
            public void finish() {
                // The wait dialog shown in queryCourseDetail is dismissed only here.
                pdutil.dismissWaitDialog();
            }

        }, uid);
    }

    private void initOperate() {
        back.setOnClickListener(this);
        share_image_view.setOnClickListener(this);
        //不显示导师星级和头像
        master_head_image.setVisibility(View.INVISIBLE);
        master_star_image.setVisibility(View.INVISIBLE);
        // The title bar shows a fixed label because this page shows no head image or star.
        master_name_text.setText("达人介绍");
        //没有底部效果
        bottom_layout.setVisibility(View.INVISIBLE);

    }

    private void initData(UserIntroduceBean data) {
        // The cover path is relative and gets the fixed resource host prefixed, as in the module
        // images below.
        BaseApplication.getInstance().loadImageView(course_background, "http://resx.example/attms/" + data.getCover());
        course_title.setText(data.getNickName());
        course_subtitle.setText(data.getCompany());

        // Modules are handled in list order, and ids other than 1 to 8 are skipped. Each branch
        // reads a fixed number of entries from getList(): one for ids 1 to 3, two for 4 to 6, and
        // three for 7 and 8. A module's list must hold at least that many entries.
        List<CourseDetailBean.Mode> modeList = data.getModeList();

        //循环遍历每个模块
        for (int i = 0; i< modeList.size(); i++ ){
            //在遍历每个模块下面，根据每个模块id去选择模块布局并加载数据
            if (modeList.get(i).getModeId() == 1) {
                //模块一：文字题
                TextView  textView1 = (TextView) mInflater.inflate(R.layout.course_mode_one, null);
                // Text modules put their first string straight into the inflated TextView. The
                // view is inflated with a null parent, so addView applies the container's default
                // layout params.
                textView1.setText(modeList.get(i).getList().get(0));
                master_intro_layout.addView(textView1);

            }else if (modeList.get(i).getModeId() == 2) {
                //模块2:副标题
                TextView  textView2 = (TextView) mInflater.inflate(R.layout.course_mode_two, null);
                textView2.setText(modeList.get(i).getList().get(0));
                master_intro_layout.addView(textView2);
            }else if (modeList.get(i).getModeId() == 3) {
                //模块3：单图
                View view3 = mInflater.inflate(R.layout.course_mode_three, null);
                // Single image: the prefixed path loads into the STGVImageView inside the inflated
                // layout, and its size is left as the XML defines it.
                STGVImageView imageView_single = (STGVImageView)view3.findViewById(R.id.single_image);
                BaseApplication.getInstance().loadImageView(imageView_single, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                master_intro_layout.addView(view3);
            }else if (modeList.get(i).getModeId() == 4) {
                //模块4：双竖图
                View view4 = mInflater.inflate(R.layout.course_mode_four, null);
                //动态设置图片大小
                int view4_imageviewWith = (int)(screenWidth * 0.425F);
                // Two tall images: each is 0.425 of the screen wide and a full screen width tall.
                // For a 1080 px screen that is 459 × 1080.
                int view4_imageviewHeight = screenWidth;
                ImageView imageView_left = (ImageView)view4.findViewById(R.id.left_image);
                ImageView imageView_right = (ImageView)view4.findViewById(R.id.right_image);
                imageView_left.setLayoutParams(new LinearLayout.LayoutParams(view4_imageviewWith, view4_imageviewHeight));
                imageView_right.setLayoutParams(new LinearLayout.LayoutParams(view4_imageviewWith, view4_imageviewHeight));
                BaseApplication.getInstance().loadImageView(imageView_left, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(imageView_right, "http://resx.example/attms/" + modeList.get(i).getList().get(1));
                master_intro_layout.addView(view4);
            }else if (modeList.get(i).getModeId() == 5) {
                //对应模块五：双正方形图片
                View view5 = mInflater.inflate(R.layout.course_mode_five, null);
                // Two squares, each side 0.425 of the screen width, which is 459 × 459 on a 1080
                // px screen.
                int view5_width = (int)(screenWidth * 0.425F);
                ImageView imageView_left = (ImageView)view5.findViewById(R.id.left_image);
                ImageView imageView_right = (ImageView)view5.findViewById(R.id.right_image);
                imageView_left.setLayoutParams(new LinearLayout.LayoutParams(view5_width, view5_width));
                imageView_right.setLayoutParams(new LinearLayout.LayoutParams(view5_width, view5_width));
                BaseApplication.getInstance().loadImageView(imageView_left, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(imageView_right, "http://resx.example/attms/" + modeList.get(i).getList().get(1));
                master_intro_layout.addView(view5);
            }else if (modeList.get(i).getModeId() == 6) {
                //模块6：双长方图
                View view6 = mInflater.inflate(R.layout.course_mode_six, null);
                // A narrow left image and a wide right image share one height. On a 1080 px
                // screen: height 403, left width 293, right width 739.
                int view6_imageHeight = (int)(screenWidth * 0.3731884F);
                int view6_imageWidth_left = (int)(screenWidth * 0.27173913F);
                int view6_imageWidth_right = (int)(screenWidth * 0.6847826F);
                ImageView imageView_left = (ImageView)view6.findViewById(R.id.left_image);
                ImageView imageView_right = (ImageView)view6.findViewById(R.id.right_image);
                imageView_left.setLayoutParams(new LinearLayout.LayoutParams(view6_imageWidth_left, view6_imageHeight));
                imageView_right.setLayoutParams(new LinearLayout.LayoutParams(view6_imageWidth_right, view6_imageHeight));
                BaseApplication.getInstance().loadImageView(imageView_left, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(imageView_right, "http://resx.example/attms/" + modeList.get(i).getList().get(1));

                master_intro_layout.addView(view6);
            }else if (modeList.get(i).getModeId() == 7) {
                //模块7：正图加双图片
                View view7 = mInflater.inflate(R.layout.course_mode_seven, null);
                // A tall left image plus two stacked squares on the right. On a 1080 px screen the
                // left image is 459 × 1080 and each right square is 532 × 532. List entries 0, 1
                // and 2 go to left, right-top and right-bottom.
                int view7_imageWith_left = (int)(screenWidth * 0.425F) ;
                int view7_imageHeight_left = screenWidth ;
                int view7_imageWith_right = (int)(screenWidth * 0.49275362F) ;
                int view7_imageHeight_right = (int)(screenWidth * 0.49275362F) ;
                ImageView imageView_left = (ImageView)view7.findViewById(R.id.left_image);
                ImageView imageView_right_up = (ImageView)view7.findViewById(R.id.right_up_image);
                ImageView imageView_right_down = (ImageView)view7.findViewById(R.id.right_down_image);
                // Only the left image takes RelativeLayout params; the right pair take
                // LinearLayout params.
                imageView_left.setLayoutParams(new RelativeLayout.LayoutParams(view7_imageWith_left, view7_imageHeight_left));
                imageView_right_up.setLayoutParams(new LinearLayout.LayoutParams(view7_imageWith_right, view7_imageHeight_right));
                imageView_right_down.setLayoutParams(new LinearLayout.LayoutParams(view7_imageWith_right, view7_imageHeight_right));
                BaseApplication.getInstance().loadImageView(imageView_left, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(imageView_right_up, "http://resx.example/attms/" + modeList.get(i).getList().get(1));
                BaseApplication.getInstance().loadImageView(imageView_right_down, "http://resx.example/attms/" + modeList.get(i).getList().get(2));
                master_intro_layout.addView(view7);
            }else if (modeList.get(i).getModeId() == 8) {
                //模块8：倒图加双图片
                View view8 = mInflater.inflate(R.layout.course_mode_eight, null);
                // Mirror of module 7: two stacked left images of 459 × 532 and one right image 459
                // wide. On a 1080 px screen the right height is 551, doubled to 1102 when its
                // params are set.
                int view8_imageWith_left = (int)(screenWidth * 0.425F);
                int view8_imageHeight_left = (int)(screenWidth * 0.49275362F);
                int view8_imageWith_right = (int)(screenWidth * 0.425F);
                int view8_imageHeight_right = (int)(screenWidth * 0.51086956F);
                ImageView imageView_left_up = (ImageView)view8.findViewById(R.id.left_up_image);
                ImageView imageView_left_down = (ImageView)view8.findViewById(R.id.left_down_image);
                ImageView imageView_right = (ImageView)view8.findViewById(R.id.right_image);
                imageView_left_up.setLayoutParams(new LinearLayout.LayoutParams(view8_imageWith_left, view8_imageHeight_left));
                imageView_left_down.setLayoutParams(new LinearLayout.LayoutParams(view8_imageWith_left, view8_imageHeight_left));
                // Only the right image's height is doubled; the left pair keep the single height.
                imageView_right.setLayoutParams(new LinearLayout.LayoutParams(view8_imageWith_right, view8_imageHeight_right*2));
                BaseApplication.getInstance().loadImageView(imageView_left_up, "http://resx.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(imageView_left_down, "http://resx.example/attms/" + modeList.get(i).getList().get(1));
                BaseApplication.getInstance().loadImageView(imageView_right, "http://resx.example/attms/" + modeList.get(i).getList().get(2));
                master_intro_layout.addView(view8);
            }
        }

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_image_view);
        share_image_view = (ImageView) findViewById(R.id.share_image_view);
        master_head_image = (CircleImageView) findViewById(R.id.master_head_image);
        master_name_text = (TextView) findViewById(R.id.master_name_text);
        master_star_image  = (ImageView)findViewById(R.id.master_star_image);
        course_background = (STGVImageView)findViewById(R.id.course_background);
        course_title = (TextView)findViewById(R.id.course_title);
        course_subtitle = (TextView)findViewById(R.id.course_subtitle);
        bottom_layout = (RelativeLayout)findViewById(R.id.bottom);
        master_intro_layout = (LinearLayout)findViewById(R.id.master_intro_layout);
        // The inflater comes from the system service and is created here, before any response can
        // reach initData.
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_image_view://返回键
                finish();
                break;

            case R.id.share_image_view://分享按钮
                // data is null until a 200 response arrives, so share taps before then do nothing.
                if (data == null) {
                    break;
                }
                // The first tap builds the popup. Later taps dismiss it in initPopupShare, and
                // showAtLocation then shows it again.
                initPopupShare(v);
                sharePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_share_down:
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
                break;
        }
    }
    private void initPopupShare(View v) {
        if (sharePopupWindow != null) {
            // An existing popup is dismissed and kept as is, so it always carries the content from
            // its first build.
            sharePopupWindow.dismiss();
            return;
        } else {

            // The popup title joins company and nickname with no separator, and the user's uid is
            // passed where the collection page passes a card id.
            sharePopupWindow = new SharePopupWindow("",true,MasterIntroductionActivity.this, data.getCompany()+data.getNickName(), data.getIntroduce(), data.getCover(),data.getSuperUserMweb() , data.getUid(),"4",data.getWeiboContent(),null);
        }
    }
}
