/*
 * Collects a five-part invite code typed across five fields, checks its length, and sends it to
 * the server; a successful check opens MasterApplyIntro with the code. Either the Done action on
 * the fifth field or the next button starts the check. The next button is disabled while a check
 * runs and enabled again when the length check fails or the request's all() callback runs. The
 * request runs on a background thread, and its callbacks are handled by a CodeBeanHandler bound to
 * the calling thread's looper.
 */
package com.jalteVik.HiMaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class InviteCodeInput extends BaseFragmentActivity {
	TextView title;
	ImageButton topRightBtn;
	ImageButton backBtn;
	int pid;
	private ImageButton nextBtn;
	/**
	 * The list order is the order of the code's characters; getData concatenates the fields in
	 * this order.
	 */
	private ArrayList<EditText> inviteEditList;
	private EditText inviteEdit_1;
	private EditText inviteEdit_2;
	private EditText inviteEdit_3;
	private EditText inviteEdit_4;
	private EditText inviteEdit_5;
	private MasterApp app;
	private ProgressDialogUtil pdutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		// Registers this activity with the application object.
		app.addAct(this);
		// The wait dialog is shown when checkCode starts and dismissed in the all() callback.
		pdutil = ((new ProgressDialogUtil())).init(this,"注册中",true);
		setContentView(R.layout.activity_invite_code_input);
		inviteEditList = new ArrayList<EditText>();
		title = (TextView) findViewById(R.id.top_title);
		title.setText("达人邀请");
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);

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
		// Only the last field reacts to the keyboard's Done action, so typing in the earlier
		// fields never triggers a check.
		inviteEdit_5.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				EditText edit = (EditText) v;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					edit.setCursorVisible(false);
					edit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 实例化输入法控制类
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// 隐藏软键盘
					if (getData().length() < 5) {
						// The total length is checked, not each field; e.g. fields holding A, B,
						// C, D and nothing give "ABCD", length 4, so the prompt is shown.
						Toast.makeText(InviteCodeInput.this, "请输入邀请码",
								Toast.LENGTH_SHORT)
								.show();
					} else {
						checkCode(getData());
					}
				}
				// Returning false leaves the keyboard action unconsumed, so the editor's default
				// handling still runs.
				return false;
			}

		});

		nextBtn = (ImageButton) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once to block repeat taps; it is enabled again when the length check
				// fails or in all().
				v.setEnabled(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 实例化输入法控制类
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 隐藏软键盘
				if (getData().length() < 5) {
					Toast.makeText(InviteCodeInput.this, "请输入邀请码",
							Toast.LENGTH_SHORT)
							.show();
					v.setEnabled(true);
				} else {
					checkCode(getData());
				}

			}
		});
	}

	private void checkCode(String code) {
		pdutil.showWaitDialog();
		String url = HttpRequest.getIsOrNoInvite();
		// The code is sent as a quoted JSON string, e.g. {"inviteCode":"ABCDE"}.
		String params = "{\"inviteCode\":\"" + code + "\"}";
		Thread thread = new Thread(new HttpRunnable(url, params,
				(new CodeBeanHandler(InviteCodeInput.this,
						Looper.myLooper())).setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String msg) {
						// The fields are read again here, so the extra carries what they hold when
						// the response arrives.
						Intent intent = new Intent(InviteCodeInput.this,
								MasterApplyIntro.class);
						intent.putExtra("code", getData());
						startActivity(intent);
					}

					@Override
					public void fail() {

					}

					@Override
					public void all() {
						// The dialog is dismissed and the button enabled again in all(); fail()
						// does nothing itself.
						pdutil.dismissWaitDialog();
						nextBtn.setEnabled(true);
					}
				})));
		thread.start();
	}

	/**
	 * Returns an empty string when every field is empty.
	 */
	private String getData() {
		String putCode = "";
		for (EditText itemEdit : inviteEditList) {
			putCode += itemEdit.getText().toString();
		}
		return putCode;
	}
}
