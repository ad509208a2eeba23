/*
 * Base activity that carries the HTTP session id across activity recreation and stores the screen
 * size in MasterApp on every create. onSaveInstanceState writes HttpOperation's session id into
 * the bundle under "gsession". onCreate then passes the restored bundle to getSavedInstanceData,
 * which puts the id back before measuring the display.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.app.Activity;
import android.os.Bundle;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.http.HttpOperation;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSavedInstanceData(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("gsession", HttpOperation.getgSessionID());
		super.onSaveInstanceState(outState);
	}

	protected void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Bundle.getString returns null when the key is absent, so a bundle saved without it
			// sets the session id to null.
			String gesessionID = savedInstanceState.getString("gsession");
			HttpOperation.setgSessionID(gesessionID);
		}
		// 获取屏幕尺寸
		MasterApp app = (MasterApp) getApplication();
		app.setScreenH(this.getWindowManager().getDefaultDisplay().getHeight());
		app.setScreenW(this.getWindowManager().getDefaultDisplay().getWidth());
		app.imageHWInit();
	}

}
