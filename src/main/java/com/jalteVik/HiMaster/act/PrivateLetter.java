/*
 * Hosts the private-message screen. It reads uid, id, b_uid and a photo URL from the launching
 * intent and sets up the top bar with a title, a back button that finishes the activity and a
 * hidden right button. It then builds image display options and places a LetterFragment made from
 * the three ids into the tab_content container.
 */
package com.jalteVik.HiMaster.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.fragmentAct.LetterFragment;

public class PrivateLetter extends BaseFragmentActivity {

    TextView title;
    ImageButton topRightBtn;
    ImageButton backBtn;

    String uid;
    private DisplayImageOptions options;
    private String id;
    private String b_uid;
    String myPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_navigate_fragment);
        uid = getIntent().getStringExtra("uid");
        id = getIntent().getStringExtra("id");
        b_uid = getIntent().getStringExtra("b_uid");
        myPhotoPath = getIntent().getStringExtra("myphoto_url");
        title = (TextView) findViewById(R.id.top_title);
        title.setText("私信");
        topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
        backBtn = (ImageButton) findViewById(R.id.top_left_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the right button but keeps its space in the bar, so the title stays in
        // the same position.
        topRightBtn.setVisibility(View.INVISIBLE);
        setOptions();
        Fragment frag = LetterFragment.getInstance(uid, id,b_uid);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment already sits in tab_content, so when onCreate runs
        // again on recreation a fresh LetterFragment takes the place of the restored one.
        ft.replace(R.id.tab_content, frag);
        ft.commit();
    }

    private void setOptions() {
        // The loading, empty-URI and failure cases all show the same default_bg. RGB_565 decodes
        // at 2 bytes per pixel rather than the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_bg) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build(); // 构建完成
    }
}
