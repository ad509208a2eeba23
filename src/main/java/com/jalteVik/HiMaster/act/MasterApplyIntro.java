/*
 * Shows the master certification agreement from a bundled HTML asset in a WebView. The next button
 * is enabled only while the agreement checkbox is ticked. Pressing next opens
 * MasterSelectHobbyType and forwards the "code" extra that this screen received.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MasterApplyIntro extends BaseFragmentActivity {
	ImageButton nextBtn;
	TextView title;
	ImageButton topRightBtn;
	ImageButton backBtn;
	private String code;
	MasterApp app;
	CheckBox checkbox;
	TextView tiaokuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_apply_intro);
		app=(MasterApp) getApplication();
		app.addAct(this);
		// Taken from the launching intent; it may be null and is forwarded unchanged.
		code=getIntent().getStringExtra("code");
		title=(TextView) findViewById(R.id.top_title);
		title.setText("达人邀请&认证");
		checkbox=(CheckBox) findViewById(R.id.checkbox);
		topRightBtn=(ImageButton) findViewById(R.id.top_right_button);
		backBtn=(ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);
		nextBtn=(ImageButton) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MasterApplyIntro.this,MasterSelectHobbyType.class);
				intent.putExtra("code", code);
				startActivity(intent);

			}
		});
		// Starts disabled; the checkbox listener below keeps the button's enabled state equal to
		// the checked state.
		nextBtn.setEnabled(false);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					nextBtn.setEnabled(true);
				}else{
					nextBtn.setEnabled(false);
				}
			}
		});
		WebView wView=(WebView) findViewById(R.id.wv1);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("file:///android_asset/master_protocol_1119.html");
	}
	/**
	 * Reads a text asset line by line and concatenates the lines with no separator, so line breaks
	 * are lost. Any exception is printed and gives an empty string. The reader is closed in
	 * finally on both paths.
	 */
	public String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
				return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
