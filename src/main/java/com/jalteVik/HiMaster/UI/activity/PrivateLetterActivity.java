/*
 * Runs a one-to-one private message screen with the user whose id arrives as the "acceptUid"
 * extra. onCreate finds the views, wires the listeners, builds the shared message list and its
 * adapter, and then makes a first load from HttpManager. Pull-down refresh, load-more and a full
 * reload all go through queryComments, which picks a mode tag and a time cursor from the list's
 * current contents. commentLetter sends text as type "1" or a Base64 image as type "2" and then
 * reloads the whole conversation. The emoji panel is built on first use and inserts image-spanned
 * text into the input, and photos come from the camera or from a picker activity through
 * onActivityResult.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FaceAdapter;
import com.jalteVik.HiMaster.UI.adapter.FacePageAdapter;
import com.jalteVik.HiMaster.UI.adapter.MessageAdapter;
import com.jalteVik.HiMaster.UI.controller.SelectPicPopupWindow;
import com.jalteVik.HiMaster.UI.views.CircleImageView;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.EmojiBean;
import com.jalteVik.HiMaster.models.bean.Item;
import com.jalteVik.HiMaster.models.bean.PrivateUserMessageBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.ImageUtils;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.PictureManageUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 发送私信
 */
public class PrivateLetterActivity extends BaseFragmentActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
    private final String TAG = PrivateLetterActivity.class.getSimpleName();
    private SwipeRefreshLayout comment_fresh; //刷新控件
    private ListView comment_listview; // 评论列表
    private CircleImageView master_head_image; //大侠头像
    private TextView master_name_text; //大侠名字
    private ImageView master_star_image; //大侠等级
    private ImageView share_image_view; //分享按钮
    private EditText input_edit; //输入内容
    private ImageView send_picture; //发送图片
    private SelectPicPopupWindow menuWindow; //选择拍照
    /**
     * Assigned only when the screen is opened from a notification; queryComments declares its own
     * local of the same name and sends that.
     */
    private String currentTime;
    private boolean isNotification;
    /**
     * Page size, sent as the string "10" with both queries and sends.
     */
    private int size = 10;
    /**
     * The emoji panel views stay null until showFaceList first runs; face_layout being null is
     * what marks the panel as not yet built.
     */
    private  View face_layout;
    private  View ib_face_delete;
    private ViewPager vp_face_contains;
    private  View btn_send;
    private RadioGroup rg_face_page_point;
    private ImageView back_image_view;
    private ImageView iv_show_faces;
    private MessageAdapter adapter;
    /**
     * The adapter's backing list is changed in place and then announced with notifyDataSetChanged,
     * so it must not be replaced by a new list object.
     */
    private ArrayList<PrivateUserMessageBean> beanArray;
    private ProgressDialogUtil sendMess;
    /**
     * The other party's id, passed with every query and send.
     */
    private String acceptUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message);

        acceptUid = getIntent().getStringExtra("acceptUid");
        isNotification = getIntent().getBooleanExtra("isNotification",false);
        if (isNotification){
            currentTime = getIntent().getStringExtra("addtime");
            // Reads the same key as above, so it yields the same value.
            acceptUid = getIntent().getStringExtra("acceptUid");
        }
        sendMess = new ProgressDialogUtil().init(this,"正在发送......",true);
        LogUtil.d(TAG, acceptUid);
        // Order matters: initView finds the views that initOperate uses, and initOperate creates
        // beanArray and adapter before queryComments touches them.
        initView();
        initOperate();
        queryComments(false, true);
    }

    /**
     * 查询私信
     */
    private void queryComments(boolean isRefresh, boolean isReply) {
        // Three modes: 1 is a full load, 2 loads the next page after the last item, and 3
        // refreshes from the first item. For example, with 25 items loaded, load-more sends tag 2,
        // size "10" and the time of item 24.
        int tag = 1; //刷新标记
        // The default cursor is now. It is kept for a refresh on an empty list, and for load-more
        // on an empty list, which then goes out as tag 1.
        String currentTime = ""+System.currentTimeMillis();
        if (isRefresh) {
            tag = 3; //下拉刷新
            if (beanArray.size() > 0)
                currentTime = beanArray.get(0).getCurrentTime();
        } else {
            if (isReply) {
                // Emptying the list and redrawing it before the request means the response can be
                // appended without duplicating what was shown.
                beanArray.clear();
                adapter.notifyDataSetChanged();
                tag = 1;
                currentTime = "";
            } else {
                if (beanArray.size() != 0) {
                    tag = 2; //上拉加载
                    currentTime = beanArray.get(beanArray.size() - 1).getCurrentTime();
                }
            }
        }
        HttpManager.getInstance().queryPrivateUserMessage(new MasterHttpListener<BaseModel<List<PrivateUserMessageBean>>>() {
            @Override
            public void success(BaseModel<List<PrivateUserMessageBean>> listBaseModel) {
                // Only code 200 changes the list; any other code, and the error path, leave it as
                // it was.
                if (listBaseModel.getCode() == 200) {
                    // The cast requires getData to return an ArrayList.
                    ArrayList<PrivateUserMessageBean> data = (ArrayList<PrivateUserMessageBean>) listBaseModel.getData();
                    if (isRefresh) {
                        if (data != null && data.size() > 0) {
                            // A refresh inserts the page at index 0 and keeps the server's order
                            // within it.
                            beanArray.addAll(0, data);
                        }
                    } else if (data != null) {
                        beanArray.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
            }

            @Override
            public void finish() {
                // Stops the indicator for the mode that started the query; the first load and a
                // full reload count as loading, not refreshing.
                if (isRefresh)
                    comment_fresh.setRefreshing(false);
                else
                    comment_fresh.setLoading(false);
            }
        }, acceptUid, "" + size, "" + tag, currentTime);

    }

    private void initOperate() {
        back_image_view.setOnClickListener(this);
        iv_show_faces.setOnClickListener(this);
        // The header layout also carries head, star and share views, which this screen hides while
        // titling itself "私信".
        master_head_image.setVisibility(View.INVISIBLE);
        master_star_image.setVisibility(View.INVISIBLE);
        share_image_view.setVisibility(View.INVISIBLE);
        master_name_text.setText("私信");
        comment_fresh.setOnRefreshListener(this);
        comment_fresh.setOnLoadListener(this);
        // The same list instance is given to the adapter and later filled by queryComments.
        beanArray = new ArrayList<PrivateUserMessageBean>();
        adapter = new MessageAdapter(this,beanArray);
        comment_listview.setAdapter(adapter);

        input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends only on the key-down of Enter. The event is null for IME action buttons
                // and is skipped, and the key-up of the same press does not send a second time.
                if(event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
                    if (!TextUtils.isEmpty(input_edit.getText())) {
                        commentLetter(input_edit.getText().toString().trim(), "1", "" + System.currentTimeMillis());
                    }else{
                        Toast.makeText(PrivateLetterActivity.this,getString(R.string.content_not_null),Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the EditText also run its default handling of the key.
                return false;
            }
        });
        send_picture.setOnClickListener(this);
    }

    /**
     * content is plain text for type "1" or a Base64 image for type "2". currentTime is a
     * millisecond string for text and empty for images.
     */
    private void commentLetter(String content, String type, String currentTime) {
        // Shown before the request; finish dismisses it on every outcome.
        sendMess.showWaitDialog(); //显示进度条
        HttpManager.getInstance().doSendMessage(new MasterHttpListener<BaseModel<List<PrivateUserMessageBean>>>() {

            @Override
            public void success(BaseModel<List<PrivateUserMessageBean>> listBaseModel) {
                if (listBaseModel.getCode()==200){
                    Toast.makeText(PrivateLetterActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                    // Reloads from scratch (tag 1) so the sent message appears in the list.
                    queryComments(false,true);
                }
                // Clears the input whenever success is called, whatever the code, and also for
                // image sends.
                input_edit.setText("");
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {
                sendMess.dismissWaitDialog();
            }
        },acceptUid, content, type,""+size, currentTime);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back_image_view = (ImageView) findViewById(R.id.back_image_view);
        iv_show_faces = (ImageView) findViewById(R.id.iv_show_faces);
        master_head_image = (CircleImageView) findViewById(R.id.master_head_image);
        master_name_text = (TextView) findViewById(R.id.master_name_text);
        master_star_image = (ImageView) findViewById(R.id.master_star_image);
        share_image_view = (ImageView) findViewById(R.id.share_image_view);
        input_edit = (EditText) findViewById(R.id.input_edit);
        input_edit.setOnClickListener(this);
        send_picture = (ImageView) findViewById(R.id.send_picture);
        comment_fresh = (SwipeRefreshLayout) findViewById(R.id.comment_fresh);
        comment_listview = (ListView) findViewById(R.id.comment_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_show_faces:
                input_edit.requestFocus();
                showFaceList();
                break;
            case R.id.ib_face_delete:
                // Delete key: removes one character before the caret, or a whole bracketed run
                // when that character is "]". For example, "hi[smile]" with the caret at 9: the
                // character at 8 is "]", lastIndexOf("[", 8) is 2, and delete(2, 9) leaves "hi".
                // With the caret at 0 nothing happens.
                int selection = input_edit.getSelectionStart();
                String text = input_edit.getText().toString();
                if(selection >0){
                    String text2 = text.substring(selection - 1, selection);
                    if("]".equals(text2)){
                        // 删除整个表情 [xxx]
                        int start = text.lastIndexOf("[", selection - 1);
                        int end = selection;
                        if (start >= 0) {
                            input_edit.getText().delete(start, end);
                            // Returning here skips the single-character delete below.
                            return;
                        }
                    }
                    // Also reached when a "]" has no "[" before it, so only that one character
                    // goes.
                    input_edit.getText().delete(selection - 1, selection);
                }

                break;
            // This button and the delete key get their listeners in showFaceList, so they only
            // react once the panel is built.
            case R.id.btn_send:
                if (!TextUtils.isEmpty(input_edit.getText())) {
                    commentLetter(input_edit.getText().toString().trim(), "1", "" + System.currentTimeMillis());
                }else{
                    Toast.makeText(PrivateLetterActivity.this,getString(R.string.content_not_null),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.input_edit:
                // vp_face_contains and face_layout are assigned together in showFaceList, so this
                // guard keeps a tap on the input from reaching a null panel; the tap hides the
                // panel.
                if(vp_face_contains!=null)
                    face_layout.setVisibility(View.GONE);
                break;
            case R.id.send_picture: //发送图片
                // Hides the keyboard before the picture popup opens at the bottom of the input
                // area.
                closeInputMethod();
                howSelectPicPopupWindow();
                break;
            case R.id.back_image_view:
                finish();
                break;
        }
    }

    /**显示表情列表*/
    private void showFaceList(){
        // The panel, its pages and its dots are built only once; later calls only toggle
        // visibility.
        if(face_layout==null){
            // 加载表情布局
            vp_face_contains = (ViewPager)findViewById(R.id.vp_face_contains);
            vp_face_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (int i = 0; i < rg_face_page_point.getChildCount(); i++) {
                        RadioButton rb = (RadioButton)rg_face_page_point.getChildAt(i);
                        // The dot for page p is child p+1 of the group, so child 0 is never
                        // checked by scrolling.
                        if(i==position+1){
                            rb.setChecked(true);
                        }else{
                            rb.setChecked(false);
                        }
                    }
                }
                @Override
                public void onPageSelected(int position) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            face_layout = findViewById(R.id.ll_face_layout);
            btn_send = findViewById(R.id.btn_send);
            ib_face_delete = findViewById(R.id.ib_face_delete);
            btn_send.setOnClickListener(this);
            ib_face_delete.setOnClickListener(this);
            rg_face_page_point = (RadioGroup)findViewById(R.id.rg_face_page_point);
            RadioButton rb_face_page_point = (RadioButton)findViewById(R.id.rb_face_page_point);
            // The button from the layout serves only as the source of layout params shared by
            // every dot created below.
            ViewGroup.LayoutParams layoutParams = rb_face_page_point.getLayoutParams();
            List<View> pageViews=new ArrayList<View>();
            final List<FaceAdapter> faceAdapters = new ArrayList<FaceAdapter>();
            // Each inner list becomes one grid page and one dot, in the same order.
            final List<List<EmojiBean>> emojis = FileUtil.getAssetsFaceList();
            for (int i = 0; i < emojis.size(); i++) {
                final RadioButton rb_face_point = new RadioButton(this);
                rb_face_point.setButtonDrawable(R.drawable.selector_face_point);
                rb_face_point.setLayoutParams(layoutParams);
                // The dots cannot be tapped; they only follow the pager.
                rb_face_point.setEnabled(false);
                if(i==0){
                    rb_face_point.setChecked(true);
                }
                rg_face_page_point.addView(rb_face_point);
                GridView view = new GridView(this);
                // Each grid's listener captures its own adapter, so a tap reads that page's data
                // and not another's.
                final FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
                view.setAdapter(adapter);
                faceAdapters.add(adapter);
                view.setNumColumns(7);
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setHorizontalSpacing(1);
                view.setVerticalSpacing(1);
                view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 设置拉伸模式
                view.setCacheColorHint(0);
                view.setPadding(5, 0, 5, 0);
                view.setSelector(new ColorDrawable(Color.TRANSPARENT));
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setGravity(Gravity.CENTER);
                pageViews.add(view);
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        List<EmojiBean> emojiBeans = adapter.getData();
                        EmojiBean emojiBean = emojiBeans.get(position);
                        // Inserts at the selection start; a selected range is not replaced.
                        int currentPosition = input_edit.getSelectionStart();
                        input_edit.getText().insert(currentPosition, addFace(emojiBean.getFileName(), emojiBean.getText()));
                    }
                });

            }
            PagerAdapter facePagerAdapter = new FacePageAdapter(pageViews);
            vp_face_contains.setAdapter(facePagerAdapter);
        }

        // Toggles the panel. Showing it also hides the soft keyboard so the two do not stack.
        if (face_layout.getVisibility() == View.VISIBLE) {
            face_layout.setVisibility(View.GONE);
        } else {
            face_layout.setVisibility(View.VISIBLE);
            InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(vp_face_contains.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Returns the emoji's text covered end to end by an ImageSpan. The image is shown in the
     * input, while getText().toString() still yields the text code that is sent. The asset bitmap
     * is scaled to a square of sp2px(20); if that returns 60, the image is 60x60 px.
     */
    private SpannableString addFace(String fileName, String spannableString){
        Bitmap bitmap = FileUtil.getImageFromAssetsFile(fileName, true);
        int sp2px = DimenUtils.sp2px(this,20);
        bitmap = Bitmap.createScaledBitmap(bitmap, sp2px, sp2px, true);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        SpannableString spannable = new SpannableString(spannableString);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
        spannable.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * A new popup is created on every call and shown at the bottom centre of input_layout.
     */
    private void howSelectPicPopupWindow() {
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation((View) findViewById(R.id.input_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Set by doTakePhoto and read back when the camera result arrives.
     */
    private File mCurrentPhotoFile;
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.photo.choosephotos");
    /**
     * Request codes that tell the camera result from the picker result in onActivityResult.
     */
    private final int CAMERA_WITH_DATA = 3023;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private Handler mHandler = new Handler();
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes before either choice runs.
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.btn_take_photo:
                    // The camera needs mounted external storage, because its output file is
                    // written under PHOTO_DIR.
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        doTakePhoto();// 用户点击了从照相机获取
                    }else{
                        Toast.makeText(PrivateLetterActivity.this, getString(R.string.not_sdcard), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_pick_photo:
                    doPickPhotoFromGallery();// 从相册中去获取
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 从相册获取图片
     */
    protected void doPickPhotoFromGallery(){
        Intent intent = new Intent(this,CommentShowPhotoListActivity.class);
        // Only the first returned item is used in onActivityResult.
        intent.putExtra("number", 1);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }
    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // mkdirs creates any missing parent folders; its result is not checked.
            PHOTO_DIR.mkdirs();
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.not_find_camera), Toast.LENGTH_LONG).show();
        }
    }
    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to the file, so the result is
        // read from mCurrentPhotoFile and not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }
    public String getPhotoFileName() {
        // A random UUID name keeps each new photo from overwriting an earlier one.
        final UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    /** 关闭输入法  */
    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if(isOpen){
            // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly open.
            imm.hideSoftInputFromWindow(input_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imgString = "";
        // Cancelled or failed results are ignored, and super is called only for RESULT_OK.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA://从相册中选择
                    // The picker returns Item objects; only the first one's path is read.
                    List<Item> mCurrentPhotoFiles = data.getParcelableArrayListExtra("fileNames");
                    Bitmap bitmap = ImageUtils.getSmallBitmap(mCurrentPhotoFiles.get(0).getPhotoPath());

                    // The bitmap is shrunk by getSmallBitmap, then encoded and sent as an image
                    // with an empty time.
                    imgString = PictureManageUtil.imgToBase64(null, bitmap);
                    commentLetter(imgString,"2","");
                    break;
                case CAMERA_WITH_DATA://拍照添加图片
                    // Reads the file that the camera app wrote for the capture started in
                    // doTakePhoto.
                    Bitmap cBitmap = ImageUtils.getSmallBitmap(mCurrentPhotoFile.getAbsoluteFile().toString());

                    imgString = PictureManageUtil.imgToBase64(null,cBitmap );
                    commentLetter(imgString,"2","");
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh takes precedence, so the isReply argument has no effect here: tag 3 with the
        // first item's time.
        queryComments(true, true);
    }

    @Override
    public void onLoad() {
        // Appends the next page after the last item, or makes a first load if the list is empty.
        queryComments(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
