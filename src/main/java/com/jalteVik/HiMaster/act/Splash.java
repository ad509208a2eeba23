/*
 * Shows the splash layout, waits one second, then restores a saved login: a saved third-party
 * platform goes through ShareSDK authorization, otherwise a stored phone and password are posted,
 * and with neither it opens the welcome pages or the login screen. login builds a JSON body with
 * getParams and posts it on a new thread through HttpRunnable, and its CodeBeanHandler callbacks
 * decide where to go next. On success the login data is saved, interest ids are added to
 * MasterApp.HOBBY_CID, and the user goes to the main screen or to hobby selection. Failure, cancel
 * or error lead to the login screen.
 */
package com.jalteVik.HiMaster.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
import com.jalteVik.HiMaster.bean.push.LoginQQBean;
import com.jalteVik.HiMaster.bean.push.LoginSinaWeiBoBean;
import com.jalteVik.HiMaster.bean.push.LoginWeChatBean;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.util.HashMap;

public class Splash extends Activity implements PlatformActionListener, Handler.Callback{

    MasterApp app;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; it runs the
     * one-second delay and moves onComplete back onto the main thread.
     */
    Handler handler = new Handler();
    /**
     * Sent in every login body, next to the app's version name.
     */
    int version_type = 1;

    /**
     * Returns null when the platform name matches none of the four branches, or when "LOCAL" has
     * no stored phone and password; login reads null as "no request sent".
     */
    private String getParams(String platformName,String thirdPartyID,String nikename){
        Object bean = null;
        // "LOCAL" means phone login with stored credentials; the three third-party branches differ
        // only in which id field gets thirdPartyID.
        if("LOCAL".equals(platformName)){
            bean = getData();
        }else if (Wechat.NAME.equals(platformName)) {
            LoginWeChatBean temp = new LoginWeChatBean();
            temp.setWeixinId(thirdPartyID);
            temp.setNikename(nikename);
            temp.setVersion_type(version_type);
            temp.setVersion_num(AppUtils.getVersionName(this));
            bean = temp;
        }else if(QQ.NAME.equals(platformName)){
            LoginQQBean temp = new LoginQQBean();
            temp.setQqId(thirdPartyID);
            temp.setNikename(nikename);
            temp.setVersion_type(version_type);
            temp.setVersion_num(AppUtils.getVersionName(this));
            bean = temp;
        }else if(SinaWeibo.NAME.equals(platformName)){
            LoginSinaWeiBoBean temp = new LoginSinaWeiBoBean();
            temp.setWeiboId(thirdPartyID);
            temp.setNikename(nikename);
            temp.setVersion_type(version_type);
            temp.setVersion_num(AppUtils.getVersionName(this));
            bean = temp;
        }
        return bean != null ? JSONUtil.fromObject(bean) :null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        app = (MasterApp) getApplication();

        // The 1000 ms delay keeps the splash visible for at least a second before any login or
        // navigation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Third-party login if one was saved, otherwise try the saved phone login,
                // otherwise show the welcome pages or the login screen.
                String newThirdPartyLoginWay = SharedPreUtil.getLoginWay(Splash.this);
                // Example: a stored "QQ" goes to authorize, while a stored "LOCAL", an empty
                // string or null falls through to the phone login.
                if(newThirdPartyLoginWay!=null&&!newThirdPartyLoginWay.equals("")&&!newThirdPartyLoginWay.equals("LOCAL")){
                    authorize(newThirdPartyLoginWay);
                }else if(!login("LOCAL", "", "")){
                    // A true install flag opens the Welcome pages, otherwise the login screen is
                    // shown.
                    if(SharedPreUtil.getInstallInfo(Splash.this)) {
                        Intent intent = new Intent();
                        intent.setClass(Splash.this, Welcome.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(Splash.this, LoginMainActivity.class);
                        startActivity(intent);
                    }

                    finish();
                }
            }
        },1000);

    }



    /**
     * With a still-valid authorization the id and name come from the platform's stored data and
     * login runs at once; otherwise this activity becomes the listener and showUser starts
     * authorization, whose result comes back through onComplete, onCancel or onError.
     */
    public void authorize(String platName) {
        Platform plat = ShareSDK.getPlatform(this, platName);
        if (plat.isValid()) {

            String userId = plat.getDb().getUserId();
            String nikename = plat.getDb().getUserName();
            Log.e("yhx", userId);
            login(platName, userId, nikename);

        } else {
            plat.setPlatformActionListener(this);
            plat.SSOSetting(true);
            plat.showUser(null);
        }
    }

    /**
     * Returns true once the request thread is started; every later step happens in the listener.
     */
    private boolean login(String platformName, String thirdPartyID, String nikeName) {

        // The endpoint is chosen per platform by Login.getRequest.
        String url = Login.getRequest(platformName);

        String params = getParams(platformName, thirdPartyID, nikeName);
        if (params == null) {
            return false;
        }

        // The handler gets the looper of the calling thread; every caller here runs on the main
        // thread, so the listener can start activities and finish.
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this, Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
            @Override
            public void success(String response) {
                LoginJSONBean data = JSONUtil.getLoginJSONBean(response);
                SharedPreUtil.saveLoginInfo(Splash.this, data);

                // Example: interests with cids 3 and 7 add "3" and "7" to HOBBY_CID and open the
                // main screen; an empty list opens hobby selection instead.
                if(data.getInterestList().size() > 0) {
                    for(int i = 0; i < data.getInterestList().size();  i++) {
                        int cid = data.getInterestList().get(i).getCid();
                        MasterApp.HOBBY_CID.add(String.valueOf(cid));
                    }

                    startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.this.finish();
                } else {

                    startActivity(new Intent(Splash.this, SelectHobby.class));
                    Splash.this.finish();
                }
            }

            @Override
            public void fail() {
                startActivity(new Intent(Splash.this, LoginMainActivity.class));
                Splash.this.finish();
            }

            @Override
            public void all() {

            }
        }))).start();
        return true;
    }



    /**
     * Returns null unless both phone and password are stored; the password is sent as its MD5
     * hash, not as stored.
     */
    private LoginBean getData(){
        String phoneStr = SharedPreUtil.getPhone(this);
        String passwordStr = SharedPreUtil.getPassword(this);
        LoginBean rb = null;
        if(phoneStr!=null&&passwordStr!=null){
            rb = new LoginBean();
            rb.setMobile(phoneStr);
            rb.setPwd(AppUtils.getMD5(passwordStr));
            rb.setVersion_type(version_type);
            rb.setVersion_num(AppUtils.getVersionName(this));
        }
        return rb;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // A cancelled authorization drops back to the manual login screen.
        startActivity(new Intent(Splash.this, LoginMainActivity.class));
        finish();
    }

    @Override
    public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> res) {
        // Logs in as authorize does for a valid platform, on the main thread, which login's
        // handler needs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                login(arg0.getName(), arg0.getDb().getUserId(), arg0.getDb().getUserName());
            }
        });
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        startActivity(new Intent(Splash.this, LoginMainActivity.class));
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
