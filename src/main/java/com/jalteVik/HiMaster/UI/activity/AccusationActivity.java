/*
 * Screen that serves both reporting (JudgeId 1) and feedback (JudgeId 2), chosen by an intent
 * extra read in onCreate. initView hides the header items that are not needed, sets the title and
 * adapts the form to the mode. onClick routes the back, reason and submit taps. A report sends the
 * intent's cid and the text through HttpManager.report; feedback sends a fixed "1", the app
 * version code and the text through HttpManager.suggest.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class AccusationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String TAG = "AccusationActivity";

    private ImageView back;
    private int judgeId;
    private EditText accuse_text;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accusation);
        // The default is 0 when the extra is missing. Then neither branch of initView runs, cid
        // stays null, and submit takes the feedback path because judgeId is not 1.
        judgeId = getIntent().getIntExtra("JudgeId", 0);
        initView(judgeId);
    }

    /**
     * 初始化界面
     *
     * @param id 1 举报, 2 意见反馈
     */
    private void initView(int id) {
        back = (ImageView) findViewById(R.id.back_image_view);
        CircleImageView master_head_image = (CircleImageView) findViewById(R.id.master_head_image);
        ImageView master_star_image = (ImageView) findViewById(R.id.master_star_image);
        ImageView share_image_view = (ImageView) findViewById(R.id.share_image_view);
        TextView master_name_text = (TextView) findViewById(R.id.master_name_text);
        TextView cause = (TextView) findViewById(R.id.cause);
        TextView accuse = (TextView) findViewById(R.id.accuse);
        accuse_text = (EditText) findViewById(R.id.accuse_text);
        master_head_image.setVisibility(View.GONE);
        master_star_image.setVisibility(View.GONE);
        share_image_view.setVisibility(View.GONE);

        back.setOnClickListener(this);
        cause.setOnClickListener(this);
        accuse.setOnClickListener(this);

        if (id == 1) {
            master_name_text.setText("举报");
            // cid is read only in report mode; reportAccuse sends it with the text.
            cid = getIntent().getStringExtra("cid");
        } else if (id == 2) {
            master_name_text.setText("意见反馈");
            accuse_text.setHint("输入反馈意见...");
            cause.setVisibility(View.GONE);
            accuse.setText("提交");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                finish();
                break;
            case R.id.cause:
                // Passes the literal "accuse" as the url extra instead of a full address.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "accuse");
                startActivity(intent);
                break;
            case R.id.accuse:
                if (judgeId == 1) {
                    // A report needs non-empty text, but feedback is sent even when the field is
                    // empty. A report closes the screen once the server accepts it; feedback
                    // finishes right after starting the request, without waiting for the reply.
                    if (!TextUtils.isEmpty(accuse_text.getText())) {
                        reportAccuse(accuse_text.getText().toString());
                    } else {
                        Toast.makeText(this, getString(R.string.content_not_null), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    suggestion();
                    finish();
                }
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void suggestion() {
        // The text is read when the request is built. onClick finishes the activity right after
        // this call, so the result toast may appear after the screen has closed.
        HttpManager.getInstance().suggest(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                LogUtil.d(TAG, baseModel.getCode() + " == " + baseModel.getMsg());
                if (baseModel.getCode() == 200){
                    Toast.makeText(AccusationActivity.this, getString(R.string.submit_success), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(AccusationActivity.this, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");
            }
        }, "1", AppUtil.GetVersionCode() + "", accuse_text.getText().toString());
    }

    /**
     * 举报
     */
    private void reportAccuse(String content) {
        // Code 200 toasts success and closes the screen. Any other code shows the server's message
        // and keeps the screen open with the text, so the user can retry. A network error shows a
        // retry toast.
        HttpManager.getInstance().report(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (baseModel.getCode() == 200) {
                    Toast.makeText(AccusationActivity.this, getString(R.string.submit_success), Toast.LENGTH_LONG).show();
                    AccusationActivity.this.finish();
                } else {
                    Toast.makeText(AccusationActivity.this, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(AccusationActivity.this, "举报失败，请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void finish() {

            }
        },cid ,content);
    }


    /**
     * Paired with onPause so Umeng counts a session for this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
