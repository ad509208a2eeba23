/*
 * Shows a list of people the signed-in user may follow and lets each row's checkbox follow or
 * unfollow that person. onCreate wires the top-right button and the list, then calls
 * queryInterestMan. Its success callback builds the adapter over beanArray and routes every row
 * toggle to commitAttenChange, which looks the person up in beanArray by position. Both requests
 * run on a new thread with a CodeBeanHandler built on the calling thread's looper. Each one shows
 * the shared wait dialog, which its all callback dismisses.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.PayAttenInterestManBean;
import com.jalteVik.HiMaster.bean.push.AttenBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.clazzBase.OnAttentedChangeListener;
import com.jalteVik.HiMaster.fragment.adapter.PayAttInterestXListAdapter;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class PayAttentionInterestedPeople extends BaseActivity{
	MasterApp app;
	TextView title;
	Button finishBtn;
	PayAttInterestXListAdapter adapter;
	ArrayList<PayAttenInterestManBean> beanArray;
	ArrayList<PayAttenInterestManBean> cloneBeanArray;
	ProgressDialogUtil pdutil;
	ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_attention_interested_people);
		
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		app = (MasterApp) getApplication();
		finishBtn = (Button) findViewById(R.id.top_right_button);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("关注感兴趣的人");
		// The main activity is started first, then every activity the app tracks and this one are
		// finished, so this screen and the ones before it are closed once the main screen opens.
		finishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayAttentionInterestedPeople.this ,MainActivity.class);
				PayAttentionInterestedPeople.this.startActivity(intent);
				app.finishAllAct();
				PayAttentionInterestedPeople.this.finish();
				
			}
		});
		listView = (ListView) findViewById(R.id.xlistview);
		listView.setDividerHeight(40);
		queryInterestMan();
	}
	private void queryInterestMan() {
		
		pdutil.showWaitDialog();
		
		String url = HttpRequest.getQueryInteresman();
		// Only the first page of 50 people is requested; nothing in this screen loads further
		// pages.
		String params = JSONUtil.getPageNoSizeBean(1, 50);
		
		new Thread(new HttpRunnable(url, params, 
				new CodeBeanHandler(this, Looper.myLooper())
					.setListener(new CodeBeanHandler.HandlerListener() {
						
						@Override
						public void success(String json) {
							// beanArray becomes the adapter's backing list, so row positions
							// reported by the adapter index straight into it.
							beanArray = JSONUtil.getPayAttenInterestManBean(json);
							cloneBeanArray= (ArrayList<PayAttenInterestManBean>) beanArray.clone();
							adapter = new PayAttInterestXListAdapter(PayAttentionInterestedPeople.this,beanArray);
							adapter.setChanedListener(new OnAttentedChangeListener() {
								
								@Override
								public void onChange(int position, boolean isAttened, View v) {
									commitAttenChange(position,isAttened, v);
								}
							});
							listView.setAdapter(adapter);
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
	 * position must be a row index from the adapter built over beanArray; isAttened true sends the
	 * follow request and false sends the cancel request, both keyed by that person's uid.
	 */
	private void commitAttenChange(final int position, final boolean isAttened, final View v) {
		pdutil.showWaitDialog();
		
		String url ;
		if (isAttened) {
			url= HttpRequest.getAtten();
		}else {
			url = HttpRequest.getAttenCancel();
		}
		
		AttenBean bean = new AttenBean();
		bean.setFid(String.valueOf(beanArray.get(position).getUid()));
		String params = JSONUtil.fromObject(bean);
		
		new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this,
				Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
					// The view from the adapter is cast to CheckBox. Success leaves it at the
					// requested state and records flag 1 or 0 in the bean. Failure sets it to the
					// opposite state, so a failed follow (isAttened true) unchecks the box. all
					// re-enables the view.
					CheckBox temp = (CheckBox) v;
			@Override
			public void all() {
				v.setEnabled(true);
				pdutil.dismissWaitDialog();
			}

			@Override
			public void success(String json) {
				temp.setChecked(isAttened);
				beanArray.get(position).setFlag(isAttened ? 1 : 0);
			}

			@Override
			public void fail() {
				temp.setChecked(!isAttened);
			}
		}))).start();
	}
	
}
