/*
 * First step of master certification: collects real name, birthday, hobby, identity type and a
 * life photo, then passes them with code and category to MasterUploadCertificate. Tapping the
 * photo starts capture. onActivityResult routes request 1 (camera) and 2 (picked image) into a
 * crop, and request 3 (crop result) writes the bitmap to the app's temp picture path and shows it.
 * Next validates with checkData and uploads that file unless it is already uploaded. On success
 * the server path is stored and the next screen opens.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 达人认证：填写个人基本信息
 */
public class MasterInfoEdit extends BaseFragmentActivity {
	TextView title;
	TextView realName;
	TextView birthday;
	TextView hobby;
	RadioGroup radiogroup;
	ImageView photo;
	ImageButton backBtn;
	ImageButton nextBtn;
	ImageButton topRightBtn;
	private ProgressDialogUtil pdutil;
	MasterApp app;
	/**
	 * True once the current photo is uploaded, with photoPath holding the returned path; a new
	 * crop resets it so a changed photo is uploaded again.
	 */
	boolean uploadedPhoto=false;
	/**
	 * Set only after a crop result has been saved and shown; checkData refuses to continue without
	 * it.
	 */
	boolean setedPhoto=false;
	String code;
	String category;
	String groupType;
	String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_info_edit);
		app=(MasterApp) getApplication();
		app.addAct(this);
		viewInit();
		code=getIntent().getStringExtra("code");
		category=getIntent().getStringExtra("category");

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkData()){
					// When the user returns from the next screen without changing the photo, the
					// earlier upload is reused and no request is sent.
					if (uploadedPhoto){
						startAct();
					}else{
						pdutil.showWaitDialog();
						picUpload();
					}
				}
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// groupType becomes "1" or "2" only when the checked id equals 1 or 2; otherwise
				// it keeps its old value, which starts as null and is rejected by checkData.
				if (checkedId==1){
					groupType="1";
				}else if (checkedId==2){
					groupType="2";
				}
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraUtil.takePicture(MasterInfoEdit.this,null,0);
			}
		});
	}
	public void startAct(){
		Intent intent=new Intent(this,MasterUploadCertificate.class);
		intent.putExtra("category", category);
		intent.putExtra("code", code);
		intent.putExtra("groupType", groupType);
		intent.putExtra("photoPath", photoPath);
		intent.putExtra("realName", realName.getText().toString());
		intent.putExtra("hobby", hobby.getText().toString());
		intent.putExtra("birthday",birthday.getText().toString());
		startActivity(intent);
	}
	public void picUpload() {
		// Clearing first means a failed upload leaves no stale path or flag. The single file sent
		// is the temp picture written by the request-3 crop handler.
		uploadedPhoto=false;
		photoPath=null;
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(app.getTEMP_PICTURE_PATH());
		new Thread(new PicUploadRunnable(pathList,
				new PicUploadHandler(MasterInfoEdit.this, Looper.myLooper())
						.setListener(new PicUploadHandler.PicHandlerListener() {

							@Override
							public void success(ArrayList<String> pathList) {
								// The first returned entry is the uploaded photo's path, passed on
								// as the "photoPath" extra.
								photoPath=pathList.get(0);
								uploadedPhoto=true;
								startAct();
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
	/**
	 * Checks the fields in order and shows a toast for the first one that fails. Birthday must be
	 * exactly 8 characters, for example "19900101"; only the length is checked, not the content.
	 */
	boolean checkData() {
		if (realName.getText().toString().equals("")){
			Toast.makeText(this,"请填写真实姓名", Toast.LENGTH_SHORT).show();
		}else if (birthday.getText().toString().equals("")||birthday.getText().toString().length()!=8){
			Toast.makeText(this,"日期格式不正确", Toast.LENGTH_SHORT).show();
		}else if (hobby.getText().toString().equals("")){
			Toast.makeText(this,"请填写兴趣", Toast.LENGTH_SHORT).show();
		}else if (groupType==null){
			Toast.makeText(this,"请选择身份类型", Toast.LENGTH_SHORT).show();
		}else if (!setedPhoto){
			Toast.makeText(this, "请添加一张生活照", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera capture is cropped from CameraUtil.imageUri into a square the width of the
		// photo view; only this branch checks resultCode.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			startPhotoZoom(CameraUtil.imageUri, photo.getWidth(),
					photo.getWidth());
		}
		// Requests 2 and 3 need a data intent; when data is null, nothing here runs, including the
		// super call.
		if (data != null) {
			if (requestCode == 2) {
				startPhotoZoom(data.getData(), photo.getWidth(),
						photo.getWidth());

			}
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// 这个是直接返回数据的方式
					Bitmap photo = extras.getParcelable("data");
					if (photo==null){
						photo=CameraUtil.decodeUriAsBitmap(CameraUtil.imageUri,this);
					}
					if (photo==null){
						return;
					}
					// Re-encodes as PNG (the quality 100 is ignored for this lossless format) and
					// overwrites the temp picture path, which picUpload later sends. IO errors are
					// only printed, and the image is still shown and the flags still set.
					try {
						FileOutputStream fos = new FileOutputStream(new File(
								app.getTEMP_PICTURE_PATH()));
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
						try {
							stream.writeTo(fos);
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 返回结果为进行切割后的图片
					this.photo.setImageDrawable(new BitmapDrawable(
							getResources(), photo));
					setedPhoto=true;
					uploadedPhoto=false;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	void viewInit(){
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		realName=(TextView) findViewById(R.id.username);
		birthday=(TextView) findViewById(R.id.birthday);
		hobby=(TextView) findViewById(R.id.hobby);
		radiogroup=(RadioGroup) findViewById(R.id.radio_group);
		photo=(ImageView) findViewById(R.id.photo);

		title=(TextView) findViewById(R.id.top_title);
		title.setText("个人基本信息");
		topRightBtn=(ImageButton) findViewById(R.id.top_right_button);
		backBtn=(ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);
		nextBtn=(ImageButton) findViewById(R.id.next_btn);
	}
	/**
	 * Starts the system crop action with results delivered under request code 3. The cropped image
	 * is written as JPEG to CameraUtil.imageUri and is not returned inline. Callers pass the photo
	 * view width for both sizes, which gives a square crop.
	 */
	public void startPhotoZoom(Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP", null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", height);
		intent.putExtra("aspectY", width);
		intent.putExtra("outputX", height);
		intent.putExtra("outputY", width);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.imageUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 3);
	}
}
