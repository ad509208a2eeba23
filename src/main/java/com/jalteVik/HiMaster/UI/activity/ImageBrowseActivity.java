/*
 * Shows full-screen photos, either as one image from the imgUrl extra or as swipeable pages from
 * the imgUrls list, starting at the position extra. Each image view first shows the thumbnail
 * already held in the image loader's disk cache, then loads the full-size file from the network in
 * its place. Tapping any image closes the screen. The onResume and onPause hooks report the screen
 * to the Umeng analytics agent.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.TouchImageView;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.PictureManageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {

    private RelativeLayout rootView;
    private String imgUrl;
    private DisplayImageOptions options;
    private ArrayList<String> imgUrls;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        rootView = (RelativeLayout) findViewById(R.id.ll_root);
        Intent intent = getIntent();
        imgUrl = intent.getStringExtra("imgUrl");
        // Defaults to -1 when the caller sends no position; it is only used to pick the starting
        // page.
        position = intent.getIntExtra("position", -1);
        imgUrls = intent.getStringArrayListExtra("imgUrls");
        initView();
    }

    private void initView() {
        // A non-empty single URL wins over the list; if both are absent or empty, the root gets no
        // image view.
        if (imgUrl != null && !"".equals(imgUrl)) {
            rootView.addView(createImageView(imgUrl), 0);
        } else {
            if (imgUrls != null && imgUrls.size() > 0) {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 17.0f);
                ViewPager vp = new ViewPager(this);
                vp.setLayoutParams(mParams);
                vp.setBackgroundColor(Color.BLACK);
                // Every page view is built up front here, so a list of n URLs creates n image
                // views and decodes n cached thumbnails at once.
                ImageBrowseAdapter adapter = new ImageBrowseAdapter(getImageViews(imgUrls));
                vp.setAdapter(adapter);
                // Keeps one page on each side of the current one attached.
                vp.setOffscreenPageLimit(1);
                vp.setCurrentItem(position);
                rootView.addView(vp, 0);
            }
        }
    }

    private ImageView createImageView(String imgUrl) {
        TouchImageView iv = new TouchImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setBackgroundColor(Color.BLACK);
        // imgUrl is a path relative to the image host; the cached file for the thumbnail URL is
        // looked up and decoded to serve as the placeholder.
        String absolutePath = ImageLoader.getInstance().getDiskCache().get("http://images.example/attms/" + imgUrl).getAbsolutePath();
        LogUtil.d("图片", "absolutePath = " + absolutePath);
        Bitmap bitmap = PictureManageUtil.readBitmap(absolutePath);
        Drawable drawable = new BitmapDrawable(bitmap);
        // Rebuilds the shared options field with this image's placeholder; loadImageView below
        // reads that field, so this call must come first.
        buildDisplayImageOptions(drawable);
        // The full-size URL drops the thumbnail suffix: "a/b_thumb.jpg" becomes "a/b.jpg", while a
        // path without that suffix is loaded unchanged.
        String s = imgUrl.replace("_thumb.jpg", ".jpg");
        BaseApplication.getInstance().loadImageView(iv, "http://images.example/attms/" + s, options);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return iv;
    }

    private void buildDisplayImageOptions(Drawable drawable) {
        // The placeholder drawable is used while loading, for an empty URI and on failure, so the
        // cached thumbnail stays visible if the full image cannot be loaded.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)// resource or drawable
                .showImageForEmptyUri(drawable)// resource or drawable
                .showImageOnFail(drawable)// resource or drawable
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();
    }

    private List<View> getImageViews(List<String> imgUrls) {
        List<View> imageViews = new ArrayList<>();
        for (String imgUrl : imgUrls) {
            imageViews.add(createImageView(imgUrl));
        }
        return imageViews;
    }

    /**
     * The pages are the prebuilt views themselves, so each view is also the key object and
     * isViewFromObject compares by identity.
     */
    class ImageBrowseAdapter extends PagerAdapter {
        private final List<View> views;

        public ImageBrowseAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this page; destroyItem removes the same view without
            // discarding it, so a page swiped back to reuses it.
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics session covers the time this screen
        // is in front.
        MobclickAgent.onResume(this);  // 友盟调用需要
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);   // 友盟调用需要
    }

}
