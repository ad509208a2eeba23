/*
 * Loads the profile with myUserData, fills in the nickname and avatar, and keeps the fetched bean
 * and avatar path. Tapping the avatar opens a camera-or-gallery popup; either result is scaled,
 * uploaded as Base64, and the returned path replaces imgTop. Saving sends imgTop and the nickname,
 * with the other profile fields unchanged, to updateUser. Only a 200 reply stores the path locally
 * and closes the screen.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.controller.SelectPicPopupWindow;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.Item;
import com.jalteVik.HiMaster.models.bean.MyUserDataBean;
import com.jalteVik.HiMaster.models.bean.UpdateUserBean;
import com.jalteVik.HiMaster.utils.ImageUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.PictureManageUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 个人资料：修改昵称和头像。新头像先上传，返回的路径在保存时随 updateUser 提交。
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    /**
     * Camera shots are written here on external storage, which is why taking a photo first checks
     * that storage is mounted.
     */
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.photo.choosephotos");
    /**
     * The two request codes tell onActivityResult which source returned; their values only need to
     * differ.
     */
    private final int CAMERA_WITH_DATA = 3023;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private CircleImageView user_image;
    private EditText input_nikename;
    private SelectPicPopupWindow menuWindow;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes to this file instead of returning the image.
     */
    private File mCurrentPhotoFile;
    /**
     * Null until queryUserData succeeds; while it is null, saving does nothing.
     */
    private MyUserDataBean userData;
    /**
     * The server-side avatar path: first the stored one, then whatever the last successful upload
     * returned. It is what updateUser sends and what is saved locally.
     */
    private String imgTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        findViewById(R.id.back_finish).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_style)).setText("个人资料");
        findViewById(R.id.right_top_title).setOnClickListener(this);
        findViewById(R.id.user_image_layout).setOnClickListener(this);
        user_image = (CircleImageView) findViewById(R.id.user_image);
        input_nikename = (EditText) findViewById(R.id.input_nikename);
        queryUserData();
    }

    private void queryUserData() {
        HttpManager.getInstance().myUserData(new MasterHttpListener<BaseModel<MyUserDataBean>>() {
            @Override
            public void success(BaseModel<MyUserDataBean> model) {
                if (model.getCode() == 200 && model.getData() != null) {
                    userData = model.getData();
                    imgTop = userData.getImgTop();
                    input_nikename.setText(userData.getNickName());
                    // The relative path from the server is appended to a fixed base address for
                    // loading.
                    BaseApplication.getInstance().loadImageView(user_image, "http://res.example/attms/" + imgTop);
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_finish:
                finish();
                break;
            case R.id.user_image_layout:
                // A new popup is built on each tap; itemsOnClick dismisses it before acting on the
                // choice.
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.user_info_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.right_top_title:
                if (TextUtils.isEmpty(input_nikename.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
                } else if (userData != null) {
                    updateUser();
                }
                break;
            default:
                break;
        }
    }

    private void updateUser() {
        HttpManager.getInstance().updateUser(new MasterHttpListener<BaseModel<UpdateUserBean>>() {
            @Override
            public void success(BaseModel<UpdateUserBean> model) {
                // The server message is shown whatever the code; only a 200 reply saves the avatar
                // path and closes the screen.
                Toast.makeText(UserInfoActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                if (model.getCode() == 200) {
                    SharedPreferencesUtil.getInstance().saveLoginUserTopUri(imgTop);
                    // Qualified so it closes the activity rather than calling the listener's own
                    // finish().
                    UserInfoActivity.this.finish();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
            }
        }, imgTop, input_nikename.getText().toString().trim(), userData.getName(), "" + userData.getSex(),
                userData.getCompany(), userData.getIntro(), userData.getCardId(), userData.getAddress());
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(UserInfoActivity.this, getString(R.string.not_sdcard), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(UserInfoActivity.this, CommentShowPhotoListActivity.class);
                    // A limit of 1 makes the picker return exactly one item, which is read as
                    // items.get(0) below.
                    intent.putExtra("number", 1);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    break;
                default:
                    break;
            }
        }
    };

    private void doTakePhoto() {
        try {
            PHOTO_DIR.mkdirs();
            // A random name gives each shot its own file, so an earlier photo is never
            // overwritten.
            mCurrentPhotoFile = new File(PHOTO_DIR, UUID.randomUUID() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera saves the full image to the file, so the returned
            // intent is not read for this request.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.not_find_camera), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot changes nothing, and data may be null in that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == PHOTO_PICKED_WITH_DATA) {
            List<Item> items = data.getParcelableArrayListExtra("fileNames");
            path = items.get(0).getPhotoPath();
        } else if (requestCode == CAMERA_WITH_DATA) {
            path = mCurrentPhotoFile.getAbsolutePath();
        }
        if (path != null) {
            // The image is decoded from the path through ImageUtils.getSmallBitmap before upload,
            // and the same bitmap is shown after a successful upload.
            uploadPhoto(ImageUtils.getSmallBitmap(path));
        }
    }

    private void uploadPhoto(final Bitmap bitmap) {
        HttpManager.getInstance().uploadUserPhoto(new MasterHttpListener<BaseModel<String>>() {
            @Override
            public void success(BaseModel<String> model) {
                if (model.getCode() == 200) {
                    // The profile itself is not changed yet: the new path is sent only on save,
                    // and a failed upload keeps the previous imgTop.
                    imgTop = model.getData();
                    user_image.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(UserInfoActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
            }
        }, PictureManageUtil.imgToBase64(null, bitmap));
    }
}
