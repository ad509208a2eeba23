/*
 * Hosts two fragment tabs, a collection list and a joined-course list, which a two-button radio
 * group switches through FragmentTabAdapter inside the tab_content container. initView must run
 * first because the adapter needs rdg_choose. The checked-change callback then stores the chosen
 * index and slides the tab indicator to it.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.CollectionFragment;
import com.jalteVik.HiMaster.UI.fragment.JoinCourseFragment;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 别人的收藏
 */
public class OtherUserCollectionActivity extends BaseFragmentActivity {
    private ImageView back;
    private RadioGroup rdg_choose;
    private ImageView tab_slide;
    private View top_color, navigation_title_layout;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filled in onCreate in tab order: the collection fragment first, then joined courses.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Handed to FragmentTabAdapter as its starting index and updated on each tab change, where it
     * drives the indicator animation.
     */
    private int radioCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_collection);

        initView();

        // Each fragment is tagged through MasterApplication.setFragmentTag before it is handed to
        // the adapter.
        fragments.add(MasterApplication.setFragmentTag(new CollectionFragment(), "CollectionFragment"));
        fragments.add(MasterApplication.setFragmentTag(new JoinCourseFragment(), "JoinCourseFragment"));

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this.fragments, R.id.tab_content, rdg_choose, radioCurrentIndex);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                                 int index) {
                radioCurrentIndex = index;
                AppUtil.startAnimation(radioCurrentIndex, OtherUserCollectionActivity.this, tab_slide);
            }
        });
    }

    private void initView() {
        top_color = findViewById(R.id.top_color);
        top_color.setBackgroundColor(Color.parseColor("#ffffff"));
        rdg_choose = (RadioGroup) findViewById(R.id.rdg_choose);
        navigation_title_layout = findViewById(R.id.navigation_title_layout);
        navigation_title_layout.setVisibility(View.VISIBLE);
        RadioButton rdb_dynamic = (RadioButton) findViewById(R.id.rdb_dynamic);
        RadioButton rdb_message = (RadioButton) findViewById(R.id.rdb_message);
        // The layout's existing button ids are reused; only their labels change, to collection and
        // join.
        rdb_dynamic.setText("收藏");
        rdb_message.setText("参与");
        back = (ImageView) findViewById(R.id.back_image_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tab_slide = (ImageView) findViewById(R.id.tab_slide);
        int getwidthsize = DimenUtils.getwidthsize(this);// 获得屏幕的宽度
        // The indicator width is a fixed share of the screen width: on a 1080-pixel-wide screen,
        // 1080 × 0.1953125 = 210.94, which is truncated to 210 pixels.
        int weight = (int) (getwidthsize * 0.1953125F);// 获得平移的宽度
        ViewGroup.LayoutParams layoutParams = tab_slide.getLayoutParams();
        layoutParams.width = weight;
        tab_slide.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: each onResume report is paired with the onPause report below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
