/*
 * Shows one course's detail inside the host activity, for the course whose "cid" extra is on that
 * activity's intent. onCreateView inflates the layout and calls initView. initView binds the
 * widgets, registers click listeners and then starts the network query. A code-200 reply goes to
 * initData, which fills the header, price, content blocks, speak and comment previews, and finally
 * calls showLabel for the interest tags. Content blocks are built from a nested mode list, where
 * each mode id picks a layout and image sizes scaled from the screen width. Tapping an image opens
 * a browser over that block's images, and two footer rows open the experience and comment list
 * activities.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.activity.CommentListActivity;
import com.jalteVik.HiMaster.UI.activity.ExperienceActivity;
import com.jalteVik.HiMaster.UI.activity.ImageBrowseActivity;
import com.jalteVik.HiMaster.UI.views.AutoWrapLinearLayout;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.Mode;
import com.jalteVik.HiMaster.models.bean.NewCourseDetailBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the footer rows registered in initView. Image tiles use their
 * own anonymous listeners instead, because each one must capture its own block's image list.
 */
public class NewPublishCourseOrderDetailFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "NewPublishCourseOrderDetailFragment";
    //设置变量

    private View view;

    /**
     * Read from the host activity's intent in initView. It is passed to the detail query and
     * forwarded to both follow-up activities; it is null if the intent has no such extra.
     */
    private String cid;
    private String uid;
    private String nickName;

    /**
     * Obtained in initView before the query starts, so it is already set when initData and
     * showLabel use it to build blocks and tags.
     */
    private LayoutInflater mInflater;



    private ImageView course_cover;
    private TextView course_title;
    private TextView course_selling;

    private RelativeLayout show_card;
    private TextView road;
    private TextView road_number;
    private ImageView icon_map;

    private CircleImageView detail_user_image;
    private CircleImageView user_image;
    private TextView user_name;
    private ImageView level_start;
    private RelativeLayout show_level;

    private LinearLayout add_view;
    private TextView description;
    private RelativeLayout layout_course_notice;


    private RelativeLayout show_interests_label;
    private AutoWrapLinearLayout tagContainer;
    private TextView tagView;

    private View show_speak;
    private ImageView experience_image;
    private CircleImageView experience_user_image;
    private TextView experience_textView;
    private RelativeLayout read_more_speak;

    private View show_more_comment;
    private CircleImageView comment_user;
    private TextView comm_name;
    private TextView comment_content;
    private RelativeLayout find_more_comment;

    /**
     * Pixel width from DimenUtils, read once in initView. Every image size in the mode blocks is a
     * fixed fraction of this value.
     */
    private int screenWidth;

    /**
     * Holds the last successful payload and stays null until a reply with code 200 arrives.
     */
    private NewCourseDetailBean data;

    private RelativeLayout course_top;

    private View include_bottom;
    /**
     * Set in initData and forwarded to the comment list. If that row is tapped before data
     * arrives, null is sent.
     */
    private String title;

    /**
     * Read from shared preferences with an empty default, and forwarded to the experience
     * activity.
     */
    private String cityCode;

    /**
     * Reread from shared preferences on every query, so the values sent always match what is
     * currently stored.
     */
    private String latitude;
    private String longitude;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * 引入当前布局
         */
        view = inflater.inflate(R.layout.activity_new_course_detail, container, false);
        // Must run after the inflate above, because initView looks up every widget through
        // view.findViewById.
        initView();
        return view;
    }

    private void initView() {

        // Taken from the host activity's intent rather than from fragment arguments, so this
        // fragment depends on that activity having started with a "cid" extra.
        cid=getActivity().getIntent().getStringExtra("cid");
        screenWidth = DimenUtils.getwidthsize(getActivity());
        cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
        //初始化控件
        course_top = (RelativeLayout) view.findViewById(R.id.course_top);
        // The top section and the bottom include are hidden here and never made visible again in
        // this class, so this fragment shows the shared layout without them.
        course_top.setVisibility(View.GONE);

        include_bottom = view.findViewById(R.id.include_bottom);
        include_bottom.setVisibility(View.GONE);

        course_cover = (ImageView) view.findViewById(R.id.course_cover);
        course_title = (TextView) view.findViewById(R.id.course_title);
        course_selling = (TextView) view.findViewById(R.id.course_selling);

        show_card = (RelativeLayout) view.findViewById(R.id.show_card);
        road = (TextView) view.findViewById(R.id.road);
        road_number = (TextView) view.findViewById(R.id.road_number);
        icon_map = (ImageView) view.findViewById(R.id.icon_map);

        detail_user_image = (CircleImageView) view.findViewById(R.id.detail_user_image);
        user_image = (CircleImageView) view.findViewById(R.id.user_image);
        user_name = (TextView) view.findViewById(R.id.user_name);
        level_start = (ImageView) view.findViewById(R.id.level_start);

        add_view = (LinearLayout) view.findViewById(R.id.add_view);
        description = (TextView) view.findViewById(R.id.description);
        layout_course_notice = (RelativeLayout) view.findViewById(R.id.layout_course_notice);


        show_interests_label = (RelativeLayout) view.findViewById(R.id.show_interests_label);

        show_speak = view.findViewById(R.id.show_speak);
        experience_image = (ImageView) view.findViewById(R.id.experience_course_image);
        // Looked up by the same id as user_image above, so the result depends on which view with
        // that id findViewById reaches first.
        experience_user_image = (CircleImageView) view.findViewById(R.id.user_image);
        experience_textView = (TextView) view.findViewById(R.id.experience_textView);
        read_more_speak = (RelativeLayout) view.findViewById(R.id.read_more_speak);

        show_more_comment = view.findViewById(R.id.show_more_comment);
        comment_user = (CircleImageView) view.findViewById(R.id.comment_user);
        comm_name = (TextView) view.findViewById(R.id.comm_name);
        comment_content = (TextView) view.findViewById(R.id.comment_content);
        find_more_comment = (RelativeLayout) view.findViewById(R.id.find_more_comment);

        tagContainer = (AutoWrapLinearLayout) view.findViewById(R.id.tag_container);

        /**
         * 获取LayoutInflater的实例
         */
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //设置监听
        show_card.setOnClickListener(this);
        icon_map.setOnClickListener(this);
        find_more_comment.setOnClickListener(this);
        read_more_speak.setOnClickListener(this);
        // Started last so that every widget field and mInflater are assigned before the success
        // callback can touch them.
        queryNewCourseDetail();

    }

    /**
     * Loads the stored coordinates, blanks them if they hold the sentinel value, and requests the
     * course detail for cid. The reply is rendered only when its code is 200.
     */
    private void queryNewCourseDetail() {
        latitude = SharedPreferencesUtil.getInstance().getString("latitude", "");
        longitude = SharedPreferencesUtil.getInstance().getString("longitude", "");
        LogUtil.d(TAG, latitude + "," + longitude);
        // Both values must equal this exact string for them to be cleared; if only one matches,
        // both are still sent unchanged.
        if ("4.9E-324".equals(latitude) && "4.9E-324".equals(longitude)) {
            latitude = "";
            longitude = "";
        }

        HttpManager.getInstance().queryNewCourseDetail(new MasterHttpListener<BaseModel<NewCourseDetailBean>>() {
            @Override
            public void success(BaseModel<NewCourseDetailBean> newCourseDetailBean) {
                LogUtil.d(TAG, newCourseDetailBean.getCode() + "==" + newCourseDetailBean.getMsg());
                // Any other code is only logged, so the page stays as initView left it.
                if (newCourseDetailBean.getCode() == 200) {
                    data = newCourseDetailBean.getData();
                    initData(data);
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, cid,latitude,longitude);
    }

    /**
     * Fills every section from the payload in a fixed order: header and host, description, price,
     * dynamic blocks, speak preview, comment preview, then tags. A null field in any required part
     * aborts the rest of the fill.
     */
    private void initData(NewCourseDetailBean data) {
        // Each image address is the stored path appended to the same fixed base address. All image
        // loads below follow this pattern.
        BaseApplication.getInstance().loadImageView(course_cover, "http://resx.example/attms/" + data.getCover());
        title = data.getTitle();
        course_title.setText(title);

        // getUserInfo() must be non-null, since uid, nickName and both host images are read from
        // it without a check.
        uid = data.getUserInfo().getUid();
        nickName = data.getUserInfo().getNickName();


        road.setText(data.getStore());
        road_number.setText(data.getAddress());

        user_name.setText(nickName);
        BaseApplication.getInstance().loadImageView(detail_user_image, "http://resx.example/attms/" + data.getUserInfo().getImgTop());
        BaseApplication.getInstance().loadImageView(level_start, "http://resx.example/attms/" + data.getUserInfo().getLevel());

        // The description must not be null, because equals is called on it directly. An empty
        // string hides the notice section.
        if (!data.getDescription().equals("")) {
            layout_course_notice.setVisibility(View.VISIBLE);
            description.setText(data.getDescription());
        } else {
            layout_course_notice.setVisibility(View.GONE);
        }

        // When the flag is 1, only the Mprice value is shown as plain text. Otherwise the price is
        // shown after a currency sign colored by an HTML font tag.
        if(data.getIsOnlyM()==1){
            course_selling.setText(data.getMprice()+"");
        }else {
            // The color applies only to the sign. For example, a price of 99 renders as a red sign
            // followed by an uncolored "99".
            String content = "<font color = '#ed0c1c'>" + "\uFFE5" + ""+"</font>";
            String des = content + String.valueOf(data.getPrice());
            course_selling.setText(Html.fromHtml(des));
        }

        // Outer lists are groups and inner lists are blocks. Every block is appended to add_view
        // in order, and ids outside 1 to 8 are skipped without a view. Mode 1 to 3 blocks read
        // list entry 0, modes 4 to 6 read entries 0 and 1, and modes 7 and 8 read entries 0 to 2,
        // so shorter lists throw.
        List<List<Mode>> modeList = data.getModeList();

        for (int i = 0; i < modeList.size(); i++) {
            for (int j = 0; j < modeList.get(i).size(); j++) {
                if (modeList.get(i).get(j).getModeId() == 1) {
                    View inflate = mInflater.inflate(R.layout.course_detail_item, null);
                    TextView title = (TextView) inflate.findViewById(R.id.course_module_title);
                    // The first entry is used as the text of the module title view.
                    title.setText(modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                }else if (modeList.get(i).get(j).getModeId() == 2) {
                    // The cast works only because the root element of course_mode_two is itself a
                    // TextView.
                    TextView inflate = (TextView) mInflater.inflate(R.layout.course_mode_two, null);
                    inflate.setText(modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                }else if (modeList.get(i).get(j).getModeId() == 3){
                    View inflate = mInflater.inflate(R.layout.course_mode_three, null);
                    STGVImageView single_image = (STGVImageView) inflate.findViewById(R.id.single_image);
                    BaseApplication.getInstance().loadImageView(single_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    add_view.addView(inflate);
                    // The list holds the raw stored paths without the base address, and the image
                    // browser receives them in that form.
                    final ArrayList<String> images = new ArrayList<>();
                    images.add(modeList.get(i).get(j).getList().get(0));
                    single_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toImageBrowser(images);
                        }
                    });
                }else if (modeList.get(i).get(j).getModeId() == 4){
                    View inflate = mInflater.inflate(R.layout.course_mode_four, null);
                    // For a 1080 px screen: (int)(1080 × 0.4453125) = (int)480.9375 = 480. Both
                    // images are then 480 px wide and 1080 px tall.
                    int leftWidth = (int) (screenWidth * 0.4453125f);
                    ImageView left_image = (ImageView) inflate.findViewById(R.id.left_image);
                    ImageView right_image = (ImageView) inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, screenWidth));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, screenWidth));

                    BaseApplication.getInstance().loadImageView(left_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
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
                }else if (modeList.get(i).get(j).getModeId() == 5){
                    // Mode 5 is built exactly like mode 6, with the same course_mode_six layout
                    // and the same sizes.
                    View inflate = mInflater.inflate(R.layout.course_mode_six, null);
                    // For 1080 px: left (int)293.48 = 293, right (int)739.57 = 739, height
                    // (int)403.04 = 403. Both images share the 403 px height.
                    int leftWidth = (int) (screenWidth * 0.27173913f);
                    int rightWidth = (int) (screenWidth * 0.6847826f);
                    int height = (int) (screenWidth * 0.3731884f);
                    ImageView left_image = (ImageView) inflate.findViewById(R.id.left_image);
                    ImageView right_image = (ImageView) inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, height));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, height));

                    BaseApplication.getInstance().loadImageView(left_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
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
                }else if (modeList.get(i).get(j).getModeId() == 6){
                    View inflate = mInflater.inflate(R.layout.course_mode_six, null);
                    int leftWidth = (int) (screenWidth * 0.27173913f);
                    int rightWidth = (int) (screenWidth * 0.6847826f);
                    int height = (int) (screenWidth * 0.3731884f);
                    ImageView left_image = (ImageView) inflate.findViewById(R.id.left_image);
                    ImageView right_image = (ImageView) inflate.findViewById(R.id.right_image);
                    left_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, height));
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, height));

                    BaseApplication.getInstance().loadImageView(left_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    add_view.addView(inflate);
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
                }else if (modeList.get(i).get(j).getModeId() == 7){
                    View inflate = mInflater.inflate(R.layout.course_mode_seven, null);
                    // For 1080 px: leftWidth = 459 and rightWidth = (int)532.17 = 532. The left
                    // image is 459 × 1080, and the two right images are 532 px squares stacked
                    // beside it.
                    int leftWidth = (int) (screenWidth * 0.425f);
                    int rightWidth = (int) (screenWidth * 0.49275362f);
                    ImageView left_image = (ImageView) inflate.findViewById(R.id.left_image);
                    ImageView right_up_image = (ImageView) inflate.findViewById(R.id.right_up_image);
                    ImageView right_down_image = (ImageView) inflate.findViewById(R.id.right_down_image);
                    left_image.setLayoutParams(new RelativeLayout.LayoutParams(leftWidth, screenWidth));
                    right_up_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, rightWidth));
                    right_down_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, rightWidth));

                    BaseApplication.getInstance().loadImageView(left_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(right_up_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    BaseApplication.getInstance().loadImageView(right_down_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(2));
                    add_view.addView(inflate);
                    final ArrayList<String> images = new ArrayList<>();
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
                }else if (modeList.get(i).get(j).getModeId() == 8){
                    View inflate = mInflater.inflate(R.layout.course_mode_eight, null);
                    int leftWidth = (int) (screenWidth * 0.425f);
                    int rightWidth = (int) (screenWidth * 0.49275362f);
                    // For 1080 px: height = (int)551.74 = 551, so the right image is 1102 px tall.
                    // The two left tiles are each 459 px wide and 532 px tall.
                    int height = (int) (screenWidth * 0.51086956f);
                    ImageView left_up_image = (ImageView) inflate.findViewById(R.id.left_up_image);
                    ImageView left_down_image = (ImageView) inflate.findViewById(R.id.left_down_image);
                    ImageView right_image = (ImageView) inflate.findViewById(R.id.right_image);
                    left_up_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, rightWidth));
                    left_down_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, rightWidth));
                    // The right image also takes leftWidth, not rightWidth, as its width.
                    right_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, height * 2));

                    BaseApplication.getInstance().loadImageView(left_up_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(0));
                    BaseApplication.getInstance().loadImageView(left_down_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(1));
                    BaseApplication.getInstance().loadImageView(right_image, "http://resx.example/attms/" + modeList.get(i).get(j).getList().get(2));
                    add_view.addView(inflate);
                    final ArrayList<String> images = new ArrayList<>();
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

        // The speak preview is optional: when it is absent, the whole section is removed from the
        // layout.
        if(data.getSpeak()!=null){
            show_speak.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(experience_user_image, "http://resx.example/attms/" + data.getSpeak().getImgTop());
            experience_textView.setText(data.getSpeak().getDesc());
            BaseApplication.getInstance().loadImageView(experience_image, "http://resx.example/attms/" + data.getSpeak().getCover());
        }else{
            show_speak.setVisibility(View.GONE);
        }

        // When a comment is present, getSuperUserList() must be non-null, since the commenter's
        // image and name are read from it.
        if (data.getComment()!=null){
            show_more_comment.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImageView(comment_user, "http://resx.example/attms/" + data.getComment().getSuperUserList().getImgTop());
            comm_name.setText(data.getComment().getSuperUserList().getNickName());
            comment_content.setText(data.getComment().getContent());
        }else{
            show_more_comment.setVisibility(View.GONE);
        }

        showLabel(data);
    }

    /**
     * Shows one tag per interest name in the wrapping container, or hides the label section when
     * there are none. getInterests() must be non-null. Clearing the container first keeps a repeat
     * call from duplicating tags.
     */
    private void showLabel(NewCourseDetailBean data) {
        String tag;
        if (data.getInterests().size() > 0) {
            show_interests_label.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            for (int i = 0; i < data.getInterests().size(); i++) {
                tag = data.getInterests().get(i).getName();
                // Inflating against the container with attach set to false keeps label_tag's
                // layout params, while the explicit addView below controls insertion order.
                tagView = (TextView) mInflater.inflate(R.layout.label_tag, tagContainer, false);
                tagView.setBackgroundResource(R.drawable.course_label_corner);
                tagView.setText(tag);
                tagContainer.addView(tagView);
            }
        } else {
            show_interests_label.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the experience and comment rows have cases here, so taps on other views registered
        // in initView do nothing.
        switch (v.getId()) {
            case R.id.read_more_speak://更多体验
                Intent experienceIntent = new Intent(getActivity(),ExperienceActivity.class);
                // The experience list is opened with the stored city code and this course's cid.
                experienceIntent.putExtra("cityCode", cityCode);
                experienceIntent.putExtra("cid", cid);
                startActivity(experienceIntent);
                break;
            case R.id.find_more_comment://更多留言
                Intent intent=new Intent(getActivity(),CommentListActivity.class);
                intent.putExtra("cid",cid);
                // The comment list receives the course title from initData along with cid.
                intent.putExtra("title",title);
                startActivity(intent);
                LogUtil.d("TAG",title);
                break;

        }
    }



    /**
     * Opens the image browser with the block's raw image paths under the "imgUrls" extra. Every
     * tile of a block passes the same list.
     */
    private void toImageBrowser(ArrayList<String> imageUrls) {
        Intent i = new Intent(getActivity(), ImageBrowseActivity.class);
        i.putStringArrayListExtra("imgUrls", imageUrls);
        startActivity(i);
    }


}
