/*
 * Reads the typed place when the top right button is tapped and hands it to the calling activity
 * through setResult before finishing. The top left button finishes with no result, so the caller
 * receives RESULT_CANCELED.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;

/**
 * Choose a place: the user types its name (and city, province). The result (code 1) carries
 * name, longitude, latitude, city and province; the coordinates are the last known position
 * (empty when there is no location fix).
 */
public class PictureLocation extends BaseActivity {

	EditText nameEdit, cityEdit, provinceEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_location);
		((TextView) findViewById(R.id.top_title)).setText("选择地点");
		nameEdit = (EditText) findViewById(R.id.location_name);
		cityEdit = (EditText) findViewById(R.id.location_city);
		provinceEdit = (EditText) findViewById(R.id.location_province);
		((ImageButton) findViewById(R.id.top_left_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The top bar's right button serves as the confirm button here.
		Button okBtn = (Button) findViewById(R.id.top_right_button);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				// A blank or whitespace-only name blocks the result; city and province may be
				// empty.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(PictureLocation.this, "请输入地点", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("name", name);
				// Read from MasterApp when the button is tapped, not when the screen opens.
				data.putExtra("longitude", MasterApp.LNG);
				data.putExtra("latitude", MasterApp.LAT);
				data.putExtra("city", cityEdit.getText().toString().trim());
				data.putExtra("province", provinceEdit.getText().toString().trim());
				// Code 1, not RESULT_OK (-1), so the caller must test for 1.
				setResult(1, data);
				finish();
			}
		});
	}
}
