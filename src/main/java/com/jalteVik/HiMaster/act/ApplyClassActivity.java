/*
 * Builds and submits a new course form with a title, introduction, fee, date and time window,
 * location, head-count limit and a row of photos. Photos from the camera, the gallery or a crop
 * result are compressed to tmpN.jpg files under the app DCIM path, and their paths go into
 * pathList. The last ImageView in the photo row is always the empty add tile. On submit,
 * PicUploadRunnable uploads pathList first, and only its success callback validates the fields,
 * builds an AddClassBean, serialises it to JSON and posts it through submitCourse, which closes
 * the screen on success. Date, time and head count come from wheel dialogs whose listeners adjust
 * string fields by the scroll distance instead of reading wheel positions.
 */
package com.jalteVik.HiMaster.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.AddClassBean;
import com.jalteVik.HiMaster.bean.push.AddClassBean.Img;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.DealFile;
import com.jalteVik.HiMaster.util.ImageUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.widget.adapter.ArrayWheelAdapter;
import com.jalteVik.HiMaster.widget.adapter.NumericWheelAdapter;
import com.jalteVik.HiMaster.widget.adapter.OnWheelChangedListener;
import com.jalteVik.HiMaster.widget.adapter.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener only for the three tab buttons in the date/time dialog; every other
 * view gets its own anonymous listener.
 */
public class ApplyClassActivity extends BaseActivity implements OnClickListener{
	private LinearLayout ll_add_class_classimage,ll_add_class_option;
	private AlertDialog verDialog;
	private Button btnTopTitle, btnSubmit,btn_wheel_select;
	private TextView tvTopTile, tvTime, tvLocation, tvPeople;
	private Button btnYmd, btnStarTime, btnEndTime;
	private LinearLayout ll_ymd, ll_start_time, ll_end_time;
	/**
	 * Photo tiles in display order; the final entry is always the empty add tile, so a new photo
	 * is drawn into get(size - 1) and then a fresh add tile is appended.
	 */
	private ArrayList<ImageView> imgsAddClass = new ArrayList<ImageView>();
	/**
	 * Set in onCreate to a quarter of the screen width before the first createImageView call,
	 * which uses it for both the width and the height of each tile.
	 */
	private int imageWidth = 0;
	private MasterApp app;
	private EditText tv_add_class_title, tv_add_class_introduce, tv_add_class_fee;
	/**
	 * 图片裁剪后 发送分部发送
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	
	private View v1, v2, v3;
	
	//地理参数
	private String longtitude;
	/**
	 * Location fields are filled only by the locationCode result in onActivityResult; submit
	 * checks only latitude for null and sends the other three as they are.
	 */
	private String latitude;
	private String city;
	private String province;
	
	//定位请求码
	private static final int locationCode = 153;
	
	//处理图片时的等待框
	private ProgressDialogUtil pdutil;
	
	
	//日期时间选择
	//时间滚轮变量
    private WheelView MV_Year,MV_Month,MV_Day, MV_SUM;
    private WheelView mv_start_hour,mv_start_minute,mv_end_hour,mv_end_minute;
    /**
     * Wheel choices are kept as decimal strings; each wheel listener adds or subtracts the scroll
     * distance from the current value, for example moving the month wheel from index 0 to 3 gives
     * 1 + 3 = 4.
     */
    private String mYear = "2014",mMonth = "1",mDay = "1";
    private String mStartHour = "0",mStartMinute = "0",mEndHour = "0",mEndMinute = "0";
    /**
     * Null until the head-count dialog seeds it to "10"; submit refuses while it is empty, and
     * each wheel step changes it by 10.
     */
    private String peopleNum;
    
    /**
     * Advanced by the dialog's confirm button, and set back to 1 when the time row is opened and
     * after the final confirm step.
     */
    private int tab_switch_index = 1; //1-> 年月日  2- start_hour 3- end_hour
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getSavedInstanceData(savedInstanceState);
		setContentView(R.layout.activity_apply_class);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app = (MasterApp) this.getApplication();
		findViewById(R.id.top_left_button).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		tvTopTile = (TextView) findViewById(R.id.top_title);
		btnTopTitle = (Button) findViewById(R.id.top_right_button);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnTopTitle.setVisibility(View.INVISIBLE);
		tvTopTile.setVisibility(View.VISIBLE);
		
		// Wait dialog for photo processing in startPhotoZoom; submission uses a separate local
		// dialog created further down.
		pdutil = new ProgressDialogUtil().init(ApplyClassActivity.this, "请稍后", true);
		
		tv_add_class_title = (EditText)findViewById(R.id.tv_add_class_title);
		tv_add_class_introduce = (EditText)findViewById(R.id.tv_add_class_introduce);
		tv_add_class_fee = (EditText)findViewById(R.id.tv_add_class_fee);
		tvTopTile.setText("申请发布课程");
		/**
		 * 设置时间 地点 人数 
		 */
		ll_add_class_option = (LinearLayout)findViewById(R.id.ll_add_class_option);
		ll_add_class_classimage = (LinearLayout)findViewById(R.id.ll_add_class_classimage);
		
		// getBaseView inflates each row without attaching it, so the rows are added explicitly
		// below; tvTime, tvLocation and tvPeople are the same content views that show the label,
		// and a chosen value later replaces that label text.
		v1 = getBaseView("时间", R.drawable.ic_apply_class_time, R.drawable.more, ll_add_class_option);
		tvTime = (TextView) v1.findViewById(R.id.content);
		v2 = getBaseView("地点", R.drawable.location2, R.drawable.more,ll_add_class_option);
		tvLocation = (TextView) v2.findViewById(R.id.content);
		v3 = getBaseView("人数限制", R.drawable.head, R.drawable.more,ll_add_class_option);
		tvPeople = (TextView) v3.findViewById(R.id.content);
		
		ll_add_class_option.addView(v1);
		ll_add_class_option.addView(v2);
		ll_add_class_option.addView(v3);
		
		//各个选项监听
		v1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting every field on each open gives the relative listener arithmetic a
				// fixed base instead of values left from an earlier dialog.
				mYear = "2014";mMonth = "1";mDay = "1";
				mStartHour = "0";mStartMinute = "0";mEndHour = "0"; mEndMinute = "0";
				tab_switch_index = 1;
				selectValue(0);
			}
		});
		v2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result comes back under locationCode, which onActivityResult checks before
				// any photo request code.
				Intent intent = new Intent(ApplyClassActivity.this,PictureLocation.class);
				startActivityForResult(intent, locationCode);
			}
		});
		v3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seeds the count with the first entry of nums, so the delta arithmetic in the
				// MV_SUM listener starts from 10.
				peopleNum = "10";
				selectValue(1);
			}
		});
		//设置图片上传部分
		imageWidth = MasterApp.screenW / 4;
		// The first tile starts out as the add tile; updateImages wires it to open the camera.
		ImageView img = createImageView();
		imgsAddClass.add(img);
		ll_add_class_classimage.addView(img);
		updateImages();

		// The DCIM path is emptied before any photo is saved there, because the tmpN.jpg names are
		// based on the tile count and start again with each new activity.
		DealFile.delAllFile(app.getAPP_DCIM_PATH());
		
		// This local dialog shadows the field, covers the whole upload-and-post sequence, and is
		// passed to submitCourse so the post's all() callback can dismiss it.
		final ProgressDialogUtil pdutil = new ProgressDialogUtil().init(this,"提交课程中", true);
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pdutil.showWaitDialog();
				// onClick runs on the main thread, so Looper.myLooper() is the main looper and the
				// handler's callbacks can touch views and show toasts; the photos are uploaded
				// before any field is validated.
				new Thread(new PicUploadRunnable(pathList,new PicUploadHandler(ApplyClassActivity.this,Looper.myLooper()).setListener(new PicUploadHandler.PicHandlerListener() {
					@Override
					public void success(ArrayList<String> pathList) {
						
						// The validation steps run in order, and each failure shows a toast and
						// returns without posting; the upload's all() callback still dismisses the
						// wait dialog.
						String class_title = tv_add_class_title.getText().toString();
						String class_introduce = tv_add_class_introduce.getText().toString();
						String class_fee = tv_add_class_fee.getText().toString().trim();
						if(TextUtils.isEmpty(class_title)){
							Toast.makeText(ApplyClassActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
							return;
						}
						if(TextUtils.isEmpty(class_introduce)){
							Toast.makeText(ApplyClassActivity.this, "请输入课程介绍", Toast.LENGTH_SHORT).show();
							return;
						}
						if(TextUtils.isEmpty(class_fee)){
							Toast.makeText(ApplyClassActivity.this, "请输入课程学费", Toast.LENGTH_SHORT).show();
							return;
						}
						// Only latitude is tested because onActivityResult sets all the location
						// fields together from one result.
						if(latitude == null){
							Toast.makeText(ApplyClassActivity.this, "请选择上课地点", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// peopleNum is still null if the head-count dialog was never opened.
						if(!TextUtils.isEmpty(peopleNum)){
							// 所有条件收集完成 开始进行网络请求
							AddClassBean bean = new AddClassBean();
							bean.setTitle(class_title);
							bean.setIntro(class_introduce);
							bean.setAddress(tvLocation.getText().toString());
							double fee;
							// Double.valueOf throws NumberFormatException for text such as "12a"
							// or "1.2.3", which is caught here and reported as an invalid price.
							try{
								fee = Double.valueOf(class_fee);
							}catch(Exception e){
								Toast.makeText(ApplyClassActivity.this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
								return;
							}
							// The same fee is sent as both the market price and the price.
							bean.setMarket_price(fee);
							bean.setPrice(fee);
							// peopleNum is only ever produced by integer arithmetic in the wheel
							// listener, so this parse gets a decimal string.
							bean.setMaxNum(Integer.valueOf(peopleNum));
							bean.setOffset(longtitude + "," + latitude); //首先是经度然后是纬度
							bean.setProvince(province);
							bean.setCity(city);
							
							// Calendar is lenient by default, so a day that overflows rolls into
							// the next month; for example 2014-2-30 becomes March 2, DATE reads 2
							// instead of 30, and the date is rejected.
							Calendar c = Calendar.getInstance();
							c.set(Calendar.YEAR, Integer.valueOf(mYear));
							c.set(Calendar.MONTH, Integer.valueOf(mMonth) - 1); //Calendar的月份从0开始
							c.set(Calendar.DATE,Integer.valueOf(mDay));
							if(c.get(Calendar.DATE) != Integer.valueOf(mDay)){
								Toast.makeText(ApplyClassActivity.this, "请选择正确的日期", Toast.LENGTH_SHORT).show();
								return;
							}
							// Sent as Unix seconds; only the date fields were set, so the value
							// still carries the current clock time of day.
							bean.setS_date(String.valueOf(c.getTimeInMillis() / 1000));
							// Numbers are not zero-padded, so 9:05 to 10:00 is sent as "9:5-10:0".
							bean.setS_time(mStartHour + ":" + mStartMinute + "-" + mEndHour + ":" + mEndMinute);	//课程时间
							ArrayList<Img> imglist = new ArrayList<AddClassBean.Img>(); 
							// This pathList is the callback parameter, not the field, so the image
							// paths are whatever list the upload handler passes back.
							for(String path : pathList){
								Img img = new Img();
								img.setPath(path);
								imglist.add(img);
							}
							bean.setImages(imglist);
							String json = JSONUtil.fromObject(bean);
							Log.e("yhb","course json-->" + json);
							submitCourse(json,pdutil);
						}else{
							Toast.makeText(ApplyClassActivity.this, "请输选择课程人数", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					@Override
					public void fail() {
						
					}
					@Override
					public void all() {
						pdutil.dismissWaitDialog();
					}
				}))).start();
			}
		});
	}
	
	/**
	 * Posts the JSON on a background thread through HttpRunnable; CodeBeanHandler delivers
	 * success, fail and all on the current looper, and success shows a toast and finishes the
	 * activity. An empty string sends no request.
	 */
	private void submitCourse(String json,final ProgressDialogUtil pdutil){
		if(!TextUtils.isEmpty(json)){
			String url = HttpRequest.getPostCourse();
			new Thread(new HttpRunnable(url, json, new CodeBeanHandler(ApplyClassActivity.this,Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
				@Override
				public void success(String json) {
					Log.e("yhb", "add commt call back-->" + json);
					Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				@Override
				public void fail() {
				}
				@Override
				public void all() {
					pdutil.dismissWaitDialog();					
				}
			}))).start();
		}
	}
	
	/**
	 * Builds an array of {"path":...} objects wrapped in literal quote characters; ["a","b"] gives
	 * "[{"path":"a"},{"path":"b"}]" with the outer quotes included, an empty list gives "[]" in
	 * quotes, and paths are inserted verbatim.
	 */
	private String imagesJson(ArrayList<String> list){
		String sum = "\"[";
		String end = "]\"";
		StringBuffer sub = new StringBuffer();
		int size = list.size();
		// Only the last element is written without a trailing comma, which keeps the separators
		// between elements.
		for(int i = 0 ; i < size; i++){
			if((size - 1) != i)
				sub.append("{\"path\":\"" + list.get(i) + "\"},");
			else
				sub.append("{\"path\":\"" + list.get(i) + "\"}");
		}
		String json = sum+sub.toString()+end; 
		return json;
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The location result is read whatever the resultCode is; null data, as when the picker
		// returns without a result, keeps the previous location.
		if(requestCode == locationCode){
			if (data == null) {
				return;
			}
			Bundle b = data.getExtras();
			String name = b.getString("name");
			longtitude = b.getString("longitude");
			latitude  = b.getString("latitude");
			city = b.getString("city");
			province = b.getString("province");
			tvLocation.setText(name);
			Log.e("yhb", "longtitude-->" + longtitude + " latitude-->" + latitude + " name-->" + name + " city-->" + city + " province-->" + province);
			return;
		}else if (resultCode != Activity.RESULT_CANCELED) {
			// 裁剪拍摄图片
			switch (requestCode) {
			// 当拍摄照片时
			case 1:
				// Camera request: the shot is at CameraUtil.imageUri and is scaled to a square
				// three quarters of the screen width, for example 810 x 810 on a 1080-pixel-wide
				// screen.
				startPhotoZoom(CameraUtil.imageUri,MasterApp.screenW * 3 / 4,MasterApp.screenW * 3 / 4  ,true);
				break;
			// Gallery request: the picked URI is passed on only when both the intent and its data
			// are present.
			case 2:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						startPhotoZoom(selectedImage,MasterApp.screenW * 3 / 4,MasterApp.screenW * 3 / 4 ,false);
					}
				}
				break;
			// Crop result: the bitmap comes from the "data" extra, and the saved camera URI is
			// decoded when that extra is missing.
			case 3:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						//如果data为空 取CameraUtil.iamgeUri
						if(photo == null) {
							photo = CameraUtil.decodeUriAsBitmap(CameraUtil.imageUri, ApplyClassActivity.this);
						}
						if(photo == null) {
							break;
						}
						
						FileOutputStream fos = null;
						try {
							// N is the current tile count, so with one photo already added there
							// are two tiles and the file is tmp2.jpg; the bytes are PNG-encoded
							// even though the name ends in .jpg.
							String path = app.getAPP_DCIM_PATH() + "tmp" + imgsAddClass.size() + ".jpg";
							fos = new FileOutputStream(new File(path));
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
						    // 把压缩后的数据存放到stream中 
							photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
							stream.writeTo(fos);
							fos.close();
							// A path is recorded only after the write succeeds; either exception
							// breaks out before the tile row changes.
							pathList.add(path);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							break;
						} catch (IOException e) {
							e.printStackTrace();
							break;
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						
				
						// The photo goes into the current add tile, a new add tile is appended,
						// and the listeners are rewired so that only the new last tile opens the
						// camera.
						int i = imgsAddClass.size();
						
						imgsAddClass.get(i - 1).setImageDrawable(new BitmapDrawable(this.getResources(), photo));
						ImageView img = createImageView();
						imgsAddClass.add(img);
						ll_add_class_classimage.addView(img);
						updateImages();
					}
				}
				break;
			default:
				break;
			}
			// super.onActivityResult is reached only for photo results that carry data.
			if (data == null) {
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 压缩保存所选图片并显示
	public void startPhotoZoom(final Uri uri,final int height, final int width,final boolean isCamera) {
		// 判断uri合法性
		pdutil.showWaitDialog();
		// new Handler() binds to the main looper, so the work below runs on the UI thread; the 100
		// ms delay gives the wait dialog a chance to draw first.
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	// Camera URIs skip the existence check and go straight to compression.
	        	if (isCamera){ //相机
					String filename = uri.getPath();
				}else{
					// Gallery URIs are resolved through the MediaStore.Images.Media.DATA column. A missing
					// or "null" file name stops with a toast. Camera URIs skip this check.
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					if (cursor != null){
						boolean hasRow = cursor.moveToFirst();
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						String filename = hasRow && index >= 0 ? cursor.getString(index) : null;
						cursor.close();
						if (filename == null||filename.equals("null") ){
							Toast toast = Toast.makeText(ApplyClassActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							pdutil.dismissWaitDialog();
							return;
						}
					}else{
						// Without a cursor, the URI path is treated as a file path and must exist
						// on disk.
						File file = new File(uri.getPath());
						if (file.exists() == false){
							Toast toast = Toast.makeText(ApplyClassActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							pdutil.dismissWaitDialog();
							return;
						}
						String filename = uri.getPath();
					}
				}
				// The dialog is dismissed before the compression, which then runs synchronously on
				// the main thread.
				pdutil.dismissWaitDialog();
				// Uses the same tmpN.jpg naming as the crop result, so the tile count decides the
				// file name.
				String path = app.getAPP_DCIM_PATH() + "tmp" + imgsAddClass.size() + ".jpg";
				ImageUtil.bitmapCompressAndSave(ApplyClassActivity.this, uri, width, height,path,isCamera);
				pathList.add(path);
				int i = imgsAddClass.size();
				// The thumbnail is decoded back from the saved file, so the tile shows the
				// compressed image and not the source.
				Bitmap photo = CameraUtil.decodeUriAsBitmap(Uri.fromFile(new File(path)),ApplyClassActivity.this);
				imgsAddClass.get(i - 1).setImageDrawable(
						new BitmapDrawable(ApplyClassActivity.this.getResources(), photo));
				ImageView img = createImageView();
				imgsAddClass.add(img);
				ll_add_class_classimage.addView(img);
				updateImages();
	        }
	    }, 100);
	}
	
	/**
	 * Rewires every tile: the last tile opens the camera, and each earlier tile gets a do-nothing
	 * listener that replaces its old add action; it must run after each tile is appended.
	 */
	private void updateImages() {
		int size = imgsAddClass.size();
		for (int i = 0; i < size; i++) {
			if (i == (size - 1)) {
				imgsAddClass.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CameraUtil.takePicture(ApplyClassActivity.this, null,0);
					}
				});
			} else {
				imgsAddClass.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

	/**
	 * Each tile is a square imageWidth on a side with the plus background, which a set photo
	 * drawable covers.
	 */
	private ImageView createImageView() {
		ImageView img = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				imageWidth, imageWidth);
		img.setLayoutParams(lp);
		img.setBackgroundResource(R.drawable.ic_add_class_plus);
		return img;
	}
	
	
	
	/**
     * 选择课程时间或人数
     */
    public void selectValue(int which){
    	// A new dialog is built on each call; show() must come before the window content is
    	// replaced, or the builder's layout would override it.
    	verDialog = new AlertDialog.Builder(ApplyClassActivity.this).create();
		verDialog.show();
		Window window = verDialog.getWindow();
		// 0 opens the three-tab date and time picker and 1 opens the head-count picker.
		if(which == 0){
			/******wv_select_year*******/	
			window.setContentView(R.layout.apply_class_wheel_ymd);
			
			ll_ymd = (LinearLayout) window.findViewById(R.id.ll_select);
			ll_start_time = (LinearLayout) window.findViewById(R.id.ll_select_start_time);
			ll_end_time = (LinearLayout) window.findViewById(R.id.ll_select_end_time);
			btnYmd = (Button) window.findViewById(R.id.btn_ymd);
			btnStarTime = (Button) window.findViewById(R.id.btn_start_time);
			btnEndTime = (Button) window.findViewById(R.id.btn_end_time);
			btnYmd.setOnClickListener(this);
			btnStarTime.setOnClickListener(this);
			btnEndTime.setOnClickListener( this);
			
			// The current clock supplies the current argument for the hour and minute adapters.
			Calendar calendar = Calendar.getInstance();
		
			mv_start_hour = (WheelView) window.findViewById(R.id.wv_start_hour);
			mv_start_hour.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 0,23,calendar.get(Calendar.HOUR_OF_DAY)));
			
			mv_start_minute = (WheelView) window.findViewById(R.id.wv_start_minute);
			mv_start_minute.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 0,59,calendar.get(Calendar.MINUTE)));
			
			mv_end_hour = (WheelView) window.findViewById(R.id.wv_end_hour);
			mv_end_hour.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 0,23,calendar.get(Calendar.HOUR_OF_DAY)));
			
			mv_end_minute = (WheelView) window.findViewById(R.id.wv_end_minute);
			mv_end_minute.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 0,59,calendar.get(Calendar.MINUTE)));
			
			MV_Year = (WheelView)window.findViewById(R.id.wv_select_year);
			MV_Month = (WheelView)window.findViewById(R.id.wv_select_month);
			MV_Day = (WheelView)window.findViewById(R.id.wv_select_day);
			btn_wheel_select = (Button) window.findViewById(R.id.btn_wheel_select);
			// The confirm button steps through the tabs: from the date tab it shows the start
			// time, then the end time, and the third press writes the summary and closes the
			// dialog.
			btn_wheel_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tab_switch_index == 1){
						tab_switch_index++;
						btnStarTime.performClick();
					}else if(tab_switch_index == 2){
						tab_switch_index++;
						btnEndTime.performClick();
					}else{
						tab_switch_index = 1; //设置事件放回ymd 并关闭页面
						// Produces text such as "2014-3-5 9:0-10:30" from the string fields.
						tvTime.setText(mYear + "-" +mMonth +"-" +mDay + " " +mStartHour + ":" +mStartMinute + "-" +mEndHour +":" + mEndMinute);
						verDialog.dismiss();
					}
				}
			});
			
			int maxDays = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
			int curIndex = calendar.get(Calendar.HOUR_OF_DAY);
			
			// Years run from 2014 to 3000, matching the "2014" seed that the year listener adds
			// to.
			MV_Year.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 2014,3000,2014));
			
			int curDay = calendar.get(Calendar.DAY_OF_MONTH);
			// Every month offers days 1 to 31; impossible dates such as Feb 31 are caught at
			// submit by the Calendar check.
			MV_Day.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 1,31,curDay)); //设置天数
			MV_Month.setViewAdapter(new DateNumericAdapter(ApplyClassActivity.this, 1,12,1));
			
			
			
			MV_Year.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					// The year is derived from the scroll delta, for example index 0 to 2 gives
					// 2014 + 2 = 2016, and scrolling back subtracts the same way.
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mYear = String.valueOf(Integer.valueOf(mYear) + d);
					else
						mYear = String.valueOf(Integer.valueOf(mYear) - d);
					Log.e("yhb", "year->" + mYear);
				}
			});
			MV_Month.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mMonth = String.valueOf(Integer.valueOf(mMonth) + d);
					else
						mMonth = String.valueOf(Integer.valueOf(mMonth) - d);
					Log.e("yhb", "mMonth->" + mMonth );
				}
			});
			
			MV_Day.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mDay= String.valueOf(Integer.valueOf(mDay) + d);
					else
						mDay = String.valueOf(Integer.valueOf(mDay) - d);
					Log.e("yhb", "mDay->" + mDay);
				}
			});
			
			mv_start_hour.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mStartHour = String.valueOf(Integer.valueOf(mStartHour) + d);
					else
						mStartHour = String.valueOf(Integer.valueOf(mStartHour) - d);
					Log.e("yhb", "mStartHour->" + mStartHour);
				}
			});
			mv_start_minute.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mStartMinute = String.valueOf(Integer.valueOf(mStartMinute) + d);
					else
						mStartMinute = String.valueOf(Integer.valueOf(mStartMinute) - d);
					Log.e("yhb", "mStartMinute->" + mStartMinute);
				}
			});
			mv_end_hour.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mEndHour = String.valueOf(Integer.valueOf(mEndHour) + d);
					else
						mEndHour = String.valueOf(Integer.valueOf(mEndHour) - d);
					Log.e("yhb", "mEndHour->" + mEndHour);
				}
			});
			mv_end_minute.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					int d = Math.abs(oldValue - newValue); //每次滚动多少个单位
					if(oldValue < newValue)	
						mEndMinute = String.valueOf(Integer.valueOf(mEndMinute) + d);
					else
						mEndMinute = String.valueOf(Integer.valueOf(mEndMinute) - d);
					Log.e("yhb", "mEndMinute->" + mEndMinute);
				}
			});
		
		}else if(which == 1){
		/******wv_select*******/	
			window.setContentView(R.layout.apply_class_wheel_select);
			
			MV_SUM = (WheelView)window.findViewById(R.id.wv_select);
			btn_wheel_select = (Button) window.findViewById(R.id.btn_wheel_select);
			btn_wheel_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the value built by the listener below, not a value read from the
					// wheel.
					tvPeople.setText(peopleNum);
					verDialog.dismiss();
				}
			});
			// The wheel lists nums, from 10 to 100 in steps of 10.
			MV_SUM.setViewAdapter(new DataArrayAdapter(ApplyClassActivity.this, nums , 10));
			MV_SUM.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					// Each wheel step is worth 10 people, so moving from index 0 to 3 turns "10"
					// into 10 + 30 = 40.
					int d = Math.abs(oldValue - newValue)* 10; //每次滚动多少个单位
					if(oldValue < newValue)	
						peopleNum = String.valueOf(Integer.valueOf(peopleNum) + d);
					else{
						peopleNum = String.valueOf(Integer.valueOf(peopleNum) - d);
					}
					Log.e("yhb", "peopleNum->"  + peopleNum);
				}
			});
		}
    }
    
    /**
     * 创建list_item
     */
    View getBaseView(String content,int iconID,int right_img_ID,ViewGroup collection){
    	// Inflating with attachToRoot false takes layout params from collection but leaves adding
    	// the row to the caller.
    	LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
        View view;
        view=inflater.inflate(R.layout.setting_text_item, collection,false);
        TextView text=(TextView) view.findViewById(R.id.content);
        ImageView RightImg=(ImageView) view.findViewById(R.id.right_img);
        ImageView icon=(ImageView) view.findViewById(R.id.icon);
        text.setText(content);
        // A zero resource id hides the right arrow while keeping its space in the row.
        if(right_img_ID!=0){
            RightImg.setImageResource(right_img_ID);
        }
        else{
        	RightImg.setVisibility(View.INVISIBLE);
        }
        icon.setImageResource(iconID);
        return view;    
    }
    
    //设置 人数选择的数字
    Integer[] nums = new Integer[]{
			10,20,30,40,50,60,70,80,90,100
	};
    
	/**
	 * Handles only the three tab buttons of the date dialog: it highlights the chosen button,
	 * whites out the other two and shows only the matching panel; the confirm button reaches this
	 * through performClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ymd:
			btnYmd.setBackgroundResource(R.color.tab_selected_bottom_slide);
			btnStarTime.setBackgroundResource(R.color.white);
			btnEndTime.setBackgroundResource(R.color.white);
			ll_ymd.setVisibility(View.VISIBLE);
			ll_start_time.setVisibility(View.GONE);
			ll_end_time.setVisibility(View.GONE);
			break;
		case R.id.btn_start_time:
			btnStarTime.setBackgroundResource(R.color.tab_selected_bottom_slide);
			btnYmd.setBackgroundResource(R.color.white);
			btnEndTime.setBackgroundResource(R.color.white);
			ll_end_time.setVisibility(View.GONE);
			ll_ymd.setVisibility(View.GONE);
			ll_start_time.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_end_time:
			btnEndTime.setBackgroundResource(R.color.tab_selected_bottom_slide);
			btnYmd.setBackgroundResource(R.color.white);
			btnStarTime.setBackgroundResource(R.color.white);
			ll_end_time.setVisibility(View.VISIBLE);
			ll_ymd.setVisibility(View.GONE);
			ll_start_time.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
     * Adapter for numeric wheels.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Value given as the current one
        int highlightValue;

        /**
         * Passes the range to NumericWheelAdapter, keeps current only in highlightValue, and fixes
         * the text size at 30.
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.highlightValue = current;
            setTextSize(30);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index of the most recent item the wheel asked for, then lets the base
            // adapter build the view.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
    
    /**
     * Same pattern as DateNumericAdapter, for a fixed Integer array such as nums, with current
     * stored in currentValue.
     */
    private class DataArrayAdapter extends ArrayWheelAdapter<Integer> {
        // Index of current item
        int currentItem;
        // Value given as the current one
        int currentValue;

        public DataArrayAdapter(Context context, Integer[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(30);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
	
}
