/*
 * Runs once per process at startup: after base initialisation it sets up the share and push SDKs,
 * starts a location fix, tries a silent login with remembered credentials and reports the client
 * start to the server. The three network or location steps only start asynchronous work through
 * LocationUtil and HttpManager callbacks; onCreate does not wait for any of them. They share state
 * only through the SharedPreferencesUtil singleton: the location callback writes city and
 * coordinates, the login callback writes account data, and appStart reads the stored client id.
 * setFragmentTag is an unrelated static helper for tagging fragments.
 */
package com.jalteVik.HiMaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.igexin.sdk.PushManager;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.LoginBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LocationUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.io.File;

public class MasterApplication extends BaseApplication {

    private static final String APP_DIR = "Master";

    @Override
    public void onCreate() {
        super.onCreate();
        // Push initialisation runs before autoLogin, which asks the push manager for its client id
        // to send with the login request.
        ShareSDK.initSDK(this);
        //个推SDK初始化
        PushManager.getInstance().initialize(this);
        getLocation();
        autoLogin();
        appStart();
        String SDCARD_PATH_DEFAULT = Environment.getExternalStorageDirectory().getPath();
        String APP_PATH = SDCARD_PATH_DEFAULT + File.separator;
        String crashPath = APP_PATH + "/crash/";
    }

    /**
     * Puts the tag under the "tag" key of a new argument Bundle, replacing any arguments the
     * fragment already had, and returns the same fragment so the call can be chained.
     */
    public static Fragment setFragmentTag(Fragment fg, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * 通过百度定位获取当前位置并保存
     */

    public void getLocation() {
        // locUtil is final so the anonymous listener can stop it once the first usable fix
        // arrives.
        final LocationUtil locUtil = new LocationUtil();
        locUtil.getLocation(this, new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation bdLocation) {

            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored and the request keeps running, so the first non-null
                // fix is the one that gets saved.
                if (null != location) {
                    // 获取纬度
                    double latitude = location.getLatitude();
                    // 获取经度
                    double longitude = location.getLongitude();
                    // 获取当前城市
                    String city = location.getCity();
                    // 保存当前城市
                    SharedPreferencesUtil.getInstance().putString("city", city);
                    // Coordinates are stored as strings built by concatenation, e.g. 39.9 becomes
                    // "39.9", so readers get text and must parse it back themselves.
                    SharedPreferencesUtil.getInstance().putString("latitude", "" + latitude);
                    SharedPreferencesUtil.getInstance().putString("longitude", "" + longitude);
                    // Stopping inside the callback makes this a one-shot fix rather than
                    // continuous tracking.
                    locUtil.stop();
                }
            }
        });
    }

    public void autoLogin() {
        //查询本地存储中是否存在记住的密码 如果记住则自动登录
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        final String userName = sharedPreferencesUtil.getUserName();
        final String password = sharedPreferencesUtil.getUserPwd();
        // Both stored values must be non-null and non-empty; otherwise no request is sent at all.
        if (userName != null && userName.length() > 0 && password != null && password.length() > 0) {
            String deviceToken = AppUtil.getDeviceToken(this);
            String clientid = PushManager.getInstance().getClientid(this);
            // The password is sent as its MD5 hash, while the plain value is what gets saved
            // locally again on success.
            HttpManager.getInstance().loginIn(new MasterHttpListener<BaseModel<LoginBean>>() {
                @Override
                public void success(BaseModel<LoginBean> listBaseModel) {
                    int code = listBaseModel.getCode();
                    // Only code 200 counts as success; any other code, and the error path, leave
                    // stored login data unchanged.
                    if (code == 200) {
                        LoginBean data = listBaseModel.getData();
                        SharedPreferencesUtil.getInstance().saveLoginInfo(true, userName, password, data.getUid());
                        SharedPreferencesUtil.getInstance().saveLoginPassword(password);
                        SharedPreferencesUtil.getInstance().saveLoginUserIdentity(data.getIdentity());
                        SharedPreferencesUtil.getInstance().saveLoginUserTopUri(data.getImgTop());
                        Intent intent = new Intent();
                        intent.putExtra("uid", listBaseModel.getData().getUid());
                        AppUtil.finishAll();
                    }
                }

                @Override
                public void error(Exception e) {
                }

                @Override
                public void finish() {
                }
            }, userName, AppUtil.getMD5(password), "1", AppUtil.GetVersionCode() + "", clientid, deviceToken);
        }
    }

    /**
     * Sends the stored client id, or an empty string when none is saved, along with the version
     * code; the response is not handled here.
     */
    public void appStart() {
        HttpManager.getInstance().clientStarting(new MasterHttpListener<BaseModel<ClientStartBean>>() {
            @Override
            public void success(BaseModel<ClientStartBean> clientStartBeanBaseModel) {
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        }, SharedPreferencesUtil.getInstance().getString("clientid", ""), "", "1", AppUtil.GetVersionCode() + "");
    }
}
