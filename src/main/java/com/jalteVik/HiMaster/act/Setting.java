/*
 * Builds the settings screen from inflated rows: a push-notification toggle stored in shared
 * preferences, a cache-clearing row, a version row with an update badge, a feedback row, and a
 * logout button. The version check and logout each run an HttpRunnable on a new thread, with a
 * CodeBeanHandler built from the caller's Looper whose listener reacts to the reply. Cache
 * clearing deletes three directories on a worker thread and reports back through a Handler made on
 * the UI thread. The badge is created while the version row is built in onCreate and is shown or
 * hidden on every onResume from a global flag that a successful version check sets.
 */
package com.jalteVik.HiMaster.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.VersionResultBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.CodeBeanHandler.HandlerListener;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.DealFile;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.util.ArrayList;

public class Setting extends BaseActivity {
	LinearLayout collection_1,collection_2;
	LayoutInflater inflater;
	private String version;
	private ProgressDialogUtil pdutil;
	TextView title;
	ImageButton logoutBtn,topRightBtn,backBtn;
	MasterApp app;
	private View iconView;
	/**
	 * Created in getVersionItem during onCreate, so it exists before onResume reads it in
	 * showVersionIcon.
	 */
	private BadgeView badgeView;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		app=(MasterApp)getApplication();
		version=AppUtils.getVersionName(Setting.this);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// One progress dialog serves both logout and cache clearing; each shows it before starting
		// its thread and dismisses it when that work ends.
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		title=(TextView)findViewById(R.id.top_title);
		title.setText("设置");
		logoutBtn=(ImageButton)findViewById(R.id.logout);
		topRightBtn=(ImageButton)findViewById(R.id.top_right_button);
		// INVISIBLE rather than GONE, so the button still takes up its space in the top bar.
		topRightBtn.setVisibility(View.INVISIBLE);
		backBtn=(ImageButton)findViewById(R.id.top_left_button);
		collection_1=(LinearLayout)findViewById(R.id.collection_layout_1);
		collection_2=(LinearLayout)findViewById(R.id.collection_layout_2);
		//手机推送和清除图片缓存
		collection_1.addView(getPhoneNotifyItem());
		collection_1.addView(getClearImgItem());
		//版本号和问题反馈
		collection_2.addView(getVersionItem());
		collection_2.addView(getFeedbackItem());
		
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		logoutBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the button blocks repeated logout requests while one is running; the
				// all() callback in logout enables it again.
				v.setEnabled(false);
				logout();
			}
		});
	}
	
	View getPhoneNotifyItem(){
		View view=getCheckBoxView("手机推送通知", R.drawable.notify_icon, collection_1);
		return view;
	}
	
	View getClearImgItem(){
		View view=getBaseView("清除图片缓存", R.drawable.garbage_icon, R.drawable.more, collection_1);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearCachePic();
			}
		});
		return view;
	}
	
	View getVersionItem(){
		View view=getBaseView("版本号 v"+version,R.drawable.sun_icon, R.drawable.more, collection_2);
		// The badge is anchored on the row's right arrow and centred over it; it stays hidden
		// until showVersionIcon calls show().
		iconView=view.findViewById(R.id.right_img);
		badgeView = new BadgeView(this, iconView);
		badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
		badgeView.setBackgroundResource(R.drawable.showicon);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkVersion(Setting.this);
			}
		});
		return view;
	}
	/**
	 * Posts the platform name and the installed version name to the version query URL on a new
	 * thread; the CodeBeanHandler receives the Looper of the calling thread.
	 */
	public void checkVersion(Activity activity){
		String url = HttpRequest.getQueryVersion();
		// For a version name of 1.2 this builds {"version_name":"android","version_num":"1.2"}.
		String params = "{\"version_name\":\"android\",\"version_num\":\"" +AppUtils.getVersionName(activity)+"\"}";
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(activity,Looper.myLooper()).setListener(new HandlerListener() {
			
			@Override
			public void success(String json) {
				ArrayList<VersionResultBean> versionArray=JSONUtil.getQueryVersion(json);
				// Only the first entry counts. An empty list shows the up-to-date toast, while a
				// non-empty list whose first entry has isNew 0 shows nothing.
				if(versionArray.size()>0){
					VersionResultBean bean=versionArray.get(0);
					if(bean.getIsNew()!=0){
						// The flag is global, so both this screen and SettingUserInfo show their
						// badge on their next resume.
						AppUtils.setIsVersionNew(true);
						showVersionMessage(bean,activity);
					}
				}
				else{
					Toast.makeText(activity, "您的应用已是最新版本！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
			@Override
			public void fail() {
				
			}
			
			@Override
			public void all() {
				
			}
		}))).start(); 
	}
	/**
	 * Shows the server's version text; the confirm button opens the download URL if there is one,
	 * and cancel only closes the dialog.
	 */
	public  void showVersionMessage(final VersionResultBean bean,final Activity act){
		new AlertDialog.Builder(act).setTitle("版本提醒")
				.setMessage(bean.getVersionContent())
				// 设置内容
				.setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								if(bean.getVersionUrl()!=null){
									try{
										//用系统浏览器打开下载地址
										Intent it = new Intent(Intent.ACTION_VIEW, Uri
						                        .parse(bean.getVersionUrl()));
						                // First aims the VIEW intent at the stock browser activity
						                // by explicit class name. If that start throws, for
						                // example because the package is missing, the catch sends
						                // a plain VIEW intent and lets the system pick a handler.
						                it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						                Setting.this.startActivity(it);
									}
									catch(Exception ex){
								           Intent it = new Intent(Intent.ACTION_VIEW, 
								                                                Uri.parse(bean.getVersionUrl())); 
								           // This sets the same URI the constructor was already
								           // given.
								           Uri content_uri_browsers = Uri.parse(bean.getVersionUrl());  
								           it.setData(content_uri_browsers);  
								           it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								           Setting.this.startActivity(it);  
								    } 
								}
							}
		}).setNegativeButton("取消", null)// 设置取消按钮
				.show();// 显示
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume lets the badge reflect a flag changed while another screen was
		// in front.
		showVersionIcon();
	}
	private void showVersionIcon() {
		if(AppUtils.getIsVersionNew()){
			badgeView.show();
		}
		else{
			badgeView.hide();
		}

	}
	View getFeedbackItem(){
		View view=getBaseView("有问题请反馈", R.drawable.feedback_icon, R.drawable.more, collection_2);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Setting.this,FeedBack.class);
				startActivity(intent);
			}
		});
		return view;
	}
	
	View getLikeItem(){
		View view=getBaseView("冰天雪地360度旋转跪求点赞", R.drawable.like_icon, R.drawable.more, collection_2);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(Setting.this, "市场评分", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}
	
	/**
	 * Inflates against the parent only to get layout params and does not attach, so the caller
	 * must add the view. A right_img_ID of 0 hides the arrow, and INVISIBLE keeps its space.
	 */
	View getBaseView(String content,int iconID,int right_img_ID,ViewGroup collection){
		View view=inflater.inflate(R.layout.setting_text_item, collection, false);
		TextView text=(TextView)(view.findViewById(R.id.content));
		ImageView rightImg=(ImageView)(view.findViewById(R.id.right_img));
		ImageView icon=(ImageView)(view.findViewById(R.id.icon));
		text.setText(content);
		if(right_img_ID!=0){
			rightImg.setImageResource(right_img_ID);
		}
		else{
			rightImg.setVisibility(View.INVISIBLE);
		}
		icon.setImageResource(iconID);
		return view;
	}
	/**
	 * 手机推送那一栏
	 */
	View getCheckBoxView(String content,int iconID,ViewGroup collection){
		// The toggle takes its starting state from preferences before the listener is attached, so
		// setting that state writes nothing back.
		View view=inflater.inflate(R.layout.setting_checkbox_right_item, collection, false);
		TextView text=(TextView)(view.findViewById(R.id.content));
		ToggleButton toggleBtn=(ToggleButton) (view.findViewById(R.id.checkbox));
		if(SharedPreUtil.getIsReceivePushInfo(Setting.this)){
			toggleBtn.toggleOn();
		}
		else{
			toggleBtn.toggleOff();
		}
		
		toggleBtn.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				// Each flip is saved right away; nothing else on this screen reads the value.
				SharedPreUtil.saveIsReceivePushInfo(Setting.this, on);
			}
		});
		
		ImageView icon=(ImageView)(view.findViewById(R.id.icon));

		text.setText(content);

		icon.setImageResource(iconID);
		return view;
	}
	
	 /**
	  * 退出登录，清除登录信息
	  */
	void logout(){
		// The request has no body. On success it clears the stored login, finishes the activities
		// the application tracks and the main activity, opens the login screen and finishes this
		// one.
		pdutil.showWaitDialog();
		String url=HttpRequest.getDoExit();
		String params =null;
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,Looper.myLooper()).setListener(new HandlerListener() {
			
			@Override
			public void success(String json) {
				//清除用户信息
				SharedPreUtil.clearLoginUserInfo(Setting.this);
				//结束所有act
				app.finishAllAct();
				//结束主页
				MasterApp.MAIN_ACTIVITY.finish();
				//启动登录界面
				startActivity(new Intent(Setting.this,LoginMainActivity.class));
				//结束当前act
				Setting.this.finish();
			}
			
			@Override
			public void fail() {
				
			}
			
			@Override
			public void all() {
				// Runs after either outcome, so the button comes back and the dialog closes even
				// when logout fails.
				logoutBtn.setEnabled(true);
				pdutil.dismissWaitDialog();
				
			}
		}))).start();
	} 
	
	void clearCachePic(){
		// A Handler made with no arguments binds to the current thread's looper, here the UI
		// thread, so the toasts and the dialog dismissal run there. Message 0 means failure and 1
		// means success, and the dialog closes for any message.
		Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(Setting.this, "清理失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(Setting.this, "清理成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				pdutil.dismissWaitDialog();
			}
			
		};
		
		pdutil.showWaitDialog();
	new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The picture, download-temp and DCIM directories are cleared in that order.
					// The loop stops at the first failure, so later directories are left alone,
					// and success is sent only if all three deletions return true.
					boolean flag=false;
					ArrayList<String> pathList=new ArrayList<String>();
					pathList.add(app.getPICTURE_PATH());
					pathList.add(app.getDOWNLOAD_TEMP_PATH());
					pathList.add(app.getAPP_DCIM_PATH());
					for(String path:pathList){
						flag = DealFile.delAllFile(path);
						if(!flag){
							break;
						}
					}

					if(!flag){
						handler.obtainMessage(0).sendToTarget();
					}
					else{
						handler.obtainMessage(1).sendToTarget();
					}
				}
		}).start();
			
		}
}
