/*
 * Static helpers for an Android app, most of them stateless. The stateful parts are one shared
 * bitmap, kept as a private copy, a version flag, and an error-code-to-message map that is filled
 * once when the class loads. The user id, nickname and message count are read from the private
 * "user_info" preferences. Image helpers prefix relative paths with one fixed base URL for both
 * display and disk-cache lookup, so the two stay consistent. The rest are independent: MD5 hex
 * hashing, phone and password checks, calendar event insertion with a reminder, a coordinate
 * conversion, and network and storage checks.
 */
package com.jalteVik.HiMaster.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.Gcj02;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
	/**
	 * The single stored image, shared by all callers; setBitmap fills it with its own copy, and
	 * getBitmap only ever hands out further copies.
	 */
	private static Bitmap bitmap;
	private static boolean isVersionNew;
	public static final String reportPhone="010-00000000";
	public static String calanderURL = "content://com.android.calendar/calendars"; 
 	public static String calanderEventURL = "content://com.android.calendar/events";
 	public static String calanderRemiderURL = "content://com.android.calendar/reminders";
	public static boolean buySuccess=false;
	/**
	 * Each call returns a new copy, so the caller owns it and may recycle it without affecting the
	 * stored image; this returns null until setBitmap has been called, and again after
	 * recycleBitmap.
	 */
	public static Bitmap getBitmap() {
		return bitmap==null?null:bitmap.copy(Bitmap.Config.ARGB_8888,false);
	}

	/**
	 * The previous image is recycled first, and the argument is copied, not kept, so the caller's
	 * bitmap stays usable; a null argument throws NullPointerException after the old image has
	 * already been released.
	 */
	public static void setBitmap(Bitmap bitmap) {
		recycleBitmap();
		AppUtils.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888,false);
	}

	/**
	 * This acts only on a live bitmap, and it resets the field to null so that getBitmap returns
	 * null afterwards; calling it twice does nothing the second time.
	 */
	public static void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc(); //提醒系统及时回收
		}
	}

	public static Bitmap getBitmpaFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Failures are only printed and never thrown, so the caller cannot tell whether the file was
	 * written; the stream is closed in the finally block even if compression or the write fails.
	 */
	public static void saveBitmapToFile(Bitmap bt, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(new File(path));
			try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The whole PNG is encoded into memory first and then copied to the file in one write;
			// PNG is lossless, so the quality value of 100 has no effect.
			bt.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.writeTo(fos);
			} finally {
			fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean getIsVersionNew() {
		return isVersionNew;
	}

	public static void setIsVersionNew(boolean isVersionNew) {
		AppUtils.isVersionNew = isVersionNew;
	}

	/**
	 * The width comes from the last path segment split on underscores, and only when there are
	 * exactly three parts; for example "a/320_240_x.jpg" gives ["320","240","x.jpg"], so the width
	 * is 320. Any other shape, or a null URL, gives 600.
	 */
	public static int getImageWidth(String imageUrl) {
		int width = 600;
		if (imageUrl != null) {
			String[] array = imageUrl.substring(
					imageUrl.lastIndexOf("/") + 1).split("_");

			if (array.length == 3) {
				// A non-numeric first part throws NumberFormatException to the caller; if the URL
				// has no "/", lastIndexOf gives -1 and the whole string is split.
				width = Integer.parseInt(array[0]);
			}

		}
		return width;
	}

	/**
	 * This works like getImageWidth but takes the second part, so "a/320_240_x.jpg" gives 240,
	 * with the same fallback of 600.
	 */
	public static int getImageHeight(String imageUrl) {
		int height = 600;
		if (imageUrl != null) {
			String[] array = imageUrl.substring(
					imageUrl.lastIndexOf("/") + 1).split("_");

			if (array.length == 3) {
				height = Integer.parseInt(array[1]);
			}

		}
		return height;
	}
	
	/**
	 * Any failure in the package lookup is swallowed, and "1.0" is returned instead.
	 */
	public static String getVersionName(Context context){ 
         String version="1.0";
          try { 
               PackageManager packageManager = context.getPackageManager(); 
                PackageInfo packInfo = packageManager.getPackageInfo( context.getPackageName(),0);
               version= packInfo.versionName; 
        } catch (Exception e) { 
      
       } 
         return version;
     
 }
	/**
	 * Missing keys read as an empty string, never null, and the same holds for the other readers
	 * of "user_info" below.
	 */
	public static String getUserid(Context context){
		SharedPreferences sp=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getString("uid", "");
	}
	
	public static String getUserName(Context context){
		SharedPreferences sp=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getString("nikename", "");
	}
	
	public static String getMesscount(Context context){
		SharedPreferences sp=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getString("messCount", "");
	}
	
	public static String getNotifyCount(Context context){
		SharedPreferences sp=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getString("messCount", "");
	}
	
	/**
	 * The numeric versionCode is returned as a string, with "1" if the lookup throws.
	 */
	public  static String getVersionCode(Context context){ 
         String version="1";
          try { 
              PackageManager pm = context.getPackageManager(); 
               PackageInfo packInfo = pm.getPackageInfo( context.getPackageName(),0);
              version=packInfo.versionCode+""; 
        } catch (Exception e) { 
      
       } 
         return version;
     
  
 } 
	
	/**
	 * The same default_bg drawable is shown while loading, for an empty URI and on failure;
	 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	public static DisplayImageOptions getDefaultLoadImgOptions(){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg)
		.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * This matches the options above but adds rounded corners, whose radius is given in dp and
	 * converted to pixels with dip2px.
	 */
	public static DisplayImageOptions getDefaultLoadImgOptions(Context context,float dpValue){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg)
		.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(dip2px(context, dpValue)))
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	//四舍五入
    public static  int dip2px(Context context, float dpValue) {
       final float scale = context.getResources().getDisplayMetrics().density;
           // Adding 0.5 before truncating rounds positive results to the nearest pixel; for
           // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
           return (int) (dpValue * scale + 0.5f);
       }
    public static  int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
            // This is the inverse of dip2px; for example, 5px at density 1.5 gives 3.33 + 0.5,
            // which truncates to 3dp.
            return (int) (pxValue / scale + 0.5f);
        }
    
	/**
	 * The url argument is a relative path that is appended to the fixed base address; the
	 * getCacheImageFile lookup relies on the same prefix.
	 */
	public static void loadImage(ImageView img,String url,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage("http://res.example/attms/"+url, img,options);
	}
	
	public static void loadImage(ImageView img,String url){
		// This overload uses the options from MasterApp instead of either builder in this class.
		ImageLoader.getInstance().displayImage("http://res.example/attms/"+url, img,MasterApp.getDefaultLoadImgOptions());
	}
	
	/**
	 * The cache key is built with the same prefix that loadImage uses, so an image already shown
	 * through loadImage is looked up under the exact URL it was downloaded from.
	 */
	public static File getCacheImageFile(String url){
		return ImageLoader.getInstance().getDiskCache().get("http://res.example/attms/"+ url);
	}
	
	public static void loadImage(ImageView img,String url,Context context,float dpValue){
		ImageLoader.getInstance().displayImage("http://res.example/attms/"+url, img,getDefaultLoadImgOptions(context,dpValue));
	}
	
	/**
	 * This field's initializer sits above the static block that fills it, and static initializers
	 * run in source order, so the map already exists when the block's puts execute.
	 */
	private static Map<Integer, String> errorMap = new HashMap<Integer, String>();
     /**
      * The code is autoboxed for the lookup, and any unmapped code falls back to the same message
      * that is stored for code 2.
      */
     public static String getErrorMsg(int code){
    	 String msg=errorMap.get(code);
    	 if(msg==null){
    		 msg="操作失败";
    	 }
    	 return msg;
     }
	static {
		// Several codes share identical messages, and each key is put only once, so no later put
		// replaces an earlier one.
		errorMap.put(2, "操作失败");
		errorMap.put(1004, "未登录授权");
		
		errorMap.put(2001, "手机号码重复");
		errorMap.put(2002, "手机号码不能为空");
		errorMap.put(2003, "手机号码不存在");
		errorMap.put(2004, "查询不到用户信息");
		errorMap.put(2005, "手机号参数不存在");
		errorMap.put(2006, "密码不能为空");
		errorMap.put(2007, "手机号码不存在");
		errorMap.put(2008, "密码错误");
		errorMap.put(2009, "手机号码不能为空");
		errorMap.put(2010, "密码不能为空");
		errorMap.put(2011, "密码不能为空");
		errorMap.put(2012, "用户信息不存在");
		errorMap.put(2013, "非法发帖");
		errorMap.put(2014, "uid不存在");
		errorMap.put(2015, "帖子id不存在");
		errorMap.put(2016, "帖子不存在或以删除");
		errorMap.put(2017, "评论帖子pid参数不存在");
		errorMap.put(2018, "评论内容参数不存在");
		errorMap.put(2019, "被关注者参数不存在");
		errorMap.put(2020, "被关注者不存在");
		errorMap.put(2021, "已经关注过了");
		errorMap.put(2022, "被取消关注者参数不存在");
		errorMap.put(2023, "被取消关注者不存在");
		errorMap.put(2024, "不存在关注关系");
		errorMap.put(2025, "帖子编号参数不存在");
		errorMap.put(2026, "帖子不存在或以删除");
		errorMap.put(2027, "该帖子没有通过审核不能被喜欢");
		errorMap.put(2028, "该帖子已经被喜欢过");
		errorMap.put(2029, "该帖子已经被喜欢过");
		errorMap.put(2030, "发布课程用户不存在");
		errorMap.put(2031, "只有达人才能发表课程");
		errorMap.put(2032, "课程不存在或以删除");
		errorMap.put(2033, "该课程没有通过审核不能报名");
		errorMap.put(2034, "该课程报名人数已达上线不能报名");
		errorMap.put(2035, "该课程已经报名过");
		errorMap.put(2036, "报名时课程编号参数不存在");
		errorMap.put(2037, "查询课程已报名时课程编号参数不存在");
		errorMap.put(2038, "查询课程信息时课程编号参数不存在");
		errorMap.put(2039, "发布帖子图片不能为空");
		errorMap.put(2040, "该用户不是达人");
		
		errorMap.put(3000, "课程不存在或已删除");
		errorMap.put(3001, "该课程没有通过审核不能查看");
		errorMap.put(3002, "课程数量不足");
		errorMap.put(3004, "图片数据不存在");
		errorMap.put(3005, "图片数据有误");
		errorMap.put(3006, "积分不足");
		
		errorMap.put(4001, "手机号为空");
		errorMap.put(4002, "密码不能为空");
		errorMap.put(4003, "查询不到用户信息");
		errorMap.put(4004, "密码错误");
		errorMap.put(4005, "验证码不能为空");
		errorMap.put(4006, "验证码不存在");
		errorMap.put(4007, "验证码不正确");
		errorMap.put(4008, "新密码为空");
		errorMap.put(4009, "两次密码不一致");
		errorMap.put(4010, "用户编号不存在");
		errorMap.put(4011, "密码不合法");
		errorMap.put(4012, "昵称不能为空");
		errorMap.put(4013, "性别不能为空");
		errorMap.put(4014, "手机号已经存在");
		errorMap.put(4015, "兴趣不能为空");
		errorMap.put(4016, "没查到该用户任何兴趣");
		errorMap.put(4017, "被关注者不能为空");
		errorMap.put(4018, "被关注用户不存在");
		errorMap.put(4019, "已经关注过该用户");
		errorMap.put(4020, "页大小不能为空");
		errorMap.put(4021, "当前页不能为空");
		errorMap.put(4022, "该用户已被移入黑名单");
		errorMap.put(4023, "普通用户邀请码重复");
		errorMap.put(4024, "昵称重复");
		errorMap.put(4025, "传入的手机号和已发送验证码手机号不相同");
		errorMap.put(4026, "取消关注者不能为空");
		errorMap.put(4027, "被取消关注的用户不存在");
		errorMap.put(4028, "该用户没有被关注过");
		errorMap.put(4029, "用户不能关注自己");
		
		errorMap.put(5001, "课程不能重复喜欢");
		errorMap.put(5002, "喜欢的课程不存在");
		errorMap.put(5003, "微信账号不存在");
		errorMap.put(5004, "微博账号不存在");
		errorMap.put(5005, "活动不存在");
		errorMap.put(5006, "活动已删除或未发布");
		errorMap.put(5007, "活动不能重复喜欢");
		
		errorMap.put(6000, "该用户昵称已经存在");
		errorMap.put(6001, "已经是达人");
		errorMap.put(6002, "达人正在申请中");
		errorMap.put(6003, "该邀请码不存在");
		errorMap.put(6004, "该邀请码已使用");
		errorMap.put(6005, "接受者用户不能是自己");
		errorMap.put(6006, "接受者用户不存在");
		errorMap.put(6007, "登陆用户没有该消息");
		errorMap.put(6008, "课程不存在");
		errorMap.put(6009, "课程已经删除");
		errorMap.put(6010, "课程已经下架");
		errorMap.put(6011, "该用户没有报名该课程");
		errorMap.put(6012, "该订单不存在");
		errorMap.put(6013, "该订单已经支付");
		errorMap.put(6014, "该活动不存在");
		errorMap.put(6015, "该活动已经删除");
		errorMap.put(6016, "该活动已下架");
		errorMap.put(6017, "该活动报名时间已经截止");
		errorMap.put(6018, "报名人数已达上限");
		errorMap.put(6019, "积分不够");
		errorMap.put(6020,"qq账号不存在");

		errorMap.put(6024, "银联 服务器应答签名验证失败");
		errorMap.put(6025, "该课程不是自己的");
		errorMap.put(6026, "该课程已经删除");
		errorMap.put(6027, "该课程正在审核中");
		errorMap.put(6028,"第三方登陆昵称不能为空");
		errorMap.put(6029,"该课程已上架不可删除");
		errorMap.put(6030,"该课程不存在");
		errorMap.put(6031,"该订单不存在");
		errorMap.put(6032,"该订单已经支付");
		errorMap.put(6033, "银联交易信息查询 应答签名验证失败");
		errorMap.put(6034, "活动id不存在");
		errorMap.put(6035, "活动不存在");
		errorMap.put(6036, "活动已经删除");
		errorMap.put(6037,"设备不能为空");
		errorMap.put(6038,"课程不存在");
		errorMap.put(6039,"登陆用户未报名该课程");
		errorMap.put(6040, "活动不存在");
		errorMap.put(6041, "登陆用户未参加该活动");
		errorMap.put(6042,"设备唯一标识不能为空");
		errorMap.put(6043, "课程已下架或非上架状态");
		errorMap.put(6044, "帖子id不能为空");
		errorMap.put(6045, "帖子举报内容不能为空");
		errorMap.put(6046, "帖子不存在");
		errorMap.put(6050,"未输入昵称");
		
		errorMap.put(6051,"图片数据不存在");
		errorMap.put(6052,"图片数据有误");
		errorMap.put(6053,"非诚派ip");
		errorMap.put(6054,"昵称不能为空");
		errorMap.put(6055, "性别不能为空");
		errorMap.put(6056, "手机号不能为空");
		errorMap.put(6057, "传入的手机号和已发送验证码手机号不相同");
		errorMap.put(6058, "密码不能为空");
		errorMap.put(6059, "验证码不能为空");
		errorMap.put(6060, "验证码不存在");
		errorMap.put(6061, "验证码不正确");
		errorMap.put(6062,"手机号码重复");
		errorMap.put(6063, "手机号码不能为空");
		errorMap.put(6064,"密码不能为空");
		errorMap.put(6065,"查询不到用户信息");
		errorMap.put(6066, "该用户已被移入黑名单");
		errorMap.put(6067, "密码错误");
		errorMap.put(6068, "新密码不能为空");
		errorMap.put(6069, "新密码不能为空");
		errorMap.put(6070, "验证码不能为空");
		errorMap.put(6071, "验证码不存在");
		errorMap.put(6072, "验证码不正确");
		errorMap.put(6112,"私信不存在");
		errorMap.put(6117,"传入的手机号和已发送验证码手机号不相同");
		errorMap.put(6122, "手机号码重复");
		errorMap.put(6121, "验证码不正确");
		errorMap.put(6230,"未到上课时间");

	}
	
	/**
	 * A null content throws inside the try block, is caught and printed, and the method returns
	 * null; getBytes uses the platform default charset.
	 */
	public static String getMD5(String content) {
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
	            'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(content.getBytes());
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数， 

			// 用字节表示就是 16 个字节
	        char str[] = new char[16 * 2];  // 每个字节用 16 进制表示的话，使用两个字符， 

	                                                   // 所以表示成 16 进制需要 32 个字符
	        int k = 0;   // 表示转换结果中对应的字符位置

	        for (int i = 0; i < 16; i++) {  // 从第一个字节开始， 对 MD5 的每一个字节 

	                                                   // 转换成 16 进制字符的转换
		            byte byte0 = tmp[i];  // 取第 i 个字节
	
		            // The byte is sign-extended to an int before the shift, so the mask keeps only
		            // the nibble; for example, 0xAB (-85) gives 0xA here, so 'a', and 0xB below,
		            // so 'b'.
		            str[k++] = hexDigits[byte0 >>> 4 & 0xf];  // 取字节中高 4 位的数字转换, 

		                                                            // >>> 为逻辑右移， 将符号位一起右移
	
		            str[k++] = hexDigits[byte0 & 0xf];  // 取字节中低 4 位的数字转换
	
		        }

		    s = new String(str);  // 换后的结果转换为字符串
	
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;

	}

     /**
      * The whole string must match: eleven digits, beginning with 1 and then 3, 5 or 8. For
      * example "13812345678" passes, while "17812345678" or a twelve-digit number fails; null or
      * empty gives false without running the regex.
      */
     public static boolean isMobileNO(String mobiles) {   
		    String telRegex = "[1][358]\\d{9}";
		    if (TextUtils.isEmpty(mobiles)) return false; 
		    else return mobiles.matches(telRegex);   
		} 

	/**
	 * The accepted length is 6 to 32 characters inclusive; null and empty are rejected.
	 */
	public static boolean isMobilePwd(String password){
		if(!TextUtils.isEmpty(password)&&password.length()>=6&&password.length()<=32){
			return true;
		}
		return false;
	}
	
	/**
	 * This adds one event to the last calendar row the provider returns, then adds a reminder to
	 * that event; date must be a numeric string holding epoch milliseconds.
	 */
	@SuppressLint("InlinedApi") public static void insertCalendars(Context context,String title,String description,String address,String date){ 
        String calId = "";
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calanderURL), null, 
                null, null, null); 
        // When there are several calendars, the last row's _ID is used.
        if(userCursor.getCount()>0){ 
            userCursor.moveToLast(); 
            calId = userCursor.getString(userCursor.getColumnIndex(Calendars._ID)); 
        } 
        userCursor.close();
        ContentValues event = new ContentValues(); 
        event.put(Events.TITLE, title); 
        event.put(Events.DESCRIPTION, description); 
        event.put(Events.CALENDAR_ID, calId); 
        event.put(Events.EVENT_LOCATION, address); 
        event.put(Events.GUESTS_CAN_MODIFY, true);
        Calendar mCalendar = Calendar.getInstance();  
        // The same string is parsed once per field, and a non-numeric date throws
        // NumberFormatException before anything is inserted.
        int  year = DateUtil.getYear(Long.parseLong(date));  
        int  month = DateUtil.getMonth(Long.parseLong(date));  
        int  day = DateUtil.getDay(Long.parseLong(date));  
        int hour = DateUtil.getHour(Long.parseLong(date));
        int minute = DateUtil.getMinute(Long.parseLong(date));
        Log.e("Time", year+""+month+day+hour+minute);
        mCalendar.set(Calendar.YEAR, year);  
        // Calendar.MONTH is zero-based, so the month from DateUtil is reduced by one before it is
        // set.
        mCalendar.set(Calendar.MONTH, month-1);  
        mCalendar.set(Calendar.DAY_OF_MONTH, day );  
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are never set, so they keep the values of the current time from
        // Calendar.getInstance(); start and end are the same instant.
        long start = mCalendar.getTime().getTime();  
        long end = mCalendar.getTime().getTime();  
        event.put(Events.DTSTART, start); 
        event.put(Events.DTEND, end); 
        event.put(Events.HAS_ALARM, 1);//设置有闹钟提醒 
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");  //这个是时区，必须有
        Uri newEvent = context.getContentResolver().insert(Uri.parse(calanderEventURL), event); //添加事件 
        // The new event's row id is read from the last segment of the returned URI, and it links
        // the reminder inserted below to this event.
        long id = Long.parseLong(newEvent.getLastPathSegment()); 
        ContentValues values = new ContentValues();
        values.put(Reminders.EVENT_ID, id); 
        values.put(Reminders.MINUTES, 24*60);// 24*60提前一天 设置提醒
        context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values); 
        
           }
	
	
	/**
	 * Every installed package name is collected, then the list is searched with equals; a package
	 * that is not installed, or a null list, gives false.
	 */
	public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
            return packageNames.contains(packageName);
    }
	
	/**
	 * The arguments come in latitude, longitude order, and Gcj02 is built in the same order.
	 */
	public static Gcj02 bd09_To_Gcj02(double bd_lat,double bd_lon){
		double x = bd_lon - 0.0065;       
	    double y = bd_lat - 0.006;       
	    // Fixed offsets are subtracted, and the point is turned into polar form: the radius z and
	    // the angle theta each get a small sinusoidal correction before being converted back to
	    // Cartesian longitude and latitude.
	    double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);       
	    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);       
	    double gg_lon = z * Math.cos(theta);       
	    double gg_lat = z * Math.sin(theta); 

		return new Gcj02(gg_lat,gg_lon);
	}
	
	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context, or no active network, gives false; otherwise the active network's
		// isAvailable decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 判断sdcard是否存在
	 */
	public static boolean isExitsSdcard(){
		// Only MEDIA_MOUNTED counts, so storage mounted read-only, or in any other state, gives
		// false.
		String sdStatus = Environment.getExternalStorageState();
		return sdStatus.equals(Environment.MEDIA_MOUNTED);
	}
	
}
