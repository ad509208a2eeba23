/*
 * Shows the details of one course: a cover image, text fields, a price and a stack of text or
 * image blocks built from the course's mode list. onCreateView finds the views, reads the course
 * id from the host activity's intent and measures the screen width. It then requests the detail,
 * passing the stored coordinates. On a reply with code 200, initData fills the header fields. It
 * then inflates one block per mode into course_detail_layout, sizing each image from screenWidth.
 * getLocation is a separate path that writes a location fix into the latitude and longitude
 * fields.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.views.STGVImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseDetailBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.LocationUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.List;

public class PublishCourseOrderDetailFragment extends BaseFragment
{
    private final String TAG="PublishCourseOrderDetailFragment";
    private View view;
    private LinearLayout master_head;
    private STGVImageView course_background;
    private TextView course_title;
    private TextView course_subtitle;
    private TextView course_mark;
    private TextView course_price;
    private TextView course_store;
    private TextView course_distance;
    private TextView course_detail_time;
    private TextView course_notes;
    /**
     * Screen width in pixels; initData derives every mode image size from it.
     */
    private  int screenWidth ;
    private TextView course_location;
    private  TextView course_address;
    /**
     * Course id taken from the host intent; it is null if the intent has no cid extra, and it is
     * passed to the request unchanged.
     */
    String cid;
    private LinearLayout course_detail_layout;
    private LayoutInflater mInflater;
    private CourseDetailBean bean;
    /**
     * Written only by getLocation; the request sends the shared-preference coordinates, not these
     * fields.
     */
    private double latitude;
    private double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_order_detail, container, false);
        initView();
        // Read after initView and before the request, because queryCourseOrderDetail sends this
        // id.
        cid = getActivity().getIntent().getStringExtra("cid");
        // Set before queryCourseOrderDetail is called, so the value is in place before initData
        // uses it to size images when the reply arrives.
        screenWidth = DimenUtils.getwidthsize(getActivity());

        queryCourseOrderDetail();
        return view;
    }

    private void initView()
    {
        course_background = (STGVImageView) view.findViewById(R.id.course_background);
        course_title = (TextView) view.findViewById(R.id.course_title);
        course_subtitle = (TextView) view.findViewById(R.id.course_subtitle);
        course_mark = (TextView) view.findViewById(R.id.course_mark);
        course_price = (TextView) view.findViewById(R.id.course_price);
        course_store = (TextView) view.findViewById(R.id.course_store);
        course_distance = (TextView) view.findViewById(R.id.course_distance);
        course_detail_time = (TextView) view.findViewById(R.id.course_detail_time);
        course_notes = (TextView) view.findViewById(R.id.course_notes);
        course_location = (TextView) view.findViewById(R.id.course_location);
        course_address = (TextView) view.findViewById(R.id.course_location_detail);
        master_head = (LinearLayout) view.findViewById(R.id.navigation_title_layout);
        course_detail_layout = (LinearLayout) view.findViewById(R.id.course_detail_layout);
        // Used by initData to inflate each mode block; the blocks are inflated with a null parent
        // and attached afterwards with addView.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void queryCourseOrderDetail()
    {
        // Arguments go out as cid, latitude, longitude: the location MasterApplication stored.
        String lat = SharedPreferencesUtil.getInstance().getString("latitude", "");
        String lng = SharedPreferencesUtil.getInstance().getString("longitude", "");
        // A failed fix is stored as Double.MIN_VALUE; no coordinates are sent then.
        if (String.valueOf(Double.MIN_VALUE).equals(lat) && String.valueOf(Double.MIN_VALUE).equals(lng)) {
            lat = "";
            lng = "";
        }
        HttpManager.getInstance().queryCourseDetail(new MasterHttpListener<BaseModel<CourseDetailBean>>()
        {
            @Override
            public void success(BaseModel<CourseDetailBean> courseDetailBeanBaseModel) {
                LogUtil.d(TAG,courseDetailBeanBaseModel.getCode()+" == "+courseDetailBeanBaseModel.getMsg());
                // Only code 200 fills the page; any other code just logs, and the views keep their
                // layout defaults.
                if (courseDetailBeanBaseModel.getCode() == 200)
                {
                    // The bean is kept in a field as well as passed to initData.
                    bean = courseDetailBeanBaseModel.getData();
                    initData(bean);
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG,"finish");
            }
        },cid,lat,lng);
    }

    private void initData(CourseDetailBean bean)
    {
        // The cover name is appended to a fixed media base URL; every mode image below uses the
        // same prefix.
        BaseApplication.getInstance().loadImageView(course_background, "http://media.example/attms/" + bean.getCover());
        course_title.setText(bean.getTitle());
        course_subtitle.setText(bean.getSubtitle());
        course_mark.setText(bean.getMark());
        course_address.setText(bean.getAddress());
        // course_location shows the store name, the same value as course_store below, while
        // course_address shows the address.
        course_location.setText(bean.getStore());
        course_notes.setText(bean.getDescription());
        // An isOnlyM of exactly 1 shows mprice; any other value shows price.
        if (bean.getIsOnlyM()==1)
        {
            course_price.setText(String.valueOf(bean.getMprice()));
        }
        else
        {
            course_price.setText(String.valueOf(bean.getPrice()));
        }
        course_store.setText(bean.getStore());
        course_distance.setText(bean.getDistance());
        course_detail_time.setText(bean.getTimePeriod());

        //对全部课程详情图片进行处理
        List<CourseDetailBean.Mode> modeList = bean.getModeList(); //获取所有模块
        // Blocks are appended to course_detail_layout in list order, chosen by modeId; ids outside
        // 1 to 8 add nothing. Entries in getList() are read by position, so modes 1 to 3 need at
        // least one entry, modes 4 to 6 two, and modes 7 and 8 three. A shorter list throws
        // IndexOutOfBoundsException.
        for (int i = 0;i < modeList.size();i++)
        {
            if (modeList.get(i).getModeId()==1)
            {
                // Modes 1 and 2 are single text blocks that differ only in their layout resource;
                // the first list entry is the text.
                TextView mode_one = (TextView) mInflater.inflate(R.layout.course_mode_one, null);
                mode_one.setText(modeList.get(i).getList().get(0));
                course_detail_layout.addView(mode_one);
            }
            else if (modeList.get(i).getModeId() == 2)
            {
                TextView mode_two = (TextView) mInflater.inflate(R.layout.course_mode_two, null);
                mode_two.setText(modeList.get(i).getList().get(0));
                course_detail_layout.addView(mode_two);
            }
            else if (modeList.get(i).getModeId() == 3)
            {
                // Mode 3 loads one image from the first entry and keeps the size set in its
                // layout.
                View mode_three = mInflater.inflate(R.layout.course_mode_three,null);
                STGVImageView single_image = (STGVImageView) mode_three.findViewById(R.id.single_image);
                BaseApplication.getInstance().loadImageView(single_image,"http://media.example/attms/"+modeList.get(i).getList().get(0));
                course_detail_layout.addView(mode_three);
            }
            else if (modeList.get(i).getModeId() == 4)
            {
                View mode_four  = mInflater.inflate(R.layout.course_mode_four,null);
                // Mode 4 places two images side by side, each 42.5% of the screen width wide and
                // one full screen width tall. On a 1080 px screen each is (int)(1080*0.425F) = 459
                // wide by 1080 tall.
                int leftWidth = (int)(screenWidth * 0.425F);
                int leftHeight = screenWidth;
                ImageView left_image = (ImageView) mode_four.findViewById(R.id.left_image);
                ImageView right_image = (ImageView) mode_four.findViewById(R.id.right_image);
                left_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, leftHeight));
                right_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth,leftHeight));
                BaseApplication.getInstance().loadImageView(left_image, "http://media.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(right_image, "http://media.example/attms/" + modeList.get(i).getList().get(1));
                course_detail_layout.addView(mode_four);
            }
            else if (modeList.get(i).getModeId() == 5)
            {
                View mode_five = mInflater.inflate(R.layout.course_mode_five,null);
                // Mode 5 uses the same 42.5% width but square images, so each is 459 x 459 on a
                // 1080 px screen.
                int leftWidth = (int)(screenWidth * 0.425F);
                int leftHeight = leftWidth;
                ImageView left_image = (ImageView) mode_five.findViewById(R.id.left_image);
                ImageView right_image = (ImageView) mode_five.findViewById(R.id.right_image);
                left_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, leftHeight));
                right_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth,leftHeight));
                BaseApplication.getInstance().loadImageView(left_image, "http://media.example/attms/" +modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(right_image, "http://media.example/attms/" + modeList.get(i).getList().get(1));
                course_detail_layout.addView(mode_five);
            }
            else if (modeList.get(i).getModeId() == 6)
            {
                View mode_six = mInflater.inflate(R.layout.course_mode_six, null);
                // Mode 6 pairs a narrow and a wide image that share one height. At 1080 px: left
                // (int)(1080*0.27173913) = 293, right (int)(1080*0.6847826) = 739, height
                // (int)(1080*0.3731884) = 403.
                int leftWidth = (int)(screenWidth * 0.27173913F);
                int rightWidth = (int) (screenWidth * 0.6847826F);
                int imageHeight = (int) (screenWidth * 0.3731884F);
                ImageView left_mode_six_image =(ImageView) mode_six.findViewById(R.id.left_image);
                ImageView right_mode_six_image = (ImageView) mode_six.findViewById(R.id.right_image);
                left_mode_six_image.setLayoutParams(new LinearLayout.LayoutParams(leftWidth,imageHeight));
                right_mode_six_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, imageHeight));
                BaseApplication.getInstance().loadImageView(left_mode_six_image, "http://media.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(right_mode_six_image, "http://media.example/attms/" + modeList.get(i).getList().get(1));
                course_detail_layout.addView(mode_six);
            }
            else  if (modeList.get(i).getModeId() == 7)
            {
                View mode_seven = mInflater.inflate(R.layout.course_mode_seven,null);
                // Mode 7 has a tall left image, 42.5% wide and one screen width tall, set with
                // RelativeLayout params, beside two stacked square images on the right. At 1080 px
                // the left image is 459 x 1080, and each right image is (int)(1080*0.49275362) =
                // 532 square.
                int leftWidth = (int)(screenWidth * 0.425F);
                int rightWidth = (int) (screenWidth * 0.49275362F);
                ImageView left_mode_seven_image = (ImageView) mode_seven.findViewById(R.id.left_image);
                ImageView right_mode_seven_up_image = (ImageView) mode_seven.findViewById(R.id.right_up_image);
                ImageView right_mode_seven_down_image = (ImageView) mode_seven.findViewById(R.id.right_down_image);
                left_mode_seven_image.setLayoutParams(new RelativeLayout.LayoutParams(leftWidth, screenWidth));
                right_mode_seven_up_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth,rightWidth));
                right_mode_seven_down_image.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, rightWidth));
                BaseApplication.getInstance().loadImageView(left_mode_seven_image, "http://media.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(right_mode_seven_up_image, "http://media.example/attms/" + modeList.get(i).getList().get(1));
                BaseApplication.getInstance().loadImageView(right_mode_seven_down_image, "http://media.example/attms/" + modeList.get(i).getList().get(2));
                course_detail_layout.addView(mode_seven);
            }
            else  if (modeList.get(i).getModeId() ==8)
            {
                View mode_eight = mInflater.inflate(R.layout.course_mode_eight,null);
                // Mode 8 reverses mode 7's arrangement: two stacked left images of 459 x 532 at
                // 1080 px, and a right image 459 wide. Its height is twice (int)(1080*0.51086956)
                // = 551, so 1102; the int cast happens before the doubling.
                int singleImageWidth = (int) (screenWidth * 0.425F);
                int doubleImageHeight = (int) (screenWidth * 0.49275362F);
                int tripleImageHeight = (int) (screenWidth * 0.51086956F);
                ImageView left_mode_eight_up_image = (ImageView) mode_eight.findViewById(R.id.left_up_image);
                ImageView left_mode_eight_down_image = (ImageView) mode_eight.findViewById(R.id.left_down_image);
                ImageView right_mode_eight_image = (ImageView) mode_eight.findViewById(R.id.right_image);
                left_mode_eight_up_image.setLayoutParams(new LinearLayout.LayoutParams(singleImageWidth,doubleImageHeight));
                left_mode_eight_down_image.setLayoutParams(new LinearLayout.LayoutParams(singleImageWidth,doubleImageHeight));
                right_mode_eight_image.setLayoutParams(new LinearLayout.LayoutParams(singleImageWidth, tripleImageHeight * 2));
                BaseApplication.getInstance().loadImageView(left_mode_eight_up_image, "http://media.example/attms/" + modeList.get(i).getList().get(0));
                BaseApplication.getInstance().loadImageView(left_mode_eight_down_image, "http://media.example/attms/" + modeList.get(i).getList().get(1));
                BaseApplication.getInstance().loadImageView(right_mode_eight_image, "http://media.example/attms/" + modeList.get(i).getList().get(2));
                course_detail_layout.addView(mode_eight);
            }
        }


    }
    /**
     * Starts a location request through LocationUtil and copies each non-null fix into the
     * latitude and longitude fields; onReceivePoi is left empty.
     */
    private void getLocation()
    {
        LocationUtil locUtil = new LocationUtil();
        locUtil.getLocation(getActivity(), new BDLocationListener()
        {
            @Override
            public void onReceivePoi(BDLocation poi) {

            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves the previous values in place, which are 0.0 until a first fix
                // arrives.
                if (location!=null)
                {
                    LogUtil.d(TAG,location.getLatitude()+","+location.getLongitude());
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                }

            }
        });
    }
}
