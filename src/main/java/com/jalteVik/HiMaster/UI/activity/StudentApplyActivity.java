/*
 * Shows an order passed in the intent as a SweepBean: buyer avatar, nickname and intro, course
 * cover and title, price, code, spec, count and schedule. onCreate registers the activity with
 * AppUtil, then initView binds the views and hands the bean to initData to fill them. The start
 * button sends the order id, buyer uid and code through HttpManager.startLearn. For the response
 * codes it handles, it shows a toast and calls AppUtil.finishAll, which the close button also
 * calls.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.StartLearnBean;
import com.jalteVik.HiMaster.models.bean.SweepBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;

public class StudentApplyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StudentApplyActivity";
    private CircleImageView student_image;
    private TextView student_name, student_intro, course_title, price, ver_code, spec, use_num, learn_time;
    private ImageView course_image;
    private SweepBean sweepBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_apply);
        // Registering here lets AppUtil.finishAll close this screen together with the other
        // registered activities.
        AppUtil.addActivity(this);
        initView();
    }

    private void initView() {
        // initData reads this bean straight away, so the caller must put a SweepBean under
        // "sweepBean". It is also kept in a field because onClick later reads its id, buyer uid
        // and code.
        sweepBean = (SweepBean) getIntent().getSerializableExtra("sweepBean");

        Button close = (Button) findViewById(R.id.close);
        close.setOnClickListener(this);

        student_image = (CircleImageView) findViewById(R.id.student_image);
        student_name = (TextView) findViewById(R.id.student_name);
        student_intro = (TextView) findViewById(R.id.student_intro);
        course_image = (ImageView) findViewById(R.id.course_image);
        course_title = (TextView) findViewById(R.id.course_title);
        price = (TextView) findViewById(R.id.price);
        ver_code = (TextView) findViewById(R.id.ver_code);
        spec = (TextView) findViewById(R.id.spec);
        use_num = (TextView) findViewById(R.id.use_num);
        learn_time = (TextView) findViewById(R.id.learn_time);

        Button start_learn = (Button) findViewById(R.id.start_learn);
        start_learn.setOnClickListener(this);

        initData(sweepBean);
    }

    private void initData(SweepBean data) {
        // Both images load from a fixed image host prefix followed by the relative path stored in
        // the bean.
        BaseApplication.getInstance().loadImageView(student_image, "http://img.app.example/attms/" + data.getBuyerImgTop());
        BaseApplication.getInstance().loadImageView(course_image, "http://img.app.example/attms/" + data.getCover());

        student_name.setText(data.getBuyerNickname());
        student_intro.setText(data.getBuyerIntro());
        course_title.setText(data.getTitle());

        // A zfType of 0 shows mprice with the "M点" suffix; any other value shows the cash price
        // after a yuan sign, so a price of 30 shows as "￥30".
        if (data.getZfType() == 0) {
            price.setText(data.getMprice() + "M点");
        } else {
            price.setText("￥" + data.getPrice());
        }

        ver_code.setText(data.getCode());
        spec.setText(data.getSpecName());
        // A num of 3 is shown as "3次".
        use_num.setText(data.getNum() + "次");
        // The date is followed by two spaces and then the start-end time range, for example "date
        // 09:00-10:00".
        learn_time.setText(data.getStartDate() + "  " + data.getStartTime() + "-" + data.getEndTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // This finishes every activity registered in AppUtil, not only this one.
                AppUtil.finishAll();
                break;
            case R.id.start_learn:
                // The numeric id and uid are turned into strings by concatenating them with an
                // empty literal.
                startLearn(sweepBean.getId() + "", sweepBean.getBuyerUid() + "", sweepBean.getCode());
                break;
        }
    }

    private void startLearn(String oid, String userId, String code) {
        HttpManager.getInstance().startLearn(new MasterHttpListener<BaseModel<StartLearnBean>>() {
            @Override
            public void success(BaseModel<StartLearnBean> listBaseModel) {
                // A 200 with used 0 shows the success toast, and a 200 with any other used value
                // shows the already-used toast; both close the registered activities.
                if (listBaseModel.getCode() == 200) {
                    if (listBaseModel.getData().getUsed() == 0) {
                        Toast.makeText(StudentApplyActivity.this, "该订单验证成功", Toast.LENGTH_SHORT).show();
                        AppUtil.finishAll();
                    } else {
                        AppUtil.finishAll();
                        Toast.makeText(StudentApplyActivity.this, "该订单已使用", Toast.LENGTH_SHORT).show();
                    }
                } else if (listBaseModel.getCode() == 8071) {
                        Toast.makeText(StudentApplyActivity.this, "订单验证失效", Toast.LENGTH_SHORT).show();
                        AppUtil.finishAll();
                }
            }

            @Override
            public void error(Exception e) {
                // Failures are only logged and the screen stays open, so the button can be pressed
                // again.
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {

            }
        }, oid, userId, code);
    }
}
