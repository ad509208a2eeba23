/*
 * Handles two push actions read from the intent extras: it shows and logs a received payload as
 * text, or takes the delivered client id and posts it, with the device id, to the server on a new
 * thread. The context from onReceive is kept in a field so insertClientid can reach the telephony
 * service and build the response handler.
 */
package com.jalteVik.HiMaster.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;

public class PushMasterReceiver extends BroadcastReceiver {

	private String cid;

	private Context content;

	@Override
	public void onReceive(Context context, Intent intent) {
		content = context;
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001: // 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);
				Toast.makeText(content, data, Toast.LENGTH_LONG).show();
				Log.d("GetuiSdkDemo", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			cid = bundle.getString("clientid");
			Log.e("master", cid);
			insertClientid(cid);
			break;

		default:
			break;
		}
	}

	private void insertClientid(String cid2) {
		// 获取机身标记
		TelephonyManager tm = (TelephonyManager) content
				.getSystemService(Context.TELEPHONY_SERVICE);
		String devicetoken = tm.getDeviceId();
		String request = HttpRequest.getInsertClient();
		// Body built by concatenation, e.g. {"cid":"abc","devicetoken":"123"}.
		String content = "{\"cid\":\"" + cid2 + "\",\"devicetoken\":\""
				+ devicetoken + "\"}";
		// All three listener callbacks are empty, so the request's outcome is not acted on.
		new Thread(new HttpRunnable(request, content,
				new CodeBeanHandler(this.content, Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								
							}

							@Override
							public void fail() {
								
							}

							@Override
							public void all() {
								
							}
						}))).start();
	}
}
