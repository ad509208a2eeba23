/*
 * An Application subclass. On creation it works out the app's folder layout under external storage
 * and creates those folders. It then sets up response codes, the map SDK, the image loader, the
 * sharing SDK and its timeouts, the default image options and a crash handler that writes under
 * the app folder. Much shared state is kept in public static fields: open activities, paths,
 * screen and image sizes, location strings, the session and selected hobby ids. Any class can
 * therefore read it without holding the instance, and several instance getters and setters just
 * read or write those statics. Activities register through addAct and can all be closed with
 * finishAllAct.
 */
package com.jalteVik.HiMaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.bean.push.LoginBean;
import com.jalteVik.HiMaster.http.HttpOperation;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.ResCode;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.CrashHandler;
import com.jalteVik.HiMaster.util.DealFile;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.io.File;
import java.util.ArrayList;

public class MasterApp extends MasterApplication {
	public static ArrayList<Activity> ActivityList = new ArrayList<Activity>();
	public static Activity MAIN_ACTIVITY = null;
	private String SDCARD_PATH_INTERNAL;
	private String SDCARD_PATH_EXTERNAL;
	private String SDCARD_PATH_DEFAULT;
	public static DisplayImageOptions deftaulOptions;
	private static final String PICTURE_DIR = "pic";
	private static final String APP_DIR = "Master";
	private static final String APP_DCIM_DIR = "dcim";
	private static final String DOWNLOAD_TEMP_DIR = "download_temp";
	private static final String TEMP_PICTURE_NAME = "temp.jpg";
	private static final String TEMP_PICTURE_COMPRESS_NAME = "temp_compress.jpg";
	private String TEMP_PICTURE_PATH;
	public static String TEMP_PICTURE_COMPRESS_PATH;
	public static String PICTURE_PATH;
	private String APP_PATH;
	private String APP_DCIM_PATH;
	public static String DOWNLOAD_TEMP_PATH;
	public static int screenH = 0;
	public static int screenW = 0;
	public static int imageBigH=0;
	public static int imageBigW=0;
	public static String LAT="";//纬度
	public static String LNG = "";//经度
	public static String gsession = "";//登陆后用到的东西
	/**
	 * Holds the cid of every hobby marked as attended; setHOBBY_CID rebuilds it.
	 */
	public static ArrayList<String> HOBBY_CID = new ArrayList<String>();
	/**
	 * Clears the list and then re-adds only the cids whose bean reports isAttented, so the list
	 * mirrors the latest array alone. For example, three beans with only the second attended leave
	 * a one-element list. A null array throws NullPointerException in the for-each loop.
	 */
	public  static void setHOBBY_CID(ArrayList<SelectHobbiesBean> beanArray){
		HOBBY_CID.clear();
		for(SelectHobbiesBean bean:beanArray){
			if(bean.isAttented()){
				HOBBY_CID.add(bean.getCid());
			}
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("yhx","MasterApp------->Oncreate");
		// init fills the path fields. It has to run before dirInit, which creates those folders,
		// and before the crash handler below, which is built from APP_PATH.
		init();
		dirInit();
		ResCode.init(this);
		SDKInitializer.initialize(this);
		initImageLoader(getApplicationContext());
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		// Until onCreate reaches this line, getDefaultLoadImgOptions returns null.
		deftaulOptions = AppUtils.getDefaultLoadImgOptions(this, 2.0F);
		// APP_PATH already ends with a separator, so the crash folder becomes <storage
		// root>/Master/crash/.
		CrashHandler crashHandler = CrashHandler.getInstance(APP_PATH+"/crash/");
		crashHandler.init(this);
	}
	/**
	 * Static, so any Context can be passed. LIFO order loads the most recently requested image
	 * first. The disk cache is capped at 50 MB and uses MD5-hashed file names. The same image is
	 * not cached in memory at several sizes.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static DisplayImageOptions getDefaultLoadImgOptions() {
		return deftaulOptions;

	}
	/**
	 * url must be a path relative to the fixed base address, because it is appended to it as is.
	 */
	public static void loadImage(ImageView img,String url,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage("http://resx.hobby-app.example/attms/"+url, img, options);
	}
	/**
	 * Every directory path ends with File.separator so file names can be appended directly. For
	 * example, a storage root of /sdcard gives APP_PATH /sdcard/Master/ and TEMP_PICTURE_PATH
	 * /sdcard/Master/dcim/temp.jpg.
	 */
	private void init() {
		SDCARD_PATH_DEFAULT = Environment.
				getExternalStorageDirectory().
				getPath();
		
			APP_PATH = SDCARD_PATH_DEFAULT + File.separator + APP_DIR
					+ File.separator;

			APP_DCIM_PATH = APP_PATH + APP_DCIM_DIR
					+ File.separator;
			PICTURE_PATH = APP_PATH + PICTURE_DIR
					+ File.separator;
			
			DOWNLOAD_TEMP_PATH = APP_PATH
					+ DOWNLOAD_TEMP_DIR + File.separator;
			TEMP_PICTURE_PATH = APP_DCIM_PATH + TEMP_PICTURE_NAME;
			TEMP_PICTURE_COMPRESS_PATH = APP_DCIM_PATH + TEMP_PICTURE_COMPRESS_NAME;
	}

	public String getDOWNLOAD_TEMP_PATH() {
		return DOWNLOAD_TEMP_PATH;
	}

	/**
	 * Runs only while HttpOperation reports an empty session id. It then posts the phone and
	 * password stored in preferences, serialised as JSON, to the login address.
	 */
	public void gsessionInit(){
		if(HttpOperation.getgSessionID().equals("")){
			String urlstr = HttpRequest.getLogin();
			String phoneStr = SharedPreUtil.getPhone(MasterApp.this);
			String passwordStr = SharedPreUtil.getPassword(MasterApp.this);
			LoginBean rb = new LoginBean();
			rb.setMobile(phoneStr);
			rb.setPwd(passwordStr);
			String stt = JSONUtil.fromObject(rb);
			HttpOperation.submitPostData(urlstr, stt);
		}
	}
	/**
	 * Derives a 4:3 landscape image box from screenW, so screenW must already be set or both
	 * values stay 0. Integer division truncates: a width of 1081 gives 3243 / 4 = 810.
	 */
	public void imageHWInit(){
		imageBigW=screenW;
		imageBigH=imageBigW*3/4;
	}
	/**
	 * Depends on init having filled all four paths. The app root is created first, before its
	 * subfolders.
	 */
	private void dirInit() {
		DealFile.mkDirs(APP_PATH);
		DealFile.mkDirs(APP_DCIM_PATH);
		DealFile.mkDirs(DOWNLOAD_TEMP_PATH);
		DealFile.mkDirs(PICTURE_PATH);
		
	}

	public int getImageBigH() {
		return imageBigH;
	}

	/**
	 * These setters write static fields through this, so a change is seen by every reader of
	 * MasterApp.imageBigH, imageBigW, screenH and screenW.
	 */
	public void setImageBigH(int imageBigH) {
		this.imageBigH = imageBigH;
	}

	public int getImageBigW() {
		return imageBigW;
	}

	public void setImageBigW(int imageBigW) {
		this.imageBigW = imageBigW;
	}

	public int getScreenH() {
		return screenH;
	}

	public void setScreenH(int screenH) {
		this.screenH = screenH;
	}

	public int getScreenW() {
		return screenW;
	}

	public void setScreenW(int screenW) {
		this.screenW = screenW;
	}

	public String getTEMP_PICTURE_COMPRESS_PATH() {
		return TEMP_PICTURE_COMPRESS_PATH;
	}

	public void setTEMP_PICTURE_COMPRESS_PATH(String tEMP_PICTURE_COMPRESS_PATH) {
		TEMP_PICTURE_COMPRESS_PATH = tEMP_PICTURE_COMPRESS_PATH;
	}

	public String getTEMP_PICTURE_PATH() {
		return TEMP_PICTURE_PATH;
	}

	public String getAPP_DCIM_PATH() {
		return APP_DCIM_PATH;
	}

	public String getSDCARD_PATH_DEFAULT() {
		return SDCARD_PATH_DEFAULT;
	}

	public String getPICTURE_PATH() {
		return PICTURE_PATH;
	}
	
	/**
	 * Null entries and activities already finishing are skipped; the list itself is left
	 * unchanged.
	 */
	public void finishAllAct(){
		for(Activity i:ActivityList){
			if(i!=null){
				if(!i.isFinishing()){
					i.finish();
				}
			}
		}
	}
	/**
	 * contains relies on Activity's identity-based equals, so the same activity is registered at
	 * most once.
	 */
	public void addAct(Activity act){
		if(!ActivityList.contains(act)){
			ActivityList.add(act);
		}
	}
	/**
	 * Replaces any existing arguments with a bundle holding only the "tag" key, then returns the
	 * same fragment so the call can be chained. setArguments throws once the fragment is already
	 * added.
	 */
	public static Fragment setFragmentTag(Fragment fg,String tag){
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		fg.setArguments(bundle);
		return fg;
	}
	
	
}
