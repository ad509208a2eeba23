/*
 * Handles the password step of phone-number login. The mobile number arrives as an intent extra,
 * the user types a password, and tapping t_center validates it and sends a login request through
 * HttpManager. The request carries the mobile, an MD5 of the password, and the push client id and
 * device token read in onCreate. On a 200 reply the login details go to SharedPreferencesUtil and
 * AppUtil.finishAll is called. A forgot-password link forwards the same mobile number to
 * FindPwdActivity.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 手机号登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    private ImageView back;
    private EditText pwd;
    private TextView forget_pwd;

    private TextView t_center;


    /**
     * Taken from the launching intent's mobile extra and used both for the login request and for
     * password recovery. It is null if the caller leaves it out.
     */
    private String mobile;

    //推送相关参数
    String cid;
    /**
     * The device token and push client id are read once in onCreate and are used only as arguments
     * of the login request.
     */
    private String deviceToken;
    private String clientid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        // Registers this screen with AppUtil; a successful login later calls AppUtil.finishAll.
        AppUtil.addActivity(this);
        deviceToken = AppUtil.getDeviceToken(this);
        clientid = PushManager.getInstance().getClientid(this);
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_login);
        pwd = (EditText) findViewById(R.id.input_phone_pwd);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        t_center = (TextView) findViewById(R.id.t_center);

        back.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        t_center.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_login:
                finish();
                break;
            case R.id.forget_pwd:
                Intent forget = new Intent(this, FindPwdActivity.class);
                forget.putExtra("mobile", mobile);
                startActivity(forget);
                break;
            case R.id.t_center:
                // Validation uses the trimmed text, so "  abc123 " is checked as "abc123". doLogin
                // hashes and stores the text as typed, spaces included.
                if (!AppUtil.isMobilePwd(pwd.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.pwd_6_32), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only exceptions thrown synchronously by doLogin reach this catch; results that
                // arrive later go to the listener instead.
                try {
                    doLogin();
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.analytical_faild), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }


    //登录请求方法
    public void doLogin() {
        // Arguments after the listener: the mobile, an MD5 of the untrimmed password, the constant
        // "1", the version code as a string, the push client id and the device token.
        HttpManager.getInstance().loginIn(new MasterHttpListener<BaseModel<LoginBean>>() {
            @Override
            public void success(BaseModel<LoginBean> listBaseModel) {
                // Only code 200 counts as a login; any other code skips the saving and goes
                // straight to the toast.
                if (listBaseModel.getCode() == 200) {
                    LoginBean data = listBaseModel.getData();
                    // The password is read from the field again when the reply arrives, so the
                    // saved value is the field's text at that moment, not at tap time.
                    SharedPreferencesUtil.getInstance().saveLoginInfo(true, mobile, pwd.getText().toString(), data.getUid());
                    SharedPreferencesUtil.getInstance().saveLoginPassword(pwd.getText().toString());
                    SharedPreferencesUtil.getInstance().saveLoginUserIdentity(data.getIdentity());
                    SharedPreferencesUtil.getInstance().saveLoginUserTopUri(data.getImgTop());
                    Intent accountIntent = new Intent();
                    accountIntent.putExtra("uid", listBaseModel.getData().getUid());
                    // Runs only after the uid, password, identity and avatar URI are all saved.
                    AppUtil.finishAll();

                }

                // Shown for both accepted and rejected replies, with whatever message the server
                // sent.
                Toast.makeText(LoginActivity.this, listBaseModel.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void error(Exception e) {
                // e.getMessage() may be null; the user sees only the generic analytical_faild
                // text.
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(LoginActivity.this, getString(R.string.analytical_faild), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        }, mobile, AppUtil.getMD5(pwd.getText().toString()), "1", "" + AppUtil.GetVersionCode(), clientid, deviceToken);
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
