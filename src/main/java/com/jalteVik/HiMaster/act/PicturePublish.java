/*
 * Shows the picture saved at the app's temporary path and collects a title and a description for
 * publishing. Pressing the top-right button requires a non-empty title, disables the button, and
 * runs two steps in order. picUpload sends the image file on a background thread, and its success
 * callback passes the first returned path to commitPublish, which serializes the post with Gson
 * and sends it. Tags and coordinates come from PictureTag's static fields. Either failure
 * re-enables the button; on success the app's registered activities are finished along with this
 * one.
 */
package com.jalteVik.HiMaster.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.PublishRecordJSONBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.PicUploadHandler;
import com.jalteVik.HiMaster.http.PicUploadRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class PicturePublish extends BaseFragmentActivity {
	
	MasterApp app;
	ImageView img;
	TextView title;
	ImageButton backBtn;
	Button topRightBtn;
	EditText titleEdit, contentEdit;
	Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		setContentView(R.layout.activity_picture_publish);
		// Reads back the file that PictureFilter saved before starting this screen.
		picture = AppUtils.getBitmpaFromFile(app.getTEMP_PICTURE_PATH());
		pdutil=new ProgressDialogUtil().init(this, "注册中", true);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("编辑分享");
		topRightBtn = (Button) findViewById(R.id.top_right_button);
		topRightBtn.setTextColor( getResources().getColor(R.color.his_record_like_tab_slide_line));
		topRightBtn.setText("发布");
		img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(picture);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.VISIBLE);

		titleEdit = (EditText) findViewById(R.id.publish_title);
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		contentEdit = (EditText) findViewById(R.id.publish_content);
		topRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(TextUtils.isEmpty(titleEdit.getText().toString())) {
					Toast.makeText(PicturePublish.this, "标题不能为空", Toast.LENGTH_LONG).show();
				} else {
					// Disabling the button prevents duplicate submissions while the upload and the
					// post are in progress. Each fail callback turns it back on.
					topRightBtn.setEnabled(false);
					picUpload();
				}
			}
		});
		getData("path");
	}
	
	/**
	 * Builds the body from getData with the uploaded image path. The CodeBeanHandler is bound to
	 * the calling thread's looper, and its all callback dismisses the wait dialog that picUpload
	 * showed.
	 */
	private void commitPublish(String imgPath) {
		String url = HttpRequest.getPost();
		Gson gson = new Gson();
		PublishRecordJSONBean publishRecordJSONBean = getData(imgPath);
		String paramsEntiywithChangedContent = gson.toJson(publishRecordJSONBean);
		new Thread(new HttpRunnable(url, paramsEntiywithChangedContent,
				new CodeBeanHandler(this, Looper.myLooper())
				.setListener(new CodeBeanHandler.HandlerListener() {

					@Override
					public void success(String responseString) {
						app.finishAllAct();
						finish();
					}

					@Override
					public void fail() {
						topRightBtn.setEnabled(true);
					}

					@Override
					public void all() {
						pdutil.dismissWaitDialog();
					}
				}))).start();
	}
	
	public void picUpload(){
		pdutil.showWaitDialog();
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(app.getTEMP_PICTURE_PATH());
		// picUpload is called from a click, so this is the main looper, and the handler delivers
		// callbacks on the main thread, where they can touch views.
		Looper l = Looper.myLooper();
		new Thread(new PicUploadRunnable(pathList , new PicUploadHandler(
				PicturePublish.this, l)
				.setListener(new PicUploadHandler.PicHandlerListener() {

					@Override
					public void success(ArrayList<String> pathList) {
						// Only the first returned path is used, because a single file is uploaded.
						// An empty list is handled like a failure: the dialog is dismissed and the
						// button re-enabled.
						if (pathList.size() > 0) {
							commitPublish(pathList.get(0));
						} else {
							fail();
						}
					}
					@Override
					public void all() {

					}
					@Override
					public void fail() {
						pdutil.dismissWaitDialog();
						topRightBtn.setEnabled(true);
					}

				}))).start();
	}
	
	/**
	 * pokeList, longitude and latitude are static fields of PictureTag. They are reset when
	 * PictureTag is created and filled while the user tags the picture.
	 */
	PublishRecordJSONBean getData(String imgPath) {
		PublishRecordJSONBean publishRecordJSONBean = new PublishRecordJSONBean();
		PublishRecordJSONBean.Data data = new PublishRecordJSONBean.Data();
		data.setIntro(contentEdit.getText().toString());
		data.setIpath(imgPath);
		data.setPoke(PictureTag.pokeList);
		data.setLanx(PictureTag.longitude);
		data.setLaty(PictureTag.latitude);
		Log.e("yhx", "pokeList size:" + PictureTag.pokeList.size());
		publishRecordJSONBean.setImg(data);
		publishRecordJSONBean.setTitle(titleEdit.getText().toString());
		return publishRecordJSONBean;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling the bitmap twice.
		if (picture != null && !picture.isRecycled()) {
			picture.recycle();
			picture = null;
			System.gc();
		}
	}
	private ProgressDialogUtil pdutil;
	
}
