/*
 * Shows the launch screen and decides where the user goes next. Half a second after creation it
 * reads a first-use flag: on the first run it replaces the static image with a seven-page welcome
 * pager whose last page, when tapped, starts the version check; otherwise it runs the version
 * check at once. The version check reads the client-start response cached by FileUtil and either
 * shows an update dialog or, after a one-second delay, opens MainActivity. Choosing to update
 * opens the download URL in a browser and closes the splash.
 */
package com.jalteVik.HiMaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private ImageView iv_welcom;
    /**
     * Stays null when the cached response has no data or no version list, which sends the user
     * straight to MainActivity.
     */
    private ClientStartBean.VersionList versionList;
    private String versionUrl;
    private ViewPager vp_welcom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        iv_welcom = (ImageView) findViewById(R.id.iv_welcom);
        iv_welcom.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // The 500 ms delay keeps the splash image on screen before the first-use decision swaps in
        // the pager or moves on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIsFirstUse();
            }
        }, 500);
        MobclickAgent.updateOnlineConfig(this);
    }

    private void checkVersion() {
        // The cached result is dereferenced without a check, so FileUtil must return a non-null
        // model here.
        BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
        if (baseModel.getData() != null) {
            versionList = baseModel.getData().getVersionList();
        }
        if (versionList != null) {
            // With getIsNeed() equal to 1 the non-cancelable dialog offers only the update button,
            // so MainActivity cannot be reached; any other value adds a "下次再说" button that
            // continues to MainActivity.
            if (versionList.getIsNeed() == 1) {
                new AlertDialog.Builder(SplashActivity.this).setMessage(versionList.getVersionContent()).setTitle("版本更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLoadingApp(versionList.getVersionUrl());
                    }
                }).setCancelable(false).show();
            } else {
                new AlertDialog.Builder(SplashActivity.this).setMessage(versionList.getVersionContent()).setTitle("版本更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLoadingApp(versionList.getVersionUrl());
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpMainActivity();
                    }
                }).setCancelable(false).show();
            }
        } else {
            jumpMainActivity();
        }
    }

    /**
     * First targets the stock browser activity by class name; if starting it throws, for example
     * when that browser is absent, it falls back to a plain ACTION_VIEW intent that lets the
     * system choose a handler.
     */
    private void startLoadingApp(String versionUrl) {
        if (versionUrl != null) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl));
                it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } catch (Exception e1) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl));
                Uri content_uri_browsers = Uri.parse(versionUrl);
                it.setData(content_uri_browsers);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        }
        // The splash finishes even when the URL is null, so a missing URL just closes the screen.
        finish();
    }

    private void checkIsFirstUse() {
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance();
        boolean firstUse = instance.isFirstUse();
        // Here a false result from isFirstUse() leads to the welcome pager, and writeFirstUse()
        // runs before the pages are shown, so the write happens even if the user leaves partway
        // through.
        if (!firstUse) {
            iv_welcom.setVisibility(View.GONE);
            instance.writeFirstUse();
            vp_welcom = (ViewPager) findViewById(R.id.vp_welcom);
            vp_welcom.setVisibility(View.VISIBLE);
            PagerAdapter adapter = new WelComAdapter(getWelcomViews());
            vp_welcom.setAdapter(adapter);
            // Keeps pages within five of the current one attached; on page 0 pages 0 to 5 stay
            // live, on page 3 all seven do.
            vp_welcom.setOffscreenPageLimit(5);
        } else {
            iv_welcom.setVisibility(View.VISIBLE);
            checkVersion();
        }
    }

    /**
     * Waits one second, then opens MainActivity with isNotification false, which leaves it on its
     * first tab, and finishes the splash so Back does not return here.
     */
    private void jumpMainActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("isNotification", false);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    private View[] getWelcomViews() {
        // All seven pages are built up front, and only the last gets a click listener, so tapping
        // it is the only way from the pager to the version check.
        View views[] = {getImageView(R.drawable.welcom_1), getImageView(R.drawable.welcom_2), getImageView(R.drawable.welcom_3), getImageView(R.drawable.welcom_4), getImageView(R.drawable.welcom_5), getImageView(R.drawable.welcom_6), getImageView(R.drawable.welcom_7)};
        views[views.length - 1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        return views;
    }

    private View getImageView(int imgId) {
        // The cast requires welcom_pager's root to be an ImageView; the image is set as
        // background, not as source.
        ImageView iv = (ImageView) View.inflate(this, R.layout.welcom_pager, null);
        iv.setBackgroundResource(imgId);
        return iv;
    }

    /**
     * Serves the prebuilt views by index and uses each view itself as its page key, so
     * isViewFromObject is an identity check and destroyItem removes the same instance
     * instantiateItem added, ready to be re-added later.
     */
    class WelComAdapter extends PagerAdapter {
        private final View[] views;

        public WelComAdapter(View[] views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views[position];
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views[position]);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each period this screen
        // is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
