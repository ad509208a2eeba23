/*
 * Lets the user sign in with a phone number and password, or through WeChat, Weibo or QQ via
 * ShareSDK, and then opens the main screen or the hobby picker. A third-party button goes through
 * authorize, which either reuses the session the SDK already holds or asks the SDK for the user
 * profile. SDK callbacks are repackaged as messages and arrive at handleMessage, which then calls
 * login. login picks the URL with getRequest and the body with getParams, both keyed on the same
 * platform name. It sends the request on a new thread and gets the result back through
 * CodeBeanHandler. After a successful local login the phone and password text are saved, and
 * onCreate reads them back to prefill the fields.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalteVik.HiMaster.bean.fetch.LoginJSONBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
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

/**
 * 登录界面
 */
public class Login extends BaseFragmentActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	ImageButton wechatBtn;
	ImageButton weiboBtn;
	ImageButton qqBtn;
	ImageButton loginBtn;
	ImageButton noAccountBtn;
	Button forgetPasswordBtn;
	EditText phone;
	EditText password;

	MasterApp app;
	Handler mHandler;
	/**
	 * Holds the MD5 of the password last read by getData; it is overwritten each time a local
	 * login builds its request body.
	 */
	private String md5;
	/**
	 * Wait dialog shown when login starts and dismissed in the all() callback.
	 */
	ProgressDialogUtil pdutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		setContentView(R.layout.activity_login);
		phone = (EditText) findViewById(R.id.login_username_edit);
		password = (EditText) findViewById(R.id.login_password_edit);
		// Prefill from values stored after the last successful local login; null means nothing is
		// stored, so the field stays empty.
		String phoneStr = SharedPreUtil.getPhone(this);
		if (phoneStr != null) {
			phone.setText(phoneStr);
		}
		String passwordStr=SharedPreUtil.getPassword(this);
		if (passwordStr != null) {
			password.setText(passwordStr);
		}
		wechatBtn = (ImageButton) findViewById(R.id.wechat_btn);
		wechatBtn.setOnClickListener(this);
		weiboBtn = (ImageButton) findViewById(R.id.weibo_btn);
		weiboBtn.setOnClickListener(this);
		qqBtn = (ImageButton) findViewById(R.id.qq_btn);
		qqBtn.setOnClickListener(this);
		loginBtn = (ImageButton) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(this);
		noAccountBtn = (ImageButton) findViewById(R.id.no_account_button);
		noAccountBtn.setOnClickListener(this);
		forgetPasswordBtn = (Button) findViewById(R.id.forget_password_button);
		forgetPasswordBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_btn: {
			authorize(Wechat.NAME);
		}
			break;
		case R.id.weibo_btn: {
			authorize(SinaWeibo.NAME);
		}
			break;
		case R.id.qq_btn: {
			authorize(QQ.NAME);
		}
			break;
		case R.id.forget_password_button: {
			Intent intent = new Intent(this, FindPassword.class);
			startActivity(intent);
		}
			break;
		case R.id.no_account_button: {
			Intent intent = new Intent(this, Regist.class);
			startActivity(intent);
		}
			break;
		case R.id.login_button: {
			// The button stays disabled until the request's all() callback re-enables loginBtn, so
			// a second tap cannot start a parallel request.
			v.setEnabled(false);
			// The id and nickname are null here because getParams builds the local body from the
			// text fields instead.
			login(LOGIN_FLAG, null, null);

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 微信、微博、QQ授权；已授权时直接登录，否则请求用户信息
	 * 
	 * @param platName
	 */

	public void authorize(String platName) {
		// isValid() true means the SDK already has an authorized session, so the stored user id
		// and name go straight to login without contacting the platform. Otherwise showUser(null)
		// requests the current user's profile, and the outcome arrives in onComplete, onError or
		// onCancel.
		Platform plat = ShareSDK.getPlatform(Login.this, platName);
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			String nikeName;
			if (plat.getName().equalsIgnoreCase(Wechat.NAME)) {
				nikeName = plat.getDb().getUserName();
			} else {
				nikeName = plat.getDb().getUserName();
			}
			Log.e("yhx", userId);
			login(platName, userId, nikeName);
			return;
		}
		plat.setPlatformActionListener(Login.this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/**
	 * Platform name used for phone and password login; it is also what gets saved as the login
	 * way.
	 */
	public static final String LOGIN_FLAG = "LOCAL";

	/**
	 * Maps a platform name to its login endpoint, and any other name gives an empty string;
	 * platformName must not be null because equals is called on it.
	 */
	public static String getRequest(String platformName) {
		return (platformName.equals(LOGIN_FLAG)) ? HttpRequest.getLogin()
				: platformName.equals(Wechat.NAME) ? HttpRequest
						.getLoginWechat() : platformName.equals(SinaWeibo.NAME) ? HttpRequest
						.getLoginSina() : platformName.equals(QQ.NAME) ? HttpRequest
						.getLoginQq() : "";
	}

	/**
	 * Returns the JSON body for the platform, or null for an unknown name. The constant-first
	 * equals means a null platformName falls through to null rather than throwing.
	 */
	public String getParams(String platformName, String thirdPartyID,
			String nikeName) {
		Object bean = null;
		if (LOGIN_FLAG.equals(platformName)) {
			bean = getData();
		} else if (Wechat.NAME.equals(platformName)) {
			LoginWeChatBean temp = new LoginWeChatBean();
			temp.setWeixinId(thirdPartyID);
			temp.setNikename(nikeName);
			bean = temp;
		} else if (QQ.NAME.equals(platformName)) {
			LoginQQBean temp = new LoginQQBean();
			temp.setQqId(thirdPartyID);
			temp.setNikename(nikeName);
			bean = temp;
		} else if (SinaWeibo.NAME.equals(platformName)) {
			LoginSinaWeiBoBean temp = new LoginSinaWeiBoBean();
			temp.setWeiboId(thirdPartyID);
			temp.setNikename(nikeName);
			bean = temp;
		}
		return bean != null ? JSONUtil.fromObject(bean) : null;
	}

	/**
	 * Looper.myLooper() binds the result handler to the calling thread's looper, so the listener
	 * callbacks, which touch views and start activities, run there and not on the request thread.
	 */
	private void login(String platformName, String thirdPartyID,
			String nikeName) {
		pdutil.showWaitDialog();
		String url = getRequest(platformName);
		String params = getParams(platformName, thirdPartyID, nikeName);
		new Thread(
				new HttpRunnable(url, params, new CodeBeanHandler(Login.this,
						Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {

							@Override
							public void success(String json) {

								LoginJSONBean bean = JSONUtil
										.getLoginJSONBean(json);
								// Login info and the way used are saved before leaving the screen,
								// whichever platform was used.
								SharedPreUtil.saveLoginInfo(Login.this, bean);
								SharedPreUtil.saveLoginWay(Login.this,
										platformName);
								// Only local login stores the raw phone and password text;
								// onCreate reads these back.
								if (LOGIN_FLAG.equals(platformName)){
									SharedPreUtil.savePhone(Login.this, phone.getText().toString());
									SharedPreUtil.savePassword(Login.this, password.getText().toString());
								}
								// Each interest's cid is appended to MasterApp.HOBBY_CID as a
								// string, then MainActivity opens. For example, cids 3 and 7 add
								// "3" and "7". The list is only appended to here, never cleared.
								// An empty interest list sends the user to SelectHobby instead.
								if (bean.getInterestList().size() > 0) {
									for (int i = 0; i < bean.getInterestList()
											.size(); i++) {
										MasterApp.HOBBY_CID.add(String
												.valueOf(bean
														.getInterestList()
														.get(i).getCid()));
									}
									Intent intent = new Intent(Login.this,
											MainActivity.class);
									startActivity(intent);
									finish();
								} else {
									startActivity(new Intent(Login.this,
											SelectHobby.class));
									finish();
								}
							}

							@Override
							public void fail() {

							}
							@Override
							public void all() {
								// Undoes the two steps taken at the start of a login: re-enables
								// the button disabled in onClick and dismisses the wait dialog.
								loginBtn.setEnabled(true);
								pdutil.dismissWaitDialog();
							}
						}))).start();
	}

	/**
	 * The password is sent only as its MD5 hash, which is also kept in md5; the mobile number is
	 * sent as typed.
	 */
	private LoginBean getData() {
		LoginBean ret = new LoginBean();
		ret.setMobile(phone.getText().toString());
		md5 = AppUtils.getMD5(password.getText().toString());
		ret.setPwd(md5);
		return ret;

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 encodes the outcome (1 complete, 2 error, 3 cancel), arg2 the SDK action and obj
		// the platform. The res map is not forwarded, because handleMessage reads the user data
		// from plat.getDb().
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// text starts as the action name but is only displayed in the error case.
		Platform plat = (Platform) msg.obj;
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			text = plat.getName() + " get token: " + plat.getDb().getToken();
			// Login is started only if the platform now reports a valid session; otherwise
			// completion does nothing further.
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				String nikeName = plat.getDb().getUserName();
				Log.e("yhx", "plat:" + plat.getName() + "  \nuserid:" + userId);
				login(plat.getName(), userId, nikeName);
			}
		}
			break;
		case 2: {
			// 失败
			text = plat.getName() + " caught error";
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			// 取消
			text = plat.getName() + " authorization canceled";
		}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Turns an SDK action code into its constant name, with "UNKNOWN" for any other value;
	 * handleMessage uses it as the default message text.
	 */
	public static String actionToString(int action) {
		String actionName;
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			actionName = "ACTION_AUTHORIZING";
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST:
			actionName = "ACTION_GETTING_FRIEND_LIST";
			break;
		case Platform.ACTION_FOLLOWING_USER:
			actionName = "ACTION_FOLLOWING_USER";
			break;
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case Platform.ACTION_TIMELINE:
			actionName = "ACTION_TIMELINE";
			break;
		case Platform.ACTION_USER_INFOR:
			actionName = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			actionName = "ACTION_SHARE";
			break;
		default:
			actionName = "UNKNOWN";
			break;
		}
		return actionName;
	}

}
