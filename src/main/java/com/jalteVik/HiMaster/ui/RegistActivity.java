/*
 * Phone sign-up screen where the user enters a nickname, phone number, SMS code, password and an
 * optional five-box invite code, then registers and is logged in at once. Tapping send_code checks
 * the nickname and phone and requests a code. On success a background thread counts down 60
 * seconds through secondHandler, which updates the seconds label and re-enables the button at the
 * end. Tapping register checks every field, posts the MD5 of the password, and saves the phone and
 * typed password with SharedPreUtil. login then rebuilds its request from those saved values and
 * opens MainActivity or SelectHobby, depending on whether the account has interests.
 */
package com.jalteVik.HiMaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.CodeBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
import com.jalteVik.HiMaster.bean.push.RegisterBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.util.ArrayList;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private EditText nikename, edit_phone_number, edit_check_code, pwd;
	private TextView send_code, secondText;
	private ImageButton back;
	private Button regist_enter,regist_switch_button;
	private ImageView imageArrow;
	private EditText inviteEdit_1, inviteEdit_2, inviteEdit_3, inviteEdit_4,
			inviteEdit_5;
	private LinearLayout registCodeLayout;
	/**
	 * Set by getLoginData to the MD5 of the stored password each time a login body is built.
	 */
	private String md5;
	private ArrayList<EditText> inviteEditList = new ArrayList<EditText>();
	// 统一登陆
	public static final String LOGIN_FLAG = "LOCAL";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_regist);
		MasterApp app = (MasterApp) getApplication();
		app.addAct(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shared by all three requests; each request's all() callback dismisses it, so a dialog shown
	 * before a request closes when that request ends.
	 */
	ProgressDialogUtil pdutil;

	private void initView() {
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		nikename = (EditText) findViewById(R.id.edit_nikename);
		edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
		edit_check_code = (EditText) findViewById(R.id.edit_check_code);
		secondText = (TextView) findViewById(R.id.code_second);
		pwd = (EditText) findViewById(R.id.ed_password);
		send_code = (TextView) findViewById(R.id.send_code);
		send_code.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.to_back);
		back.setOnClickListener(this);
		regist_enter = (Button) findViewById(R.id.regist_enter);
		regist_enter.setOnClickListener(this);
		
		imageArrow= (ImageView)findViewById(R.id.image_arrow);
		regist_switch_button = (Button)findViewById(R.id.regist_switch_button);
		regist_switch_button.setOnClickListener(this);
		
		registCodeLayout = (LinearLayout) findViewById(R.id.regist_code_layout);
		inviteEdit_1 = (EditText) findViewById(R.id.invite_code_1);
		inviteEdit_2 = (EditText) findViewById(R.id.invite_code_2);
		inviteEdit_3 = (EditText) findViewById(R.id.invite_code_3);
		inviteEdit_4 = (EditText) findViewById(R.id.invite_code_4);
		inviteEdit_5 = (EditText) findViewById(R.id.invite_code_5);
		inviteEditList.add(inviteEdit_1);
		inviteEditList.add(inviteEdit_2);
		inviteEditList.add(inviteEdit_3);
		inviteEditList.add(inviteEdit_4);
		inviteEditList.add(inviteEdit_5);
		// The invite boxes start hidden with the down arrow; regist_switch_button flips the
		// visibility and the arrow together, so the two always stay in step.
		registCodeLayout.setVisibility(View.INVISIBLE);
		imageArrow.setImageResource(R.drawable.arrow_down);
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Auto-advance: when a box reaches two characters, the focused view's id is
				// matched against the list and the next box takes focus. For example, filling
				// invite_code_2 moves focus to invite_code_3.
				if(s.length()==2){//文本长度等于2就跳到下一个editText
					 EditText next_edit;
					
					 int done_input_id=getCurrentFocus().getId();
					 for(int i=0;i<inviteEditList.size();i++) {
						 if(inviteEditList.get(i).getId()==done_input_id) {
							 int next_index=i+1;
							 // On the fifth box, index 5 is past the end of the list, so the
							 // exception is swallowed and focus stays where it is.
							 try{
								 next_edit=inviteEditList.get(next_index); 
								 next_edit.requestFocus();
							 }catch(Exception e) {
								 
							 }
						 }
					 }
				}
			}
			
		};
		for(int i=0;i<inviteEditList.size();i++) {
			inviteEditList.get(i).addTextChangedListener(mTextWatcher);
		}

	}

	/**
	 * Countdown value, written by the timer thread in fetchCode and read by secondHandler when it
	 * formats the label.
	 */
	int second = 0;
	private final int SECOND_END = 0, SECOND_START = 1;
	/**
	 * what 0 ends the countdown by hiding the label and re-enabling send_code; what 1 shows the
	 * current second. The switch uses the literals rather than SECOND_END and SECOND_START, which
	 * hold the same values.
	 */
	private Handler secondHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				secondText.setVisibility(View.INVISIBLE);

				send_code.setEnabled(true);
				break;
			case 1:
				String str = String.valueOf(second);
				// Pads to two digits, so 7 is shown as "07" and 60 stays "60".
				if (second < 10) {
					str = "0" + str;
				}

				secondText.setText(str);
				secondText.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_back:
			finish();
			break;
		case R.id.send_code:
			// 发送验证码
			if (TextUtils.isEmpty(nikename.getText().toString().trim())) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (!AppUtils.isMobileNO(edit_phone_number.getText().toString().trim())) {
				Toast.makeText(this, "手机号码为空或格式错误", Toast.LENGTH_LONG).show();
				break;
			}
			// The request runs on its own thread, and fetchCode's all() closes this dialog.
			pdutil.showWaitDialog();
			fetchCode();
			break;
			
		case R.id.regist_switch_button:
			if(registCodeLayout.getVisibility()==View.VISIBLE) {
				registCodeLayout.setVisibility(View.INVISIBLE);
				imageArrow.setImageResource(R.drawable.arrow_down);
			}else {
				
				registCodeLayout.setVisibility(View.VISIBLE);
				imageArrow.setImageResource(R.drawable.arrow_up);
			}
			break;
		case R.id.regist_enter:
			// 点击注册按钮
			if (TextUtils.isEmpty(nikename.getText().toString().trim())) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (!AppUtils.isMobileNO(edit_phone_number.getText().toString().trim())) {
				Toast.makeText(this, "手机号码为空或格式错误", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(edit_check_code.getText().toString().trim())) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (!AppUtils.isMobilePwd(pwd.getText().toString().trim())) {
				Toast.makeText(this, "密码应6到32位字符", Toast.LENGTH_LONG).show();
				break;
			}

			// 正确情况才能注册
			v.setEnabled(false);
			pdutil.showWaitDialog();
			regist();
			break;

		}
	}

	// 注册
	private void regist() {
		// The body is built from getData on the UI thread before the worker thread starts. The
		// callbacks go through a CodeBeanHandler created with the current thread's Looper.
		String url = HttpRequest.getRegist();
		String params = JSONUtil.fromObject(getData());
		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								// The phone and typed password must be saved before login(),
								// because getLoginData reads them back from SharedPreUtil rather
								// than from the fields.
								SharedPreUtil.savePhone(RegistActivity.this,
										edit_phone_number.getText().toString());
								SharedPreUtil.savePassword(RegistActivity.this, pwd.getText().toString());

								// 成功后直接登陆
								login(LOGIN_FLAG);
							}

							@Override
							public void fail() {
							}

							@Override
							public void all() {
								regist_enter.setEnabled(true);
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	// 登入
	private void login(final String platformName) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getLogin();
		// getParams returns null for any platform other than LOGIN_FLAG, so only "LOCAL" produces
		// a login body.
		String params = getParams(platformName);

		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								LoginJSONBean bean = JSONUtil
										.getLoginJSONBean(json);
								SharedPreUtil.saveLoginInfo(RegistActivity.this, bean);
								SharedPreUtil.saveLoginWay(RegistActivity.this,
										platformName);
								// An account that already has interests records each cid in
								// MasterApp.HOBBY_CID and goes to MainActivity; an empty list
								// sends the user to SelectHobby to pick some first.
								if (bean.getInterestList().size() > 0) {
									for (int i = 0; i < bean.getInterestList()
											.size(); i++) {
										MasterApp.HOBBY_CID.add(String
												.valueOf(bean.getInterestList()
														.get(i).getCid()));
									}
									startActivity(new Intent(
											RegistActivity.this,
											MainActivity.class));
									finish();
								} else {
									startActivity(new Intent(
											RegistActivity.this,
											SelectHobby.class));
									finish();
								}

							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	private LoginBean getLoginData() {
		LoginBean ret = new LoginBean();

		ret.setMobile(SharedPreUtil.getPhone(this));

		// Hashed the same way as the registration password in getData, so the login hash matches
		// what was registered.
		md5 = AppUtils.getMD5(SharedPreUtil.getPassword(RegistActivity.this));
		ret.setPwd(md5);

		return ret;
	}

	private String getParams(String platformName) {

		LoginBean bean = null;
		if (LOGIN_FLAG.equals(platformName)) {
			bean = getLoginData();
		}

		return bean != null ? JSONUtil.fromObject(bean) : null;
	}

	private RegisterBean getData() {
		RegisterBean ret = new RegisterBean();

		ret.setNikename(nikename.getText().toString());
		ret.setMobile(edit_phone_number.getText().toString());
		ret.setCode(edit_check_code.getText().toString());
		ret.setPwd(AppUtils.getMD5(pwd.getText().toString()));
		// The five boxes are joined in list order, and empty boxes add nothing. For example, "AB",
		// "CD" and three empty boxes give "ABCD"; all empty gives an empty string.
		String putCode = "";
		for(EditText itemEdit:inviteEditList) {
			
			putCode+=itemEdit.getText().toString();
		}
		ret.setPutcode(putCode);

		return ret;
	}

	// 获取验证码
	private void fetchCode() {
		String url = HttpRequest.getCode();
		String params = JSONUtil.fromObject(new CodeBean(edit_phone_number
				.getText().toString()));
		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								// 成功开始计时
								send_code.setEnabled(false);
								// The countdown runs on its own thread, so the one-second sleeps
								// do not block the UI; the label is changed only through
								// secondHandler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Sends a tick, sleeps, then decrements, so the label
										// shows 60 down to 1. When second reaches 0 the loop exits
										// and message 0 restores the button.
										second = 60;
										while (second > 0) {// 倒数60秒
											secondHandler.obtainMessage(1)
													.sendToTarget();
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											second--;
										}
										secondHandler.obtainMessage(0)
												.sendToTarget();
									}
								}).start();
							}

							@Override
							public void fail() {
								// A failed code request lets the user ask again straight away,
								// with no countdown.
								send_code.setEnabled(true);
							}

							@Override
							public void all() {
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}
}
