/*
 * Runs the phone-and-password login screen. It fills the fields from saved preferences, checks the
 * input when the button is tapped, and posts a JSON body with the MD5 of the password on a
 * background thread. On success it stores the login data, collects interest ids into
 * MasterApp.HOBBY_CID, and opens either the main screen or hobby selection. The login button stays
 * disabled from the tap until the request's all() callback runs.
 */
package com.jalteVik.HiMaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText edit_phone, edit_secret;
	private Button login_enter;
	private ImageButton toleft_back;
	private String md5;
	/**
	 * Sent as version_type in every login body; fixed at 1 here.
	 */
	int version_type = 1;
	ProgressDialogUtil pdutil;
	/**
	 * The same "LOCAL" value picks the bean in getParams, is saved as the login way, and gates
	 * saving phone and password.
	 */
	public static final String LOGIN_FLAG = "LOCAL";// 本地登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MasterApp app = (MasterApp) getApplication();
		app.addAct(this);
		initView();
		initData();
	}

	/**
	 * Restores the last saved phone and password. A null from SharedPreUtil leaves the field as
	 * the layout set it.
	 */
	private void initData() {
		String phone_number = SharedPreUtil.getPhone(LoginActivity.this);
		if (phone_number != null) {
			edit_phone.setText(phone_number);
		}
		String password = SharedPreUtil.getPassword(LoginActivity.this);
		if (password != null) {
			edit_secret.setText(password);
		}
	}

	private void initView() {
		// Created once here; login shows it and the all() callback dismisses it.
		pdutil = new ProgressDialogUtil().init(this, "登录中", true);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_secret = (EditText) findViewById(R.id.edit_secret);
		login_enter = (Button) findViewById(R.id.login_enter);
		login_enter.setOnClickListener(this);
		toleft_back = (ImageButton) findViewById(R.id.toleft_back);
		toleft_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toleft_back:
			finish();
			break;
		case R.id.login_enter:
			// The phone is checked before the password, so only the phone toast shows when both
			// are bad. The trimmed text is used only for the check; getData and the success
			// callback read the untrimmed text.
			if (AppUtils.isMobileNO(edit_phone.getText().toString().trim())) {
				if (AppUtils.isMobilePwd(edit_secret.getText().toString().trim())) {
					// Stops repeated taps from sending a second request; all() turns the button
					// back on.
					v.setEnabled(false);// 防止手抖
					login(LOGIN_FLAG);
				} else {
					Toast.makeText(this, "密码应6到32位字符", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "手机号码为空或格式错误", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Any platform name other than "LOCAL" gives a null body.
	 */
	private String getParams(String platformName) {
		LoginBean bean = null;
		if ("LOCAL".equals(platformName)) {
			bean = getData();
		}
		return bean != null ? JSONUtil.fromObject(bean) : null;
	}

	/**
	 * 网络请求登录
	 */
	private void login(final String platformName) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getLogin();

		/*
		 * 设置接口请求回调
		 */
		String params = getParams(platformName);
		// The request runs off the UI thread. The handler takes Looper.myLooper() of the caller,
		// which is the main looper because login is reached from onClick.
		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								LoginJSONBean bean = JSONUtil
										.getLoginJSONBean(json);
								SharedPreUtil.saveLoginInfo(
										LoginActivity.this, bean);
								SharedPreUtil.saveLoginWay(LoginActivity.this,
										platformName);
								// Phone and password are stored only for this local login way, so
								// initData can prefill them next time.
								if (LOGIN_FLAG.equals(platformName)) {
									SharedPreUtil.savePhone(LoginActivity.this,
											edit_phone.getText().toString());
									SharedPreUtil
											.savePassword(
													LoginActivity.this,
													edit_secret.getText()
															.toString());
								}
								// A non-empty interest list means hobbies are already chosen. Each
								// cid is added as a string, so cids 3 and 7 add "3" and "7", and
								// MainActivity opens while this screen stays open. An empty list
								// opens SelectHobby and finishes this screen.
								if (bean.getInterestList().size() > 0) {
									for (int i = 0; i < bean.getInterestList()
											.size(); i++) {
										MasterApp.HOBBY_CID.add(String
												.valueOf(bean.getInterestList()
														.get(i).getCid()));
									}
									startActivity(new Intent(
											LoginActivity.this,
											MainActivity.class));
								} else {
									startActivity(new Intent(
											LoginActivity.this,
											SelectHobby.class));
									finish();
								}
							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								login_enter.setEnabled(true);// 防止手抖
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	/**
	 * Builds the request bean. The password is sent only as AppUtils.getMD5 of the raw text, and
	 * the md5 field keeps that last hash.
	 */
	private LoginBean getData() {
		LoginBean ret = new LoginBean();

		ret.setMobile(edit_phone.getText().toString());
		md5 = AppUtils.getMD5(edit_secret.getText().toString());
		ret.setVersion_type(version_type);
		ret.setVersion_num(AppUtils.getVersionName(this));
		ret.setPwd(md5);

		return ret;
	}

}
