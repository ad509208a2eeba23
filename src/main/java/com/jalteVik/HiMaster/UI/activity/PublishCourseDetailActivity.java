/*
 * Shows a two-tab course screen, labelled 详情 and 订单, using the same layout as the publish screen.
 * onCreate reads cid and a notification flag from the intent, relabels the two radio buttons,
 * sizes the slide indicator and builds the two fragments. It then hands them to FragmentTabAdapter
 * along with the starting tab index. When the screen is opened with the notification flag, the
 * second tab is selected and the indicator moved before the adapter is created, so the adapter
 * starts on that tab.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.NewPublishCourseOrderDetailFragment;
import com.jalteVik.HiMaster.UI.fragment.PublishCourseOrderFragment;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:PublishCourseDetailActivity
 * @Description:课程详情界面
 */

public class PublishCourseDetailActivity extends BaseFragmentActivity{
    private RadioGroup rdg_choose;
    private ImageView back;
    private ImageView tab_slide;
    private LinearLayout top_color;
    /**
     * Tab fragments in display order; a fragment's position here is the radio index
     * FragmentTabAdapter switches to.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Starting tab index; it is 0 unless the notification path sets it to 1, and the tab listener
     * keeps it current after that.
     */
    private int radioCurrentIndex = 0;
    private LinearLayout navigation_title_layout;
    private String cid;
    private RadioButton rdb_dynamic;
    private RadioButton rdb_message;
    /**
     * When true, the screen opens on the second tab instead of the first.
     */
    private boolean isNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        top_color = (LinearLayout) findViewById(R.id.top_color);
        top_color.setBackgroundColor(Color.parseColor("#ffffff"));
        navigation_title_layout = (LinearLayout) findViewById(R.id.navigation_title_layout);
        navigation_title_layout.setVisibility(View.VISIBLE);
        cid = getIntent().getStringExtra("cid");
        isNotification = getIntent().getBooleanExtra("isNotification",false);
        getSavedInstanceData(savedInstanceState);

        rdb_dynamic = (RadioButton) findViewById(R.id.rdb_dynamic);
        rdb_message = (RadioButton) findViewById(R.id.rdb_message);
        // The shared layout's two radio buttons are relabelled for this screen.
        rdb_dynamic.setText("详情");
        rdb_message.setText("订单");
        rdg_choose = (RadioGroup) findViewById(R.id.rdg_choose);
        back = (ImageView) findViewById(R.id.back_image_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_slide = (ImageView) findViewById(R.id.tab_slide);
        int getwidthsize = DimenUtils.getwidthsize(this);
        // Same width formula as the publish screen; for example, a 720 px screen gives 720 *
        // 0.1953125 = 140.625, which truncates to 140.
        int weight = (int) (getwidthsize*0.1953125f);
        ViewGroup.LayoutParams layoutParams = tab_slide.getLayoutParams();
        layoutParams.width = weight;
        tab_slide.setLayoutParams(layoutParams);

        // Index 0 is the detail fragment under rdb_dynamic and index 1 is the order fragment under
        // rdb_message.
        fragments.add(MasterApplication.setFragmentTag(new NewPublishCourseOrderDetailFragment(),"NewPublishCourseOrderDetailFragment"));
        fragments.add(MasterApplication.setFragmentTag(new PublishCourseOrderFragment(),"PublishCourseOrderFragment"));

        // This must run before the adapter is built so that radioCurrentIndex is 1 when it is
        // passed in as the initial tab.
        if(isNotification){
            getIntent().getStringExtra("addtime");
            rdb_message.setChecked(true);
            radioCurrentIndex = 1;
            AppUtil.startAnimation(radioCurrentIndex, PublishCourseDetailActivity.this, tab_slide);
        }
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, rdg_choose, radioCurrentIndex);
        // Keeps radioCurrentIndex in step with the checked radio and slides the indicator to it.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index_radio) {
                radioCurrentIndex = index_radio;
                AppUtil.startAnimation(radioCurrentIndex, PublishCourseDetailActivity.this, tab_slide);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below to time the screen.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
