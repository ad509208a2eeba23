/*
 * Base activity that caches the application object, reports resume and pause to Umeng analytics,
 * and relays a login result back to whoever asked for it. doLogin stores a listener, raises a flag
 * and opens the login screen. When this same activity resumes afterwards, onResume clears the flag
 * and hands the stored login state to the listener once.
 */
package com.jalteVik.HiMaster.UI.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.UI.activity.LoginMainActivity;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    protected MasterApplication masterApp;
    private LoginListener loginListener;
    private boolean isLogining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast fails with ClassCastException unless the app's Application object is a
        // MasterApplication.
        masterApp = (com.jalteVik.HiMaster.MasterApplication) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The result is never returned here; it arrives only through onResume of this same activity
     * instance once the login screen is left.
     */
    public void doLogin(LoginListener loginListener) {
        this.loginListener = loginListener;
        isLogining = true;

        Intent intent = new Intent(this, LoginMainActivity.class);
        startActivity(intent);
    }

    public void shareToPlatform(String platformName, String title, String content, String imgUrl, String url, String scourId) {
        if (platformName == null || platformName.equalsIgnoreCase(SinaWeibo.NAME)
                || platformName.equalsIgnoreCase(QQ.NAME) || platformName.equalsIgnoreCase(Wechat.NAME)
                || !platformName.equalsIgnoreCase(Wechat.NAME)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        MobclickAgent.onResume(this);

        // The flag is cleared before the callback so a later resume does not report again. The
        // result comes from stored preferences, not from the login screen itself.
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
