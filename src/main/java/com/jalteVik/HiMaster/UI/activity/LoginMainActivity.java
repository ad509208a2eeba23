/*
 * Offers the login choices: closing, moving on to phone-number login, or third-party login through
 * ShareSDK with WeChat, Sina Weibo or QQ. A third-party tap calls authorize, which asks the
 * platform for the user's profile and sets this activity as listener. ShareSDK then calls
 * onComplete, onError or onCancel, and each wraps the outcome in a Message that handleMessage uses
 * for user feedback. onComplete also copies the platform's user id, unionid, nickname and icon
 * into fields and calls ThirdLogin. ThirdLogin posts these to the server endpoint for that
 * platform and, on code 200, saves the session and calls AppUtil.finishAll.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.LoginBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Serves at once as click listener, ShareSDK action listener and Handler callback, so platform
 * results and their feedback messages all come back to this instance.
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    private static final String TAG = "LoginMainActivity";
    private String deviceToken;
    private String clientid;//个推id

    /**
     * Holds AppUtil.GetVersionCode() and is sent as the version argument of every third-party
     * login.
     */
    private String version_name;

    private ImageView close;
    private ImageView login_style;
    private ImageView login_style_wx;
    private ImageView login_style_wb;
    private ImageView login_style_qq;

    /**
     * Profile values copied from the platform's stored data in onComplete. They describe the last
     * authorized account and are read by ThirdLogin.
     */
    private String nikename;
    private String img_top;
    private String unionid;//第三方账号的唯一标识Id
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_main);
        // Runs in onCreate, before any login button can be tapped, so ShareSDK is set up before
        // authorize calls getPlatform.
        ShareSDK.initSDK(this);//初始化ShareSDK

        AppUtil.addActivity(this);

        deviceToken = AppUtil.getDeviceToken(this);
        clientid = PushManager.getInstance().getClientid(this);
        version_name = AppUtil.GetVersionCode();

        initView();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        login_style = (ImageView) findViewById(R.id.choose_login_style);
        login_style_wx = (ImageView) findViewById(R.id.login_style_wx);
        login_style_wb = (ImageView) findViewById(R.id.login_style_wb);
        login_style_qq = (ImageView) findViewById(R.id.login_style_qq);

        close.setOnClickListener(this);
        login_style.setOnClickListener(this);
        login_style_wx.setOnClickListener(this);
        login_style_wb.setOnClickListener(this);
        login_style_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.choose_login_style://选择登录方式--手机号登录

                // Phone login continues in CheckPhoneNumberActivity; this screen is not finished
                // here.
                Intent login = new Intent(this, CheckPhoneNumberActivity.class);
                startActivity(login);
                break;
            case R.id.login_style_wx:
                authorize(Wechat.NAME);

                break;
            case R.id.login_style_wb:
                authorize(SinaWeibo.NAME);

                break;
            case R.id.login_style_qq:
                authorize(QQ.NAME);

                break;
            default:
                break;
        }
    }

    /**
     * Picks the endpoint by platform name; a name that matches none of the three sends nothing.
     * The nikename and img_top parameters shadow the fields of the same name, but userId and
     * unionid come from the fields, so onComplete must set them first.
     */
    private void ThirdLogin(String platformName, String nikename, String img_top) {
        if (platformName.equals(Wechat.NAME)) {
            // WeChat is the only endpoint that receives unionid in addition to userId.
            HttpManager.getInstance().loginByWeixin(new MasterHttpListener<BaseModel<LoginBean>>() {
                @Override
                public void success(BaseModel<LoginBean> listBaseModel) {
                    LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                    if (listBaseModel.getCode() == 200) {
                        // A third-party account is saved with its nickname as the account name and
                        // an empty password, and the uid is then saved again on its own.
                        SharedPreferencesUtil.getInstance().saveLoginInfo(true, listBaseModel.getData().getNickName(), "", listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserid(listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserIdentity(listBaseModel.getData().getIdentity());
                        SharedPreferencesUtil.getInstance().saveLoginUserTopUri(listBaseModel.getData().getImgTop());
                        // Sets the static login flag on CourseDetailActivity directly before
                        // AppUtil.finishAll.
                        CourseDetailActivity.isLogin = true;
                        AppUtil.finishAll();

                    } else {
                        // A rejected WeChat login shows the server's message; the Weibo and QQ
                        // branches show the fixed login_faild text instead.
                        Toast.makeText(LoginMainActivity.this, listBaseModel.getMsg()
                                , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    Toast.makeText(LoginMainActivity.this, getString(R.string.login_faild)
                            , Toast.LENGTH_SHORT).show();
                }

                @Override
                public void finish() {
                    LogUtil.d(TAG, "finish");
                }
            }, userId, unionid, nikename, "1", "" + version_name, img_top, clientid, deviceToken);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            // Handles success the same way as WeChat, but the request carries no unionid.
            HttpManager.getInstance().loginByWeibo(new MasterHttpListener<BaseModel<LoginBean>>() {
                @Override
                public void success(BaseModel<LoginBean> listBaseModel) {
                    LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                    if (listBaseModel.getCode() == 200) {

                        SharedPreferencesUtil.getInstance().saveLoginInfo(true, listBaseModel.getData().getNickName(), "", listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserid(listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserIdentity(listBaseModel.getData().getIdentity());
                        SharedPreferencesUtil.getInstance().saveLoginUserTopUri(listBaseModel.getData().getImgTop());
                        CourseDetailActivity.isLogin = true;
                        AppUtil.finishAll();

                    } else {
                        Toast.makeText(LoginMainActivity.this, getString(R.string.login_faild)
                                , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    Toast.makeText(LoginMainActivity.this, getString(R.string.login_faild)
                            , Toast.LENGTH_SHORT).show();
                }

                @Override
                public void finish() {
                    LogUtil.d(TAG, "finish");
                }
            }, userId, nikename, "1", "" + version_name, img_top, clientid, deviceToken);
        } else if (platformName.equals(QQ.NAME)) {
            // Same request shape and reply handling as the Weibo branch.
            HttpManager.getInstance().loginByQq(new MasterHttpListener<BaseModel<LoginBean>>() {
                @Override
                public void success(BaseModel<LoginBean> listBaseModel) {
                    LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
                    if (listBaseModel.getCode() == 200) {

                        SharedPreferencesUtil.getInstance().saveLoginInfo(true, listBaseModel.getData().getNickName(), "", listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserid(listBaseModel.getData().getUid());
                        SharedPreferencesUtil.getInstance().saveLoginUserIdentity(listBaseModel.getData().getIdentity());
                        SharedPreferencesUtil.getInstance().saveLoginUserTopUri(listBaseModel.getData().getImgTop());
                        CourseDetailActivity.isLogin = true;
                        AppUtil.finishAll();

                    } else {
                        Toast.makeText(LoginMainActivity.this, getString(R.string.login_faild)
                                , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    Toast.makeText(LoginMainActivity.this, getString(R.string.login_faild)
                            , Toast.LENGTH_SHORT).show();
                }

                @Override
                public void finish() {
                    LogUtil.d(TAG, "finish");
                }
            }, userId, nikename, "1", "" + version_name, img_top, clientid, deviceToken);
        }
    }

    /**
     * Sets this activity as the platform's action listener before showUser, so the result reaches
     * onComplete, onError or onCancel here.
     */
    public void authorize(String platName) {
        Platform plat = ShareSDK.getPlatform(this, platName);

        plat.setPlatformActionListener(this);
        //关闭SSO授权
        plat.SSOSetting(true);

        // Passing null asks for the current account's own profile rather than another user's.
        plat.showUser(null);
    }

    /**
     * Acts on the arg1 code set by the listener callbacks. Success shows nothing. Error and cancel
     * show a toast built from the platform name, for example "<name> authorization canceled" on
     * cancel. Always returns false.
     */
    public boolean handleMessage(Message msg) {
        Platform plat = (Platform) msg.obj;
        String action = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {//成功

                if (plat.getName().equalsIgnoreCase(Wechat.NAME)) {
                }

            }
            break;
            case 2: {//失败
                action = plat.getName() + " caught error";
                Toast.makeText(this, action, Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: { //取消
                action = plat.getName() + " authorization canceled";
                Toast.makeText(this, action, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    /**
     * Turns a ShareSDK action constant into its name; any other value gives UNKNOWN.
     */
    private String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

    /**
     * The Message is queued first and the login request is made straight after, so the server call
     * does not wait for handleMessage.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;//成功
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

        // The fields are filled before ThirdLogin because it reads userId and unionid from them.
        // unionid is looked up by key, so its value depends on what the platform stored under that
        // key.
        userId = platform.getDb().getUserId();
        unionid = platform.getDb().get("unionid");
        nikename = platform.getDb().getUserName();
        img_top = platform.getDb().getUserIcon();
        ThirdLogin(platform.getName(), nikename, img_top);
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        // Only the stack trace is kept; the user sees the error toast from handleMessage.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;//失败
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        // Code 3 marks a cancel for handleMessage; no login request is made and no profile field
        // changes.
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
