/*
 * Shows the hobby categories fetched from the server and passes the invite code plus the chosen
 * category id on to MasterInfoEdit. onCreate wires the views and then calls queryCategory, which
 * runs the request on a background thread. Its results come back through a CodeBeanHandler bound
 * to the calling thread's looper, where the parsed beans become the list adapter's data and the
 * wait dialog is closed. The next button reads the selection through getCategory, which scans the
 * same beanArray object given to the adapter. So the isAttented flags on those bean objects decide
 * which category is forwarded.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentChild.adapter.SelectHobbyTypeListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * 选择达人类型界面
 *
 */
public class MasterSelectHobbyType extends BaseFragmentActivity {

	private MasterApp app;
	/** 返回键 */
	ImageButton backBtn;
	/** 右上角按钮,不可见 */
	Button topRightBtn;
	TextView title;
	/** 下一步按钮 */
	ImageButton nextBtn;
	/** 邀请码 */
	String code;
	/**
	 * Starts empty, so getCategory returns null until the query succeeds; on success it is
	 * replaced by the parsed list.
	 */
	ArrayList<SelectHobbiesBean> beanArray;
	SelectHobby.OnDataChangedListener listener;
	/** 刷新进度条 */
	ProgressDialogUtil pdutil;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		app.addAct(this);
		setContentView(R.layout.activity_select_hobby_type);
		// Invite code from the previous screen; it is only forwarded to MasterInfoEdit, never read
		// here.
		code = getIntent().getStringExtra("code");

		nextBtn = (ImageButton) findViewById(R.id.next_btn);
		pdutil = new ProgressDialogUtil().init(MasterSelectHobbyType.this, "注册中", true);
		beanArray=new ArrayList<SelectHobbiesBean>();
		listview=(ListView)findViewById(R.id.xlistview);
		
		title = (TextView) findViewById(R.id.top_title);
		title.setText("选择达人类型");
		topRightBtn = (Button) findViewById(R.id.top_right_button);
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRightBtn.setVisibility(View.INVISIBLE);

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null means no bean is flagged, which also covers the case where the list has not
				// loaded yet.
				if (getCategory() == null) {
					Toast.makeText(MasterSelectHobbyType.this, "请选择达人类型", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(
							MasterSelectHobbyType.this,
							MasterInfoEdit.class);
					intent.putExtra("code", code);
					intent.putExtra("category", getCategory());
					startActivity(intent);
				}
			}
		});
		
		// Started last because the callbacks use listview and pdutil, which must already be
		// assigned.
		queryCategory();
	}
	
	private void queryCategory(){
		pdutil.showWaitDialog();
		String url= HttpRequest.getQueryCategory();
		String params=null;
		// onCreate runs on the main thread, so this looper lets the handler deliver callbacks
		// there, where touching listview is allowed.
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this, Looper.myLooper())
		.setListener(new CodeBeanHandler.HandlerListener() {

			@Override
			public void success(String json) {
				// The adapter is given this same list object, so flags set on its beans are what
				// getCategory later sees.
				beanArray=JSONUtil.getSelectHobbiesBean(json);
				SelectHobbyTypeListAdapter adapter=new SelectHobbyTypeListAdapter(MasterSelectHobbyType.this,beanArray);
				listview.setAdapter(adapter);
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
	 * Returns the cid of the first flagged bean, or null if none is flagged; for example flags
	 * [false, true, true] give the cid at index 1.
	 */
	private String getCategory(){
		String ret=null;
		for(int i=0;i<beanArray.size();i++){
			if(beanArray.get(i).isAttented()){
				ret=beanArray.get(i).getCid();
				break;
			}
		}
		return ret;
	}
}
