/*
 * Asks for a phone number, checks it locally, then asks the server whether it is registered. It
 * opens LoginActivity or RegisterActivity, passing the number in the "mobile" extra. Empty or
 * malformed input is rejected with a toast before any request, and Umeng analytics is notified on
 * resume and pause.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

//验证手机号码界面
public class CheckPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CheckPhoneNumberActivity";
	private ImageView back;
	private TextView next;
	private EditText input_phone_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_enter);
		AppUtil.addActivity(this);
		initView();
		initData();
	}
	private void initView() {
		back=(ImageView) findViewById(R.id.enter_back);
		next=(TextView) findViewById(R.id.t_next);
		input_phone_number=(EditText) findViewById(R.id.input_phone_number);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	private void initData() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.enter_back:
				finish();
				break;
			case R.id.t_next:
				// The trimmed text is checked for emptiness first, then by AppUtil.isMobileNO;
				// only input that passes both reaches the network.
				if (TextUtils.isEmpty(input_phone_number.getText().toString().trim())) {
					
					Toast.makeText(this, getString(R.string.phone_not_null), Toast.LENGTH_LONG).show();
				}else if (AppUtil.isMobileNO(input_phone_number.getText().toString().trim()) == false) {
					Toast.makeText(this, getString(R.string.phone_number_error), Toast.LENGTH_LONG).show();
				}else {
					// 已注册的号码去登录，否则去注册
					HttpManager.getInstance().checkPhone(new MasterHttpListener<BaseModel<String>>() {
						@Override
						public void success(BaseModel o) {
							LogUtil.d(TAG, o.getCode()+" == "+o.getMsg());
							// Data "1" opens login and any other value opens registration. This
							// activity is not finished, so it stays on the back stack.
							if (o.getData().equals("1")){
								Intent intent=new Intent(CheckPhoneNumberActivity.this,LoginActivity.class);
								intent.putExtra("mobile",input_phone_number.getText().toString());
								startActivity(intent);
							}else{
								Intent intent=new Intent(CheckPhoneNumberActivity.this,RegisterActivity.class);
								intent.putExtra("mobile",input_phone_number.getText().toString());
								startActivity(intent);
							}
						}

						@Override
						public void error(Exception e) {
							LogUtil.e(TAG, e.getMessage());
							// Shows the exception message, falling back to toString when the
							// message is null.
							Toast.makeText(CheckPhoneNumberActivity.this, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_LONG).show();
						}

						@Override
						public void finish() {
							LogUtil.d(TAG, "finish");
						}
					},input_phone_number.getText().toString().trim());

					
				}
				break;

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
