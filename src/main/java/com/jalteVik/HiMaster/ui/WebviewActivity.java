/*
 * Full-screen web page viewer that takes a "title" and a "linkurl" from the launching intent. It
 * shows the title in the top bar, hides the right button, and loads the URL with JavaScript and
 * DOM storage on and caching off. A wait dialog stays up until page progress reaches 100. A load
 * error offers a retry of the failing URL or a jump to Wi-Fi settings.
 */
package com.jalteVik.HiMaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

public class WebviewActivity extends Activity {
    private ImageButton back, right_button;
	private TextView title;
    private WebView mWebView;
    private ProgressDialogUtil pduUtil;
    private String top_title;
    
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.my_web);
		 top_title =getIntent().getStringExtra("title");
          String linkurl =getIntent().getStringExtra("linkurl");
          // initView must run first because initData and webInit use the views it looks up.
          // webInit creates pduUtil, which showWaitDialog needs right after loadUrl.
          initView();
          initData();
          webInit();
          mWebView.loadUrl(linkurl);
          pduUtil.showWaitDialog();
    	}

	private void initData() {
		title.setText(top_title);
		
	}

	private void initView() {
		mWebView=(WebView)findViewById(R.id.web);
        back=(ImageButton) findViewById(R.id.top_left_button);
    	title=(TextView)findViewById(R.id.top_title);
    	right_button=(ImageButton)findViewById(R.id.top_right_button);
    	right_button.setVisibility(View.INVISIBLE);
    	back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebviewActivity.this.finish();
			}
		});
    	
		
	}

	private void webInit() {
	   
        pduUtil=new ProgressDialogUtil().init(this, "请稍后", true);
		  WebSettings webSettings = mWebView.getSettings();
		  webSettings.setJavaScriptEnabled(true);
		  webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		  webSettings.setDefaultTextEncodingName("utf-8");//设置编码 
		  webSettings.setAppCacheEnabled(true);
		  // LOAD_NO_CACHE makes each load go to the network, so the page is never served from
		  // cache.
		  webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		  webSettings.setSupportZoom(true);
		  webSettings.setBuiltInZoomControls(true);
		  webSettings.setUseWideViewPort(false);
		  webSettings.setSavePassword(false);
		  webSettings.setDomStorageEnabled(true);
		  mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
		  mWebView.setHorizontalScrollbarOverlay(false);
		  mWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
		  mWebView.setVerticalScrollbarOverlay(false);
		  
		  mWebView.setWebViewClient(new WebViewClient(){
				@Override
			  public void onReceivedError(WebView view, int errorCode,
					  String description, final String failingUrl) {
				  //这段代码是在webview载入失败时调用，在这里也可用加载一个本地错误页面
				  new AlertDialog.Builder(WebviewActivity.this).setMessage("网络出错！").setNegativeButton("重试", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retries the exact URL that failed, which may differ from linkurl if the
						// page had navigated.
						mWebView.loadUrl(failingUrl);
						mWebView.requestFocus();
					}
				}).setPositiveButton("wlan设置", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(wifiSettingsIntent);
						
					}
				}).show();
			  }
		  });
		    
		    
		    mWebView.setWebChromeClient(new WebChromeClient(){
		    	  
		    	 public void onProgressChanged(WebView view, int newProgress) {
		    		 // The window progress scale runs from 0 to 10000, so a page progress of 45
		    		 // becomes 4500 and 100 becomes 10000.
		    		 WebviewActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
		    		 // The wait dialog closes only at full progress, so a load that never reaches
		    		 // 100 leaves it open.
		    		 if(newProgress==100)
		    		 { 
		    			 pduUtil.dismissWaitDialog();
		    		 }
		    		 super.onProgressChanged(view, newProgress);
		    	 }
		     });
	}
  	
}
