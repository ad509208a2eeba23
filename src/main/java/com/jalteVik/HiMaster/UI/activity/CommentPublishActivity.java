/*
 * Checks the typed text, sends it through HttpManager.doCourseComment with the course id, and
 * shows a wait dialog for the length of the request. A 200 reply flags the list for refresh and
 * closes this screen; any other reply or an error leaves the screen open with a toast.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CourseCommentBean;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a comment on the course in the "cid" extra. After a published comment the comment list
 * fetches the newer comments when it comes back (CommentListActivity.isFirst).
 */
public class CommentPublishActivity extends BaseActivity implements View.OnClickListener {

    private String cid;
    private EditText comment_edit;
    private ProgressDialogUtil sendMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_publish);
        // May be null if the caller omits the extra; it is passed on to the request unchanged.
        cid = getIntent().getStringExtra("cid");
        sendMess = new ProgressDialogUtil().init(this, "正在发送......", true);
        ((TextView) findViewById(R.id.top_title_buy)).setText("发表评论");
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.comment_complete).setOnClickListener(this);
        comment_edit = (EditText) findViewById(R.id.comment_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.comment_complete:
                // The text is trimmed first, so a comment of only spaces counts as empty and is
                // never sent.
                String content = comment_edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, getString(R.string.input_content_not_null), Toast.LENGTH_SHORT).show();
                } else {
                    publish(content);
                }
                break;
        }
    }

    private void publish(String content) {
        // The dialog is dismissed only in the listener's finish() callback, so that callback must
        // run after success and error alike, or the dialog stays up.
        sendMess.showWaitDialog();
        HttpManager.getInstance().doCourseComment(new MasterHttpListener<BaseModel<List<CourseCommentBean>>>() {
            @Override
            public void success(BaseModel<List<CourseCommentBean>> model) {
                if (model.getCode() == 200) {
                    Toast.makeText(CommentPublishActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                    CommentListActivity.isFirst = true;
                    // Qualified because inside the listener an unqualified finish() would call the
                    // listener's own finish(), not the activity's.
                    CommentPublishActivity.this.finish();
                } else {
                    Toast.makeText(CommentPublishActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                Toast.makeText(CommentPublishActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {
                sendMess.dismissWaitDialog();
            }
        }, cid, content, "5", "", new ArrayList<String>());
    }
}
