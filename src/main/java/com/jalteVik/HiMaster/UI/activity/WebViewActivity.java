package com.jalteVik.HiMaster.UI.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 内嵌网页页面
 *
 */
public class WebViewActivity extends BaseActivity implements PlatformActionListener {
	private WebView mWebView;
	private ImageButton back;
	private TextView about;

	private ProgressBar progressBar;
	/**
	 * Callback from the older openFileChooser path, which takes a single Uri; it is cleared after
	 * one delivery.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from the onShowFileChooser path; onActivityResult serves it before mUploadMessage.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Request code shared by both chooser paths, so onActivityResult tells them apart only by
	 * which callback is set.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Holds only the "uid" header, built in webInit and sent with each page load chosen in
	 * onCreate.
	 */
	private HashMap<String, String> extraHeaders;
	/** H5_地址 */
	private String aboutUrl,addressUrl,agreement,accuseUrl, levelUrl, speakUrl, cardIntroUrl;
	private String userId;
	/**
	 * A key that picks the page, not an address; onProgressChanged reads it again to decide
	 * whether to refresh the header title.
	 */
	private String url;
	private Button click_buy;
	private TextView buy;
	/**
	 * Address and header title used only by the "officalUrl" key.
	 */
	private String urlLink;
	private String title;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_url);

		url = getIntent().getStringExtra("url");
		urlLink = getIntent().getStringExtra("urlLink");
		title = getIntent().getStringExtra("title");

		String notificationUrl = getIntent().getStringExtra("notificationUrl");
		String game_url = getIntent().getStringExtra("game_url");
		userId = SharedPreferencesUtil.getInstance().getUserId();

		String focus_task_id = getIntent().getStringExtra("focus_task_id");
		String dutyId = getIntent().getStringExtra("dutyId");
		String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");
		// The task is ended only when both ids are non-empty and dutyId matches focusAdsDataId;
		// for example dutyId "7" with focusAdsDataId "7" calls EndDuty, while "8" skips it.
		if (dutyId != null && !"".equals(dutyId) && focus_task_id != null && !"".equals(focus_task_id)) {
			if (dutyId.equals(focusAdsDataId)) {
				MasterApplication.getInstance().EndDuty(focus_task_id,
						findViewById(R.id.my_web), this);
			}
		}
		String topdutyId = getIntent().getStringExtra("topdutyId");
		String toptask_id = getIntent().getStringExtra("toptask_id");
		String topadsDataId = getIntent().getStringExtra("topadsDataId");
		// Same check for the second set of extras, passing the all_view container instead of the
		// web view.
		if (topdutyId != null && !"".equals(topdutyId) && toptask_id != null && !"".equals(toptask_id)) {
			if (topdutyId.equals(topadsDataId)) {
				MasterApplication.getInstance().EndDuty(toptask_id,
						findViewById(R.id.all_view), this);
			}
		}
		// Addresses saved in preferences; they fall back to "" when nothing is stored.
		String topUrl = SharedPreferencesUtil.getInstance().getString("topUrl",
				"");
		String focusUrl = SharedPreferencesUtil.getInstance().getString(
				"focusUrl", "");

		parseData();

		initView();

		webInit();

		// Keys that match no branch load nothing and leave the header text as the layout sets it.
		if (url.equals("about_us")) {
			mWebView.loadUrl(aboutUrl, extraHeaders);
			about.setText("关于我们");
		} else if (url.equals("master_protocol")){
			mWebView.loadUrl(agreement, extraHeaders);
			about.setText("Master协议");
		} else if (url.equals("make_M")){
			mWebView.loadUrl(addressUrl, extraHeaders);
			about.setText("如何赚取M点");
		} else if (url.equals("accuse")) {
			mWebView.loadUrl(accuseUrl, extraHeaders);
			about.setText("举报流程");
		} else if (url.equals("level")) {
			mWebView.loadUrl(levelUrl, extraHeaders);
			about.setText("等级介绍");
		} else if (url.equals("topUrl")) {
			mWebView.loadUrl(topUrl, extraHeaders);
			// The page has not loaded yet at this point, so for this key onProgressChanged sets
			// the title again once progress reaches 100.
			about.setText(mWebView.getTitle());
		} else if (url.equals("focusUrl")) {
			mWebView.loadUrl(focusUrl, extraHeaders);
			about.setText(mWebView.getTitle());
		} else if (url.equals("experienceUrl")) {
			// The user id is appended directly to the end of the configured address.
			mWebView.loadUrl(speakUrl + userId, extraHeaders);
			about.setText("申请成为体验大使");
		} else if (url.equals("cardIntro")) {
			mWebView.loadUrl(cardIntroUrl, extraHeaders);
			about.setText("酱油卡简介");
			buy.setVisibility(View.GONE);
		} else if (url.equals("officalUrl")) {
			mWebView.loadUrl(urlLink, extraHeaders);
			about.setText(title);

		} else if (url.equals("jumpUrl")) {// 推送跳转
			mWebView.loadUrl(notificationUrl, extraHeaders);
			about.setText(mWebView.getTitle());
		}  else if (url.equals("game_url")) {
			mWebView.loadUrl(game_url, extraHeaders);
			about.setText(mWebView.getTitle());
		}
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.left_btn);
		about = (TextView) findViewById(R.id.about);
		mWebView = (WebView) findViewById(R.id.my_web);
		click_buy = (Button) findViewById(R.id.click_buy);
		buy = (TextView) findViewById(R.id.buy_tv);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The purchase text is hidden for every page, not just the card introduction.
		buy.setVisibility(View.GONE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled pick or a result without data still delivers null, so the page's file input
		// is released and can be used again.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null != this.mFilePathCallback) {
				// For example, RESULT_CANCELED or a missing intent gives results == null;
				// RESULT_OK with data gives a one-element array.
				Uri[] results = intent == null || resultCode != RESULT_OK
						|| intent.getData() == null ? null
						: new Uri[] { intent.getData() };
				mFilePathCallback.onReceiveValue(results);
				mFilePathCallback = null;
				return;
			}
			if (null == this.mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void webInit() {
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		extraHeaders = new HashMap<String, String>();
		// userId was read in onCreate before webInit runs, so the header carries the current
		// preference value.
		extraHeaders.put("uid", userId);

		// 关于缩放，适配
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSavePassword(false);
		webSettings.setDomStorageEnabled(true);

		mWebView.requestFocus(mWebView.FOCUS_DOWN);

		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setHorizontalScrollbarOverlay(false); // 水平不加深显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.setVerticalScrollbarOverlay(false);// 垂直不加深显示

		// 设置Web视图
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, final String failingUrl) {

				// A dialog is shown for each load error; the retry button reloads failingUrl
				// without extraHeaders, and the other button opens Wi-Fi settings.
				new AlertDialog.Builder(WebViewActivity.this)
						// 设置消息内容
						.setMessage("网络出错！")
						// 设置重试按钮文本及监听事件
						.setNegativeButton("重试",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										mWebView.loadUrl(failingUrl);
										mWebView.requestFocus();
									}
								})
						// 设置WLAN设置按钮文本及监听事件
						.setPositiveButton("wlan设置",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent wifiSettingsIntent = new Intent(
												Settings.ACTION_WIFI_SETTINGS);
										startActivity(wifiSettingsIntent);
									}
								}).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverrideUrlLoading = false;
				if (url.toString().startsWith("master://shareWeixin")) {
					String urlString = url.substring(
							url.indexOf("?") + 1, url.length());
					String[] strs = urlString.split("&");
					HashMap<String, String> map = new HashMap<String, String>();
					for (int x = 0; x < strs.length; x++) {
						String[] strs2 = strs[x].split("=");
						if (strs2.length == 2) {
							System.out.println(strs2[0] + "  "
									+ URLDecoder.decode(strs2[1]));
							map.put(strs2[0], URLDecoder.decode(strs2[1]));
						}
					}
					share(map.get("title"), map.get("desc"),
							map.get("imgUrl"), map.get("link"));
					// Returning true keeps the WebView from loading the custom scheme; any other
					// URL returns false and loads in place.
					isOverrideUrlLoading = true;
				}

				return isOverrideUrlLoading;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar is hidden once the page has finished loading.
				progressBar.setVisibility(View.GONE);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			// 上传图片
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				// This callback is not part of the public WebChromeClient API, so it carries no
				// @Override; the chooser offers only images.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);

			}

			// 上传图片（Android 5.0及以上）
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A callback that is still pending receives null before it is replaced, so an
				// earlier page request is not left waiting.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
				// Returning true tells the WebView that this activity will deliver the result
				// through onActivityResult.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Window progress runs from 0 to 10000, so multiplying by 100 maps 0..100 onto
				// that range.
				WebViewActivity.this.getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, newProgress * 100);
				if (newProgress == 100) {

					// Only keys whose header shows the page title are refreshed here, once the
					// title is available.
					if (url.equals("focusUrl") ||url.equals("topUrl") || url.equals("game_url") || url.equals("jumpUrl") ) {
						about.setText(mWebView.getTitle());
					}
				}

				super.onProgressChanged(view, newProgress);
			}

		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks the WebView history and leaves the activity only when there is
		// no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从客户端启动配置中读取H5链接
	 */
	private void parseData() {

		// The addresses are set only when the stored startup config exists and its code is 200;
		// otherwise they stay null.
		BaseModel<ClientStartBean> baseModel = FileUtil.getClientStarting();
		if (null != baseModel && baseModel.getCode() == 200) {

			aboutUrl = baseModel.getData().getAboutUrl();
			addressUrl = baseModel.getData().getAddressUrl();
			agreement = baseModel.getData().getAgreement();
			accuseUrl = baseModel.getData().getReport();
			levelUrl = baseModel.getData().getLevelUrl();

			speakUrl = baseModel.getData().getSpeakUrl();

			cardIntroUrl = baseModel.getData().getCardIntroUrl();

			Log.e("about_url", aboutUrl);
		}
	}

	private void share(String title, String content, String imageurl,
			String link) {
		shareToPlatform(WechatMoments.NAME, title, content, imageurl, link);
	}

	private void shareToPlatform(String name, String title, String content,
			String imageurl, String link) {
		// The platform looked up is always WeChat Moments.
		Platform platform = cn.sharesdk.framework.ShareSDK
				.getPlatform(WechatMoments.NAME);

		Platform.ShareParams sp = new WechatMoments.ShareParams();
		if (title != null && !"".equals(title) && title != null) {
			sp.setTitle(title);
		} else {
			sp.setTitle(title);
		}
		sp.setTitleUrl(link);

		// Shared as a web page: link is both the title link and the target URL, with the decoded
		// image URL as the thumbnail.
		sp.setContentType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setImageUrl(imageurl);
		sp.setUrl(link);
		// Results come back to this activity: onComplete shows a toast, while cancel and error do
		// nothing.
		platform.setPlatformActionListener(this);

		platform.share(sp);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session statistics need onResume and onPause to be reported in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

	}

}
