/*
 * Lets a user reset a password by phone: the "mobile" extra names the account, one button requests
 * a verification code and starts a 60-second countdown, and the confirm button checks the three
 * text fields before findPassword sends the code and MD5 digests of both passwords. The countdown
 * runs on a worker thread that posts SECOND_START and SECOND_END messages to secondHandler, which
 * rewrites the code button on the main thread. The field second is shared between the two. A
 * successful reset stores the new login details and calls AppUtil.finishAll.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.jalteVik.HiMaster.models.bean.FindPasswordBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Function:找回密码界面
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "FindPwdActivity";

	private ImageView back;
	private TextView gain_captcha; // 再次获取按钮
	private TextView sure; // 验证
	private EditText input_verification_code;
	private EditText input_new_pwd;
	private EditText confirmation_new_pwd;
	private String mobile;
	private String deviceToken;
	private String clientid;// 推送客户端编号
	private String cid;
	/**
	 * Remaining countdown seconds. The worker thread writes it and secondHandler reads it when
	 * building the button label. It is reset to 60 at each countdown start.
	 */
	private int second = 0;// 验证码的秒数
	// 延时验证码获取
	private final int SECOND_END = 0;
	private final int SECOND_START = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_pwd);
		// Registers this screen with AppUtil; a successful reset later calls AppUtil.finishAll.
		AppUtil.addActivity(this);
		Intent intent = getIntent();
		// The phone number used for both the code request and the reset. It is null when the
		// launching intent lacks the extra.
		mobile = intent.getStringExtra("mobile");
		initView();
		deviceToken = AppUtil.getDeviceToken(this);
		clientid = PushManager.getInstance().getClientid(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back_forgetpwd);
		gain_captcha = (TextView) findViewById(R.id.gain_captcha);
		sure = (TextView) findViewById(R.id.t_sure);
		input_verification_code = (EditText) findViewById(R.id.input_verification_code);
		input_new_pwd = (EditText) findViewById(R.id.input_new_pwd);
		confirmation_new_pwd = (EditText) findViewById(R.id.confirmation_new_pwd);

		back.setOnClickListener(this);
		gain_captcha.setOnClickListener(this);
		sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_forgetpwd:
			FindPwdActivity.this.finish();
			break;
		case R.id.gain_captcha:
			// Disabled before the request so repeated taps cannot send more codes. Only a
			// SECOND_END message turns it back on, either after the countdown or on error.
			gain_captcha.setEnabled(false);
			HttpManager.getInstance().sendCode(new MasterHttpListener<BaseModel<String>>() {
				@Override
				public void success(BaseModel<String> listBaseModel) {
					LogUtil.d(TAG, listBaseModel.getCode() + " == " + listBaseModel.getMsg());
					// 60秒倒计时后才能再次获取
					new Thread(new Runnable() {
						@Override
						public void run() {
							second = 60;
							// Each pass posts the current value, then sleeps and decrements, so
							// the label reads 60s, 59s, ... 1s, and SECOND_END follows about 60
							// seconds after the start.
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
					// Re-enables the button at once so the user can retry after a failed request.
					secondHandler.obtainMessage(SECOND_END).sendToTarget();
				}

				@Override
				public void finish() {
					LogUtil.d(TAG, "finish");
				}
			}, mobile, "0");
			break;
		case R.id.t_sure:
			// The checks run in this order, and the first failure shows its toast and stops. All
			// values are trimmed, and findPassword runs only when every check passes, including
			// equality of the two password fields.
			if (TextUtils.isEmpty(input_verification_code.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.verification_code_not_null), Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(input_new_pwd.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.new_pwd_not_null), Toast.LENGTH_LONG).show();
			} else if (!AppUtil.isMobilePwd(confirmation_new_pwd.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.ensure_new_pwd_6_32), Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(confirmation_new_pwd.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.ensure_pwd_not_null), Toast.LENGTH_LONG).show();
			} else if (!AppUtil.isMobilePwd(input_new_pwd.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.new_pwd_6_32), Toast.LENGTH_SHORT).show();
			} else if (!input_new_pwd.getText().toString().trim().equals(confirmation_new_pwd.getText().toString().trim())) {
				Toast.makeText(FindPwdActivity.this, getString(R.string.pwd_not_same), Toast.LENGTH_LONG).show();
			} else {
				try {
					findPassword();
				} catch (Exception e) {

				}
			}
			break;
		default:
			break;
		}
	}

	public void findPassword() {
		// Sends the mobile, the trimmed code and MD5 digests of the new and confirmation
		// passwords, plus "1" and the app version code as a string.
		HttpManager.getInstance().findPassword(new MasterHttpListener<BaseModel<FindPasswordBean>>() {
			@Override
			public void success(BaseModel<FindPasswordBean> baseModel) {
				LogUtil.d(TAG, baseModel.getCode() + " == " + baseModel.getMsg());
				// Any code other than 200 shows the server's message and leaves the screen open
				// for another attempt.
				if (baseModel.getCode() != 200) {
					Toast.makeText(FindPwdActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(FindPwdActivity.this, getString(R.string.find_success), Toast.LENGTH_SHORT).show();
				// Stores the trimmed confirmation password as typed, not its digest, together with
				// the uid from the response data, and then calls AppUtil.finishAll.
				SharedPreferencesUtil.getInstance().saveLoginInfo(true, mobile, confirmation_new_pwd.getText().toString().trim(), baseModel.getData().getUid());
				SharedPreferencesUtil.getInstance().saveLoginPassword(confirmation_new_pwd.getText().toString().trim());
				AppUtil.finishAll();
			}

			@Override
			public void error(Exception e) {
				// A network failure is only logged; the user sees no toast.
				LogUtil.e(TAG, e.getMessage());
			}

			@Override
			public void finish() {
				LogUtil.d(TAG, "finish");
			}
		}, mobile, input_verification_code.getText().toString().trim(), AppUtil.getMD5(input_new_pwd.getText().toString().trim()), AppUtil.getMD5(confirmation_new_pwd.getText().toString().trim()),
				"1", "" + AppUtil.GetVersionCode());
	}

	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * touch the views even though the countdown thread sends them.
	 */
	Handler secondHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SECOND_END:
				gain_captcha.setEnabled(true);
				gain_captcha.setText(R.string.gain);
				break;
			case SECOND_START:
				// Shows the remaining seconds, e.g. "再次获取60s" on the first tick.
				String text = "再次获取" + String.valueOf(second) + "s";
				gain_captcha.setText(text);
				gain_captcha.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the analytics call in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
