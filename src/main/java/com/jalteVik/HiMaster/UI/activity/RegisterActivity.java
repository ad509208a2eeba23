/*
 * Collects a nickname, an SMS verification code, a password typed twice and an invite code for the
 * phone number passed in the "mobile" extra, then asks the server for a code and submits the
 * registration. onCreate registers an SMS receiver that copies the first six-digit run from
 * incoming messages into the code field, and onDestroy unregisters it. Sending a code starts a
 * background thread that counts the shared second field down from 60 and posts each tick to
 * secondHandler, which rewrites the button label on the main thread. Registration shows a blocking
 * progress dialog that handler dismisses, and on code 200 it stores the login details and calls
 * AppUtil.finishAll.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.DoRegistBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private TextView get_again, register, protocol;// 获取验证码，注册，协议
    private RelativeLayout gain_again; // 获取验证码
    private ImageView back;// 返回
    private EditText nikename, verification_code, pwd, input_pwd_again, invite_code;// 用户名，验证码，密码,二次输入密码,邀请码
    private CheckBox choose_agree;
    /**
     * Seconds left before the code can be requested again; written by the countdown thread and
     * read by secondHandler when it builds the label.
     */
    private int second = 0;// 倒计时
    /**
     * Message codes understood by secondHandler: END restores the button, START shows the
     * remaining seconds.
     */
    private final int SECOND_END = 0;// 倒计时结束
    private final int SECOND_START = 1;// 倒计时进行中
    private SmsReciver smsReciver;
    /**
     * Phone number from the launching intent; used for both the code request and registration, and
     * saved as the login account.
     */
    private String mobile;
    private ProgressDialog progressDialog;
    private String deviceToken;
    private String clientid;
    String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setContentView(R.layout.register);

        smsReciver = new SmsReciver();
        // Receives the system SMS broadcast at the highest priority; paired with
        // unregisterReceiver in onDestroy, so removing either call breaks the pairing.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);// 设置优先级最大
        registerReceiver(smsReciver, filter);// 注册
        // Tracked through AppUtil, whose finishAll is called after a successful registration.
        AppUtil.addActivity(this);

        mobile = getIntent().getStringExtra("mobile");
        initView();

        deviceToken = AppUtil.getDeviceToken(this);
        clientid = PushManager.getInstance().getClientid(this);
    }

    /**
     * Binds the views and routes clicks from five of them to onClick; the text fields get no
     * listeners.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.register_back);
        register = (TextView) findViewById(R.id.t_register);
        protocol = (TextView) findViewById(R.id.master_protocol);
        gain_again = (RelativeLayout) findViewById(R.id.gain_again);
        get_again = (TextView) findViewById(R.id.get_again);
        nikename = (EditText) findViewById(R.id.input_nikename);
        verification_code = (EditText) findViewById(R.id.verification_code);
        pwd = (EditText) findViewById(R.id.input_pwd);
        input_pwd_again = (EditText) findViewById(R.id.input_pwd_again);
        choose_agree = (CheckBox) findViewById(R.id.choose_agree);
        invite_code = (EditText) findViewById(R.id.invite_code);

        protocol.setOnClickListener(this);
        back.setOnClickListener(this);
        register.setOnClickListener(this);
        gain_again.setOnClickListener(this);
        choose_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_back: // 返回
                finish();
                break;

            case R.id.gain_again: // 再次获取验证码

                // The nickname must be non-blank before a code is sent, even though only mobile
                // goes into the request.
                if (TextUtils.isEmpty(nikename.getText().toString().trim())) {

                    Toast.makeText(this, getString(R.string.nickname_not_null), Toast.LENGTH_LONG).show();
                } else {

                    // Stays disabled until a SECOND_END message re-enables it, either after the
                    // countdown or on a request error, so the user cannot fire repeated requests
                    // meanwhile.
                    gain_again.setEnabled(false);

                    HttpManager.getInstance().sendCode(new MasterHttpListener<BaseModel<String>>() {
                        @Override
                        public void success(BaseModel<String> listBaseModel) {

                            LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());

                            // A separate thread is needed because it sleeps; each loop posts START
                            // before sleeping one second, so the label shows 60, 59 and so on down
                            // to 1, and END follows after about 60 seconds.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reset to 60 on every successful request, so a new countdown
                                    // always starts full.
                                    second = 60;
                                    while (second > 0) {
                                        secondHandler.obtainMessage(SECOND_START).sendToTarget();
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        second--;
                                    }
                                    secondHandler.obtainMessage(SECOND_END).sendToTarget();
                                }
                            }).start();

                        }

                        @Override
                        public void error(Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            // On failure the button comes back at once instead of waiting out a
                            // countdown.
                            secondHandler.obtainMessage(SECOND_END).sendToTarget();
                        }

                        @Override
                        public void finish() {
                            LogUtil.d(TAG, "finish");
                        }
                    }, mobile, "0");
                }

                break;

            case R.id.t_register: // 注册

                // Checks run in order and the first failing one shows its toast and stops; nothing
                // is sent until all pass.
                if (TextUtils.isEmpty(nikename.getText().toString().trim())) {

                    Toast.makeText(this, getString(R.string.nickname_not_null), Toast.LENGTH_LONG).show();

                } else if (TextUtils.isEmpty(verification_code.getText().toString().trim())) {

                    Toast.makeText(this, getString(R.string.verification_code_not_null), Toast.LENGTH_LONG).show();

                } else if (!AppUtil.isMobilePwd(pwd.getText().toString().trim())) {

                    Toast.makeText(this, getString(R.string.pwd_6_32), Toast.LENGTH_LONG).show();
                } else if (!AppUtil.isMobilePwd(input_pwd_again.getText().toString().trim())) {

                    Toast.makeText(this, getString(R.string.pwd_6_32), Toast.LENGTH_LONG).show();
                } else if (!pwd.getText().toString().equals(input_pwd_again.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_pwd_not_same), Toast.LENGTH_LONG).show();
                } else if (!choose_agree.isChecked()) {

                    // Indeterminate and not cancelable, so the user waits until handler dismisses
                    // it from success or error.
                    progressDialog = ProgressDialog.show(this, "Loading...", "Please wait...", true, false);

                    // Sends the nickname, mobile, AppUtil.getMD5 of the untrimmed password, the
                    // invite code, the verification code, the literal "1" and the app version code
                    // as a string.
                    HttpManager.getInstance().register(new MasterHttpListener<BaseModel<DoRegistBean>>() {
                        @Override
                        public void success(BaseModel<DoRegistBean> listBaseModel) {
                            // Dismisses the dialog before the result code is checked, so it closes
                            // whether or not registration succeeded.
                            handler.sendEmptyMessage(0);
                            if (listBaseModel.getCode() == 200) {

                                LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());

                                // Saves login state with the mobile, the typed password and the
                                // returned uid, then stores uid, identity and image value
                                // separately for later screens.
                                SharedPreferencesUtil.getInstance().saveLoginInfo(true, mobile, pwd.getText().toString(), listBaseModel.getData().getUid());
                                SharedPreferencesUtil.getInstance().saveLoginUserid(listBaseModel.getData().getUid());
                                SharedPreferencesUtil.getInstance().saveLoginUserIdentity(listBaseModel.getData().getIdentity());
                                SharedPreferencesUtil.getInstance().saveLoginUserTopUri(listBaseModel.getData().getImgTop());
                                Toast.makeText(RegisterActivity.this, listBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                AppUtil.finishAll();

                            } else {
                                Toast.makeText(RegisterActivity.this, listBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void error(Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            // Errors only log and close the dialog; the user gets no toast.
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void finish() {
                            LogUtil.d(TAG, "finish");
                        }
                    }, nikename.getText().toString(), mobile, AppUtil.getMD5(pwd.getText().toString()), invite_code.getText().toString(), verification_code.getText().toString(), "1", AppUtil.GetVersionCode() + "");

                }

                break;

            case R.id.master_protocol:// 打开协议页面

                Intent intent2 = new Intent(this, WebViewActivity.class);
                // Passes the key master_protocol in the "url" extra; WebViewActivity decides what
                // to load from it.
                intent2.putExtra("url", "master_protocol");
                startActivity(intent2);
                break;

        }

    }

    /**
     * 倒计时
     */
    private Handler secondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Created with the no-argument Handler constructor during activity construction, so it
            // is bound to the main thread and the countdown thread's messages update views there.
            switch (msg.what) {
                case SECOND_END:
                    gain_again.setEnabled(true);
                    get_again.setText(R.string.gain);
                    break;
                case SECOND_START:
                    // Reads second when the message is handled, not when it was posted; with
                    // second at 42 the label becomes 再次获取42s.
                    String str = "再次获取" + String.valueOf(second) + "s";
                    get_again.setText(str);
                    get_again.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Non-static inner class so it can write into verification_code directly.
     */
    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.d("验证码", "广播来了");

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "pdus" extra holds an array whose items are byte arrays, one per message
                // part.
                Object[] smsObj = (Object[]) bundle.get("pdus");

                // 遍历所有短信
                for (Object object : smsObj) {
                    SmsMessage temp = SmsMessage.createFromPdu((byte[]) object);

                    String msg = temp.getDisplayMessageBody();
                    // Takes the first run of six consecutive digits; a body containing 1234567
                    // yields 123456.
                    Pattern pattern = Pattern.compile("\\d{6}");
                    Matcher matcher = pattern.matcher(msg);

                    String mycode = "";
                    if (matcher.find()) {
                        mycode = matcher.group();
                    }

                    // Stops at the first part that yields a code; parts without six digits leave
                    // the field unchanged.
                    if (!"".equals(mycode)) {
                        verification_code.setText(mycode);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(smsReciver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking needs matching onResume and onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only reached through sendEmptyMessage in the register callbacks, which run after
            // progressDialog is assigned.
            progressDialog.dismiss();

        }
    };

}
