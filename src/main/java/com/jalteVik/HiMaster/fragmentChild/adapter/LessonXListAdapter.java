/*
 * Fills a course list with the cover image, author info, price, sign-up count, area name and
 * distance from the device. Each bind also asks LocationUtil for a fresh position. The callback
 * stores that position in shared fields and app-wide statics and stops the request. It writes the
 * distance only if the distance view still belongs to the same bean. Tapping the location label
 * starts navigation in whichever of two map apps is installed, using the last stored position as
 * the origin. Tapping the cover opens the course detail, and tapping the author block opens the
 * user page.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.UserCenter;
import com.jalteVik.HiMaster.bean.fetch.Gcj02;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.fetch.LessonJSONBean;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.LocationUtil;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class LessonXListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<LessonJSONBean.Data.LessonBean> mData;
    private DisplayImageOptions options;

    private Context con;

    /**
     * Last position received by any row's location callback; it stays 0.0 until a fix arrives, and
     * the map intent uses it as the origin.
     */
    protected double loclat;
    protected double loclon;

    /**
     * The same last position as a LatLng, used for the distance calculation.
     */
    protected LatLng ll;

    String lessonState = "lesson";

    public LessonXListAdapter(Context context,
                              ArrayList<LessonJSONBean.Data.LessonBean> mData) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        options = MasterApp.getDefaultLoadImgOptions();
        con = context;
    }

    public static class ViewHolder {
        public TextView introduce;
        public TextView username;
        public TextView userIntroduce;
        public TextView job;
        public TextView distance;
        public TextView likeCount;
        public TextView signCount;
        public TextView location;
        public STGVImageView image;
        public ImageView userPhoto;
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
     * Tells the list that not every row is enabled; isEnabled is not overridden, so BaseAdapter
     * still reports each row as enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in a ViewHolder only when no recycled view is
        // passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.child_fragment_lesson_list_item, null);
            holder = new ViewHolder();
            holder.introduce = (TextView) convertView
                    .findViewById(R.id.intro);
            holder.username = (TextView) convertView
                    .findViewById(R.id.nikename);
            holder.userIntroduce = (TextView) convertView
                    .findViewById(R.id.userintro);
            holder.job = (TextView) convertView.findViewById(R.id.job);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likecount);
            holder.signCount = (TextView) convertView.findViewById(R.id.signcount);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.image = (STGVImageView) convertView.findViewById(R.id.item_image);
            holder.userPhoto = (ImageView) convertView.findViewById(R.id.img_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LessonJSONBean.Data.LessonBean beanItem = mData.get(position);

        // offset is "lng,lat", so "121.47,31.23" gives lng 121.47 and lat 31.23; a null offset,
        // one with no comma or one with a non-numeric part throws here.
        String temp[] = beanItem.getOffset().split(",");
        final double lng = Double.parseDouble(temp[0]);
        final double lat = Double.parseDouble(temp[1]);

        holder.introduce.setText(beanItem.getTitle());
        holder.username.setText(beanItem.getNikename());
        holder.job.setText(beanItem.getCompany());
        loadImage(holder.userPhoto, beanItem.getImg_top());
        holder.userIntroduce.setText(beanItem.getIntro());
        // A null address becomes empty; when it has more than one space-separated part only the
        // second is shown, so "A B C" shows "B".
        String addressstr = beanItem.getAddress();
        if (addressstr == null) {
            addressstr = "";
        }
        String address[] = addressstr.split(" ");
        if (address.length > 1) {
            addressstr = address[1];
        }
        holder.location.setText(addressstr);
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first map package is tried first, with an intent URI that routes by car from
                // the stored position to this course; errors while parsing or starting the intent
                // are caught and printed.
                if (AppUtils.isAvilible(con, "com.baidu.BaiduMap")) {// 传入指定应用包名
                    try {
                        Intent intent = Intent
                                .getIntent(
                                        "intent://map/direction?origin=latlng:"
                                                + loclat
                                                + ","
                                                + loclon
                                                + "|name:我的位置&destination=latlng:"
                                                + lat
                                                + ","
                                                + lng
                                                + "|name:终点位置&mode=driving&region=上海&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        con.startActivity(intent); //启动调用
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AppUtils.isAvilible(con, "com.autonavi.minimap")) {// 传入指定应用包名
                    // Otherwise the second map app gets the destination converted from bd09 to
                    // gcj02 coordinates; this path has no try, and when neither app is installed
                    // the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Gcj02 gps = AppUtils.bd09_To_Gcj02(lat, lng);
                    Log.e("trans", gps.getLat() + "");
                    Log.e("trans", gps.getLng() + "");
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=Master&lat="
                            + gps.getLat() + "&lon=" + gps.getLng() + "&dev=0"));
                    intent.setPackage("com.autonavi.minimap");
                    con.startActivity(intent);
                }
            }
        });
        // Tags the label with the raw offset string.
        holder.location.setTag(beanItem.getOffset());

        // likeCount shows the price with a yuan suffix, not a like count.
        holder.likeCount.setText(String.valueOf(beanItem.getPrice()) + "元");
        holder.signCount.setText(String.valueOf(beanItem.getSign_count()) + "人报名");
        Img_path img_path = JSONUtil.getImg_path(beanItem.getImg_path());
        if (img_path != null && img_path.getImg_path().size() > 0) {
            loadImage(holder.image, img_path.getImg_path().get(0).getPath());
            // setImageWH gets the same relative path that was just passed to the image load.
            holder.image.setImageWH(img_path.getImg_path().get(0).getPath());
        } else {
            // Cancels any pending load and clears the view so a recycled row doesn't show the
            // previous course's cover.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, LessonDetail.class);
                intent.putExtra("course_id", beanItem.getCourse_id());
                intent.putExtra("title", beanItem.getTitle());
                intent.putExtra("", beanItem.getIs_hot());
                con.startActivity(intent);
            }
        });
        // Tapping the author block opens the user page for the bean's uid.
        convertView.findViewById(R.id.userInfo_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(con, UserCenter.class);
                        intent.putExtra("uid", beanItem.getUid());
                        con.startActivity(intent);
                    }
                });
        /** 计算距离 */
        final LocationUtil locUtil = new LocationUtil();
        // A new LocationUtil is created on every bind, so each bound row makes its own location
        // request.
        final TextView distanTemp = holder.distance;
        // The bean tag lets the callback check that this view still shows the same course when the
        // fix arrives.
        distanTemp.setTag(beanItem);
        locUtil.getLocation(con, new BDLocationListener() {
            @Override
            public void onReceivePoi(BDLocation location) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    ll = new LatLng(location.getLatitude(), location.getLongitude());
                    loclat = location.getLatitude();
                    loclon = location.getLongitude();
                    // Also writes the position into the app-wide MasterApp.LAT and LNG strings.
                    MasterApp.LAT = String.valueOf(ll.latitude);
                    MasterApp.LNG = String.valueOf(ll.longitude);//将经纬度转化为string赋值到静态变量lat和lng中
                    locUtil.stop();
                    // DistanceUtil returns metres. Integer division keeps whole hundreds, and
                    // dividing by 10.0 gives km with one decimal, truncated: 2345.6 m becomes
                    // 2345, then 23, then 2.3 km.
                    double distance = DistanceUtil.getDistance(ll, LocationUtil.getLatLng(beanItem.getOffset()));
                    int td = ((int) distance) / 100;
                    distance = td / 10.0;
                    // Skips the update if the view has since been rebound to another bean.
                    if (distanTemp.getTag() == beanItem) {
                        distanTemp.setText(String.valueOf(distance) + "km");
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Prefixes the fixed image host to a relative path and loads it with the shared display
     * options; it is used for both the avatar and the cover.
     */
    private void loadImage(ImageView img, String avatarPath) {
        String url = "http://resx.images.example/attms/"
                + avatarPath;
        ImageLoader.getInstance().displayImage(url, img, options);
    }


}
