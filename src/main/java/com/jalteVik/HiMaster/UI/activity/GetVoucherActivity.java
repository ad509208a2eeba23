/*
 * Claims a voucher. The screen prefills the phone field from the "mobile" extra, and the confirm
 * button sends the invite code and phone number through getVoucher. A 200 reply shows the returned
 * data as a toast and closes the screen. Any other code shows the server's message and keeps the
 * screen open.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;

/**
 * Function:福利领取
 */
public class GetVoucherActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GetVoucherActivity";
	private EditText invite_code;
	private EditText input_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_voucher);
		initView();
	}

	/**
	 * init
	 */
	private void initView() {
		String mobile = getIntent().getStringExtra("mobile");
		ImageButton back = (ImageButton) findViewById(R.id.top_left_button);
		back.setOnClickListener(this);
		// Hidden with INVISIBLE, so it still takes up its space in the layout.
		findViewById(R.id.detail_line).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.top_title_buy)).setText("福利大放送");

		invite_code = (EditText) findViewById(R.id.write_invite_code);
		input_phone = (EditText) findViewById(R.id.input_phone);
		input_phone.setText(mobile);
		Button ensure_get = (Button) findViewById(R.id.ensure_get);
		ensure_get.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		case R.id.ensure_get:
			// Passes the field text as typed, without trimming or an empty check.
			getVoucher(invite_code.getText().toString(), input_phone.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 领取优惠券
	 * 参数： mobile:手机号码 recode:邀请码
	 */
	private void getVoucher(String recode, String mobile) {
		HttpManager.getInstance().getVoucher(new MasterHttpListener<BaseModel<String>>() {
			@Override
			public void success(BaseModel<String> stringBaseModel) {
				if (stringBaseModel.getCode() == 200) {
					// On success the data field carries the text shown to the user.
					Toast.makeText(GetVoucherActivity.this, stringBaseModel.getData(), Toast.LENGTH_SHORT).show();
					GetVoucherActivity.this.finish();
				} else {
					Toast.makeText(GetVoucherActivity.this, stringBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(Exception e) {

			}

			@Override
			public void finish() {

			}
		}, recode, mobile);
	}

}
