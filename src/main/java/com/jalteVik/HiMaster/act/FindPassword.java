/*
 * Resets a forgotten password in two steps driven by onClick. fetch_code_button sends the phone
 * number to the code URL. confirm_button sends the MD5 of the new password with the received code
 * to the retrieve-password URL. Both requests run on new threads through HttpRunnable and report
 * back through listeners that decode BaseBean<String> and treat code 1 as success. A successful
 * code request starts a thread that counts the shared second field down from 60 and posts each
 * step to secondHandler, which shows the count and re-enables the fetch button when it ends.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.bean.push.CodeBean;
import com.jalteVik.HiMaster.bean.push.RetrievePWDBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.lang.reflect.Type;

public class FindPassword extends BaseActivity implements View.OnClickListener{

	MasterApp app;

	TextView title;
	ImageButton backBtn;
	ImageButton topRightBtn;
	ImageButton confirmBtn;
	ImageButton fetchCodeBtn;

	EditText phone;
	EditText code;
	EditText password;

	/**
	 * Seconds left before another code can be requested. The countdown thread writes it and
	 * secondHandler reads it when it redraws.
	 */
	int second = 0;
	ProgressDialogUtil pdutil;
	
	TextView secondText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getSavedInstanceData(savedInstanceState);

		app = (MasterApp) this.getApplication();
		
		this.setContentView(R.layout.activity_find_password);
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);

		title = (TextView) findViewById(R.id.top_title);

		title.setText("找回密码");

		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);

		topRightBtn.setVisibility(View.INVISIBLE);

		confirmBtn = (ImageButton) findViewById(R.id.confirm_button);
		fetchCodeBtn = (ImageButton) findViewById(R.id.fetch_code_button);

		phone = (EditText) findViewById(R.id.login_userphone_edit);
		code = (EditText) findViewById(R.id.regist_authcode_edit);
		password = (EditText) findViewById(R.id.newpassword_edit);

		secondText = (TextView) findViewById(R.id.code_second);

		confirmBtn.setOnClickListener(this);
		fetchCodeBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both request buttons disable themselves and show the wait dialog here, before their
		// request starts. Each request's listener decides when its button comes back.
		switch(v.getId()){
		case R.id.top_left_button:
			this.finish();
			break;
		case R.id.confirm_button:	// 确认修改
			v.setEnabled(false);	// 按钮变灰，防止高频重复提交
			pdutil.showWaitDialog();
			modifyPwd();
			break;
		case R.id.fetch_code_button:		// 验证码
			// On success the fetch button stays disabled for the whole countdown. On failure, or
			// any code other than 1, it is re-enabled at once.
			v.setEnabled(false);
			pdutil.showWaitDialog();
			fetchCode();
			break;
		}
	}

	/**
	 * Message codes for secondHandler: SECOND_START redraws the current count, and SECOND_END
	 * finishes the countdown.
	 */
	private final int SECOND_END = 0;
	private final int SECOND_START = 1;
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity. That
	 * lets the countdown thread update views through messages.
	 */
	Handler secondHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what){
			case SECOND_END:
				secondText.setVisibility(View.INVISIBLE);
				fetchCodeBtn.setEnabled(true);
				break;
			case SECOND_START:
				String str = String.valueOf(second);
				// Pads the count to two digits. For example, second = 9 shows 09, while 60 shows
				// 60.
				if(second < 10) {
					str = "0" + str;
				}
				secondText.setText(str);
				secondText.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	private void modifyPwd(){
		String url = HttpRequest.getRetrievePwd();
		String params = JSONUtil.fromObject(getData());
		new Thread(
				new HttpRunnable(
						url
						,params
						,new CodeBeanHandler(FindPassword.this,Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							
							@Override
							public void success(String json) {
								Gson gson = new Gson();
								Type type = new TypeToken<BaseBean<String>>(){}.getType();
								BaseBean<String> bean = gson.fromJson(json, type);
								
								if(bean.getCode() == 1){
									finish();
								}else{
									Toast.makeText(FindPassword.this, AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
								}
								
							}
							
							@Override
							public void fail() {
								
							}
							
							@Override
							public void all() {
								// Only the confirm button is re-enabled here. The fetch button is
								// handled by its own request and by the countdown.
								confirmBtn.setEnabled(true);
								pdutil.dismissWaitDialog();
							}
						}))
			).start();
	}
	
	private RetrievePWDBean getData(){
		RetrievePWDBean ret = new RetrievePWDBean();
		String md5 = AppUtils.getMD5(password.getText().toString());
		
		// The request carries only the hashed password and the code; the phone number is not part
		// of it.
		ret.setNewpwd1(md5);
		ret.setCode(code.getText().toString());
		return ret;
	}
	 
	
	private void fetchCode(){
		String url = HttpRequest.getCode();
		String params = JSONUtil.fromObject(new CodeBean(phone.getText().toString()));

		new Thread(
				new HttpRunnable(
						url,params
						,new CodeBeanHandler(this,Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							
							@Override
							public void success(String json) {
								Gson gson = new Gson();
								Type type = new TypeToken<BaseBean<String>>(){}.getType();
								BaseBean<String> bean = gson.fromJson(json, type);
								// Code 1 starts the countdown. Any other code re-enables the fetch
								// button and shows AppUtils' message for that code.
								if(bean.getCode() == 1){
									// 成功，开始60秒倒计时
									new Thread(new Runnable() {
										@Override
										public void run() {
											// The loop posts SECOND_START for 60, 59, ... down to
											// 1, one second apart, then SECOND_END. So 60 updates
											// arrive, and the last one shown is 01.
											second = 60;
											while(second > 0){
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
								}else{
									fetchCodeBtn.setEnabled(true);
									Toast.makeText(FindPassword.this, AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
								}
							}
							
							@Override
							public void fail() {
								fetchCodeBtn.setEnabled(true);
							}
							
							@Override
							public void all() {
								// The dialog is dismissed here for every outcome. Button handling
								// is split between success and fail.
								pdutil.dismissWaitDialog();
							}
						}))
				).start();
	}
}
