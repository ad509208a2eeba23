/*
 * Lets the user rate a finished course on five star scales, write a review of at least 15
 * characters and attach up to nine photos, then sends everything to the server. Photos come from
 * the camera or from a picker screen. Each accepted photo is appended to three index-aligned
 * lists: a thumbnail in microBmList, an Item in photoList and a Base64 string in images.
 * microBmList also ends with an add tile while fewer than nine photos are attached. The grid
 * adapter shares these same lists, so changes here are followed by notifyDataSetChanged. The send
 * button checks the ratings and the text before submitGrade passes the Base64 list and the five
 * scores to HttpManager.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.AddImageGridAdapter;
import com.jalteVik.HiMaster.UI.controller.SelectPicPopupWindow;
import com.jalteVik.HiMaster.UI.views.FiveStarsView;
import com.jalteVik.HiMaster.UI.views.SquareGridView;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.Item;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.PictureManageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GradeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GradeActivity";
    private FiveStarsView timeGrade;//时间安排
    private FiveStarsView masterGrade;//老师水平
    private FiveStarsView serviceGrade;//服务质量
    private FiveStarsView funGrade;//课程有趣程度
    private FiveStarsView enyGrade;//课程有用程度
    private EditText send_comm;//输入的评论
    private SquareGridView gridView;//图片的区域
    private AddImageGridAdapter imgAdapter;
    /**
     * Thumbnails in grid order, followed by addNewPic as the add tile while fewer than nine photos
     * are held; the adapter is handed this same list.
     */
    private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
    /**
     * Request codes that onActivityResult uses to tell camera, picker and viewer results apart.
     */
    private final int CAMERA_WITH_DATA = 3023;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private final int PIC_VIEW_CODE = 2016;//图片展示
    /**
     * Add tile bitmap; the same instance is removed and re-appended by reference, so it ends up as
     * the last entry whenever it is present.
     */
    private Bitmap addNewPic;
    /**
     * Directory for camera captures on external storage; initView creates it if it is absent.
     */
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
            + "/Android/data/com.photo.choosephotos");
    /**
     * Target file of the latest camera launch, read back in onActivityResult to locate the
     * captured photo.
     */
    private File mCurrentPhotoFile;
    private String cid;//课程id
    private String orderId;//订单号
    private RelativeLayout comment_img_info;//图片信息
    /**
     * Picked or captured photos, index-aligned with the thumbnails in microBmList and the strings
     * in images; its size is the photo count used for the nine-photo cap and for locating the add
     * tile.
     */
    private ArrayList<Item> photoList = new ArrayList<Item>();
    /**
     * Base64 of each attached photo, in the same order as photoList; this is the list submitGrade
     * uploads.
     */
    private List<String> images = new ArrayList<String>();//上传的图片
    /**
     * Created lazily on first use and reused by both the grid's add tile and the choose_img
     * button.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Closes the popup before acting. Taking a photo requires mounted external storage,
        // because the camera is told to write into PHOTO_DIR.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // 拍照
                case R.id.btn_take_photo:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();// 用户点击了从照相机获取
                    } else {
                        Toast.makeText(GradeActivity.this, getString(R.string.not_sdcard), Toast.LENGTH_LONG)
                                .show();
                    }

                    break;
                // 相册选择图片
                case R.id.btn_pick_photo:
                    doPickPhotoFromGallery();// 从相册中去获取
                    break;

                default:
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_activity_layout);
        initView();
    }

    private void initView() {
        // Reads the course id, order id and title from the launching intent; cid and orderId are
        // only used later, when the rating is sent.
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        orderId = intent.getStringExtra("orderId");
        String courseTitle = intent.getStringExtra("title");
        findViewById(R.id.right_top_title).setVisibility(View.GONE);
        findViewById(R.id.back_finish).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_style);
        title.setText(courseTitle);
        timeGrade = (FiveStarsView) findViewById(R.id.timeGrade);
        masterGrade = (FiveStarsView) findViewById(R.id.masterGrade);
        serviceGrade = (FiveStarsView) findViewById(R.id.serviceGrade);
        enyGrade = (FiveStarsView) findViewById(R.id.enyGrade);
        funGrade = (FiveStarsView) findViewById(R.id.funGrade);
        send_comm = (EditText) findViewById(R.id.send_comm);
        gridView = (SquareGridView) findViewById(R.id.show_Pic);
        comment_img_info = (RelativeLayout) findViewById(R.id.comment_img_info);
        findViewById(R.id.send_grade).setOnClickListener(this);
        findViewById(R.id.choose_img).setOnClickListener(this);
        // Seeds the grid with only the add tile, so a fresh screen shows a single tile at position
        // 0, which equals the empty photoList size and opens the popup.
        addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade);
        microBmList.add(addNewPic);
        imgAdapter = new AddImageGridAdapter(this, microBmList, photoList, addNewPic,images);
        gridView.setAdapter(imgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile sits right after the last photo, so its position equals the photo
                // count. With three photos, position 3 opens the popup and positions 0 to 2 do
                // nothing here. With nine photos the tile is gone and no position reaches 9.
                if (position == photoList.size()) {
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow(GradeActivity.this, itemsOnClick);
                    }
                    //显示窗口
                    menuWindow.showAtLocation((View) findViewById(R.id.include_maincontent),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
            }
        });

        // Created up front so the camera has a directory to write its photo file into.
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
        }
    }

    /**
     * 提交评论
     *
     * @param orderId
     * @param cid
     * @param images
     * @param eny_grade
     * @param service_grade
     * @param fun_grade
     * @param master_grade
     * @param time_grade
     */
    private void submitGrade(String orderId, String cid, final List<String> images, int eny_grade, int service_grade
            , int fun_grade, int master_grade, int time_grade) {
        // The review text is read from send_comm at call time rather than passed in, and each
        // score becomes a string through "" + value, so 4 is sent as "4".
        HttpManager.getInstance().sendGrade(new MasterHttpListener<BaseModel<String>>() {
            @Override
            public void success(BaseModel<String> stringBaseModel) {
                LogUtil.d(TAG, stringBaseModel.getCode()+" == "+stringBaseModel.getMsg());
                // On code 200 the toast shows the server's desc when photos were attached and a
                // fixed thank-you otherwise, then the screen closes; any other code shows the
                // server's msg and the screen stays open.
                if(stringBaseModel.getCode() == 200) {
                    if(images.size()>0){//图片加载中
                        Toast.makeText(GradeActivity.this,stringBaseModel.getDesc(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(GradeActivity.this,"课程评分成功，欢迎再次光临", Toast.LENGTH_SHORT).show();
                    }
                    GradeActivity.this.finish();
                }else {
                    Toast.makeText(GradeActivity.this,stringBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void error(Exception e) {
                // A request failure only shows a retry toast; the ratings, text and photos stay as
                // they were.
                LogUtil.d(TAG,e.getMessage());
                Toast.makeText(GradeActivity.this, "评分提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void finish() {
                // success() closes the screen on code 200; otherwise the typed rating stays for another try.
            }
        }, cid, send_comm.getText().toString(), images, orderId, "" + eny_grade, "" + service_grade, "" + fun_grade,
                "" + master_grade, "" + time_grade);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_grade:
                // Checks run in a fixed order: all five scales must be non-zero, then the text
                // must be non-empty, then it must reach 15 characters. A 14-character review with
                // every scale set is stopped by the length toast. Only when all three checks pass
                // is the rating sent with the current images list.
                if (enyGrade.grade != 0 && serviceGrade.grade != 0 && funGrade.grade != 0 && masterGrade.grade != 0 && timeGrade.grade != 0) {
                    if (TextUtils.isEmpty(send_comm.getText().toString())) {
                        Toast.makeText(GradeActivity.this, "请输入您的课程感受吧!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (send_comm.getText().toString().length() < 15) {
                            Toast.makeText(GradeActivity.this, "至少要输入15个字哦!", Toast.LENGTH_SHORT).show();
                        } else {
                            submitGrade(orderId, cid, images, enyGrade.grade,
                                    serviceGrade.grade, funGrade.grade, masterGrade.grade, timeGrade.grade);
                        }
                    }
                } else {
                    Toast.makeText(GradeActivity.this, "完整的评分是一个良好的习惯", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choose_img:
                showSelectPicPopupWindow();
                break;
            case R.id.back_finish:
                finish();
                break;
        }
    }

    private void showSelectPicPopupWindow() {
        // Nine photos count as full. After the ninth photo the add tile is removed, which leaves
        // exactly nine.
        if (photoList.size() >= 9) {
            Toast.makeText(this, R.string.img_maxed, Toast.LENGTH_SHORT).show();
        } else {
            if (menuWindow == null) {
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
            }
            //显示窗口
            menuWindow.showAtLocation((View) findViewById(R.id.include_maincontent),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        }
    }

    private void doPickPhotoFromGallery() {
        try {

            //display progress bar,,get the window object
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            Window window = dialog.getWindow();

            window.getDecorView();

            //define a handler and post a messager to delay the progress bar closing
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //close the dialog
                    dialog.dismiss();
                }
            }, 1000);

            // Picks come back in onActivityResult under PHOTO_PICKED_WITH_DATA, where the
            // "fileNames" extra is read. With three photos already attached, the picker is told 6.
            Intent intent = new Intent(this, CommentShowPhotoListActivity.class);
            // Only the room left under the grid's nine-photo cap can be picked.
            intent.putExtra("number", 9 - photoList.size());



            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);


        } catch (final ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.gallery_not_found_image),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void doTakePhoto() {
        try {
            // Launch camera to take photo
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (final ActivityNotFoundException e) {

            Toast.makeText(this, getString(R.string.not_find_camera), Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * Builds the name from a random UUID, so repeated captures do not overwrite one another.
     */
    public String getPhotoFileName() {
        final UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    /**
     * EXTRA_OUTPUT asks the camera app to write the full image to f; the camera branch of
     * onActivityResult then reads that file rather than the returned intent.
     */
    public static Intent getTakePickIntent(File f) {
        Intent intent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Created with the activity on the main thread. Message 1 refreshes the grid adapter; the
     * camera branch posts its work to this handler and sends message 1 when it has finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Each handled case ends by showing the grid and hiding
        // comment_img_info, except the picker paths that return early.
        if (resultCode == RESULT_OK) {
            ArrayList<Item> tempFiles;
            switch (requestCode) {
                case PIC_VIEW_CODE://图片展示那边返回的
                    // Indices are removed from last to first, so earlier removals do not shift the
                    // ones still to come: for [1, 3], index 3 goes first, then 1. intValue()
                    // selects the remove(int) overload; passing the Integer itself would call
                    // remove(Object) and match nothing in these lists.
                    ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                    if (deleteIndex.size() > 0) {//删除有改变
                        for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                            microBmList.remove(deleteIndex.get(i).intValue());
                            photoList.remove(deleteIndex.get(i).intValue());
                            images.remove(deleteIndex.get(i).intValue());
                        }
                    }
                    if (microBmList.size() == 10) {
                        microBmList.remove(microBmList.size() - 1);
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;

                case PHOTO_PICKED_WITH_DATA:

                    ArrayList<String> files = new ArrayList<String>();
                    if (data != null) {
                        tempFiles = data.getParcelableArrayListExtra("fileNames");
                        Log.e("test", "被选中的照片" + tempFiles);
                        if (tempFiles != null) {
                            // The add tile is taken off first so new thumbnails land after the
                            // existing ones, then it is put back at the end. Example: four photos
                            // plus the tile is five entries; picking five gives 4, then 9, then 10
                            // with the tile, and the size check drops the tile, leaving nine.
                            microBmList.remove(addNewPic);
                            for (int i = 0; i < tempFiles.size(); i++) {
                                // Each thumbnail is the MediaStore micro thumbnail for the photo
                                // id, rotated by the file's camera orientation so it shows
                                // upright; the upload string is built from the full file at the
                                // photo path.
                                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), tempFiles.get(i).getPhotoID(),
                                        MediaStore.Images.Thumbnails.MICRO_KIND, null);
                                int rotate = PictureManageUtil.getCameraPhotoOrientation(tempFiles.get(i).getPhotoPath());
                                bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);
                                microBmList.add(bitmap);
                                photoList.add(tempFiles.get(i));
                                String imgToBase64 = PictureManageUtil.imgToBase64(tempFiles.get(i).getPhotoPath(), null);
                                images.add(imgToBase64);
                            }

                        } else {
                            // With no picked list, or no data at all, the method returns before
                            // the grid is refreshed or shown.
                            return;
                        }
                        microBmList.add(addNewPic);
                        if (microBmList.size() == 10) {
                            microBmList.remove(microBmList.size() - 1);
                        }
                        imgAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }

                    break;
                case CAMERA_WITH_DATA:
                    // With no file recorded, the work waits 500 ms before checking again; if the
                    // field is still null then, nothing is added.
                    Long delayMillis = (long) 0;
                    if (mCurrentPhotoFile == null) {
                        delayMillis = (long) 500;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentPhotoFile == null) {
                                return;
                            }
                            // Same order as the picker branch: the tile comes off, the photo goes
                            // into all three lists, the tile goes back on, and the list is trimmed
                            // at ten. Here the thumbnail is a compressed decode of the full file
                            // rather than a MediaStore thumbnail.
                            microBmList.remove(addNewPic);
                            Item item = new Item();
                            item.setPhotoPath(mCurrentPhotoFile.getAbsolutePath());
                            photoList.add(item);
                            String imgToBase64 = PictureManageUtil.imgToBase64(item.getPhotoPath(), null);
                            images.add(imgToBase64);
                            Bitmap bitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
                            int rotate = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
                            bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);
                            microBmList.add(bitmap);
                            microBmList.add(addNewPic);
                            if (microBmList.size() == 10) {
                                microBmList.remove(microBmList.size() - 1);
                            }
                            // The grid refresh goes through handleMessage case 1 instead of
                            // calling the adapter directly.
                            Message msg = handler.obtainMessage(1);
                            msg.sendToTarget();
                        }
                    }, delayMillis);

                    break;
            }
            gridView.setVisibility(View.VISIBLE);
            comment_img_info.setVisibility(View.INVISIBLE);
        }
    }
}
