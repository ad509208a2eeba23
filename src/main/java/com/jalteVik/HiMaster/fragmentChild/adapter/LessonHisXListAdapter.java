/*
 * Binds HisLessonBean entries into list rows showing title, address, price, sign-up count, the
 * first image parsed from the bean's image JSON and a distance from the device to the lesson. Each
 * bind starts a new location request through LocationUtil; its callback works out the distance
 * with DistanceUtil and writes it only if the row's distance view still belongs to the same bean.
 * A click opens LessonDetail with the course id and title. Images use the app's default
 * ImageLoader options.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.jalteVik.HiMaster.bean.fetch.HisLessonBean;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.fragmentChild.STGVImageView;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.LocationUtil;

import java.util.ArrayList;

public class LessonHisXListAdapter extends BaseAdapter {

    private Context con;
    private LayoutInflater mInflater;
    private ArrayList<HisLessonBean> mData;
    private DisplayImageOptions options;

    public LessonHisXListAdapter(Context context, ArrayList<HisLessonBean> mData) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        this.con = context;
        // Display options come from MasterApp's default, not from the caller as in the other
        // adapters here.
        options = MasterApp.getDefaultLoadImgOptions();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views get a ViewHolder with all child views looked up once; recycled views read it
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_fragment_activity_list_item, null);
            holder = new ViewHolder();

            holder.introduce = (TextView) convertView
                    .findViewById(R.id.intro);
            holder.distance = (TextView) convertView
                    .findViewById(R.id.distance);
            holder.market_price = (TextView) convertView
                    .findViewById(R.id.market_price);
            holder.signCount = (TextView) convertView
                    .findViewById(R.id.signcount);

            holder.location = (TextView) convertView
                    .findViewById(R.id.location);

            holder.image = (STGVImageView) convertView
                    .findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HisLessonBean beanItem = mData.get(position);
        holder.introduce.setText(beanItem.getTitle());
        holder.location.setText(beanItem.getAddress());
        // 设置原价
        holder.market_price.setText(beanItem.getPrice() + "元");
        // A sign count of 12 is shown as "12人报名".
        holder.signCount.setText(beanItem.getSign_count() + "人报名");
        // Only the first path in the parsed list is used; it both loads the image and gives the
        // path that setImageWH receives.
        Img_path img_path = JSONUtil.getImg_path(beanItem.getImg_path());
        if (img_path != null && img_path.getImg_path().size() > 0) {
            loadImage(holder.image, img_path.getImg_path().get(0).getPath());
            holder.image.setImageWH(img_path.getImg_path().get(0).getPath());
        } else {
            // With no image, any load still running for this recycled view is cancelled and the
            // old picture cleared, so an earlier row's image neither stays nor arrives late.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(con, LessonDetail.class);
                intent.putExtra("course_id", String.valueOf(beanItem.getCourse_id()));
                intent.putExtra("title", beanItem.getTitle());

                con.startActivity(intent);
            }
        });


        // A new LocationUtil is made for every bind, and it is stopped in the callback after the
        // first non-null location.
        final LocationUtil locUtil = new LocationUtil();
        final TextView distanTemp = holder.distance;
        // Tagging the distance view with this bean lets the asynchronous callback check whether
        // the view was rebound to another bean before it writes.
        distanTemp.setTag(beanItem);
        locUtil.getLocation(con, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    LatLng ll = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    locUtil.stop();

                    // Distance in metres between the device and the point LocationUtil derives
                    // from the bean's offset.
                    double distance = DistanceUtil.getDistance(ll,LocationUtil.getLatLng(beanItem.getOffset()));
                    // metres to kilometres with one decimal
                    distance = (int)distance/100/10.0;
                    // For example, 12345.6 m becomes 12345, then 123 by integer division, then
                    // 12.3, shown as "12.3km"; the text is set only if the view's tag is still
                    // this same bean object.
                    if (distanTemp.getTag() == beanItem) {
                        distanTemp.setText(distance+"km");
                    }
                }
            }

            @Override
            public void onReceivePoi(BDLocation bdLocation) {

            }
        });

        return convertView;
    }


    private void loadImage(ImageView img, String url) {
        ImageLoader.getInstance().displayImage("http://images.example/attms/" + url, img, options);
    }

    /**
     * Child views of one row, kept as the row view's tag for reuse.
     */
    public static class ViewHolder {
        public STGVImageView image;
        public TextView introduce;
        public TextView distance;
        public TextView market_price;
        public TextView signCount;
        public TextView location;

    }

}
