/*
 * Lets the user set a new password. The confirm button disables itself and calls modifyPWD.
 * modifyPWD shows a wait dialog, turns a ModifyPWDBean holding the MD5 of the typed password into
 * JSON, and posts it to the reset-password URL on a new thread through HttpRunnable. The listener
 * decodes the reply as BaseBean<String>: code 1 closes the screen, and any other code shows
 * AppUtils' message for that code in a toast. all() undoes the click-time state by re-enabling the
 * button and hiding the dialog.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.os.Looper;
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
import com.jalteVik.HiMaster.bean.push.ModifyPWDBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.lang.reflect.Type;

/**
 * 修改密码
 */
public class ConfirmIndent extends BaseActivity {

	MasterApp app;

	TextView title;
	ImageButton backBtn;
	ImageButton topRightBtn;
	ImageButton confirmBtn;
	
	EditText password;
	
	ProgressDialogUtil pdutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getSavedInstanceData(savedInstanceState);

		app = (MasterApp) this.getApplication();
		// The dialog is built here but only shown from modifyPWD, after a tap on the confirm
		// button.
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);

		this.setContentView(R.layout.activity_modify_password);

		title = (TextView) findViewById(R.id.top_title);
		
		password = (EditText) findViewById(R.id.password_edit);
		
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		topRightBtn.setVisibility(View.INVISIBLE);

		title.setText("修改密码");

		confirmBtn = (ImageButton) findViewById(R.id.confirm_button);
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is re-enabled only in the listener's all(), so a second tap cannot
				// start another request while one is pending.
				v.setEnabled(false);
				modifyPWD();
			}
		});
	}
	
	private void modifyPWD(){
		pdutil.showWaitDialog();
		
		String url = HttpRequest.getResetPwd();
		String params = JSONUtil.fromObject(getData());
		// modifyPWD runs from a click listener, so Looper.myLooper() is the UI thread's looper.
		// The callbacks below change views and show toasts.
		new Thread(
				new HttpRunnable(
						url
						,params
						,new CodeBeanHandler(ConfirmIndent.this,Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							
							@Override
							public void success(String json) {
								Gson gson = new Gson();
								Type type = new TypeToken<BaseBean<String>>(){}.getType();
								BaseBean<String> bean = gson.fromJson(json, type);
								
								// Only code 1 counts as success. For example, a code of 2 leaves
								// the screen open and shows AppUtils.getErrorMsg(2).
								if(bean.getCode() == 1){
									finish();
								}else{
									Toast.makeText(ConfirmIndent.this, AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
								}
								
							}
							
							@Override
							public void fail() {
								
							}
							
							@Override
							public void all() {
								confirmBtn.setEnabled(true);
								pdutil.dismissWaitDialog();
							}
						}))
			).start();
	}
	
	private ModifyPWDBean getData(){
		ModifyPWDBean ret = new ModifyPWDBean();
		// Only the hash of the typed text is sent. An empty field is hashed too, since nothing
		// checks it first.
		ret.setNewpwd1(AppUtils.getMD5(password.getText().toString()));
		return ret;
	}
}
