/*
 * Hosts the three main tabs (course list, course rooms, user centre) in a FragmentTabHost and
 * checks connectivity on entry. onCreate first warns when no active network is available, offering
 * a settings screen, then reads the intent extras and builds the tabs. Opening the user-centre tab
 * by tapping it requires a stored login; without one it starts the login flow from
 * BaseFragmentActivity instead of switching. Each resume refreshes that tab's badge from a
 * shared-preferences flag, and static helpers open location or network settings.
 */
package com.jalteVik.HiMaster.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.fragment.CourseRoomListFragment;
import com.jalteVik.HiMaster.UI.fragment.NewCourseListFragment;
import com.jalteVik.HiMaster.UI.fragment.NewUserCenterFragment;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = "MainActivity";
    private FragmentTabHost tabHost;
    /**
     * Set in initTabs, which onCreate calls before any onResume, so updateBadgeView always finds
     * it assigned.
     */
    private View meBadgeView;
    private boolean isNotification;
    private boolean isAttention;
    protected Context context;
    protected LocationListener locationListener;
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The dialog cannot be cancelled, so the user must choose: "取消" (positive) just dismisses,
        // while "确定" (negative) opens the data roaming settings.
        if (!isOPen(MainActivity.this)) {
            new AlertDialog.Builder(MainActivity.this).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 转到打开网络界面
                    MainActivity.openNetwork(MainActivity.this);
                }
            }).setCancelable(false).show();
        }
        // Both extras default to false; SplashActivity passes isNotification false, so a normal
        // launch stays on the first tab.
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        isAttention = getIntent().getBooleanExtra("isAttention", false);
        initTabs();
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed in realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        View tab_course = getLayoutInflater().inflate(R.layout.tab_course_view, null);
        View tab_contact = getLayoutInflater().inflate(R.layout.tab_course_room_view, null);
        View tab_me = getLayoutInflater().inflate(R.layout.tab_user_center_view, null);
        meBadgeView = tab_me.findViewById(R.id.me_badge);

        // Tags "1" to "3" become indexes 0 to 2, and index 2, the user centre, is the one referred
        // to below.
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(tab_course), NewCourseListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(tab_contact), CourseRoomListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator(tab_me), NewUserCenterFragment.class, null);
        // Replacing indicator 2's click listener overrides the host's own switching: the tab
        // changes only through setCurrentTab when logged in, and because the login callback is
        // empty, a successful login does not switch tabs by itself.
        tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = SharedPreferencesUtil.getInstance().isLogin();
                if (!isLogin) {
                    Context context = MainActivity.this;
                    if (context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {

                            }
                        });
                    }
                } else {
                    tabHost.setCurrentTab(2);
                }
            }
        });
        // setShowDividers exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            // 3.0版以后特有的方法，用来设置各个标签的中的容器左右上下之间的分隔符，而不改变其他View的样式
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // A true isNotification selects the user-centre tab directly, without going through the
        // login check in the click listener.
        if (isNotification) {
            tabHost.setCurrentTab(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshing on every resume picks up a badge flag changed while another screen was in
        // front.
        updateBadgeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 更新用户中心未读信息提示
     */
    public void updateBadgeView() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        if (sharedPreferencesUtil.isShowMeBadge()) {
            meBadgeView.setVisibility(View.VISIBLE);
        } else {
            meBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only the first down event of a Back press (repeat count 0) by calling exit();
     * returning false without calling super skips the default Back handling that would finish the
     * activity. Held-key repeats, the up event and all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exit();
            flag = false;
        } else {
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null active
     * network gives false.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Uses request code 0, the same code as openNetwork, so a result handler could not tell the
     * two settings screens apart.
     */
    public static final void openGPS(Activity activity) {
        Intent GPSIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(GPSIntent, 0);
    }

    public static final void openNetwork(Activity activity) {
        Intent networkIntent = new Intent(
                Settings.ACTION_DATA_ROAMING_SETTINGS);
        activity.startActivityForResult(networkIntent, 0);
    }

    private void checkNetWork() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的移动网络和wifi").setMessage("是否对网络进行设置？");
            b.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The action given to this constructor is replaced by setAction(ACTION_VIEW)
                    // below; only the explicit WirelessSettings component decides which screen
                    // opens.
                    Intent mIntent = new Intent("/");
                    ComponentName comp = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    mIntent.setComponent(comp);
                    mIntent.setAction(Intent.ACTION_VIEW);
                    startActivityForResult(mIntent, 0);
                }
            }).setNeutralButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).show();
        }
    }
}
