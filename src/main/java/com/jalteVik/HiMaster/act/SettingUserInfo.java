/*
 * Edits the user profile: the photo path, nickname, good-at text and master flag arrive as intent
 * extras and fill rows for an editable nickname with an avatar, an editable multi-line intro, a
 * password change row and an invite/certification row. Pressing Done in either text field runs
 * commitUserInfo, which posts the profile as JSON; on success it stores the current values as
 * result code 1 for the calling activity. A new avatar goes through crop (request code 3) in
 * onActivityResult, is saved to the temp picture path, is shown, and is uploaded; the returned
 * server path then replaces photoPath and is committed. The nikename, intro and photo fields are
 * assigned while onCreate builds the rows, and later callbacks use them.
 */
package com.jalteVik.HiMaster.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.readystatesoftware.viewbadger.BadgeView;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.UserInfoSettingBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.CodeBeanHandler.HandlerListener;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadHandler.PicHandlerListener;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.AsyncBitmapLoader;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SettingUserInfo extends BaseActivity {
	private ImageButton backBtn;
	ImageButton topRightBtn;
	TextView title;
	LinearLayout collection;
	LayoutInflater inflater;
	ProgressDialogUtil pdutil;
	EditText nikename,intro;
	ImageView photo;
	String photoPath;
	String goodAtStr,nikenameStr;
	boolean isMaster;
	private BadgeView badgeView; 
	private MasterApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MasterApp) getApplication();
		// Registers with the application, whose finishAllAct is called during logout in Setting.
		app.addAct(this);
		Intent intent=this.getIntent();
		// A missing string extra gives null here; isMaster defaults to false.
		photoPath=intent.getStringExtra("photo");
		nikenameStr=intent.getStringExtra("nikename");
		goodAtStr=intent.getStringExtra("goodat");
		isMaster=intent.getBooleanExtra("isMaster", false);
		setContentView(R.layout.activity_setting_userinfo);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		backBtn=(ImageButton)findViewById(R.id.top_left_button);
		topRightBtn=(ImageButton)findViewById(R.id.top_right_button);
		// The badge sits on the top-right button that opens Setting; the single-space text gives
		// it a small marker drawn by the background image.
		badgeView = new BadgeView(this, topRightBtn);
		badgeView.setText(" ");
		badgeView.setBackgroundResource(R.drawable.showicon);
		topRightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingUserInfo.this,Setting.class);
				startActivity(intent);
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(TextView)findViewById(R.id.top_title);
		title.setText("个人资料");
		collection=(LinearLayout)findViewById(R.id.collection_layout);
		
		// getUserItem and getTeachItem assign nikename, photo and intro, which commitUserInfo,
		// getData and getModifyPWD read later, so these rows must be built before any of those
		// run.
		collection.addView(getUserItem(nikenameStr));
		collection.addView(getTeachItem(goodAtStr));
		collection.addView(getModifyPWD());
		collection.addView(getExpert());
	}
	@Override
	protected void onResume() {
		super.onResume();
		showVerionIcon();
	}
	private void showVerionIcon() {
		if(AppUtils.getIsVersionNew()){
			badgeView.show();
		}
		else{
			badgeView.hide();
		}

	}
	
	View getUserItem(String name){
		View view=getEditView(name, R.drawable.head, R.drawable.default_bg,new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				EditText edit=(EditText)v;
				switch (actionId) {
				// On Done this hides the cursor, drops focus, closes the keyboard and commits. It
				// returns false, so the event is not marked as consumed.
				case EditorInfo.IME_ACTION_DONE:
					edit.setCursorVisible(false);
					edit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					commitUserInfo();
					break;
				default:
					break;
				}
				return false;
			}
		});
		nikename=(EditText)view.findViewById(R.id.content);
		photo=(ImageView)view.findViewById(R.id.right_img);
		photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The camera writes to the temp picture path, the same file that a cropped result
				// is later saved to and uploaded from.
				CameraUtil.takePicture(SettingUserInfo.this, app.getTEMP_PICTURE_PATH(), 0);
			}
		});
		AsyncBitmapLoader loader =new AsyncBitmapLoader(MasterApp.PICTURE_PATH);
		// Loads the current avatar from photoPath into the row's right image.
		loader.loadPic(photo, photoPath, 0, 164, true);
		return view;
	}
	
	View getTeachItem(String goodAt){
		// Passing 0 as the right image hides it on this row.
		View view=getEditView(goodAt,R.drawable.gantanhao, 0, new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				EditText edit=(EditText)v;
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					// The cursor is set visible here, but clearFocus on the next line fires the
					// focus listener from getEditView, which hides it again.
					edit.setCursorVisible(true);
					edit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					commitUserInfo();
				}
				return false;
			}
		});
		intro=(EditText) view.findViewById(R.id.content);
		// The multi-line type and flags let the intro wrap over several lines; the raw input type
		// set below changes only what the keyboard sees.
		intro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		intro.setSingleLine(false);
		intro.setHorizontallyScrolling(false);
		intro.setHint("请签名，亲！");
		intro.setSingleLine(false);
		// The keyboard sees plain text, so it keeps the Done action; the field still wraps.
		intro.setRawInputType(InputType.TYPE_CLASS_TEXT);
		return view;
	}
	
	
	View getModifyPWD(){
		View view=getBaseView("更改密码",R.drawable.lock, R.drawable.more);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(SettingUserInfo.this, ModifyPassword.class);
				// Passes the nickname as currently typed, which may not have been committed yet,
				// along with the current photo path.
				intent.putExtra("name", nikename.getText().toString());
				intent.putExtra("photoPath", photoPath);
				startActivity(intent);
			}
		});
		return view;
	}
	
	View getExpert(){
		View view=getBaseView("达人邀请&认证", R.drawable.add_friend_2,R.drawable.more);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isMaster comes from the launching intent and picks the invite-management screen
				// or the invite-code entry screen.
				if(isMaster){
					Intent intent=new Intent(SettingUserInfo.this,InviteCodeManager.class);
					startActivity(intent);
				}
				else{
					Intent intent=new Intent(SettingUserInfo.this,InviteCodeInput.class);
					startActivity(intent);
				}
			}
		});
		return view;
	}
	
	
	/**
	 * Serializes getData to JSON and posts it on a new thread; the progress dialog covers the
	 * request.
	 */
	private void commitUserInfo(){
		pdutil.showWaitDialog();
		String url=HttpRequest.getUpdateUser();
		String params=JSONUtil.fromObject( getData());
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,Looper.myLooper()).setListener(new HandlerListener() {
			
			@Override
			public void success(String json) {
				//成功后更新返回值
				Intent intent=new Intent();
				Bundle b=new Bundle();
				b.putString("nikename", nikename.getText().toString());
				b.putString("goodat", intro.getText().toString());
				b.putString("photo", photoPath);
				intent.putExtras(b);
				// Result code 1 with the latest values; each successful commit replaces the
				// earlier result, and the caller gets it only when this activity finishes.
				setResult(1, intent);
			}
			
			@Override
			public void fail() {

			}
			
			@Override
			public void all() {
				// Runs after success or failure, so the dialog always closes.
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}
	
	UserInfoSettingBean getData(){
		// Job is always empty and sex is always 0. img_top carries photoPath, which holds the
		// server path once picUpload has succeeded.
		UserInfoSettingBean bean=new UserInfoSettingBean();
		bean.setIntro(intro.getText().toString());
		bean.setNikename(nikename.getText().toString());
		bean.setJob("");
		bean.setSex(0);
		bean.setImg_top(photoPath);
		return bean;
	}
	
	View getBaseView(String content,int iconID,int right_img_ID){
		// Same as Setting's row builder, except the parent is always the single collection layout.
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
	
	View getEditView(String content,int iconID,int right_img_ID,OnEditorActionListener listener){
		View view=inflater.inflate(R.layout.setting_edit_item, collection, false);
		EditText text=(EditText)(view.findViewById(R.id.content));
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
		// The cursor stays hidden until the field gains focus, and the focus listener then keeps
		// it in step with focus.
		text.setCursorVisible(false); 
		text.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edit=(EditText)v;
				edit.setCursorVisible(hasFocus); 
			}
		});
		text.setOnEditorActionListener(listener);
		return view;
	}
	
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// RESULT_CANCELED ignores the result for every request code.
	    	if(resultCode==RESULT_CANCELED){
	    		return ;
	    	}
	    	// The camera case runs before the null check on data, so the crop starts even when the
	    	// camera returns no intent; the crop reads the shared CameraUtil.imageUri.
	    	switch (requestCode) {
			case 1://from camera
				startPhotoZoom(CameraUtil.imageUri, 164, 164);
				break;
	
			default:
				break;
			}
	    	
	    	// super.onActivityResult is reached only when data is non-null.
	    	if (data!= null) {
	    		switch (requestCode) {
				case 2://from gallery
					startPhotoZoom(data.getData(), 164, 164);
					break;
				case 3://from zoom
					// The crop is started with return-data false, so the "data" extra is usually
					// empty; the fallback decodes the file the crop wrote to CameraUtil.imageUri.
					// If both are null, or extras is null, nothing is saved or uploaded.
					Bitmap photo =null;  
					Bundle extras=data.getExtras(); 
					if(extras!=null){
						photo = (Bitmap) extras.getParcelable("data");
						if(photo==null){
							photo=CameraUtil.decodeUriAsBitmap(CameraUtil.imageUri, this);
						}
						if(photo==null){
							break;
						}
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(new File(app.getTEMP_PICTURE_PATH()));
							 ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                         // Writes a PNG, whose quality argument is ignored by the format, into
	                         // memory, then copies it to the temp picture path that picUpload
	                         // reads.
	                         photo.compress(Bitmap.CompressFormat.PNG, 100, stream);  
	                         stream.writeTo(fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if(fos!=null){
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
                         // The preview and the upload go ahead even if saving failed, because the
                         // catch blocks only print the stack trace.
                         this.photo.setImageDrawable(new BitmapDrawable(getResources(), photo));
                         //up load to server
                         picUpload();				
					}
				// Case 3 falls through to default, which only breaks.
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}	
	    }
	 
		/**
		 * Uploads the single temp file; on success the first returned path becomes photoPath, and
		 * commitUserInfo then sends the profile with that new path.
		 */
		public void picUpload(){

			ArrayList<String> pathList=new ArrayList<String>();
			pathList.add(app.getTEMP_PICTURE_PATH());
			new Thread(new PicUploadRunnable(pathList, new PicUploadHandler(this,Looper.myLooper()).setListener(new PicHandlerListener() {
				
				@Override
				public void success(ArrayList<String> pathList) {
					photoPath=pathList.get(0);
					commitUserInfo();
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
	     * Starts the system crop action with the aspect ratio and output size both set to width
	     * and height; with 164 and 164 this gives a square 164x164 image. The result is written to
	     * CameraUtil.imageUri and not returned inline, and it comes back under request code 3.
	     */
	    public void startPhotoZoom(Uri uri,int height,int width) {  
			Intent intent=new Intent("com.android.camera.action.CROP", null)  
		    .setType("image/*")  
		    .putExtra("crop", "true")  
		    .setDataAndType(uri, "image/*")  
		    .putExtra("aspectX", width)  
		    .putExtra("aspectY", height)  
		    .putExtra("outputX", width)  
		    .putExtra("outputY", height)  
		    .putExtra("scale", true)  
		    .putExtra("scaleUpIfNeeded", true)  
		    .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()) 
		    .putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.imageUri)
		    .putExtra("return-data", false); 
			startActivityForResult(intent, 3);
	    }  

}
