/*
 * Runs the entry login screen, which leads to phone registration, phone login, or third-party
 * login through ShareSDK for WeChat, QQ and Sina Weibo. authorize logs in at once when ShareSDK
 * already holds a valid authorization. Otherwise it starts authorization with this activity as
 * listener. The onComplete, onError and onCancel callbacks wrap the platform and action in a
 * Message with code 1, 2 or 3 and send it through UIHandler to handleMessage, which calls login on
 * success. login picks the endpoint and JSON body by platform name and posts it on a background
 * thread. On success it saves login data, fills MasterApp.HOBBY_CID and opens the main screen or
 * hobby selection.
 */
package com.jalteVik.HiMaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.LoginQQBean;
import com.jalteVik.HiMaster.bean.push.LoginSinaWeiBoBean;
import com.jalteVik.HiMaster.bean.push.LoginWeChatBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.util.HashMap;

public class LoginMainActivity extends BaseFragmentActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	private ImageButton wechat_btn, qq_btn, weibo_btn;
	private Button login, phone_regist;
	/**
	 * Sent as version_type in every third-party login body; fixed at 1.
	 */
	int version_type = 1;
	ProgressDialogUtil pdutil;
	public static final String LOGIN_FLAG = "LOCAL";// 本地登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginmain);
		MasterApp app = (MasterApp) getApplication();
		app.addAct(this);
		initView();
	}

	private void initView() {
		pdutil = new ProgressDialogUtil().init(this, "登录中", true);
		phone_regist = (Button) findViewById(R.id.phone_regist);
		phone_regist.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		wechat_btn = (ImageButton) findViewById(R.id.wechat_btn);
		wechat_btn.setOnClickListener(this);
		qq_btn = (ImageButton) findViewById(R.id.qq_btn);
		qq_btn.setOnClickListener(this);
		weibo_btn = (ImageButton) findViewById(R.id.weibo_btn);
		weibo_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_btn:
			authorize(Wechat.NAME);
			break;
		case R.id.weibo_btn:
			authorize(SinaWeibo.NAME);
			break;
		case R.id.qq_btn:
			authorize(QQ.NAME);
			break;
		case R.id.phone_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the platform name to its login endpoint; a name outside the three platforms gives an
	 * empty URL.
	 */
	private String getRequest(String platformName) {
		return platformName.equals(cn.sharesdk.wechat.friends.Wechat.NAME) ? HttpRequest
				.getLoginWechat()
				: platformName.equals(cn.sharesdk.sina.weibo.SinaWeibo.NAME) ? HttpRequest
						.getLoginSina()
						: platformName
								.equals(cn.sharesdk.tencent.qq.QQ.NAME) ? HttpRequest
								.getLoginQq()
								: "";
	}

	/**
	 * Each platform puts the third-party id in its own field (weixinId, qqId or weiboId) next to
	 * the nickname and app version. An unmatched name leaves bean null, so the body is null.
	 */
	private String getParams(String platformName, String thirdPartyID,
			String nikeName) {
		Object bean = null;
		if (Wechat.NAME.equals(platformName)) {
			LoginWeChatBean temp = new LoginWeChatBean();
			temp.setWeixinId(thirdPartyID);
			temp.setNikename(nikeName);
			temp.setVersion_type(version_type);
			temp.setVersion_num(AppUtils.getVersionName(this));
			bean = temp;
		} else if (QQ.NAME.equals(platformName)) {
			LoginQQBean temp = new LoginQQBean();
			temp.setQqId(thirdPartyID);
			temp.setNikename(nikeName);
			temp.setVersion_type(version_type);
			temp.setVersion_num(AppUtils.getVersionName(this));
			bean = temp;
		} else if (SinaWeibo.NAME.equals(platformName)) {
			LoginSinaWeiBoBean temp = new LoginSinaWeiBoBean();
			temp.setWeiboId(thirdPartyID);
			temp.setVersion_type(version_type);
			temp.setVersion_num(AppUtils.getVersionName(this));
			temp.setNikename(nikeName);
			bean = temp;
		}
		return bean != null ? JSONUtil.fromObject(bean) : null;
	}

	/**
	 * 网络请求登录
	 */
	private void login(final String platformName, String thirdPartyID,
			final String nikeName) {
		pdutil.showWaitDialog();
		String url = getRequest(platformName);
		/*
		 * 设置接口请求回调
		 */
		String params = getParams(platformName, thirdPartyID, nikeName);
		// The handler gets the caller's looper, which is the main looper whether login comes from
		// authorize in onClick or from handleMessage.
		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {
								LoginJSONBean bean = JSONUtil
										.getLoginJSONBean(json);
								SharedPreUtil.saveLoginInfo(
										LoginMainActivity.this, bean);
								SharedPreUtil.saveLoginWay(
										LoginMainActivity.this, platformName);
								// Same routing as phone login: a non-empty interest list adds each
								// cid as a string and opens MainActivity without finishing. An
								// empty list opens SelectHobby and finishes.
								if (bean.getInterestList().size() > 0) {
									for (int i = 0; i < bean.getInterestList()
											.size(); i++) {
										MasterApp.HOBBY_CID.add(String
												.valueOf(bean.getInterestList()
														.get(i).getCid()));
									}
									startActivity(new Intent(
											LoginMainActivity.this,
											MainActivity.class));
								} else {
									startActivity(new Intent(
											LoginMainActivity.this,
											SelectHobby.class));
									finish();
								}
							}

							@Override
							public void fail() {

							}

							@Override
							public void all() {
								// Only the dialog is dismissed here; the platform buttons are
								// never disabled, so repeated taps can start more requests.
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	/** 授权 */
	public void authorize(String platName) {
		// When isValid() is true, the stored user id and name from plat.getDb() are used and no
		// new authorization starts. Otherwise SSOSetting(true) and showUser(null) start
		// authorization, and the result comes back through the PlatformActionListener callbacks
		// below.
		Platform plat = ShareSDK.getPlatform(this, platName);
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			String nikename;
			if (plat.getName().equalsIgnoreCase(Wechat.NAME)) {
				nikename = plat.getDb().getUserName();
			} else {
				nikename = plat.getDb().getUserName();
			}
			Log.e("debug", userId);
			login(platName, userId, nikename);
			return;
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/**
	 * arg1 carries the code set by the callbacks: 1 complete, 2 error, 3 cancel. Login runs on
	 * completion only if the platform then reports isValid(). An error shows a toast, and a cancel
	 * has no visible effect.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		actionToString(msg.arg2);
		String userId, nikeName;
		switch (msg.arg1) {
		case 1: {
			// 成功
			String text = plat.getName() + " get token: "
					+ plat.getDb().getToken();
			if (plat.isValid()) {
				userId = plat.getDb().getUserId();
				nikeName = plat.getDb().getUserName();
				Log.e("debug", "plat:" + plat.getName() + "  \nuserid:" + userId);
				login(plat.getName(), userId, nikeName);
			}
		}
			break;
		case 2: {
			// 失败
			String text = plat.getName() + " caught error";
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			// 取消
			String text = plat.getName() + " authorization canceled";
		}
			break;
		}

		// Returns false after every message.
		return false;
	}

	/**
	 * Turns a ShareSDK action code into a label; codes outside the list, such as 3 or 4, give
	 * "UNKNOWN".
	 */
	private String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	/**
	 * All three callbacks only build a Message and hand it to UIHandler with this activity as the
	 * callback, so handling happens in handleMessage.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		// 取消
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// 成功
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// 失败
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
}
