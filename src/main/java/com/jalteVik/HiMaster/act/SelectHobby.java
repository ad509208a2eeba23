/*
 * Lets the user pick interest categories and submits them. onCreate queries the category list. On
 * success a background thread downloads three images per category into MasterApp.PICTURE_PATH,
 * then an empty message to dataFinishHandler on the UI thread closes the wait dialog and puts the
 * grid adapter in place. The adapter calls the OnDataChangedListener when a selection changes, and
 * the listener recounts the selected items into the finish button label. Pressing the button
 * disables it and posts the selected category ids; on success they are saved in
 * MasterApp.HOBBY_CID and MainActivity is opened.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.fragmentChild.adapter.SelectHobbyGridAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.http.MyHttpURLConnection_Util;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.io.File;
import java.util.ArrayList;

public class SelectHobby extends BaseActivity {
	TextView title;
	Button finishBtn;
	GridView gridview;
	SelectHobbyGridAdapter adapter;
	ArrayList<SelectHobbiesBean> beanArray;
	/**
	 * Number of categories currently marked as selected, shown in the finish button label.
	 */
	int attentedCount = 0;
	MasterApp app;
	OnDataChangedListener listener;
	ProgressDialogUtil pdutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		setContentView(R.layout.activity_select_hobby);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("选择兴趣");
		finishBtn = (Button) findViewById(R.id.top_right_button);
		finishBtn.setText("完成(" + attentedCount + ")");
		finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled to block repeat submissions; the request's all callback enables it
				// again.
				v.setEnabled(false);
				commitHobbies();
			}

		});
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去选择器
		queryCategory();
	}

	private void commitHobbies() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getAddInterest();
		// The selected category ids, the key categoryid and the separator "-" are handed to
		// JSONUtil.fromArraySepByFlag to build the request body.
		String params = JSONUtil.fromArraySepByFlag("categoryid",
				getHobbiesJsonData(), "-");
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			public void success(String json) {
				// Saves the selected ids globally and registers this activity with the app before
				// moving to the main screen.
				MasterApp.HOBBY_CID = getHobbiesJsonData();
				Intent intent = new Intent(SelectHobby.this, MainActivity.class);
				app.addAct(SelectHobby.this);
				startActivity(intent);
			}

			public void fail() {

			}

			public void all() {
				finishBtn.setEnabled(true);
				pdutil.dismissWaitDialog();
			}
		}))).start();
	}

	private ArrayList<String> getHobbiesJsonData() {
		ArrayList<String> attendList = new ArrayList<String>();
		// beanArray stays null until the category query has returned.
		for (SelectHobbiesBean item : beanArray) {
			if (item.isAttented()) {
				attendList.add(item.getCid());
			}
		}
		Log.e("TAG", attendList + "这里是显示信息的地方");
		return attendList;
	}

	private void queryCategory() {
		pdutil.showWaitDialog();
		String url = HttpRequest.getQueryCategory();
		String params = null;
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
			@Override
			public void success(String json) {
				// The parsed list becomes beanArray, which the download thread, the adapter and
				// the selection count all read.
				beanArray = JSONUtil.getSelectHobbiesBean(json);
				// The grid is only filled after every image has been tried, so the wait dialog
				// stays up for the whole download.
				new Thread(new DownloadRunnable(beanArray, dataFinishHandler))
						.start();
			}

			@Override
			public void fail() {
				// On failure beanArray becomes an empty list, so getHobbiesJsonData returns no ids
				// instead of meeting null; no adapter is set in this case.
				beanArray = new ArrayList<SelectHobbiesBean>();
				pdutil.dismissWaitDialog();
			}

			@Override
			public void all() {
			}
		}))).start();
	}

	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there and may touch
	 * the views.
	 */
	Handler dataFinishHandler = new Handler() {// 主要用在数据加载完成之后执行监听器来显示选择的个数
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pdutil.dismissWaitDialog();
			listener = new OnDataChangedListener() {

				@Override
				public void onChange() {
					// Counts from scratch on every change, so three selected out of five gives the
					// label 完成(3).
					attentedCount = 0;
					for (SelectHobbiesBean item : beanArray) {
						if (item.isAttented()) {
							attentedCount++;
						}
					}
					finishBtn.setText("完成(" + attentedCount + ")");
				}
			};
			adapter = new SelectHobbyGridAdapter(SelectHobby.this, beanArray,
					listener);
			gridview.setAdapter(adapter);
		}

	};

	class DownloadRunnable implements Runnable {
		ArrayList<SelectHobbiesBean> data;
		Handler handler;

		public DownloadRunnable(ArrayList<SelectHobbiesBean> beanArray,
				Handler handler) {
			data = beanArray;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Each category has three image paths, fetched in turn on this thread whether or not
			// an earlier one failed.
			for (SelectHobbiesBean item : data) {
				downloadImg(item.getImgpath());
				downloadImg(item.getImgpath2());
				downloadImg(item.getSmallimg());
			}
			// The empty message only signals completion; its content is not read.
			handler.obtainMessage().sendToTarget();
		}

	}

	private boolean downloadImg(String imgPath) {
		String savePath;
		boolean downloadState = false;
		// The local file name is the last path segment of the URL, so a path such as a/b.png is
		// stored as b.png under PICTURE_PATH, and two paths with the same final name share one
		// file.
		String url = "http://resx.app.example/attms/" + imgPath;
		savePath = MasterApp.PICTURE_PATH
				+ url.substring(url.lastIndexOf("/") + 1);
		File f = new File(savePath);
		// An existing file counts as downloaded, so images already on disk are not fetched again.
		if (f.exists()) {
			downloadState = true;
		} else {
			// The download is tried once; a failed download leaves the image missing.
			if (!downloadState) {
				downloadState = MyHttpURLConnection_Util.downloadFile(url,
						savePath, null);
			}
		}
		return downloadState;
	}

	public interface OnDataChangedListener {
		public void onChange();
	}
}
