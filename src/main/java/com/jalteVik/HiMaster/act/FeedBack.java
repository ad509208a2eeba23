/*
 * Collects feedback text and submits it. The top-right button, relabelled 提交, disables itself and
 * calls commitFeedBack. commitFeedBack shows a wait dialog and posts a FeedBackBean to the
 * suggestion URL on a new thread through HttpRunnable. A success callback closes the screen, and
 * all() re-enables the button and hides the dialog.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.FeedBackBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

/**
* 
* 反馈
*
*/
public class FeedBack extends BaseActivity{

	TextView title;
	/**
	 * This is a Button rather than an ImageButton because the screen gives it a text label.
	 */
	Button topRightBtn;
	ImageButton backBtn;
	
	EditText feedbackEdit;
	
	ProgressDialogUtil pdutil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getSavedInstanceData(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		
		pdutil = new ProgressDialogUtil().init(this, "注册中", true);
		
		feedbackEdit = (EditText) findViewById(R.id.edit);
		
		title = (TextView) findViewById(R.id.top_title);
		title.setText("反馈");
		
		topRightBtn = (Button) findViewById(R.id.top_right_button);
		topRightBtn.setText("提交");
		topRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays disabled until all() runs, so repeated taps cannot send the
				// same feedback twice.
				v.setEnabled(false);
				commitFeedBack();
			}
		});
		
		
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void commitFeedBack(){
		pdutil.showWaitDialog();
		
		String url = HttpRequest.getDoSuggest();
		String params = JSONUtil.fromObject(getData());
		
		new Thread(
				new HttpRunnable(
						url
						,params
						,new CodeBeanHandler(FeedBack.this,Looper.myLooper())
						.setListener(new CodeBeanHandler.HandlerListener() {
							
							@Override
							public void success(String json) {
								// The reply json is not parsed here, so the screen closes on any
								// success callback, whatever code the server put in it.
								FeedBack.this.finish();
							}
							
							@Override
							public void fail() {
								
							}
							
							@Override
							public void all() {
								topRightBtn.setEnabled(true);
								pdutil.dismissWaitDialog();
							}
						}))
			).start();
	}
	
	private FeedBackBean getData(){
		FeedBackBean ret = new FeedBackBean();
		// The body is sent exactly as typed, even when empty. The title is always the fixed string
		// "title".
		ret.setBody(feedbackEdit.getText().toString());
		ret.setTitle("title");
		return ret;
	}

}
