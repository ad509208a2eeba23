/*
 * FragmentActivity base that keeps the HTTP session id across recreation, records the screen size
 * in MasterApp on every create, and implements press-twice-to-quit. The first exit() call sets
 * canExit to false, and a Timer sets it back to true after 2000 ms. A second call inside that
 * window finishes this activity, finishes all others through MasterApp, and stops the process.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.http.HttpOperation;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends FragmentActivity {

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
			String gesessionID = savedInstanceState.getString("gsession");
			HttpOperation.setgSessionID(gesessionID);
		}
		// 获取屏幕尺寸
		MasterApp app = (MasterApp) getApplication();
		app.setScreenH(this.getWindowManager().getDefaultDisplay().getHeight());
		app.setScreenW(this.getWindowManager().getDefaultDisplay().getWidth());
		app.imageHWInit();
	}

	/**
	 * 判断是否可以退出应用
	 */
	private boolean canExit = true;

	public boolean isCanExit() {
		return canExit;
	}

	/**
	 * 退出
	 */
	public void exit() {
		// Example: calls at 0 s and 1.5 s quit, while calls at 0 s and 2.5 s each only show the
		// prompt, because the timer reset canExit at 2 s.
		if (canExit) {
			String message = "再按一次退出程序";
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
					.show();
			canExit = false;
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					canExit = true;
					tExit.cancel();
				}
			}, 2000);
		} else {
			canExit = true;
			finish();
			((MasterApp) getApplication()).finishAllAct();
			System.exit(0);
		}
	}
}
