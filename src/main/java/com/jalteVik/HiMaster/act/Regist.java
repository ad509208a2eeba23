/*
 * Registration screen that collects a nickname, phone, SMS code, password, sex and an optional
 * five-box invite code, then posts them as JSON from a background thread through HttpRunnable and
 * CodeBeanHandler. Fetching a code starts a 60-second countdown thread that posts ticks to
 * secondHandler, which updates secondText and re-enables the fetch button at the end. Tapping the
 * avatar starts the camera, and onActivityResult sends a camera (1) or gallery (2) result into the
 * system crop intent (3), then shows the cropped bitmap. When the server returns success code 1,
 * the phone and password are saved to shared preferences and the screen closes.
 */
package com.jalteVik.HiMaster.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.BaseBean;
import com.jalteVik.HiMaster.bean.push.CodeBean;
import com.jalteVik.HiMaster.bean.push.RegistBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Regist extends BaseActivity implements View.OnClickListener {
    MasterApp app;
    ImageView photo;
    ImageView img_arrow;
    LinearLayout inviteCodeLayout;
    Button inviteCodeSwitchBtn;
    Button inviteBtn;

    CheckBox sexCheck;
    ImageButton hadAccountBtn;
    ImageButton registBtn;
    ImageButton fetchCodeBtn;
    EditText nikename;
    EditText phone;
    EditText code;
    EditText password;
    EditText inviteEdit_1, inviteEdit_2, inviteEdit_3, inviteEdit_4, inviteEdit_5;
    /**
     * Keeps the five invite boxes in on-screen order. The focus-advance watcher walks this list to
     * find the next box, and getData concatenates the boxes in this order.
     */
    private ArrayList<EditText> inviteEditList = new ArrayList<EditText>();
    TextView secondText;
    TextView userProtocol;
    ProgressDialogUtil pdutil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MasterApp) getApplication();
        setContentView(R.layout.activity_regist);
        // This one wait dialog is shown both while fetching a code and while registering.
        pdutil = new ProgressDialogUtil().init(this, "注册中", true);
        photo = (ImageView) findViewById(R.id.photo);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        inviteCodeLayout = (LinearLayout) findViewById(R.id.invite_code_layout);
        inviteCodeSwitchBtn = (Button) findViewById(R.id.invite_switch_button);
        registBtn = (ImageButton) findViewById(R.id.regist_button);
        hadAccountBtn = (ImageButton) findViewById(R.id.had_account_button);
        fetchCodeBtn = (ImageButton) findViewById(R.id.fetch_code_button);
        sexCheck = (CheckBox) findViewById(R.id.regist_sex_checkbox);
        // Looked up with the same id as inviteCodeSwitchBtn, so both fields refer to the same
        // button.
        inviteBtn = (Button) findViewById(R.id.invite_switch_button);
        nikename = (EditText) findViewById(R.id.regist_username_edit);
        phone = (EditText) findViewById(R.id.login_userphone_edit);
        code = (EditText) findViewById(R.id.regist_authcode_edit);
        password = (EditText) findViewById(R.id.regist_password_edit);
        secondText = (TextView) findViewById(R.id.code_second);
        userProtocol = (TextView) findViewById(R.id.user_protocol_text);
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hadAccountBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        fetchCodeBtn.setOnClickListener(this);
        inviteCodeSwitchBtn.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        photo.setOnClickListener(this);

        inviteEdit_1 = (EditText) findViewById(R.id.invite_code_1);
        inviteEdit_2 = (EditText) findViewById(R.id.invite_code_2);
        inviteEdit_3 = (EditText) findViewById(R.id.invite_code_3);
        inviteEdit_4 = (EditText) findViewById(R.id.invite_code_4);
        inviteEdit_5 = (EditText) findViewById(R.id.invite_code_5);
        inviteEditList.add(inviteEdit_1);
        inviteEditList.add(inviteEdit_2);
        inviteEditList.add(inviteEdit_3);
        inviteEditList.add(inviteEdit_4);
        inviteEditList.add(inviteEdit_5);

        // The invite section starts collapsed with a down arrow. The switch button toggles the
        // section's visibility and the arrow together.
        inviteCodeLayout.setVisibility(View.INVISIBLE);
        img_arrow.setImageResource(R.drawable.arrow_down);


        // One watcher is shared by all five boxes. Because onTextChanged is not told which box
        // changed, the watcher finds the source through the id of the currently focused view.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Focus moves on once a box holds exactly two characters. For example, typing the
                // second character into the box at index 1 focuses the box at index 2. In the box
                // at index 4, get(5) throws IndexOutOfBoundsException, which the catch below
                // swallows, so focus stays put.
                if (charSequence.length() == 2) {
                    int done_input_id = getCurrentFocus().getId();
                    for (int i = 0; i < inviteEditList.size(); i++) {
                        if (inviteEditList.get(i).getId() == done_input_id) {
                            int next_index = i + 1;
                            try {
                                EditText next_edit = inviteEditList.get(next_index);
                                //设置其获得焦点
                                next_edit.requestFocus();
                            } catch (Exception e) {//说明已经是最后一个输入框了，无需再进行焦点切换
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        for (int i = 0; i < inviteEditList.size(); i++) {
            inviteEditList.get(i).addTextChangedListener(mTextWatcher);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fetch_code_button:
                // The fetch button stays disabled while the request runs. fail() re-enables it;
                // after a success it stays off until the countdown sends SECOND_END.
                v.setEnabled(false);
                pdutil.showWaitDialog();
                fetchCode();

                break;
            case R.id.photo:
                CameraUtil.takePicture(this, app.getTEMP_PICTURE_PATH(), 0);
                break;
            case R.id.invite_switch_button:
                // Toggles between expanded (VISIBLE, up arrow) and collapsed (INVISIBLE, down
                // arrow).
                if (inviteCodeLayout.getVisibility() == View.VISIBLE) {
                    inviteCodeLayout.setVisibility(View.INVISIBLE);
                    img_arrow.setImageResource(R.drawable.arrow_down);
                } else {
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                    img_arrow.setImageResource(R.drawable.arrow_up);
                }
                break;
            case R.id.had_account_button:
                finish();
                break;
            case R.id.regist_button:
                // The button is disabled before the request starts, and the listener's all()
                // callback turns it back on.
                v.setEnabled(false);
                pdutil.showWaitDialog();
                regist();
                break;
            case R.id.user_protocol_text:
                String tiaokuanStr = "file:///android_asset/user_protocol.html";
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("content", tiaokuanStr);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            // The protocol case has no break, so it falls into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Sends the form from getData as JSON to the registration endpoint. The reply is parsed as
     * BaseBean<String>: code 1 means success, and any other code is turned into a toast through
     * AppUtils.getErrorMsg.
     */
    private void regist() {
        String url = HttpRequest.getRegist();
        String params = JSONUtil.fromObject(getData());
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this, Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

            @Override
            public void success(String json) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the full generic type
                // BaseBean<String>, which Gson needs because a plain class literal would lose the
                // String argument.
                Type type = new TypeToken<BaseBean<String>>() {
                }.getType();
                BaseBean<String> bean = gson.fromJson(json, type);
                if (bean.getCode() == 1) {
                    //注册成功
                    SharedPreUtil.savePhone(Regist.this, phone.getText().toString());
                    SharedPreUtil.savePassword(Regist.this, password.getText().toString());
                    finish();
                } else {
                    Toast.makeText(Regist.this, AppUtils.getErrorMsg(bean.getCode()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void fail() {

            }

            @Override
            public void all() {
                // Whatever the reply code, the register button and the wait dialog are reset here
                // rather than in success.
                registBtn.setEnabled(true);
                pdutil.dismissWaitDialog();
            }
        }))).start();
    }

    private void fetchCode() {
        String url = HttpRequest.getCode();
        // The request body carries only the phone number, wrapped in a CodeBean.
        String params = JSONUtil.fromObject(new CodeBean(phone.getText().toString()));
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler(this, Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {

            @Override
            public void success(String json) {
                // Countdown on its own thread so the sleeps never block the handler's thread.
                // Starting at 60, it posts one tick, sleeps one second and decrements, so 60 ticks
                // show 60 down to 01 before SECOND_END is sent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        second = 60;
                        while (second > 0) {
                            secondHandler.obtainMessage(SECOND_START).sendToTarget();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            second--;
                        }
                        secondHandler.obtainMessage(SECOND_END).sendToTarget();
                    }
                }).start();
            }

            @Override
            public void fail() {
                fetchCodeBtn.setEnabled(true);
            }

            @Override
            public void all() {
                pdutil.dismissWaitDialog();
            }
        }))).start();

    }

    /**
     * Written by the countdown thread and read by secondHandler when a tick is handled, so the
     * displayed number is the value at handling time, not at send time.
     */
    int second = 0;
    private final int SECOND_END = 0;
    private final int SECOND_START = 1;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, which is the thread that touches secondText here.
     */
    Handler secondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SECOND_END:
                    secondText.setVisibility(View.INVISIBLE);
                    fetchCodeBtn.setEnabled(true);
                    break;
                case SECOND_START:
                    String s = String.valueOf(second);
                    // Pads to two digits, so 9 shows as "09" while 60 stays "60".
                    if (second < 10) {
                        s = "0" + s;
                    }
                    secondText.setText(s);
                    secondText.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the registration payload from the current field contents at the moment of the call.
     */
    private RegistBean getData() {
        RegistBean ret = new RegistBean();
        ret.setCode(code.getText().toString());
        ret.setNikename(nikename.getText().toString());
        ret.setMobile(phone.getText().toString());
        // Only the MD5 digest from AppUtils.getMD5 is sent as pwd.
        ret.setPwd(AppUtils.getMD5(password.getText().toString()));
        // Checked sends sex "2", unchecked sends "1".
        if (sexCheck.isChecked()) {
            ret.setSex("2");
        } else {
            ret.setSex("1");
        }
        // Joins the five boxes with no separator, so empty boxes add nothing. For example, "ab",
        // "cd" and three empty boxes give "abcd", and five empty boxes give "".
        String putCode = "";
        for (EditText itemEdit : inviteEditList) {
            putCode += itemEdit.getText().toString();
        }
        ret.setPutcode(putCode);
        return ret;
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */

    public void startPhotoZoom(Uri uri) {

        // Asks the system cropper for a 1:1 square scaled to 164 by 164 pixels. return-data asks
        // for the bitmap itself in the "data" extra, which request 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 164);
        intent.putExtra("outputY", 164);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before super.onActivityResult is called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Request 1 crops the file at TEMP_PICTURE_PATH and does not use data, so it is handled
        // before the null-data return below.
        if (requestCode == 1) {

            File picture = new File(app.getTEMP_PICTURE_PATH());
            startPhotoZoom(Uri.fromFile(picture));
        }

        if (data == null)
            return;

        // Request 2 crops the URI returned in the result intent.
        if (requestCode == 2) {
            startPhotoZoom(data.getData());
        }

        if (requestCode == 3) {// 裁剪结果

            Bundle extras = data.getExtras();
            if (extras != null) {
                // 获取到裁剪后的图像
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

                // 进行图片的显示
                this.photo.setImageDrawable(new BitmapDrawable(getResources(), photo));

            }

        }


        // Reached only when the result was not cancelled and data is non-null.
        super.onActivityResult(requestCode, resultCode, data);

    }

}
