/*
 * Lets a signed-in user change their password. The confirm button runs checkPWD, which copies the
 * three input fields into old_pwd, first_pwd and second_pwd and checks them against the password
 * kept in SharedPreferencesUtil. Only when every check passes does resetPwd send MD5 digests of
 * all three to the server through HttpManager. A 200 reply saves the new password and opens
 * LoginActivity with the stored user name filled in. checkPWD must run before resetPwd, because
 * resetPwd's callback reads the second_pwd field that checkPWD sets.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/********************************
 * 用途：修改密码
 ***********************************/
public class ModifyPasswordActivity extends BaseActivity {
    private static final String TAG = "ModifyPasswordActivity";
    private ImageButton back;
    private TextView title_style;
    private TextView right_top_title;
    private EditText first_password;
    private EditText second_password;
    /**
     * Stored password, read once in initView; checkPWD compares the typed old password with it as
     * plain text, before any hashing happens.
     */
    private String pwd;
    private String first_pwd;
    private String second_pwd;
    private String old_pwd;
    private EditText oldpassword;
    private TextView reset_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd);
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back_finish);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_style = (TextView) findViewById(R.id.title_style);
        title_style.setText("修改密码");
        right_top_title = (TextView) findViewById(R.id.right_top_title);
        right_top_title.setVisibility(View.INVISIBLE);
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        first_password = (EditText) findViewById(R.id.first_password);
        second_password = (EditText) findViewById(R.id.second_password);
        pwd = SharedPreferencesUtil.getInstance().getUserPwd();
        reset_sure = (TextView) findViewById(R.id.reset_sure);
        reset_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPWD()) {
                    // All three values are hashed with AppUtil.getMD5 here, after checkPWD has
                    // already validated the raw text.
                    resetPwd(AppUtil.getMD5(old_pwd), AppUtil.getMD5(first_pwd), AppUtil.getMD5(second_pwd));
                }
            }
        });
    }

    /**
     * The arguments arrive already hashed; HttpManager.resetPwd takes the listener first and then
     * the three digests in old, new, repeat order.
     */
    private void resetPwd(String oldpwd, String newpwd, String repeatnewpwd) {

        HttpManager.getInstance().resetPwd(new MasterHttpListener<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                LogUtil.d(TAG, baseModel.getCode() + " == " + baseModel.getMsg());
                // Only code 200 counts as success; the server's msg is logged but never shown, and
                // every other code gets the same generic failure toast.
                if (baseModel.getCode() == 200) {
                    // Saves the raw second entry, not the digest that was sent; checkPWD has
                    // already made sure it equals first_pwd.
                    SharedPreferencesUtil.getInstance().saveLoginPassword(second_pwd);
                    String userName = SharedPreferencesUtil.getInstance().getUserName();
                    Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                    //传递手机号码回登录页面填入
                    intent.putExtra("mobile", userName);
                    startActivity(intent);
                    // Finishing removes this screen from the stack, so pressing back from
                    // LoginActivity does not return here.
                    ModifyPasswordActivity.this.finish();
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(ModifyPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void finish() {
                LogUtil.d(TAG, "finish");

            }
        }, oldpwd, newpwd, repeatnewpwd);
    }

    /**
     * Runs the checks in a fixed order, shows one toast for the first failure and returns true
     * only when all of them pass. Example: a correct old password with new entries "abc12" and
     * "abc12" fails the length rule, because 5 characters is under 6, and the match check is never
     * reached. Lengths of 6 and 32 are both accepted.
     */
    private boolean checkPWD() {
        boolean flag = false;
        old_pwd = oldpassword.getText().toString();
        first_pwd = first_password.getText().toString();
        second_pwd = second_password.getText().toString();
        if (old_pwd == null) {
            Toast.makeText(this, getString(R.string.original_pwd_not_null), Toast.LENGTH_LONG).show();

        } else if (!old_pwd.equals(pwd)) {
            Toast.makeText(this, getString(R.string.input_original_pwd_error), Toast.LENGTH_LONG).show();
        } else if (first_pwd == null) {
            Toast.makeText(this, getString(R.string.pwd_not_null), Toast.LENGTH_LONG).show();
        } else if (first_pwd.length() < 6 || first_pwd.length() > 32) {
            Toast.makeText(this, getString(R.string.pwd_6_32), Toast.LENGTH_LONG).show();
        } else if (second_pwd == null) {
            Toast.makeText(this, getString(R.string.pwd_not_null), Toast.LENGTH_LONG).show();
        } else if (second_pwd.length() < 6 || second_pwd.length() > 32) {
            Toast.makeText(this, getString(R.string.pwd_6_32), Toast.LENGTH_LONG).show();
        } else if (!first_pwd.equals(second_pwd)) {
            Toast.makeText(this, getString(R.string.input_pwd_not_same), Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking; onResume and onPause must stay paired so the session time
        // is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
