package com.jalteVik.HiMaster.UI.Base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jalteVik.HiMaster.UI.activity.LoginMainActivity;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the new screens that hold fragments: reports resume and pause to Umeng analytics, hands
 * a pending login result back as BaseActivity does, and quits the app on a second back press.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private static final long EXIT_INTERVAL = 2000;
    private LoginListener loginListener;
    private boolean isLogining;
    private long lastBackTime;

    /**
     * Only the latest listener is kept; the result is delivered in onResume when the user comes
     * back from LoginMainActivity.
     */
    public void doLogin(LoginListener loginListener) {
        this.loginListener = loginListener;
        isLogining = true;
        startActivity(new Intent(this, LoginMainActivity.class));
    }

    /**
     * Nothing to restore here: the new screens keep their state in SharedPreferences and
     * MasterApplication logs in again when the process is recreated.
     */
    protected void getSavedInstanceData(Bundle savedInstanceState) {
    }

    /**
     * The first press shows a hint; a second one within two seconds closes every activity and
     * ends the process.
     */
    public void exit() {
        long now = SystemClock.uptimeMillis();
        if (lastBackTime == 0 || now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            AppUtil.finishAll();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isLogining && loginListener != null) {
            isLogining = false;
            loginListener.loginResultCallback(SharedPreferencesUtil.getInstance().isLogin());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
