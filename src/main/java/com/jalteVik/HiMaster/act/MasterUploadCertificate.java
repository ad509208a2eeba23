/*
 * Last registration step: the user captures and crops a certificate image, the image is uploaded,
 * and then the whole application is submitted. The intent extras carry data gathered on earlier
 * screens, and getData copies them into the request bean. onActivityResult starts the crop for a
 * captured or picked image and sets certificateSelected once an image is available. The commit
 * button calls picUpload, which uploads the temp picture on a background thread. On success it
 * stores the returned server path and chains into commitMasterApply. commitBtn is disabled while a
 * submission is in flight and re-enabled when the upload fails or the application request ends.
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
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.MasterApplyBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.UIUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 达人信息第二页
 *
 */
public class MasterUploadCertificate extends BaseFragmentActivity {

	private MasterApp app;
	/** 返回键 */
	ImageButton backBtn;
	/** 提交按钮 */
	ImageButton commitBtn;
	TextView title;
	/** 右上角按钮,不可见 */
	ImageButton topRightBtn;
	/** 进度条 */
	private ProgressDialogUtil pdutil;
	EditText describe;

	/**
	 * Values from earlier registration screens, passed through unchanged into the application bean
	 * by getData.
	 */
	String category;
	String code;
	String groupType;
	String photoPath;
	String realName;
	String hobby;
	ImageButton selectImgBtn;
	String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getIntent().getStringExtra("category");
		code = getIntent().getStringExtra("code");
		groupType = getIntent().getStringExtra("groupType");
		photoPath = getIntent().getStringExtra("photoPath");
		realName = getIntent().getStringExtra("realName");
		hobby = getIntent().getStringExtra("hobby");
		birthday = getIntent().getStringExtra("birthday");
		setContentView(R.layout.activity_master_upload_certificate);
		app = (MasterApp) getApplication();
		app.addAct(this);
		pdutil = new ProgressDialogUtil().init(MasterUploadCertificate.this, "注册中", true);

		describe = (EditText) findViewById(R.id.describe);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("上传证书");
		topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);

		commitBtn = (ImageButton) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picUpload();
			
			}
		});

		selectImgBtn = (ImageButton) findViewById(R.id.img);

		// 图片按钮高度与宽度保持一致
		ViewTreeObserver vto2 = selectImgBtn.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so it runs only once; setting the height causes another layout
				// pass that would otherwise call it again.
				selectImgBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Width is only known after layout, hence waiting for it; a 300px-wide button
				// becomes 300px tall.
				UIUtil.setViewHeight(selectImgBtn, selectImgBtn.getWidth());
			}
		});

		selectImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture targets the app's temp picture path, which is the same file
				// picUpload later sends.
				CameraUtil.takePicture(MasterUploadCertificate.this, app.getTEMP_PICTURE_PATH(), 0);
			}
		});

	}

	/**
	 * These three fields are shared between onActivityResult and the upload callbacks, which run
	 * on the thread that called picUpload.
	 */
	boolean uploadedCertificate = false;// 证书是否上传成功
	boolean certificateSelected = false;// 是否已拍摄或裁剪证书图片
	String certificatePath = null;// 证书图片上传是生成的路径

	/**
	 * 到后台注册方法
	 */
	private void commitMasterApply() {
		String url = HttpRequest.getInsertInvitePerson();
		// Gson serializes the bean built by getData as the request body.
		String params = new Gson().toJson(getData());
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this, Looper.myLooper())
		.setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				// Success ends the flow by finishing the activities tracked by the application
				// object.
				app.finishAllAct();
			}

			@Override
			public void fail() {
			}

			@Override
			public void all() {
				pdutil.dismissWaitDialog();
				// Re-enabled after every application request, whether it succeeded or not.
				commitBtn.setEnabled(true);
			}

		}))).start();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private MasterApplyBean getData() {
		ArrayList<MasterApplyBean.Pic> picList = new ArrayList<MasterApplyBean.Pic>();
		MasterApplyBean.Pic pic = new MasterApplyBean.Pic();
		pic.setPath(certificatePath);
		pic.setDescript(describe.getText().toString());
		picList.add(pic);

		MasterApplyBean bean = new MasterApplyBean();
		bean.setBirthday(birthday);
		bean.setCategory(category);
		bean.setCompany("");
		// groupType must be a decimal string such as "2"; a null or non-numeric extra makes
		// parseInt throw NumberFormatException.
		bean.setIdcate(Integer.parseInt(groupType));
		bean.setInviteCode(code);
		bean.setLife_picture(photoPath);
		bean.setName(realName);
		bean.setPicture(picList);
		bean.setSpecialty(hobby);
		return bean;
	}

	/**
	 * 上传证书
	 */
	public void picUpload() {

		// certificateSelected is set only in onActivityResult, after a capture or crop result.
		if (!certificateSelected) {
			Toast.makeText(this, "请先选择证书图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled to stop a second submission until a callback re-enables it.
		commitBtn.setEnabled(false);
		// Reset so a path from an earlier attempt is never sent if this upload fails.
		uploadedCertificate = false;
		certificatePath = null;

		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(app.getTEMP_PICTURE_PATH());
		new Thread(new PicUploadRunnable(pathList, new PicUploadHandler(this, Looper.myLooper())
		.setListener(new PicUploadHandler.PicHandlerListener() {

			@Override
			public void success(ArrayList<String> pathList) {
				// Only one file was sent, so the first returned path is taken.
				certificatePath = pathList.get(0);
				uploadedCertificate = true;
				// The application is submitted only after the upload succeeds, so it always
				// carries a fresh server path.
				commitMasterApply();

			}

			@Override
			public void fail() {
				commitBtn.setEnabled(true);
			}

			@Override
			public void all() {

			}
		}))).start();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored entirely, including the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// Handled before the null-data check because the capture is read from
			// CameraUtil.imageUri, not from the returned intent.
			case 1:
				File picture = new File(app.getTEMP_PICTURE_PATH());
				certificateSelected = true;
				startPhotoZoom(CameraUtil.imageUri, selectImgBtn);
				break;
			}
			if (data == null) {
				return;
			}
			switch (requestCode) {
			case 2:
				// A picked image arrives as a URI in the returned intent and goes to the crop
				// step.
				startPhotoZoom(data.getData(), selectImgBtn);
				break;
			case 3:
				// The crop writes to CameraUtil.imageUri through EXTRA_OUTPUT with return-data
				// false, so the result is decoded from there rather than from data.
				Bitmap photo = CameraUtil.decodeUriAsBitmap(CameraUtil.imageUri, MasterUploadCertificate.this);
				selectImgBtn.setImageDrawable(new BitmapDrawable(getResources(), photo));
				certificateSelected = true;
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks the system crop activity for output sized to the view's pixels; because the button's
	 * height equals its width, a 300px button gives a 300x300 square. Request code 3 matches the
	 * case in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri, View view) {
		Intent intent = new Intent("com.android.camera.action.CROP", null)
				.setType("image/*").putExtra("crop", "true")
				.setDataAndType(uri, "image/*")
				.putExtra("aspectX", view.getWidth())
				.putExtra("aspectY", view.getHeight())
				.putExtra("outputX", view.getWidth())
				.putExtra("outputY", view.getHeight())
				.putExtra("scale", true).putExtra("scaleUpIfNeeded", true)
				.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
				.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.imageUri)
				.putExtra("return-data", false);

		startActivityForResult(intent, 3);
	}

}
