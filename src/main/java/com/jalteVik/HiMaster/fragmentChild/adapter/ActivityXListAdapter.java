/*
 * Binds a list of ActivityBean entries to rows that show the title, a short address, price,
 * sign-up count, cover image and distance from the device. getView splits each item's
 * comma-separated offset into longitude and latitude, then asks LocationUtil for a device fix.
 * That callback fills the distance text and stores the fix in loclat and loclon, which the address
 * click handler later reads as the route origin. Tapping the address opens an installed map app
 * for navigation, and tapping the row opens ActivityDetail for that item.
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
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.bean.fetch.ActivityBean;
import com.jalteVik.HiMaster.bean.fetch.Gcj02;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.LocationUtil;

import java.util.ArrayList;

/**
 * 活动的适配器
 *
 */
public class ActivityXListAdapter extends BaseAdapter {

    /**
     * Assigned from the constructor argument without copying, so rows read the caller's list
     * directly and changes show after notifyDataSetChanged.
     */
    private ArrayList<ActivityBean> mData;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private String activityState = "activity";

    private Context con;
    /**
     * Latest device latitude and longitude, written by whichever row's location callback fires
     * last. They stay 0.0 until the first fix arrives, and the map click handler reads them as the
     * route origin.
     */
    protected double loclat;
    protected double loclon;

    public ActivityXListAdapter(Context context, ArrayList<ActivityBean> data) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        con = context;
        options = MasterApp.getDefaultLoadImgOptions();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the
        // ViewHolder stored as their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_fragment_activity_list_item, null);
            holder = new ViewHolder();

            holder.introduce = (TextView) convertView.findViewById(R.id.intro);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.likeCount = (TextView) convertView.findViewById(R.id.market_price);
            holder.signCount = (TextView) convertView.findViewById(R.id.signcount);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.image = (STGVImageView) convertView.findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActivityBean beanItem = mData.get(position);
        
        // 解析活动坐标
        String offset = beanItem.getOffset();
        // The offset is expected as "longitude,latitude"; for example "121.47,31.23" gives lng
        // 121.47 and lat 31.23. An offset without a comma makes segments[1] throw, and a null
        // offset throws on split.
        String segments[] = offset.split(",");
        Log.e("Time", offset+","+segments[0]+","+segments[1]);
        final double lng = Double.parseDouble(segments[0]);
        final double lat = Double.parseDouble(segments[1]);

        holder.introduce.setText(beanItem.getTitle());
        String location = beanItem.getAddress();
        if(location == null){
            location = "";
        }
        // Only the second space-separated token is shown when there is one, so "City District
        // Street" becomes "District". A single token or an empty string is shown whole.
        String[] arrays = location.split(" ");
        if(arrays.length > 1){
            location = arrays[1];
        }
        holder.location.setText(location);
        holder.location.setTag(beanItem.getOffset());
        holder.location.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 点击调用手机地图 百度地图优先 其次高德
                if(AppUtils.isAvilible(con, "com.baidu.BaiduMap")){
                    try {
                        // The intent URI puts latitude before longitude for both ends. The origin
                        // comes from the shared loclat/loclon and the destination from this item's
                        // parsed offset. Failures while parsing or launching are caught and only
                        // printed.
                        Intent intent = Intent.getIntent("intent://map/direction?" + 
                                "origin=latlng:"+loclat+","+loclon+"|name:我的位置&" +        //起点信息 
                                "destination=latlng:"+lat+","+lng+"|name:终点位置&" +       //终点信息 
                                "mode=driving&" +           //导航路线方式 
                                "region=上海&" +
                                "src=yourCompanyName|yourAppName#Intent;" + 
                                "scheme=bdapp;package=com.baidu.BaiduMap;end"); 
                        con.startActivity(intent); //启动调用    
                     } catch (Exception e) { 
                         e.printStackTrace();
                     }    
                }else if(AppUtils.isAvilible(con, "com.autonavi.minimap")){
                    // This branch runs only when the first map package is missing and the second
                    // is installed. The coordinates first go through AppUtils.bd09_To_Gcj02, then
                    // into a navi URI limited to that package, with no origin.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Gcj02 cc =  AppUtils.bd09_To_Gcj02(lat,lng);
                    Log.e("trans", cc.getLat()+"");
                    Log.e("trans", cc.getLng()+"");
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=Master&lat="+cc.getLat()+"&lon="+cc.getLng()+"&dev=0"));
                    intent.setPackage("com.autonavi.minimap");
                    con.startActivity(intent);
                }
            }
        });
        // 显示数字
        holder.likeCount.setText(String.valueOf(beanItem.getPrice())
                + "元");
        holder.signCount.setText(String.valueOf(beanItem.getSign_count())
                + "人报名");

        // Img_path is parsed from the item's JSON string and only its first path is used.
        // setImageWH receives that path before loading starts.
        Img_path img_path = JSONUtil.getImg_path(beanItem.getImg_path());
        // Clears the image a recycled row still shows, for items without a path.
        ImageLoader.getInstance().cancelDisplayTask(holder.image);
        holder.image.setImageDrawable(null);
        if (img_path != null) {
            if (img_path.getImg_path().size() > 0) {
                holder.image.setImageWH(img_path.getImg_path().get(0)
                        .getPath());
                loadImage(holder.image, img_path.getImg_path().get(0)
                        .getPath());
            }
        }
        
        // 定位后计算并显示距离
        final TextView distanTemp = holder.distance;
        // The distance view is tagged with this bean so the asynchronous callback can tell whether
        // the row was rebound to another item before the fix arrived.
        distanTemp.setTag(beanItem);
        // A new LocationUtil is started on every bind and stopped after its first non-null fix. A
        // null fix leaves it running and the distance text unchanged.
        final LocationUtil locUtil = new LocationUtil();
        locUtil.getLocation(con, new BDLocationListener() {
            
            @Override
            public void onReceivePoi(BDLocation poiLocation) {
                
            }
            
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if(bdLocation != null){
                    LatLng location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    loclat = bdLocation.getLatitude();
                    loclon = bdLocation.getLongitude();
                    locUtil.stop();
                    double distan = DistanceUtil.getDistance(location,LocationUtil.getLatLng(beanItem.getOffset()) );
                    // Truncates metres to tenths of a kilometre: 2567.8 m casts to 2567, integer
                    // division by 100 gives 25, and dividing by 10.0 gives 2.5.
                    distan = (int) distan / 100 / 10.0;
                    // Identity comparison with the tag, so a recycled row now showing another bean
                    // does not get this item's distance.
                    if (distanTemp.getTag() == beanItem) {
                        distanTemp.setText(String.valueOf(distan) + "km");
                    }
                }
            }
        });
        
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(con, ActivityDetail.class);
                Log.e("yhb","ActivityXListAdapter->" +beanItem.getActivity_id() + " " + beanItem.getTitle());
                // ActivityDetail receives the numeric id converted to a String extra, along with
                // the title.
                intent.putExtra("activity_id", String.valueOf(beanItem.getActivity_id()));
                
                intent.putExtra("title", beanItem.getTitle());
                con.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Appends the bean's relative path to a fixed base URL and loads it asynchronously with the
     * shared display options from MasterApp.
     */
    private void loadImage(ImageView img, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        String imageUrl = "http://res.example/attms/" + url;
        loader.displayImage(imageUrl, img, options);
    }

    /**
     * Caches one inflated row's child views; it is stored as that row's tag.
     */
    public static class ViewHolder {
        public TextView introduce;
        public TextView distance;
        public TextView likeCount;
        public TextView signCount;
        public TextView location;
        public STGVImageView image;
    }
}
