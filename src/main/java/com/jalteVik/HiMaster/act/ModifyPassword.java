/*
 * Lets the user change their password and shows the name and photo passed in the intent. Tapping
 * confirm disables the button and calls modifyPWD. modifyPWD first runs checkPWD, which checks the
 * old password against the one saved in SharedPreUtil, checks the new password's length and checks
 * that both entries match. If the checks pass, it sends the MD5 of the new password to the reset
 * endpoint on a background thread, and the handler reports back on the main thread. Code 1 saves
 * the new password and returns to LoginActivity; other codes show a mapped error message. The
 * button is re-enabled on every path.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.bean.push.ModifyPWDBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.ui.LoginActivity;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.lang.reflect.Type;

/**
 * 修改密码
 *
 */
public class ModifyPassword extends BaseActivity {

	MasterApp app;
	/** 返回键 */
	ImageButton backBtn;
	TextView title;
	/**
	 * 右上角按钮,不可见
	 */
	ImageButton topRightBtn;
	/**
	 * 老密码编辑栏
	 */
	EditText password;
	/**
	 * 新密码编辑栏
	 */
	private EditText first_password;
	/**
	 * 确认密码
	 */
	private EditText second_password;
	/**
	 * 确认按钮
	 */
	ImageButton confirmBtn;
	/** 进度条 */
	ProgressDialogUtil pdutil;
	String nikename;
	TextView nikenameText;

	private DisplayImageOptions options;
	ImageView photo;
	private String photoPath;
	/**
	 * Set by checkPWD and read by the success callback to save the new password, so the check must
	 * run before the request.
	 */
	private String firstpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		pdutil = new ProgressDialogUtil().init(ModifyPassword.this, "注册中", true);
		setContentView(R.layout.activity_modify_password);
		title = (TextView) findViewById(R.id.top_title);
		password = (EditText) findViewById(R.id.password_edit);
		first_password = (EditText) findViewById(R.id.first_password_edit);
		second_password = (EditText) findViewById(R.id.second_password_edit);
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
				// Disabled against repeated taps; modifyPWD re-enables it both on validation
				// failure and in the request's all callback.
				v.setEnabled(false);
				modifyPWD();
			}
		});
		nikenameText = (TextView) findViewById(R.id.username);
		photo = (ImageView) findViewById(R.id.photo);
		setOptions();
		photoPath = this.getIntent().getStringExtra("photoPath");
		nikename = this.getIntent().getStringExtra("name");
		nikenameText.setText(nikename);
		loadImage(photo, photoPath);
	}

	/**
	 * 密码校验
	 */
	private boolean checkPWD() {
		// Checks run in order: old password, new password, confirmation, then equality, and the
		// first failure shows a toast and returns false. For example, a correct old password with
		// the new value "abc12" (length 5) stops at the length message.
		String oldpassword = password.getText().toString();
		firstpassword = first_password.getText().toString();
		String secondpassword = second_password.getText().toString();

		if (oldpassword == null) {
			Toast.makeText(ModifyPassword.this, "原始密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		} else if (!oldpassword.equals(SharedPreUtil.getPassword(this))) {
			Toast.makeText(ModifyPassword.this, "原始密码输入错误", Toast.LENGTH_LONG).show();
			return false;
		}

		if (firstpassword == null) {
			Toast.makeText(ModifyPassword.this, "密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		} else if (firstpassword.length() < 6 || firstpassword.length() > 32) {
			Toast.makeText(ModifyPassword.this, "密码长度应该在6与32之间", Toast.LENGTH_LONG).show();
			return false;
		}
		if (secondpassword == null) {
			Toast.makeText(ModifyPassword.this, "密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		} else if (secondpassword.length() < 6 || firstpassword.length() > 32) {
			Toast.makeText(ModifyPassword.this, "密码长度应该在6与32之间", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!firstpassword.equals(secondpassword)) {
			Toast.makeText(ModifyPassword.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	private void modifyPWD() {
		if (checkPWD()) {
			pdutil.showWaitDialog();
			String url = HttpRequest.getResetPwd();
			// JSONUtil.fromObject serializes the bean into the request body.
			String params = JSONUtil.fromObject(getData());
			new Thread(new HttpRunnable(url, params, new CodeBeanHandler(
					ModifyPassword.this, Looper.myLooper())
					.setListener(new CodeBeanHandler.HandlerListener() {

						@Override
						public void success(String json) {
							Gson gson = new Gson();
							Type type = new TypeToken<BaseBean<String>>() {
							}.getType();
							// The response is parsed as BaseBean<String> only to read its code.
							BaseBean<String> bean = gson.fromJson(json, type);
							if (bean.getCode() == 1) {
								// Stores the new plain value so the next old-password check
								// compares against it.
								SharedPreUtil.savePassword(ModifyPassword.this, firstpassword);//保存密码
								Intent intent = new Intent(
										ModifyPassword.this,
										LoginActivity.class);
								// CLEAR_TOP closes the activities above an existing LoginActivity
								// in the task instead of stacking a new login screen on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								ModifyPassword.this.finish();

							} else {
								// Any code other than 1 is turned into a message by
								// AppUtils.getErrorMsg.
								Toast.makeText(ModifyPassword.this,
										AppUtils.getErrorMsg(bean.getCode()),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void all() {
							// Runs after the request ends, so the button returns whatever the
							// outcome.
							confirmBtn.setEnabled(true);
							pdutil.dismissWaitDialog();
						}

						@Override
						public void fail() {

						}
					}))).start();
		} else {
			// Validation failed and no request was sent, so the button is re-enabled here.
			confirmBtn.setEnabled(true);
		}

	}
	
	/**
	 * Only newpwd1 is set, holding the MD5 of the new password; the old password is checked
	 * locally in checkPWD instead.
	 */
	private ModifyPWDBean getData() {
		ModifyPWDBean ret=new ModifyPWDBean();
		ret.setNewpwd1(AppUtils.getMD5(first_password.getText().toString()));
		return ret;
	}

	private void setOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Depends on options, which setOptions assigns in onCreate before loadImage is called.
	 */
	private void loadImage(ImageView img, String url) {
		AppUtils.loadImage(img, url, options);
	}
}
