/*
 * Settings screen: it fills in labels and click handlers, asks the server for version info as soon
 * as it is created, and sends each tap to the cache dialog, the version dialog, the about page,
 * feedback, logout or back. The version reply sets isVersionChecked, isUpdataApp and the
 * versionUrl and versionContent fields, which onClick and showUpDialog read later. The version
 * dialog therefore opens only after a 200 reply has set them. Logout goes through the server
 * first, and only a 200 reply clears third-party logins and local user data and closes the screen.
 * Page visits are reported to Umeng analytics in onResume and onPause.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.AppVersionModel;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SettingActivity";

    private RelativeLayout feedback;

    private RelativeLayout clear_cache;

    private RelativeLayout about_we;

    private Button finish_account;

    private ImageButton back;
    private TextView tv_img_buff;

    private TextView title_style;

    private TextView right_top_title;

    private RelativeLayout check_version;

    private TextView show_find;

    private TextView version_number;

    /**
     * Read once in initView from stored preferences and used only to decide whether the logout
     * button is visible.
     */
    private String userId;

    ArrayList<AppVersionModel> mdata = new ArrayList<AppVersionModel>();

    private String versionUrl;

    private String versionNum;

    private String versionContent;

    /**
     * True only when the last 200 version reply had non-null data with isNeed equal to 1; read
     * when the check-version row is tapped.
     */
    private boolean isUpdataApp;

    /**
     * Becomes true on the first 200 version reply and is never reset; until then the check-version
     * tap sends a new request instead of opening a dialog.
     */
    private boolean isVersionChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_center);
        initView();
        // This request is asynchronous. Until a 200 reply arrives, tapping "check version" asks
        // the user to retry and requests the version again.
        checkVersion();
    }

    /**
     * Builds the figure shown as the image cache size. It adds a random fraction in [0,1) to a
     * random whole number from 0 to 10, so the value falls in [0, 11), and formats it to two
     * decimals. For example, 3 and 0.456 give "3.46". String.format uses the default locale, so
     * the decimal separator can differ between devices.
     */
    private String getRandomNum() {
        Random random = new Random();
        float v = random.nextFloat() + (float)random.nextInt(11);
        return String.format("%.2f",v);
    }

    private void initView() {

        userId = SharedPreferencesUtil.getInstance().getUserId();
        finish_account = (Button) findViewById(R.id.finish_account);

        // The logout button is hidden only when the stored id is the empty string; a null id, like
        // any non-empty id, leaves it visible.
        if (userId != null && "".equals(userId)) {

            finish_account.setVisibility(View.INVISIBLE);
        } else {
            finish_account.setVisibility(View.VISIBLE);
        }

        back = (ImageButton) findViewById(R.id.back_finish);
        back.setOnClickListener(this);
        about_we = (RelativeLayout) findViewById(R.id.about_we);

        title_style = (TextView) findViewById(R.id.title_style);

        tv_img_buff = (TextView)findViewById(R.id.tv_img_buff);
        // The cache label starts as the random figure plus "MB"; confirming in showClearCache
        // overwrites it.
        tv_img_buff.setText(getRandomNum() + "MB");

        title_style.setText("设置");
        right_top_title = (TextView) findViewById(R.id.right_top_title);
        right_top_title.setVisibility(View.INVISIBLE);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
        feedback.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        version_number = (TextView) findViewById(R.id.version_number);
        version_number.setText("版本号V" + AppUtil.GetVersionCode());
        show_find = (TextView) findViewById(R.id.show_find);
        check_version = (RelativeLayout) findViewById(R.id.check_version);
        check_version.setOnClickListener(this);
        finish_account.setOnClickListener(this);
        about_we.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids with no case fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.clear_cache:
                showClearCache();
                break;
            case R.id.check_version:
                // Before any 200 version reply, the tap shows a wait toast and fires another
                // request; repeated taps each send one, and the first 200 reply enables the
                // dialog.
                if (!isVersionChecked) {
                    Toast.makeText(this, "正在检查版本，请稍后再试", Toast.LENGTH_SHORT).show();
                    checkVersion();
                    break;
                }
                showUpDialog(isUpdataApp);
                break;
            case R.id.about_we:
                Intent intentweb = new Intent(SettingActivity.this,
                        WebViewActivity.class);
                // WebViewActivity receives the key "about_us" under "url" rather than a full
                // address.
                intentweb.putExtra("url", "about_us");
                startActivity(intentweb);
                break;
            case R.id.feedback:
                Intent intent = new Intent(SettingActivity.this,
                        AccusationActivity.class);
                // Feedback reuses AccusationActivity, distinguished by JudgeId 2.
                intent.putExtra("JudgeId", 2);
                startActivity(intent);
                break;
            case R.id.finish_account:
                exit();
                break;
            case R.id.back_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation. The positive button only rewrites the size label to "0.00KB", and the
     * negative button just closes the dialog.
     */
    private void showClearCache() {
        new AlertDialog.Builder(this)
                .setMessage("是否清除图片缓存？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_img_buff.setText("0.00KB");
                    }
                }).show();
    }

    /**
     * Asks the server to log out. On a 200 reply it shows a toast, removes third-party accounts,
     * wipes stored user info and closes the screen, in that order. Any other code only logs the
     * code and message, and a failed request only logs its message, so local login data stays in
     * both cases.
     */
    private void exit() {
        HttpManager.getInstance().doExit(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                LogUtil.d(TAG, baseModel.getCode() + " == " + baseModel.getMsg());
                if (baseModel.getCode() == 200) {
                    Toast.makeText(SettingActivity.this, getString(R.string.exit_success), Toast.LENGTH_LONG).show();
                    // 清除第三方登录
                    clearThridLogin();
                    SharedPreferencesUtil.getInstance().clearUserInfo();
                    SettingActivity.this.finish();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        });
    }

    /**
     * Checks Sina Weibo, QQ and WeChat in turn and removes the stored authorization of each one
     * that still reports a valid session; platforms without one are skipped.
     */
    private void clearThridLogin() {
        Platform plat = ShareSDK.getPlatform(SettingActivity.this, SinaWeibo.NAME);
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
        plat = ShareSDK.getPlatform(SettingActivity.this, QQ.NAME);
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
        plat = ShareSDK.getPlatform(SettingActivity.this, Wechat.NAME);
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
    }

    // 查看版本更新
    private void showUpDialog(final boolean isUpdataApp) {

        // The parameter hides the field of the same name; onClick passes the field, so both hold
        // the same value here. With an update pending, the dialog shows the server's release
        // notes, and confirming opens the download URL.
        if (isUpdataApp) {
            new AlertDialog.Builder(this)
                    .setTitle("版本提醒")
                    .setMessage(versionContent)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // When the reply carried no URL, confirming just closes the
                                    // dialog.
                                    if (versionUrl != null) {
                                        try {
                                            // First names the stock Android browser component
                                            // explicitly. If starting it throws, for example
                                            // because that component is absent on the device, the
                                            // catch sends a plain ACTION_VIEW intent and lets the
                                            // system pick a handler.
                                            Intent it = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(versionUrl));
                                            it.setClassName(
                                                    "com.android.browser",
                                                    "com.android.browser.BrowserActivity");
                                            // The new-task flag is set on both paths before
                                            // starting the browser.
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                        } catch (Exception e) {
                                            Intent it = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(versionUrl));
                                            Uri content_uri_browsers = Uri
                                                    .parse(versionUrl);
                                            it.setData(content_uri_browsers);
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                        }
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
        } else {

            // No update pending: a single-button notice that the app is current.
            new AlertDialog.Builder(this)
                    .setMessage("已经是最新版本")
                    .setPositiveButton("确定", null).show();
        }
    }

    /**
     * Fetches version info. Only a 200 reply changes state: it marks the check done, and for
     * non-null data with isNeed equal to 1 it stores the URL, number and notes and labels the row
     * "有新版本". Null data or any other isNeed labels it "最新版本" and clears the update flag. Errors
     * and non-200 replies leave everything as it was, so a later tap retries.
     */
    private void checkVersion() {
        HttpManager.getInstance().checkVersion(new MasterHttpListener<BaseModel<AppVersionModel>>() {
            @Override
            public void success(BaseModel<AppVersionModel> appVersionModelBaseModel) {
                if (appVersionModelBaseModel.getCode() == 200) {
                    isVersionChecked = true;
                    if (appVersionModelBaseModel.getData() != null && appVersionModelBaseModel.getData().getIsNeed() == 1) {
                        show_find.setText("有新版本");
                        isUpdataApp = true;
                        versionUrl = appVersionModelBaseModel.getData().getVersionUrl();
                        versionNum = appVersionModelBaseModel.getData().getVersionNum();
                        versionContent = appVersionModelBaseModel.getData().getVersionContent();
                    } else {
                        show_find.setText("最新版本");
                        isUpdataApp = false;
                    }
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause; Umeng analytics counts this screen's session between
        // the two.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
