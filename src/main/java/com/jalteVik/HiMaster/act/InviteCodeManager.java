/*
 * Lists the invite codes returned by the server, one row each, showing five characters and a
 * button. A code whose used flag is "0" gets an active button that shares the code through WeChat
 * and posts a short-lived notification; any other flag shows a disabled "used" image. ShareSDK
 * result callbacks are turned into messages for mHandler, which shows a toast on the UI thread.
 * showNotification posts one notification with a fixed id and, given a positive delay, schedules
 * its removal through notifyHandler. onCreate starts the code query and sets the WeChat platform
 * options that the share later uses.
 */
package com.jalteVik.HiMaster.act;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.InviteCodeJSONBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteCodeManager extends BaseFragmentActivity {
	TextView title;
	ImageButton topRightBtn;
	ImageButton backBtn;
	int pid;
	private LinearLayout collection;
	private LayoutInflater inflater;
	private ProgressDialogUtil pdutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_code_manager);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pdutil = ((new ProgressDialogUtil())).init(this,"注册中",true);
		// Falls back to -1 when the intent has no "pid" extra.
		pid = getIntent().getIntExtra("pid", -1);
		collection = (LinearLayout) findViewById(R.id.collection_layout);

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
		queryInviteCode();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The same map, with BypassApproval set to false, configures both the Wechat and
		// WechatMoments platforms.
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);	
	}

	/**
	 * Appends one row per entry without removing existing rows, so each call adds to what is
	 * already shown.
	 */
	void setData(ArrayList<InviteCodeJSONBean.Data> data) {
		for (InviteCodeJSONBean.Data item : data) {
			collection.addView(getBaseView(item));
		}
	}

	private void queryInviteCode() {
		String url = HttpRequest.getQueryCode();
		String params = "{}";
		Thread thread = new Thread(new HttpRunnable(url, params,
				(new CodeBeanHandler(InviteCodeManager.this,
						Looper.myLooper())).setListener(new CodeBeanHandler.HandlerListener() {
					@Override
					public void success(String msg) {
						// Gson maps the response onto InviteCodeJSONBean; the cast needs getData
						// to return an ArrayList.
						InviteCodeJSONBean retbean = (new Gson())
								.fromJson(msg, InviteCodeJSONBean.class);
						ArrayList<InviteCodeJSONBean.Data> data = (ArrayList<InviteCodeJSONBean.Data>) retbean
								.getData();
						setData(data);
					}

					@Override
					public void fail() {

					}

					@Override
					public void all() {
						pdutil.dismissWaitDialog();
					}
				})));
		thread.start();
	}

	View getBaseView(InviteCodeJSONBean.Data data) {
		View view = inflater.inflate(R.layout.invite_code_manage_item,
				collection, false);
		// Declared final so the click listener below can capture it.
		final String code = data.getInvite_code();
		char codeArr[] = code.toCharArray();
		TextView code1 = (TextView) view.findViewById(R.id.code_1);
		TextView code2 = (TextView) view.findViewById(R.id.code_2);
		TextView code3 = (TextView) view.findViewById(R.id.code_3);
		TextView code4 = (TextView) view.findViewById(R.id.code_4);
		TextView code5 = (TextView) view.findViewById(R.id.code_5);
		ImageButton usedBtn = (ImageButton) view.findViewById(R.id.used_btn);
		// Reads indices 0 to 4, so the code needs at least five characters; a longer code shows
		// only its first five.
		code1.setText(String.valueOf(codeArr[0]));
		code2.setText(String.valueOf(codeArr[1]));
		code3.setText(String.valueOf(codeArr[2]));
		code4.setText(String.valueOf(codeArr[3]));
		code5.setText(String.valueOf(codeArr[4]));
		// "0" means unused; any other value, e.g. "1", gives the used image and a disabled button.
		if (data.getIs_used().equals("0")) {
			usedBtn.setImageResource(R.drawable.invite_btn_yellow);
			usedBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts the WeChat share, then shows an "inviting" notification that is
					// removed after 2000 ms.
					invite(code);
					showNotification(2000, "正在邀请");
				}
			});
		} else {
			usedBtn.setImageResource(R.drawable.has_used);
			usedBtn.setEnabled(false);
		}
		return view;
	}

	void oneKeyShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon_b, getString(R.string.app_name));
		// title标题
		oks.setTitle("Master达人邀请");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");
		// url
		oks.setUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}

	void invite(String code) {
		// The text holds the invite code; the share type is then set to web page, which also
		// carries the icon bitmap and the link.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("邀请码:" + code
				+ "\nmaster达人是最大的兴趣发现、分享与传授平台，我已经邀请你加入...");
		sp.setContentType(Platform.SHARE_TEXT);

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setImageData(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_b));
		sp.setUrl("http://www.app.example/weixin/mweb/reply_success.html?from=singlemessage&isappinstalled="
				+ "1");
		// Each callback posts a message to mHandler: arg1 is 1 for complete, 2 for error and 3 for
		// cancel; arg2 is the action; obj is the platform, or the error for onError.
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable arg2) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.arg2 = action;
				msg.obj = arg2;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> arg2) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform plat, int action) {
				Message msg = new Message();
				msg.arg1 = 3;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}
		});
		// The result comes back through the listener above rather than as a return value.
		wechat.share(sp);
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * the UI thread, where the toast must be shown.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The action name is the default toast text, used only when arg1 is not 1, 2 or 3.
			String toastMsg = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1: { // 成功
				toastMsg = "邀请成功";
				Platform plat = (Platform) msg.obj;
				String result = plat.getName() + " completed at " + actionToString(msg.arg2);
				break;
			}
			case 2: { // 失败
				toastMsg = "邀请失败";
				// The error type is matched by simple class name; a missing WeChat client and an
				// unsupported timeline both map to the same string resource.
				if ("WechatClientNotExistException".equals(msg.obj.getClass()
						.getSimpleName())) {
					toastMsg = getResources().getString(
							R.string.wechat_client_inavailable);
				} else if ("WechatTimelineNotSupportedException".equals(msg.obj
						.getClass().getSimpleName())) {
					toastMsg = getResources().getString(
							R.string.wechat_client_inavailable);
				} else {
					getResources().getString(R.string.share_failed);
				}
				break;
			}
			case 3: { // 取消
				toastMsg = "取消邀请";
				Platform plat = (Platform) msg.obj;
				String result = plat.getName() + " canceled at " + actionToString(msg.arg2);
				break;
			}
			default: {
				break;
			}
			}
			Toast.makeText(InviteCodeManager.this, toastMsg, Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * Maps a ShareSDK action constant to its name; any other value gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		}
		return "UNKNOWN";
	}

	/**
	 * The message code that notifyHandler acts on; other codes are ignored.
	 */
	private static final int MSG_CANCEL_NOTIFY = 4;
	Handler notifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CANCEL_NOTIFY: {
				// The sender passes the manager in obj and the notification id in arg1.
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			}
				break;

			}
		}
	};

	/**
	 * cancelTime is in milliseconds; zero or a negative value leaves the notification until the
	 * user clears it.
	 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			// The id is fixed, so the previous notification is cleared first and at most one from
			// this method is shown at a time.
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.icon_b, text,
					when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, "达人邀请", text,
					pi);
			// FLAG_AUTO_CANCEL removes the notification when it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				notifyHandler.sendMessageDelayed(msg, cancelTime);
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so a failed notification does not interrupt
			// the share already started.
			e.printStackTrace();
		}
	}
}
