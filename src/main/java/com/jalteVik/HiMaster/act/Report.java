/*
 * Report screen for the item whose pid arrives in the intent. The user ticks any of six
 * checkboxes; submitting sends the numeric pid and the ticked labels, joined by commas, to the
 * insert-report endpoint from a background thread. The protocol text opens a bundled HTML page in
 * WebViewActivity. A successful reply shows a toast and closes the screen, and the listener's
 * all() re-enables the submit button and dismisses the wait dialog.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.ReportBean;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

public class Report extends BaseFragmentActivity {
    MasterApp app;
    String pid;
    /**
     * The list order sets the order of the labels in the submitted content string.
     */
    ArrayList<CheckBox> cbList;
    CheckBox cb1;
    CheckBox cb2;
    CheckBox cb3;
    CheckBox cb4;
    CheckBox cb5;
    CheckBox cb6;

    TextView title;
    ImageButton topRightBtn;
    ImageButton backBtn;
    ImageButton reportBtn;
    TextView report_protocol;
    private ProgressDialogUtil pdutil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdutil = new ProgressDialogUtil().init(this, "注册中", true);
        setContentView(R.layout.activity_report);
        app=(MasterApp) getApplication();
        app.addAct(this);
        pid = getIntent().getStringExtra("pid");
        title = (TextView) findViewById(R.id.top_title);
        title.setText("举报");
        topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
        backBtn = (ImageButton) findViewById(R.id.top_left_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topRightBtn.setVisibility(View.INVISIBLE);

        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);
        cb5 = (CheckBox) findViewById(R.id.cb5);
        cb6 = (CheckBox) findViewById(R.id.cb6);
        cbList = new ArrayList<CheckBox>();
        cbList.add(cb1);
        cbList.add(cb2);
        cbList.add(cb3);
        cbList.add(cb4);
        cbList.add(cb5);
        cbList.add(cb6);
        reportBtn = (ImageButton) findViewById(R.id.report_btn);
        report_protocol = (TextView) findViewById(R.id.report_protocol_text);
        report_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tiaokuanStr = "file:///android_asset/report_protocol.html";
                Intent intent = new Intent();
                intent.setClass(Report.this, WebViewActivity.class);
                intent.putExtra("content", tiaokuanStr);
                intent.putExtra("title", "举报流程");
                startActivity(intent);
            }
        });
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // With nothing ticked, no request is made: a toast asks for a choice and the button
              // stays enabled.
              if(checkData()) {
                  // The button is disabled so the report cannot be submitted twice while the
                  // request is running; all() re-enables it.
                  v.setEnabled(false);
                  report();
              }else{
                  Toast.makeText(Report.this,"请选择举报内容",Toast.LENGTH_SHORT).show();
              }
            }
        });

    }

    private void report() {
        String url = HttpRequest.getInsertReport();
        String params = JSONUtil.fromObject(getData());
        // The handler is built with the looper of the thread running this click, which is where
        // the listener callbacks that show toasts and reset the button are expected to run.
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(Report.this, Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

            @Override
            public void success(String json) {
                // Shown before finish, so the toast stays on screen after the activity closes.
                Toast.makeText(Report.this, "举报成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail() {

            }

            @Override
            public void all() {
                reportBtn.setEnabled(true);
                pdutil.dismissWaitDialog();
            }
        }))).start();
    }

    /**
     * Builds the payload. Integer.parseInt throws NumberFormatException if pid is null or not
     * numeric. Each ticked label is added with a trailing comma, so ticking labels A and C gives
     * "A,C," before trimming.
     */
    ReportBean getData() {
        ReportBean bean = new ReportBean();
        bean.setPid(Integer.parseInt(pid));
        String content = "";
        for (int i = 0; i < cbList.size(); i++) {
            CheckBox temp = cbList.get(i);
            if (temp.isChecked()) {
                content += temp.getText().toString()+",";
            }
        }
        // Cuts only the final comma, and only when at least one box was ticked, so "A,C," becomes
        // "A,C" and an empty string stays "".
        if(!content.equals("")){
            content=content.substring(0,content.length()-1);
        }
        bean.setContent(content);
        return bean;
    }

    /**
     * Returns true at the first ticked box. selected is never changed, so the method returns false
     * only when no box is ticked.
     */
    boolean checkData() {
        boolean selected=false;
        for (int i = 0; i < cbList.size(); i++) {
            CheckBox temp = cbList.get(i);
            if (temp.isChecked()) {
           return true;
            }
        }
return selected;
    }
}
