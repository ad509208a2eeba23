/*
 * Builds a bottom popup of share targets, plus an optional report entry, and sends shares to
 * social platforms through ShareSDK. Tapping the first two targets builds Platform.ShareParams on
 * a worker thread and calls share. The other platform targets go through showShare, which shows
 * OnekeyShare's dialog, and the last entry opens the Report activity. Both share paths attach a
 * MyCallBack, which posts the outcome to mHandler so the toast and the registered ShareCallBack
 * run on mHandler's thread. The static act field is shared by all these steps, so openPopupwin or
 * share must have set it before a result arrives.
 */
package com.jalteVik.HiMaster.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.Report;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareTheThirdPartyUtil {
	
	//弹出窗口
	static PopupWindow popupWindow;
	/**
	 * Indexes 0 to 4 match the first five popup entries in order, so a click's index picks its
	 * platform name; the sixth entry, report, has no platform here.
	 */
	static String[] platNameArr={WechatMoments.NAME,Wechat.NAME,SinaWeibo.NAME,QQ.NAME,Renren.NAME};
	/**
	 * Last activity passed to openPopupwin or share; mHandler and showShare use it for resources,
	 * toasts and showing the dialog.
	 */
	static Activity act;
	/**
	 * Optional listener for share results, set through setMyCallBack and kept across shares until
	 * replaced.
	 */
	static ShareCallBack myCallBack;
   /**
    * Gets exactly one of the three calls per result that mHandler handles with arg1 1, 2 or 3.
    */
   public interface ShareCallBack{
	   public void success();
	   public void fail();
	   public void cancel();
   }
	public static void setMyCallBack(ShareCallBack mcb){
		myCallBack = mcb;
	}
	/**
	 * Passes a null id, so the report entry is left out of the popup.
	 */
	public static void openPopupwin(Activity con, int parentViewID, final String shareContent, final String shareTitle, final String picUrl, final String url) {
		openPopupwin(con, parentViewID, shareContent, shareTitle, picUrl, url, null);
	}
	/**
	 * 
	 * @param con
	 * @param parentViewID
	 * @param id 此参数用于举报的时候使用，分享的时候不需要传递此参数
	 */
	public static void openPopupwin(final Activity con, int parentViewID, final String shareContent, final String shareTitle, final String picUrl, final String url, final String id) {
		// Stored before any click so the worker threads and mHandler can reach the activity later.
		act = con;
		LayoutInflater mLayoutInflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup)mLayoutInflater.inflate(R.layout.share_gallery_layout, null, true);
		LinearLayout img_layout = (LinearLayout)menuView.findViewById(R.id.img_layout);
		ImageButton cancelBtn = (ImageButton)menuView.findViewById(R.id.cancel_button);
		//创建ImageView对象和temp数组
		Bitmap[] filter = new Bitmap[6]; 
		// Entries are built in icon order, and for the first five that order also matches nameArr
		// and platNameArr.
		ImageView[] imageView = new ImageView[filter.length];
		filter[0]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_weixin_friend_button); 
		filter[1]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_weixin_button);
		filter[2]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_weibo_button);
		filter[3]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_qq_button);
		filter[4]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_renren_button);
		filter[5]=BitmapFactory.decodeResource(con.getResources(),R.drawable.share_report);
		String[] nameArr = new String[]{"微信朋友圈","微信好友","新浪微博","QQ好友","人人网","举报"};
		for(int i=0;i<imageView.length;i++){
			LinearLayout parentlayout = new LinearLayout(con);
			parentlayout.setOrientation(LinearLayout.VERTICAL);
			parentlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Zero width with weight 1 makes each entry take an equal share of the row's width.
			lp.width = 0;
			lp.weight = 1;
			lp.setMargins(20, 0, 0, 0);
			parentlayout.setLayoutParams(lp);
			
			imageView[i] = new ImageView(con);
			imageView[i].setImageBitmap(filter[i]);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageView[i].setLayoutParams(lp3);
			parentlayout.addView(imageView[i]);
			
			TextView text = new TextView(con);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.setMargins(0, 10, 0, 0);
			text.setLayoutParams(lp2);
			text.setGravity(Gravity.CENTER);
			text.setText(nameArr[i]);
			text.setTextColor(con.getResources().getColor(R.color.tab_text));
			
			parentlayout.addView(text);
			// Copied into a final local so each entry's listener keeps its own position.
			final int index = i;
			parentlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Indexes 0 and 1 build params directly; getShareParams loads the thumbnail
					// synchronously, so the work runs on a new thread.
					if(index==0||index==1){
						// The picture is fetched off the UI thread.
						new Thread(new Runnable() {
							public void run() {
								Platform plat = getPlatform(index);
								Platform.ShareParams params = getShareParams(shareTitle, shareContent, picUrl, url, index, 0);
								share(plat, params, act);
							}
						}).start();
					}else if(index==5){
						// Report entry: sends the id given to openPopupwin as the pid extra; this
						// entry is only added when that id is non-null.
						final Intent intent = new Intent();
						intent.setClass(con, Report.class);
						intent.putExtra("pid", id);
						con.startActivity(intent);
					}else{
						new Thread(new Runnable() {
							public void run() {
								// Indexes 2 to 4 go through showShare with the image host path
								// prefixed to picUrl; it loads the image synchronously, hence the
								// worker thread.
								showShare(false,ShareTheThirdPartyUtil.platNameArr[index],false,"http://resx.gomaster.cn/attms/"+picUrl,url,shareContent,shareTitle);
							}
						}).start();
					}
					
				}
			});
			// The report entry (i == 5) is added only when an id was passed; the other five
			// entries are always added.
			if(i!=5||id!=null)img_layout.addView(parentlayout);
		}
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.share_galleryAnimation);
		// Shown at the bottom of the window that holds the view with parentViewID, so that id must
		// exist in con's current layout.
		popupWindow.showAtLocation((View) con.findViewById(parentViewID),Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	
	/**
	 * Only indexes 0 to 4 have a platform name.
	 */
	public static Platform getPlatform(int index){
		return ShareSDK.getPlatform(platNameArr[index]);
	}
	/**
	 * A fresh MyCallBack is registered before sharing so the result reaches mHandler; con is cast
	 * to Activity and stored in act for the toast.
	 */
	public static void share(Platform plat, Platform.ShareParams sp, Context con){
	
		act = ((Activity)con);
		plat.setPlatformActionListener(new MyCallBack());
		plat.share(sp);
	}
	/**
	 * Builds web-page share parameters for index 0 or 1; any other platIndex returns empty
	 * parameters. Both cases first set BypassApproval to false for both WeChat platform names.
	 * Case 0 sets title, url and a 50x50 thumbnail but no text; case 1 also sets the text, and
	 * uses picUrl as a full image URL when shareIcon is 1, otherwise loads the thumbnail after
	 * prefixing the host path. The loads are synchronous, so callers should be off the UI thread.
	 */
	public static Platform.ShareParams getShareParams(String title, String content, String picUrl, String url, int platIndex, int shareIcon){
		Platform.ShareParams sp = new Platform.ShareParams();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("BypassApproval", false);  
		switch (platIndex) {
		case 0:
			ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
			ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);   
			sp.setTitle(title);
			sp.setContentType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
	       	Bitmap bitmap=ImageLoader.getInstance().loadImageSync("http://resx.gomaster.cn/attms/"+picUrl,new ImageSize(50,50));
	       	sp.setImageData(bitmap);
			sp.setUrl(url);
			break;
		case 1:
			ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
			ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);   
			sp.setText(content);
			sp.setTitle(title);
			sp.setContentType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if(shareIcon == 1) sp.setImageUrl(picUrl);
			else{
				Bitmap bitmap1=ImageLoader.getInstance().loadImageSync("http://resx.gomaster.cn/attms/"+picUrl,new ImageSize(50,50));
		       	sp.setImageData(bitmap1);
			}
			sp.setUrl(url);
			break;
		default:
			break;
		}
		return sp;
	}
	/**
	 * Bound to the looper of the thread that loads this class. arg1 carries the result kind from
	 * MyCallBack: 1 success, 2 error, 3 cancel; each calls the matching ShareCallBack method when
	 * one is set, then toasts on act. Any other arg1 toasts the name of the action in arg2.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					// 成功
					Platform plat = (Platform) msg.obj;
					text = plat.getName() + " completed at " + text;
					text="分享成功";
					if(myCallBack!=null){
						myCallBack.success();
					}
				}
					break;
				// For errors msg.obj is the Throwable rather than the Platform, so the branches
				// compare its simple class name.
				case 2: {
					// 失败
					if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
						// 微信客户端不存在
						text = act.getResources().getString(R.string.wechat_client_inavailable);
					} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
						// 微信朋友圈不支持
						text = act.getResources().getString(R.string.wechat_client_inavailable);
					} else {
						text = act.getResources().getString(R.string.share_failed);
					}
					text="分享失败";
					if(myCallBack!=null){
						myCallBack.fail();
					}
				}
					break;
				case 3: {
					// 取消
					Platform plat = (Platform) msg.obj;
					text = plat.getName() + " canceled at " + text;
					text="分享取消";
					if(myCallBack!=null){
						myCallBack.cancel();
					}
				}
					break;
			}
			// Uses the static act, which holds the last activity passed in, so it must still be
			// set when the message arrives.
			Toast.makeText(act, text, Toast.LENGTH_LONG).show();
		};
	};
	 private int shareIcon = 1;
	  /**
	   * Posts an auto-cancelling notification under a fixed id after cancelling any earlier one
	   * with that id; when cancelTime is positive, notifyHandler cancels it after that many
	   * milliseconds. Exceptions are printed and dropped.
	   */
	  private void showNotification(long cancelTime, String text, Context app) {
			try {
				  NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				  // A constant id, so each call replaces the previous notification instead of
				  // stacking another.
				  final int id = Integer.MAX_VALUE / 13 + 1;
				  nm.cancel(id);
				  long when = System.currentTimeMillis();
				  Notification notification = new Notification(R.drawable.icon_b, text, when);
				  PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
				  notification.setLatestEventInfo(app, "达人邀请",text, pi);
				  notification.flags = Notification.FLAG_AUTO_CANCEL;
				  nm.notify(id, notification);

				  if (cancelTime > 0) {
				  		Message msg = new Message();
				  		msg.obj = nm;
				  		msg.arg1 = id;
				  		notifyHandler.sendMessageDelayed(msg, cancelTime);
				  }
			} catch(Exception e) {
					e.printStackTrace();
		 	}
	 }
	 
	 /**
	  * Handles the delayed message from showNotification: obj holds the NotificationManager and
	  * arg1 the notification id to cancel.
	  */
	 Handler notifyHandler = new Handler() {
		 public void handleMessage(Message msg) {
				 NotificationManager nm = (NotificationManager) msg.obj;
				 if (nm != null) {
					 nm.cancel(msg.arg1);
				 }
			 }
	 };
	 
	 /**
	  * Turns each ShareSDK callback into a message for mHandler, with arg1 as the result kind (2
	  * error, 1 complete, 3 cancel) and arg2 as the action code.
	  */
	 public static class MyCallBack implements PlatformActionListener{

			@Override
			public void onError(Platform plat, int action, Throwable arg2) {
				// 失败
				Message msg = new Message();
				msg.arg1 = 2;
				msg.arg2 = action;
				msg.obj = arg2;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> arg2) {
				// 成功
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform plat, int action) {
				// 取消
				Message msg = new Message();
				msg.arg1 = 3;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}
		 }
		 
	 /**
	  * Gives a readable name for a Platform action code; any code not listed gives UNKNOWN.
	  */
	 public static String actionToString(int action) {
		 String s = "UNKNOWN";
		 switch (action) {
		 		case Platform.ACTION_AUTHORIZING: s = "ACTION_AUTHORIZING"; break;
		 		case Platform.ACTION_GETTING_FRIEND_LIST: s = "ACTION_GETTING_FRIEND_LIST"; break;
		 		case Platform.ACTION_TIMELINE: s = "ACTION_TIMELINE"; break;
		 		case Platform.ACTION_USER_INFOR: s = "ACTION_USER_INFOR"; break;
		 		case Platform.ACTION_FOLLOWING_USER: s = "ACTION_FOLLOWING_USER"; break;
		 		case Platform.ACTION_SENDING_DIRECT_MESSAGE: s = "ACTION_SENDING_DIRECT_MESSAGE"; break;
		 		case Platform.ACTION_SHARE: s = "ACTION_SHARE"; break;
		 }
		 return s;
	 }
	 
	 /**
	  * Fills OnekeyShare for one platform and shows it as a dialog. Text and link fields depend on
	  * the platform name. The image is loaded synchronously as a square of screen width, written
	  * as PNG to the shared temp path and passed by that path. Everything except showing the
	  * dialog runs on the caller's thread, which should not be the UI thread.
	  */
	 private static void showShare(boolean silent, String platform, boolean captureView, String picUrl, String url, String content, String title) {
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.icon_b, act.getString(R.string.app_name));
		 oks.setTitle(title);
		
		 oks.setTitleUrl(url);
		 // SinaWeibo and Renren carry the link inside the text; QQ sets site fields instead of a
		 // url; any other platform only gets the url.
		 if(platform.equals(SinaWeibo.NAME)){
			 oks.setText(content+"@Master范儿,详情链接:<"+url+">");
			 oks.setUrl(url); 
		 }else if(platform.equals(Renren.NAME)){
			 oks.setText(content+",详情链接:"+url);
			 oks.setUrl(url); 
		 }else if(platform.equals(QQ.NAME)){
			 oks.setText(content);
			 oks.setSite("master"); 
			 oks.setSiteUrl(url);
		 }else {
			 oks.setUrl(url); 
		 }
		 
		 final Bitmap bitmap=ImageLoader.getInstance().loadImageSync(picUrl,new ImageSize(MasterApp.screenW, MasterApp.screenW));
	
		 // 图片先写入临时文件，再交给分享
		 FileOutputStream outStream = null;
		 final File file = new File(MasterApp.TEMP_PICTURE_COMPRESS_PATH);
		 if(file.exists()) file.delete();
            
		 try {
			 outStream = new FileOutputStream (file);
		 } catch (FileNotFoundException e1) {
			 e1.printStackTrace();
		 }
		 // Without the picture or its temp file, the share goes out without an image.
		 if(bitmap != null && outStream != null){
			 // PNG is lossless, so the quality value 100 has no effect on the output.
			 bitmap.compress(CompressFormat.PNG, 100, outStream);
			 oks.setImagePath(MasterApp.TEMP_PICTURE_COMPRESS_PATH);
		 }
		 oks.setSilent(silent);
		 if(platform != null){
			 oks.setPlatform(platform);
		 }
		 // 启动分享GUI
		 oks.setCallback(new MyCallBack());
		 oks.setDialogMode();
		 oks.disableSSOWhenAuthorize();
		 // Only showing the dialog is posted to the UI thread; the preparation above stays on the
		 // worker thread.
		 act.runOnUiThread(new Runnable() {
			 public void run() {
				 oks.show(act);
			 }
		 });
	 }
	
	/**
	 * Invite variant of showShare: uses the app icon as the image and the given name in the Weibo
	 * text, shows the dialog on the calling thread, and sets no callback, so mHandler and
	 * ShareCallBack are not involved.
	 */
	public static void showShareForInvite(Context con, String platform, String url, String content, String title, String name) {
			final OnekeyShare oks = new OnekeyShare();
			// 分享时Notification的图标和文字
			 oks.setNotification(R.drawable.icon_b, con.getString(R.string.app_name));
			 oks.setTitle(title);
			
			 if(platform.equals(SinaWeibo.NAME)){
				 oks.setText(content+"@"+name+" 我在使用master达人，它是最大的兴趣发现、分享与传授平台，你也来试试吧！,详情链接:<"+url+">");
			 }else if(platform.equals(Renren.NAME)){
				 oks.setText(content+",详情链接:"+url);
			 }else if(platform.equals(QQ.NAME)){
				 oks.setText(content);
				 oks.setSiteUrl(url);
			 }

			 Bitmap bitmap  = BitmapFactory.decodeResource(con.getResources(), R.drawable.icon_b);
			 // Reuses the same temp path that showShare writes its image to.
			 File file = new File(MasterApp.TEMP_PICTURE_COMPRESS_PATH);
			 if(file.exists()) file.delete();
			 FileOutputStream outStream = null;
			   try {
					outStream = new FileOutputStream (MasterApp.TEMP_PICTURE_COMPRESS_PATH);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				bitmap.compress(CompressFormat.PNG, 100, outStream);

			oks.setImagePath(MasterApp.TEMP_PICTURE_COMPRESS_PATH);
			 oks.setUrl(url);
			 oks.setSilent(false);
		     if(platform != null){
			  				oks.setPlatform(platform);
		     }
		     oks.setDialogMode();
			 oks.disableSSOWhenAuthorize();
			 oks.show(con);
	}
}
